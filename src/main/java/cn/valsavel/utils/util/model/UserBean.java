/*
 * User record stored through xUtils in table pp_user, combining the same token columns as
 * TokenBean with account, department and role details and a login flag.
 */
package cn.valsavel.utils.util.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @Description:     用户信息
 */
@Table(name="pp_user")
public class UserBean {

    /**
     * Generated int primary key, separate from the string userId column.
     */
    @Column(isId=true,name = "id")
    public int id;
    //应用信息
    @Column(name = "access_token")
    public String access_token;

    @Column(name = "expires_in")
    public int expires_in;

    @Column(name = "token_type")
    public String token_type;

    @Column(name = "refresh_token")
    public String refresh_token;

    @Column(name = "scope")
    public String scope;
    //应用信息


    @Column(name = "user_id")
    public String userId;

    @Column(name = "department_id")
    public String departmentId;

    @Column(name = "department_name")
    public String departmentName;

    @Column(name = "role_id")
    public String roleId;

    @Column(name = "role_name")
    public String roleName;

    @Column(name = "project_id")
    public String projectId;

    @Column(name = "phone")
    public String phone;

    @Column(name = "remark")
    public String remark;

    @Column(name = "username")
    public String username;

    @Column(name = "full_name")
    public String fullName;

    @Column(name = "user_type")
    public String userType;

    /**
     * Four account-status booleans follow, each stored in its own column.
     */
    @Column(name = "enabled")
    public boolean enabled;

    @Column(name = "account_non_expired")
    public boolean accountNonExpired;

    @Column(name = "account_non_locked")
    public boolean accountNonLocked;

    @Column(name = "credentials_non_expired")
    public boolean credentialsNonExpired;

    @Column(name = "last_login_time")
    public long lastLoginTime;

    /**
     * The Java field isLogin maps to the column login, so any query by column name must use login.
     */
    @Column(name = "login")
    public boolean isLogin;


}
