package cn.valsavel.app.my.adapter;

import android.util.Log;

import cn.valsavel.app.R;
import cn.valsavel.app.my.model.BaseUserInfo;
import cn.valsavel.app.my.model.MyHomeSectionModel;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds MyHomeSectionModel rows: header rows use the sectionHeadResId layout and go to
 * convertHead, content rows use layoutResId and go to convert.
 */
public class SectionAdapter extends BaseSectionQuickAdapter<MyHomeSectionModel, BaseViewHolder> {
    public SectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MyHomeSectionModel item) {

    }

    @Override
    protected void convert(BaseViewHolder helper, MyHomeSectionModel item) {
        Log.i("gj_app","item = " +item.t.title + " subtitle = " + item.t.subtitle);
        helper.setText(R.id.title_tv,item.t.title)
                .setText(R.id.subtitle_tv,item.t.subtitle);
    }
}
