package cn.valsavel.utils.util;

import cn.valsavel.utils.util.model.UserBean;

/**
 * Checks on records against the logged-in user.
 */
public class LEUtil {

    /**
     * True when the stored user is one of the leaders, a comma-separated list of user ids, e.g.
     * user "u2" with leader "u1,u2" may handle the record.
     */
    public static boolean hasHandleRights(String leader) {
        UserBean user = MyUtil.getUserBeanInDb();
        if (user == null || user.userId == null || leader == null) {
            return false;
        }
        for (String id : leader.split(",")) {
            if (id.trim().equals(user.userId)) {
                return true;
            }
        }
        return false;
    }
}
