/*
 * Collapsible group view on the rights submit home: tapping the header toggles a nested list of
 * entries, and tapping an entry opens the next screen. setModel is the entry point that fills the
 * title, the list and the open state. The open flag lives in the model, so a recycled view rebound
 * to a model shows that model's saved state. Entry clicks route by the group's optype.
 */
package cn.valsavel.app.contacts.subfunctions.submit.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.contacts.subfunctions.approval.LEMyApprovalListActivity;
import cn.valsavel.app.contacts.subfunctions.submit.LERightsSubmitSubActivity;
import cn.valsavel.app.contacts.subfunctions.submit.adapter.RightsSubmitHomeItemListAdapter;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.utils.db.VPFMDBManager;
import cn.valsavel.utils.util.MyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class RightsSubmitHomeItemView extends RelativeLayout implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private Context mContext;
    private RightsSubmitHomeItemListAdapter adapter;
    private RecyclerView list_lv;
    private TextView title_tv, more_tv;
    private String title;
    private LERightsListAllModel model;

    public LERightsListAllModel getModel() {
        return model;
    }

    /**
     * Needs a non-null model; the list is set before openCloseAction shows or hides it.
     */
    public void setModel(LERightsListAllModel model) {
        this.model = model;
        if (title_tv != null) title_tv.setText(model.title);
        setList(model.list2);
        openCloseAction();
    }

    /**
     * Same list the adapter holds, so an adapter position indexes it directly in onItemClick.
     */
    private List<LERightsListAllModel> list;
    private ViewGroup title_bg_layout;

    public List<LERightsListAllModel> getList() {
        return list;
    }

    public void setList(List<LERightsListAllModel> list) {
        this.list = list;
        // The adapter and its click listener are created once, on the first call, and reused for
        // every later model.
        if (adapter == null) {
            adapter = new RightsSubmitHomeItemListAdapter(R.layout.item_home_list, new ArrayList<>());
            list_lv.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
        adapter.setNewData(list);
        adapter.notifyDataSetChanged();
        // Turns off the library's load-more footer after each data swap.
        adapter.setEnableLoadMore(false);
    }

    public RightsSubmitHomeItemView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public RightsSubmitHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Attributes are read before init because init applies the XML title once the text view
        // exists.
        initAttrs(context, attrs);
        init();
    }

    public RightsSubmitHomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttrs(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_rights_submit_item, this);
        list_lv = findViewById(R.id.list_lv);
        title_tv = findViewById(R.id.title_tv);
        more_tv = findViewById(R.id.more_tv);
        title_bg_layout = findViewById(R.id.title_bg_layout);
        title_bg_layout.setOnClickListener(this);

        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        // Set only when built from XML with gj_title; the one-argument constructor leaves title
        // null.
        if (title != null && title_tv != null) {
            title_tv.setText(title);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Home_List_View);
        title = typedArray.getString(R.styleable.Home_List_View_gj_title);

        typedArray.recycle();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // This local shadows the field: model is the tapped entry, this.model is the group.
        LERightsListAllModel model = list.get(position);
        if (this.model.optype == 1) {
            // An entry type with no child types in the local database opens its detail form
            // directly; otherwise a sub-list screen opens for that type.
            if (VPFMDBManager.getInstance().getModelsWithParentType(model.type).size() < 1) {
                MyUtil.jumpToDetailWithType(mContext, model.type, model.form_type, null, 1);
            } else {
                Intent intent = new Intent(mContext, LERightsSubmitSubActivity.class);
                intent.putExtra("type", model.type);
                mContext.startActivity(intent);
            }
        } else {
            // Any optype other than 1 opens the approval list in mode 2 with the entry's type1 and
            // type2s.
            Intent intent = new Intent(mContext, LEMyApprovalListActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("t1", model.type1);
            intent.putExtra("t2", model.type2s);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bg_layout) {
            // Flipping the flag on the model, not the view, keeps the state when the view is
            // rebound to the same model.
            model.open = !model.open;
            openCloseAction();
        }
    }

    /**
     * Open shows the list and sets more_tv to the collapse label; closed removes the list with
     * GONE and sets the expand label.
     */
    private void openCloseAction() {
        if (model.open) {
            more_tv.setText("收起");
            list_lv.setVisibility(View.VISIBLE);
        } else {
            more_tv.setText("展开");
            list_lv.setVisibility(View.GONE);
        }
    }
}
