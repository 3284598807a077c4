package cn.valsavel.utils.util;

import android.content.Context;

/**
 * Holds the application context of the screen that makes it; it checks nothing itself.
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }
}
