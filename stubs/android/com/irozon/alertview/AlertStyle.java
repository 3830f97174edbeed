/*
 * Stand-in for the AlertView library, which no registry here serves: only the members this app
 * calls. The one style it has shows the alert as a dialog.
 */
package com.irozon.alertview;

public enum AlertStyle {
    DIALOG
}
