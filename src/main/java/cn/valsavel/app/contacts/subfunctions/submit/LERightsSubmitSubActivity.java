/*
 * Lists the visible child entries of one rights group and opens the matching form or list when one
 * is tapped. onCreate reads the group id from the "type" extra, selects the child rows from the
 * local rights table and reduces each to a sub model that keeps only appType and title.
 * onItemClick maps a tapped row back to its full record with getModelWithType before choosing
 * where to go.
 */
package cn.valsavel.app.contacts.subfunctions.submit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.app.workshop.GeneralListActivity;
import cn.valsavel.app.workshop.adapter.LERightsSubDetailAdapter;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.db.VPFMDBManager;
import cn.valsavel.utils.util.MyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_l_e_rights_submit_sub)
public class LERightsSubmitSubActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    List<LERightsListAllSubModel> datas;
    private LERightsSubDetailAdapter adapter;

    private int mainType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, mainType is 0 and the query selects rows whose parent_type is '0'.
        mainType = getIntent().getIntExtra("type", 0);

        // Only rows flagged show = 1 become list entries, in the order the query returns them.
        String sql = "select * from " + VPFMDBManager.getInstance().getRightsTableName() + " where parent_type = '" + mainType + "' and show = 1 ";
        List<LERightsListAllModel> models = VPFMDBManager.getInstance().getModelsWithSql(sql);
        datas = new ArrayList<>();
        for (LERightsListAllModel m : models) {
            LERightsListAllSubModel ms = new LERightsListAllSubModel();
            ms.appType = m.type;
            ms.title = m.title;
            datas.add(ms);
        }

        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new LERightsSubDetailAdapter(R.layout.item_my_home_list, datas);
        list_lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        LERightsListAllSubModel m = datas.get(position);
        LERightsListAllModel s = VPFMDBManager.getInstance().getModelWithType(m.appType);

        // The first row always opens the detail screen, whatever its parent type.
        if (position <= 0) {
            MyUtil.jumpToDetailWithType(mContext, s.type, s.form_type, null, 1);
        } else if (s.parent_type == 3002 || s.parent_type == 3003) {
            Intent intent = new Intent(mContext, GeneralListActivity.class);
            intent.putExtra("type", m.appType);
            intent.putExtra("location", 400);
            startActivity(intent);
        } else {
            MyUtil.jumpToDetailWithType(mContext, s.type, s.form_type, null, 1);
        }
    }
}
