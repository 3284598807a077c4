/*
 * Builds a three-column grid of OA processes from the local rights table, grouped under section
 * headers, and acts on a tapped process. showFunctions runs two levels of queries, both limited to
 * the menu ids from MyUtil.getMenuString and to rows with show = 1. It then flattens each group
 * into one header entry followed by its child entries. The tap handler indexes the same flattened
 * list, and the type extra decides whether a tap opens a detail screen or ApprovalListActivity.
 */
package cn.valsavel.app.contacts.subfunctions.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.contacts.subfunctions.approval.adapter.OASubmitMainAdapter;
import cn.valsavel.app.contacts.subfunctions.approval.model.OASubmitMainSectionModel;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.db.VPFMDBManager;
import cn.valsavel.utils.util.MyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_start_approval_list)
public class StartApprovalListActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener{

    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    private OASubmitMainAdapter listAdapter;
    private List<OASubmitMainSectionModel> list;
    /**
     * 0 when the extra is missing, and 0 opens a detail screen on tap. Any other value passes
     * itself on to ApprovalListActivity, and positive values also set the title.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type",0);
        if (type > 0){
            setActivityTitle("选择流程");
        }
        showFunctions();
    }

    private void showFunctions(){

        String ms = MyUtil.getMenuString();
        // Groups are rows with category 'oa' whose app_type is the parent_type of some row in the
        // menu id list.
        String sql = "SELECT * from " + VPFMDBManager.getInstance().getRightsTableName() + " where app_type in (\n" +
                "select parent_type from " + VPFMDBManager.getInstance().getRightsTableName() + " where menu_id in (" + ms + ")) and category = 'oa' and show = 1 ";

        List<LERightsListAllModel> groups = VPFMDBManager.getInstance().getModelsWithSql(sql);

        // Each group gets open = true and its children: rows whose parent_type equals the group's
        // type, again within the menu ids and with show = 1.
        for (LERightsListAllModel model : groups){

            model.open = true;
            String sql2 = "select * from " + VPFMDBManager.getInstance().getRightsTableName() + " where parent_type = '" + model.type + "'" + " and menu_id in ( " + ms + " ) and show = 1 ";
            model.list2 = VPFMDBManager.getInstance().getModelsWithSql(sql2);

        }

        list = new ArrayList<>();

        // Flattening example: group A with 2 children and group B with 1 gives [header A, a1, a2,
        // header B, b1]; a group with no children still adds its header.
        for (LERightsListAllModel model : groups){

            list.add(new OASubmitMainSectionModel(true,model.title));
            for (LERightsListAllModel item : model.list2){
                list.add(new OASubmitMainSectionModel(item));
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        list_lv.setLayoutManager(gridLayoutManager);
        // The adapter is given the same list object that onItemClick reads, so tap positions line
        // up with entries.
        listAdapter = new OASubmitMainAdapter(R.layout.item_oa_submit_main, R.layout.item_header_oa_submit_main, list);
        listAdapter.mContext = mContext;
        list_lv.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // A tap on a header entry, such as position 3 in [header A, a1, a2, header B, b1], does
        // nothing.
        OASubmitMainSectionModel lemodel = list.get(position);

        if (!lemodel.isHeader){

            LERightsListAllModel model = lemodel.t;

            // Type 0 jumps through MyUtil.jumpToDetailWithType with the item's type and form_type;
            // other types open ApprovalListActivity with the type and the item's flow_id.
            if (type == 0){
                //跳转
                MyUtil.jumpToDetailWithType(mContext,model.type,model.form_type,null,1);
            }else {

                Intent intent = new Intent(mContext,ApprovalListActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("flowId",model.flow_id);
                startActivity(intent);

            }

        }

    }
}
