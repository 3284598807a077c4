/*
 * Displays a titled list block whose RecyclerView holds one of two adapters, chosen by the model's
 * category. The constructors inflate the layout and wire the views in init(), and the
 * XML-attribute constructors first read a title and type. setModel copies type and title from the
 * model and hands its list to setList. The model, type and list fields are shared with the click
 * handlers: a row tap opens a detail screen for that entry, and the more link starts
 * GeneralListActivity with the model's type fields.
 */
package cn.valsavel.app.home.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.home.view.adapter.GeneralListAdapter;
import cn.valsavel.app.home.view.adapter.HomeListAdapter;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.app.workshop.GeneralListActivity;
import cn.valsavel.utils.util.MyUtil;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeListView extends RelativeLayout implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private Context mContext;
    private RecyclerView list_lv;
    private TextView title_tv, more_tv;
    private String title;
    private int type;
    private LERightsListAllModel model;
    private List<LERightsListAllSubModel> list;
    private HomeListAdapter adapter;
    private GeneralListAdapter generalAdapter;

    public LERightsListAllModel getModel() {
        return model;
    }

    /**
     * Must run before setList or either click handler, since they all read model. It overrides any
     * title and type read from XML attributes. An empty model title still replaces the title field
     * but leaves the text already on screen.
     */
    public void setModel(LERightsListAllModel model) {
        this.model = model;
        type = model.type;
        title = model.title;
        if (title_tv != null && !StringUtils.isEmpty(model.title)) {
            title_tv.setText(model.title);
        }

        setList(model.list);
    }

    public List getList() {
        return list;
    }

    /**
     * Only a category equal to "news" picks HomeListAdapter; any other value, null included, picks
     * GeneralListAdapter. The list field stored here is what onItemClick indexes, so it must stay
     * in the same order as the rows handed to the adapter.
     */
    public void setList(List<LERightsListAllSubModel> list) {
        this.list = list;
        if ("news".equals(model.category)) {
            // Each adapter is created once and reused, so later calls only swap its data and type;
            // it is put back on the list when the other one was shown.
            if (adapter == null) {
                adapter = new HomeListAdapter(R.layout.item_home_list, new ArrayList<LERightsListAllSubModel>());
                adapter.mContext = mContext;
                adapter.setOnItemClickListener(this);
            }
            if (list_lv.getAdapter() != adapter) {
                list_lv.setAdapter(adapter);
            }
            // The type is set before the new data, so the rows rebound by notifyDataSetChanged
            // read the current type.
            adapter.type = type;
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
            // Load-more is turned off after every data swap, so the list shows only the rows it
            // was given.
            adapter.setEnableLoadMore(false);
        } else{
            if (generalAdapter == null) {
                generalAdapter = new GeneralListAdapter(R.layout.item_general_list, new ArrayList<LERightsListAllSubModel>());
                generalAdapter.setOnItemClickListener(this);
            }
            if (list_lv.getAdapter() != generalAdapter) {
                list_lv.setAdapter(generalAdapter);
            }
            // Same order as the news branch: type first, then data, refresh, and load-more off.
            generalAdapter.type = type;
            generalAdapter.setNewData(list);
            generalAdapter.notifyDataSetChanged();
            generalAdapter.setEnableLoadMore(false);
        }




    }

    public HomeListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Used when inflated from XML. Attributes are read before init() so that init can already show
     * the XML title.
     */
    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttrs(context, attrs);
        init();
    }

    public HomeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(context, attrs);
        init();
    }

    private void init() {
        // The layout is inflated into this view itself, so the lookups below find its own
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.view_home_list, this);
        list_lv = findViewById(R.id.list_lv);
        title_tv = findViewById(R.id.title_tv);
        more_tv = findViewById(R.id.more_tv);
        more_tv.setOnClickListener(this);

        list_lv.setLayoutManager(new LinearLayoutManager(mContext));


        // Only the attribute constructors can have set title by now; with the plain constructor it
        // is still null and the laid-out text stays.
        if (title != null && title_tv != null) {
            title_tv.setText(title);
        }
    }

    private void initAttrs(Context context, AttributeSet set) {
        // Reads gj_title and gj_type from the Home_List_View styleable, with type defaulting to 0.
        // The TypedArray is recycled straight away because it is a pooled resource.
        TypedArray ta = context.obtainStyledAttributes(set, R.styleable.Home_List_View);
        title = ta.getString(R.styleable.Home_List_View_gj_title);
        type = ta.getInt(R.styleable.Home_List_View_gj_type, 0);
        ta.recycle();

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the list field, which is the same list that setList passed to the
        // adapter.
        LERightsListAllSubModel subModel = list.get(position);
        MyUtil.jumpToRightsDetail(mContext, type, subModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_tv:
                // Sends the view's type, type1 and type2 passed through MyUtil.getNoneNilString,
                // and a fixed location of 200. It reads model, so setModel must have run first.
                Intent intent = new Intent(mContext, GeneralListActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("type1", MyUtil.getNoneNilString(model.type1));
                intent.putExtra("type2", MyUtil.getNoneNilString(model.type2));
                intent.putExtra("location", 200);
                mContext.startActivity(intent);
                break;
        }
    }
}
