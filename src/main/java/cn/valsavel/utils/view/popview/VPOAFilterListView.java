/*
 * Compound pop-up list that inflates a title and a RecyclerView into itself and reports taps by
 * row index. Every constructor runs init to find the views. setAttributes must then be called to
 * build the adapter and supply the title, rows and listener, and onItemClick forwards the tapped
 * position to that listener.
 */
package cn.valsavel.utils.view.popview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.utils.dialog.listener.PopListListener;
import cn.valsavel.utils.view.popview.adapter.VPOAFilterListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class VPOAFilterListView extends LinearLayout implements BaseQuickAdapter.OnItemClickListener {

    private Context mContext;

    private VPOAFilterListAdapter listAdapter;
    private RecyclerView listLv;
    private TextView titleTv;

    private List<String> itemList;
    PopListListener okListener;

    public VPOAFilterListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public VPOAFilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VPOAFilterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_custom_pop_list, this,
                true);
        listLv = findViewById(R.id.list_lv);
        titleTv = findViewById(R.id.title_tv);
    }

    public void setAttributes(String title, List<String> itemList,  PopListListener listener) {
        // The layout manager, adapter and click hookup are created only on the first call, so
        // repeated calls just swap the title, listener and rows.
        if (listAdapter == null) {
            listLv.setLayoutManager(new LinearLayoutManager(mContext));
            listAdapter = new VPOAFilterListAdapter(R.layout.item_my_home_list, new ArrayList<>());
            listLv.setAdapter(listAdapter);
            listAdapter.setOnItemClickListener(this);
        }
        titleTv.setText(title);
        okListener = listener;
        this.itemList = itemList;
        listAdapter.setNewData(itemList);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored while no listener is set; the position counts rows of the supplied list
        // from 0.
        if (okListener != null) {
            okListener.didSelect(position);
        }
    }

}
