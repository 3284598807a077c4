/*
 * Read-only profile screen: onCreate copies name, username, phone, department and role from the
 * user record stored in the local database into the subtitles of five injected rows.
 */
package cn.valsavel.app.contacts.subfunctions.userinfo;

import android.os.Bundle;

import cn.valsavel.app.R;
import cn.valsavel.app.contacts.subfunctions.userinfo.view.UserInfoBaseView;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends GJBaseActivity {
    @ViewInject(R.id.name_view)
    private UserInfoBaseView name_view;
    @ViewInject(R.id.username_view)
    private UserInfoBaseView username_view;
    @ViewInject(R.id.phone_view)
    private UserInfoBaseView phone_view;
    @ViewInject(R.id.area_view)
    private UserInfoBaseView area_view;
    @ViewInject(R.id.role_view)
    private UserInfoBaseView role_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The injected row fields are used only after this call, which must leave the @ContentView
        // layout set and the @ViewInject fields filled.
        super.onCreate(savedInstanceState);
        UserBean userBean = MyUtil.getUserBeanInDb();
        // With no stored user, each row keeps its XML subtitle.
        if (userBean != null) {
            name_view.setSubtitle(userBean.fullName);
            username_view.setSubtitle(userBean.username);
            phone_view.setSubtitle(userBean.phone);
            area_view.setSubtitle(userBean.departmentName);
            role_view.setSubtitle(userBean.roleName);
        }
    }
}
