/*
 * Screen that only inflates activity_approval_detail through the xUtils ContentView annotation and
 * runs the base activity's onCreate, with no logic of its own.
 */
package cn.valsavel.app.contacts.subfunctions.approval;

import android.os.Bundle;

import cn.valsavel.app.R;
import cn.valsavel.utils.baseactivity.GJBaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_approval_detail)
public class ApprovalDetailActivity extends GJBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
