/*
 * Stand-in for the AlertView library, which no registry here serves: only the members this app
 * calls. It shows the title, the message and one button per action; a tap closes the alert and
 * runs that action's listener.
 */
package com.irozon.alertview;

import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.irozon.alertview.objects.AlertAction;

import java.util.ArrayList;
import java.util.List;

public class AlertView {

    private final String title;
    private final String message;
    private final List<AlertAction> actions = new ArrayList<>();

    public AlertView(String title, String message, AlertStyle style) {
        this.title = title;
        this.message = message;
    }

    public void addAction(AlertAction action) {
        actions.add(action);
    }

    public void show(AppCompatActivity activity) {
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.VERTICAL);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(buttons)
                .create();
        for (final AlertAction action : actions) {
            Button button = new Button(activity);
            button.setText(action.title);
            button.setTextColor(action.style == AlertActionStyle.POSITIVE ? Color.rgb(0x15, 0x65, 0xC0)
                    : action.style == AlertActionStyle.NEGATIVE ? Color.rgb(0xC6, 0x28, 0x28) : Color.DKGRAY);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    action.action.onActionClick(action);
                }
            });
            buttons.addView(button);
        }
        dialog.show();
    }
}
