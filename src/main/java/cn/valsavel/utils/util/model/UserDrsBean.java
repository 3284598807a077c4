/*
 * Department and role record for a user, stored through xUtils in table pp_user_drs and keyed by
 * the user id string.
 */
package cn.valsavel.utils.util.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @Description:     用户驾驶人信息 <>订阅通知
 */
@Table(name="pp_user_drs")
public class UserDrsBean {

    /**
     * With autoGen false, xUtils does not generate this key, so the caller supplies userId.
     */
    @Column(isId=true,autoGen = false,name = "user_id")
    public String userId;

    @Column(name = "department_id")
    public String departmentId;

    @Column(name = "department_name")
    public String departmentName;

    @Column(name = "role_id")
    public String roleId;

    @Column(name = "role_name")
    public String roleName;

    @Column(name = "user_type")
    public String userType;

}
