/*
 * Stand-in for the AlertView library, which no registry here serves: how an action's button is
 * coloured.
 */
package com.irozon.alertview;

public enum AlertActionStyle {
    POSITIVE, NEGATIVE, DEFAULT
}
