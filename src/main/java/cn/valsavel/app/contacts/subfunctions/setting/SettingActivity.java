/*
 * Shows a one-row settings list whose only row logs the user out. onCreate binds the row list to
 * the RecyclerView through a DisplayAdapter, with this activity as the click listener. onItemClick
 * reads the tapped row back from the same datas list by position, so the list and the adapter's
 * rows must stay in step.
 */
package cn.valsavel.app.contacts.subfunctions.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.adapter.DisplayAdapter;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.util.MyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    private DisplayAdapter adapter;
    private List<GeneralCellModel> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list holds only the logout row; onItemClick recognises it by this cell type together
        // with the "-3" passed here.
        datas = new ArrayList<>();
        GeneralCellModel m = new GeneralCellModel("退出登录", CellType.LE_CELL_TYPE_BASIC_DISPLAY, "", "", "-3", "");
        datas.add(m);

        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DisplayAdapter(datas);
        adapter.setOnItemClickListener(this);
        list_lv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GeneralCellModel m = datas.get(position);
        // Both the cell type and a valueStr of "-3" must match, so any other row added to datas is
        // ignored.
        if (m.cellType == CellType.LE_CELL_TYPE_BASIC_DISPLAY && "-3".equals(m.valueStr)) {
            MyUtil.showAlert(mContext, "提示", "是否退出登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyUtil.jumpToLogin(mContext, 200);
                    finish();
                }
            }, "取消");
        }
    }
}
