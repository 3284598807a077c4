/*
 * Shows a two-column grid of camera cells grouped under titles, loads it from the server for one
 * factory, and opens a player for the tapped camera. onCreate sets up the grid and adapter, shows
 * an empty list and then requests data. The response is parsed into a VideoModel tree, and
 * displayInfo flattens it into the datas list that the adapter renders. The title-bar button opens
 * a factory picker; its choice is stored in selectModel and starts a reload. Tapping a camera cell
 * asks the server for a play address for that device and passes it, with the camera name, to
 * VideoPlayActivity.
 */
package cn.valsavel.app.workshop.subfunctions.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.app.workshop.subfunctions.video.adapter.VideoListAdapter;
import cn.valsavel.app.workshop.subfunctions.video.model.VideoModel;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;
import cn.valsavel.utils.view.factoryselectview.FactoryModel;
import cn.valsavel.utils.view.factoryselectview.FactorySelectDialog;
import cn.valsavel.utils.view.factoryselectview.listener.FactorySelectListener;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_list)
public class VideoListActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;

    private VideoListAdapter adapter;
    /**
     * The flat cell list given to the adapter. Each displayInfo builds a new one, and onItemClick
     * indexes it by adapter position, so the two must stay in step.
     */
    private List<GeneralCellModel> datas;

    private List<VideoModel> videoModels;
    /**
     * The factory chosen in the dialog. It stays null until the first choice, and while it is null
     * the user's stored remark supplies the factory id.
     */
    private FactoryModel selectModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list_lv.setLayoutManager(new GridLayoutManager(mContext, 2));
        // datas is still null here; the displayInfo call just after hands the adapter an empty
        // list.
        adapter = new VideoListAdapter(datas);
        list_lv.setAdapter(adapter);
        displayInfo();
        adapter.setOnItemClickListener(this);
        getListDataSource();
        // Sets the title-bar right text, then redraws the title bar so the text appears.
        title_view.rightText = "切换厂区";
        title_view.display();
    }

    @Override
    public void rightBarButtonClicked() {
        FactorySelectDialog factorySelectDialog = new FactorySelectDialog(mContext);
        factorySelectDialog.setOkListener(new FactorySelectListener() {
            @Override
            public void didSelectFactory(FactoryModel factoryModel) {
                // Keeping the choice makes every later reload use this factory instead of the user
                // default.
                selectModel = factoryModel;
                getListDataSource();
            }
        });
        factorySelectDialog.show();
    }

    @Override
    public void getListDataSource() {
        Map<String,Object> params = new HashMap<>();
        // Starts with the placeholder id "first". It is sent unchanged only when no factory is
        // selected and the user record or its remark is null.
        params.put("factoryId","first");
        if(null!=selectModel){
            params.put("factoryId",selectModel.id);
            setActivityTitle(selectModel.name);
        }else{
            UserBean userBean = MyUtil.getUserBeanInDb();
            if(null!=userBean&&null!=userBean.remark){
                params.put("factoryId",userBean.remark);
            }
        }
        mHttpUtil.get("business/api-a/videoDevice/selectListBean", params, new MyHttpListener(mContext, true) {
            @Override
            public void onRes(final ResultBean resultBean) {
                if (resultBean.success) {
                    // Round-trips the data through JSON text so fastjson can bind the untyped
                    // payload to a VideoModel list.
                    videoModels = JSON.parseArray(JSON.toJSONString(resultBean.data), VideoModel.class);
                    displayInfo();
                } else {
                    showError(resultBean.msg);
                }
            }
        });
    }

    @Override
    public void displayInfo() {
        // Flattens the tree in three levels. Top nodes are only containers; each second-level
        // group adds a title cell, then its camera cells, then a separator. Example: groups
        // A(cam1, cam2) and B() give title A, cam1, cam2, separator, title B, separator.
        datas = new ArrayList<>();
        if (videoModels != null && videoModels.size() > 0) {
            for (VideoModel videoModel : videoModels) {
                if (videoModel.children != null && videoModel.children.size() > 0) {
                    for (VideoModel groupModel : videoModel.children) {
                        datas.add(new GeneralCellModel(groupModel.value, CellType.LE_CELL_TYPE_TITLE));
                        if (groupModel.children != null && groupModel.children.size() > 0) {
                            for (VideoModel cameraModel : groupModel.children) {
                                // Keeps the camera model as the cell value so the click handler
                                // can read its config.
                                datas.add(new GeneralCellModel(cameraModel.value,CellType.LE_CELL_TYPE_VIDEO_LIST,cameraModel));
                            }
                        }
                        datas.add(new GeneralCellModel("",CellType.LE_CELL_TYPE_SEPARATOR));
                    }
                }
            }
        }
        // Hands the new list to the adapter, then redraws the whole grid.
        adapter.setNewData(datas);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GeneralCellModel model = datas.get(position);
        // Title and separator cells are ignored; only camera cells start playback.
        if(model.cellType== CellType.LE_CELL_TYPE_VIDEO_LIST){
            VideoModel videoModel = (VideoModel) model.value;
            // The play endpoint takes the camera's device number as its last path segment and no
            // query parameters.
            mHttpUtil.get("business/api-a/videoDevice/play/" + videoModel.config.deviceNo, new HashMap<String, Object>(), new MyHttpListener(mContext, true) {
                @Override
                public void onRes(final ResultBean resultBean) {
                    if (resultBean.success) {
                        Intent intent = new Intent(VideoListActivity.this.mContext, VideoPlayActivity.class);
                        // Concatenating with an empty string turns whatever data holds into its
                        // string form for the extra.
                        intent.putExtra(VideoPlayActivity.keyUrl,""+resultBean.data);
                        intent.putExtra(VideoPlayActivity.keyTitle,videoModel.value);
                        startActivity(intent);
                    } else {
                        showError(resultBean.msg);
                    }
                }
            });
        }
    }
}
