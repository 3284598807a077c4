/*
 * Shows the rights groups the current user can reach, each carrying its own list of permitted
 * child entries from the local rights table. onCreate reads the "op" extra, sets up an empty
 * adapter and calls showFunctions, which queries the groups and their children and hands them to
 * the adapter. rightBarButtonClicked then works on that same datas list.
 */
package cn.valsavel.app.contacts.subfunctions.submit;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.contacts.subfunctions.submit.adapter.RightsSubmitHomeListAdapter;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.db.VPFMDBManager;
import cn.valsavel.utils.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_rights_submit_home)
public class RightsSubmitHomeActivity extends GJBaseActivity {

    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    private RightsSubmitHomeListAdapter adapter;
    private int optype;
    private List<LERightsListAllModel> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // op defaults to 1 and is copied into every group as optype; only a value of 2 changes the
        // title.
        optype = getIntent().getIntExtra("op", 1);
        if (optype == 2) {
            setActivityTitle("请选择查看流程");
        }

        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RightsSubmitHomeListAdapter(R.layout.item_rights_submit_home, new ArrayList<>());
        list_lv.setAdapter(adapter);
        showFunctions();
    }

    private void showFunctions() {
        String menuStr = MyUtil.getMenuString();
        // Selects groups whose app_type is the parent_type of at least one row in the user's menu
        // ids; menuStr is pasted into IN ( ), so it must already be a valid SQL value list.
        String sql = "SELECT * from " + VPFMDBManager.getInstance().getRightsTableName() + " where app_type in (\n" +
                "select parent_type from " + VPFMDBManager.getInstance().getRightsTableName() + " where menu_id in (" + menuStr + ")" +
                ") and category = 'rights' and show = 1 ";
        List<LERightsListAllModel> sg = VPFMDBManager.getInstance().getModelsWithSql(sql);

        for (LERightsListAllModel m : sg) {
            m.open = true;
            m.optype = optype;
            // Children use the same menu id filter; when nothing matches, the group keeps an empty
            // list2.
            String sql2 = "select * from " + VPFMDBManager.getInstance().getRightsTableName() + " where parent_type = '" + m.type + "' and menu_id in ( " + menuStr + " ) and show = 1 ";
            m.list2 = VPFMDBManager.getInstance().getModelsWithSql(sql2);
        }

        datas = sg;
        adapter.setNewData(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void rightBarButtonClicked() {
        // Sets every group's open flag back to false, undoing the true set in showFunctions, and
        // then redraws the list.
        for (LERightsListAllModel m : datas) {
            m.open = false;
        }
        adapter.notifyDataSetChanged();
    }
}
