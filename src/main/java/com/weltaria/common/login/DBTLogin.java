/*
 * Declares two UI type codes, switch as 0 and in as 1, plus a checkbox flag and a dialog holder.
 */
package com.weltaria.common.login;

import android.app.Dialog;
import android.support.annotation.Keep;

@Keep
public class DBTLogin{
    public static final int UI_TYPE_SWITCH = 0;
    public static final int UI_TYPE_IN = 1;
    private boolean checkBoxSelected;
    private Dialog selectDialog;
}
