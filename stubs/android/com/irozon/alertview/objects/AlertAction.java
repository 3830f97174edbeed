/*
 * Stand-in for the AlertView library, which no registry here serves: one button of an alert.
 */
package com.irozon.alertview.objects;

import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.interfaces.AlertActionListener;

public class AlertAction {

    public final String title;
    public final AlertActionStyle style;
    public final AlertActionListener action;

    public AlertAction(String title, AlertActionStyle style, AlertActionListener action) {
        this.title = title;
        this.style = style;
        this.action = action;
    }
}
