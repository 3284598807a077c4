package cn.valsavel.utils.util;

import android.content.Context;

/**
 * Checks runtime permissions for the context it is made with.
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }
}
