package cn.valsavel.utils.util;

import android.content.Context;

/**
 * MainActivity makes one at start; it checks nothing.
 */
public class PermissionsChecker {

    public PermissionsChecker(Context context) {
    }
}
