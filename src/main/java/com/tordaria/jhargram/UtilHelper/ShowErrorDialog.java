/*
 * Shows a one-button AlertView dialog, styled for failure or success, on the activity given as the
 * context; any exception, such as one from a context that is not an AppCompatActivity, is printed
 * and swallowed.
 */
package com.tordaria.jhargram.UtilHelper;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.interfaces.AlertActionListener;
import com.irozon.alertview.objects.AlertAction;

public class ShowErrorDialog {

    public static void showError(Context context, String title, String desc){
        try {
            AlertView alert = new AlertView(title, desc, AlertStyle.DIALOG);
            // The NEGATIVE style marks the error case, and the empty listener means that pressing
            // Ok only dismisses the dialog.
            alert.addAction(new AlertAction("Ok", AlertActionStyle.NEGATIVE, new AlertActionListener() {
                @Override
                public void onActionClick(AlertAction action) {
                }
            }));
            alert.show((AppCompatActivity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSuccess(Context context, String title, String desc){
        try {
            AlertView alert = new AlertView(title, desc, AlertStyle.DIALOG);
            // The POSITIVE style is the only difference from showError.
            alert.addAction(new AlertAction("Ok", AlertActionStyle.POSITIVE, new AlertActionListener() {
                @Override
                public void onActionClick(AlertAction action) {
                }
            }));
            alert.show((AppCompatActivity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
