/*
 * Dialog that lists factories fetched over HTTP and reports the tapped one. onCreate sets up the
 * list and adapter, then starts the request. The response callback replaces models, adds an entry
 * with an empty id at the front, and passes the list to the adapter. A tap looks up the same
 * models list by position, hands the entry to the listener if one is set, and closes the dialog.
 */
package cn.valsavel.utils.view.factoryselectview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.utils.http.HttpUtil;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.view.factoryselectview.adapter.FactorySelectAdapter;
import cn.valsavel.utils.view.factoryselectview.listener.FactorySelectListener;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FactorySelectDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener{
    private RecyclerView list_lv;
    /**
     * Starts null. The adapter is built with it in onCreate and only gets items once the request
     * succeeds.
     */
    private List<FactoryModel> models;
    private FactorySelectAdapter adapter;
    private HttpUtil mHttpUtil;
    private Context mContext;

    private FactorySelectListener okListener;

    public void setOkListener(FactorySelectListener listener) {
        this.okListener = listener;
    }

    public FactorySelectDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_factory_select);

        setCancelable(true);

        // Must run before getFactoryDatas, which uses this field.
        mHttpUtil = HttpUtil.getInstance(mContext);

        list_lv = findViewById(R.id.list_lv);
        list_lv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FactorySelectAdapter(R.layout.item_cell_normal, models);
        adapter.setOnItemClickListener(this);
        list_lv.setAdapter(adapter);

        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        getFactoryDatas();
    }

    private void getFactoryDatas() {
        HashMap params = new HashMap();

        mHttpUtil.get("business/api-a/factoryBase/all", params, new MyHttpListener(mContext, false) {
            @Override
            public void onRes(ResultBean bean) {
                if (bean.success) {
                    // bean.data is turned back into JSON text and parsed again so it becomes typed
                    // FactoryModel objects.
                    models = JSON.parseArray(JSON.toJSONString(bean.data), FactoryModel.class);
                    if (models == null) {
                        models = new ArrayList<>();
                    }

                    // Leading entry with an empty id stands for the whole factory area
                    FactoryModel factoryModel = new FactoryModel();
                    factoryModel.name = "总厂区";
                    factoryModel.id = "";
                    // Inserted at index 0, so server entries shift down by one and adapter
                    // positions still match models indices.
                    models.add(0, factoryModel);

                    adapter.setNewData(models);
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure, models and the adapter are left as they were; only the server
                    // message is shown.
                    Toasty.error(FactorySelectDialog.this.getContext(), bean.msg).show();
                }
            }
        });
    }

    private void close() {
        dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (okListener != null) {
            // The position indexes models, the list given to the adapter, so position 0 is the
            // whole-area entry.
            FactoryModel model = models.get(position);
            okListener.didSelectFactory(model);
        }

        // Runs whether or not a listener is set.
        dismiss();
    }
}
