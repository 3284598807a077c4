/*
 * Binds one general list row: a place label, a title and a creation time, taken from the item's
 * translation and form fields, with two type1/type2 pairs changing what is shown.
 */
package cn.valsavel.app.home.view.adapter;

import cn.valsavel.app.R;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.utils.util.MyUtil;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GeneralListAdapter extends BaseQuickAdapter<LERightsListAllSubModel, BaseViewHolder> {

    public int type;

    public GeneralListAdapter(int layoutResId, List<LERightsListAllSubModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LERightsListAllSubModel item) {

        // Takes the first non-empty of village, town, region and city. For example, if village and
        // town are empty and region is set, the label shows the region.
        String address = item.translation.villageStr;
        if (StringUtils.isEmpty(address)) {
            address = MyUtil.getNoneNilString(item.translation.townStr);
        }
        if (StringUtils.isEmpty(address)) {
            address = MyUtil.getNoneNilString(item.translation.regionStr);
        }
        if (StringUtils.isEmpty(address)) {
            address = MyUtil.getNoneNilString(item.translation.cityStr);
        }
        helper.setText(R.id.type_tv, address);
        boolean isTracker=false;
        // The emptiness checks come first because parseInt throws on an empty string. When type1
        // is 5 and type2 is 4, the place label is overwritten with the creator's name.
        if (!StringUtils.isEmpty(item.type1) && !StringUtils.isEmpty(item.type2) && (Integer.parseInt(item.type1)== 5) && (Integer.parseInt(item.type2)==4)){
            isTracker=true;
        }
        if(isTracker){
            helper.setText(R.id.type_tv, item.translation.createUserStr);
        }

        String title = item.title;
        boolean isError = false;
        // type1 2 with type2 2 or 3 replaces the title with a fixed prefix plus formField.asset.
        // The try keeps the preset fallback text if building it throws, for example when formField
        // is null.
        if (!StringUtils.isEmpty(item.type1) && !StringUtils.isEmpty(item.type2) && (Integer.parseInt(item.type1)== 2) && (Integer.parseInt(item.type2)==2 || Integer.parseInt(item.type2)==3)) {
            isError = true;
        }
        if (isError) {
            title = "数据有误！";
            try {
                if (Integer.parseInt(item.type2) == 2) {
                    title = "资产名称：" + MyUtil.getNoneNilString(item.formField.asset);
                } else if (Integer.parseInt(item.type2) == 3) {
                    title = "资源名称：" + MyUtil.getNoneNilString(item.formField.asset);
                }
            } catch (Exception e) {
            }
        }
        helper.setText(R.id.title_tv, title);
        helper.setText(R.id.time_tv, item.translation.createTimeStr);
    }


}
