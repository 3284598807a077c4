/*
 * Lists the children of the model held in the application singleton's passModel, keeping only
 * those with passFlag set, and opens a detail screen for a tapped child.
 */
package cn.valsavel.app.workshop;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.app.workshop.adapter.LERightsSubDetailAdapter;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.db.VPFMDBManager;
import cn.valsavel.utils.util.MyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_l_e_rights_sub_detail)
public class LERightsSubDetailActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;

    private List<LERightsListAllSubModel> modelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LERightsListAllSubModel model = MyApplication.getInstance().passModel;
        List<LERightsListAllSubModel> tempList = new ArrayList<>();
        // The filtering happens once here. modelList then backs both the adapter and onItemClick,
        // so adapter positions index straight into it.
        for (LERightsListAllSubModel subModel : model.children) {
            if (subModel.passFlag) {
                tempList.add(subModel);
            }
        }
        modelList = tempList;

        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        LERightsSubDetailAdapter adapter = new LERightsSubDetailAdapter(R.layout.item_my_home_list, modelList);
        list_lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LERightsListAllSubModel model = modelList.get(position);
        // Resolves the child's type1 and type2 pair to its local app entry, which supplies the
        // type and form_type the detail screen needs; the child's own id selects the record.
        LERightsListAllModel appModel = VPFMDBManager.getInstance().getModelWithType1Type2(model.type1, model.type2);
        MyUtil.jumpToDetailWithType(mContext, appModel.type, appModel.form_type, model.id, 12);
    }
}
