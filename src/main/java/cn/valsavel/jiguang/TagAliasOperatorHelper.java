package cn.valsavel.jiguang;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Runs push alias actions. Each action carries a sequence number, which callers raise first, so
 * that the push service can match its answer to the action.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;

    public static int sequence = 1;

    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    /**
     * One alias action: the app sets its alias (ACTION_SET).
     */
    public static class TagAliasBean {
        public int action;
        public boolean isAliasAction;
        public String alias;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // Only alias actions are used by the app; tag actions are not handled.
        if (bean == null || !bean.isAliasAction) {
            Log.w("TagAliasOperatorHelper", "not an alias action, ignored");
            return;
        }
        switch (bean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, bean.alias);
                break;
            default:
                Log.w("TagAliasOperatorHelper", "unknown alias action " + bean.action);
                break;
        }
    }
}
