/*
 * Renders a form made of GeneralCellModel rows, one layout per CellType, and writes user input
 * back into those same models, so the caller reads the finished form from its own list. The
 * constructor pairs each cell type's ordinal with a layout, and convert switches on item.cellType
 * to fill the row. Editable cells (note, input, progress slider, attachment and push type) attach
 * listeners that update value, and for the text cells valueStr as well. Because views are reused,
 * each of these cells first removes or clears the listener left by the previous row. The push-type
 * cell also fetches its options from the server once per model.
 */
package cn.valsavel.app.workshop.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.utils.http.HttpUtil;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.model.DictEntity;
import cn.valsavel.utils.view.photoview.LEPhotoView;
import cn.valsavel.utils.view.photoview.listener.LEPhotoViewListener;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.slider.Slider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DisplayAdapter extends BaseMultiItemQuickAdapter<GeneralCellModel, BaseViewHolder> {

    /**
     * HTTP helper used only by the push-type cell to load its options.
     */
    HttpUtil mHttpUtil;

    public DisplayAdapter(List<GeneralCellModel> data) {
        super(data);

        // Item types are CellType ordinals, each paired with its layout. The two workshop-home
        // types get layouts here but no binding in convert.
        addItemType(CellType.LE_CELL_TYPE_WORKSHOP_HOME_TOOLS.ordinal(), R.layout.item_cell_workshop_home_tools);
        addItemType(CellType.LE_CELL_TYPE_WORKSHOP_HOME_HEADER.ordinal(), R.layout.item_cell_header_workshop_home);

        addItemType(CellType.LE_CELL_TYPE_NOTE.ordinal(), R.layout.item_cell_note);
        addItemType(CellType.LE_CELL_TYPE_BUTTON.ordinal(), R.layout.item_cell_button);

        addItemType(CellType.LE_CELL_TYPE_TITLE.ordinal(), R.layout.item_cell_title);
        addItemType(CellType.LE_CELL_TYPE_TITLE_PROGRESS.ordinal(), R.layout.item_cell_title_progress);
        addItemType(CellType.LE_CELL_TYPE_UPATE_PROGRESS.ordinal(), R.layout.item_cell_update_progress);

        addItemType(CellType.LE_CELL_TYPE_DISPLAY_NORMAL.ordinal(), R.layout.item_cell_display_normal);
        addItemType(CellType.LE_CELL_TYPE_INPUT.ordinal(), R.layout.item_cell_input);
        addItemType(CellType.LE_CELL_TYPE_ATTACHMENT.ordinal(), R.layout.item_cell_attachment);
        addItemType(CellType.LE_CELL_TYPE_SELECT.ordinal(), R.layout.item_cell_select);
        addItemType(CellType.LE_CELL_TYPE_PUSH_TYPE.ordinal(), R.layout.item_cell_push_type);

        addItemType(CellType.LE_CELL_TYPE_DEAL_PROGRESS_HEADER_VIEW.ordinal(), R.layout.item_cell_deal_progress_header_view);

        addItemType(CellType.LE_CELL_TYPE_BASIC_DISPLAY.ordinal(), R.layout.item_cell_normal);

        addItemType(CellType.LE_CELL_TYPE_MULTIPLE_SELECT.ordinal(), R.layout.item_cell_multiple_select);

        mHttpUtil = HttpUtil.getInstance(mContext);

    }

    @Override
    protected void convert(BaseViewHolder helper, GeneralCellModel item) {

        // placeholder means something different in each case: a hint for note and input, a color
        // string for title-progress and display-normal, and the fallback text for select.
        switch (item.cellType) {
            case LE_CELL_TYPE_NOTE: {

                helper.setText(R.id.title_tv, item.title);

                EditText et = helper.getView(R.id.et);
                // The view may have shown another row: that row's watcher goes before the text
                // is set, and a row with no value shows an empty field.
                et.removeTextChangedListener((TextWatcher) et.getTag());
                helper.setText(R.id.et, item.valueStr != null ? item.valueStr + "" : "");

                // A disabled cell stays visible but cannot take focus, so its text cannot be
                // edited. An enabled one takes focus again where the view showed a disabled row.
                if (item.disabled) {
                    et.setFocusable(false);
                    et.setFocusableInTouchMode(false);
                } else {
                    et.setFocusable(true);
                    et.setFocusableInTouchMode(true);
                    // The watcher is created on each bind and captures this row's item and et, so
                    // edits go to the model this view now shows.
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            // Both fields receive the Editable returned by getText, not a String
                            // as in the input cell.
                            item.valueStr = et.getText();
                            item.value = et.getText();
                        }
                    };
                    et.addTextChangedListener(watcher);
                    // Keeping the watcher in the tag is what lets the next bind of this view
                    // remove it; the disabled branch adds none.
                    et.setTag(watcher);
                }

                if (!StringUtils.isEmpty(item.placeholder)) {
                    et.setHint(item.placeholder);
                }

            }
            break;
            case LE_CELL_TYPE_BUTTON: {
                helper.setText(R.id.submit_button, item.title);
            }
            break;
            case LE_CELL_TYPE_TITLE:
            case LE_CELL_TYPE_DEAL_PROGRESS_HEADER_VIEW:
            case LE_CELL_TYPE_BASIC_DISPLAY: {
                helper.setText(R.id.title_tv, item.title);
            }
            break;
            case LE_CELL_TYPE_TITLE_PROGRESS: {

                TextView title_tv = helper.getView(R.id.title_tv);
                title_tv.setText(item.title);

                // Here placeholder carries a color string for the title, in a form
                // Color.parseColor accepts such as #RRGGBB; an empty placeholder keeps the current
                // color.
                if (!StringUtils.isEmpty(item.placeholder)) {
                    title_tv.setTextColor(Color.parseColor(item.placeholder));
                }

                ProgressBar progressBar = helper.getView(R.id.progress_bar);
                // value is turned into text and then parsed, so an Integer and a numeric String
                // both work: a value of 45 sets the bar to 45 and the label to "45%". A null or
                // non-integer value makes parseInt throw.
                progressBar.setProgress(Integer.parseInt(item.value + ""));

                helper.setText(R.id.progress_tv, item.value + "%");

            }
            break;
            case LE_CELL_TYPE_UPATE_PROGRESS: {

                helper.setText(R.id.title_tv, item.title);

                Slider slider = helper.getView(R.id.slider);

                TextView progress_tv = helper.getView(R.id.progress_tv);

                // The listener of the row the view showed before goes before the value is set.
                slider.clearOnChangeListeners();
                if (item.value != null) {
                    // The stored value must be a whole number within the slider's range, since
                    // Slider.setValue rejects values outside it. A null value starts the slider at
                    // 0.
                    int progress = Integer.parseInt(item.value + "");
                    slider.setValue(progress);
                    progress_tv.setText(progress + "%");
                } else {
                    slider.setValue(0);
                    progress_tv.setText("0%");
                }

                // The listener is added only after setValue, so setting the initial value does not
                // write back into the model. A drag to 37.0 shows "37%" and stores the Integer 37
                // in value, leaving valueStr untouched.
                slider.addOnChangeListener(new Slider.OnChangeListener() {
                    @Override
                    public void onValueChange(Slider slider, float value, boolean fromUser) {
                        int progress = (int) value;
                        progress_tv.setText(progress + "%");
                        item.value = progress;
                    }
                });

            }
            break;
            case LE_CELL_TYPE_DISPLAY_NORMAL: {
                // Shows valueStr, or an empty subtitle when it is null. A non-empty placeholder is
                // the subtitle's color string.
                helper.setText(R.id.title_tv, item.title).setText(R.id.subtitle_tv, item.valueStr != null ? item.valueStr + "" : "");
                TextView subtitle_tv = helper.getView(R.id.subtitle_tv);
                if (!StringUtils.isEmpty(item.placeholder)) {
                    subtitle_tv.setTextColor(Color.parseColor(item.placeholder));
                }
            }
            break;
            case LE_CELL_TYPE_INPUT: {
                helper.setText(R.id.title_tv, item.title);

                EditText et = helper.getView(R.id.et);

                // As in the note cell: the watcher of the row the view showed before goes first.
                et.removeTextChangedListener((TextWatcher) et.getTag());
                et.setText(item.valueStr != null ? item.valueStr + "" : "");
                // Unlike the note cell, any non-null placeholder becomes the hint, even an empty
                // one.
                if (item.placeholder != null) {
                    et.setHint(item.placeholder);
                }
                if (item.disabled) {
                    et.setFocusableInTouchMode(false);
                    et.setFocusable(false);
                } else {
                    et.setFocusableInTouchMode(true);
                    et.setFocusable(true);
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Both fields get the text as a String.
                            item.value = et.getText().toString();
                            item.valueStr = et.getText().toString();
                        }
                    };
                    et.addTextChangedListener(watcher);
                    et.setTag(watcher);
                }
            }
            break;
            case LE_CELL_TYPE_ATTACHMENT: {

                helper.setText(R.id.title_tv, item.title);

                LEPhotoView photo_view = helper.getView(R.id.photo_view);
                // The disabled flag is passed to setForDisplay. value must hold the photo list,
                // since it is cast to List.
                photo_view.setForDisplay(item.disabled);
                photo_view.setImageList((List) item.value);
                photo_view.setListener(new LEPhotoViewListener() {
                    @Override
                    public void photoViewDidAddPhoto(LEPhotoView photoView) {
                        // A disabled cell never writes back, even if the view reports an added
                        // photo. Otherwise value is replaced with the view's whole current list.
                        if (item.disabled) {
                            return;
                        }
                        item.value = photoView.getImageList();

                    }
                });

            }
            break;
            case LE_CELL_TYPE_SELECT: {

                helper.setText(R.id.title_tv, item.title);

                TextView subtitle_tv = helper.getView(R.id.subtitle_tv);

                // A non-null valueStr is shown in color333333; with no valueStr, the placeholder
                // is shown instead in color999999.
                if (item.valueStr != null) {
                    subtitle_tv.setText(item.valueStr + "");
                    subtitle_tv.setTextColor(mContext.getResources().getColor(R.color.color333333));
                } else {
                    subtitle_tv.setText(item.placeholder);
                    subtitle_tv.setTextColor(mContext.getResources().getColor(R.color.color999999));
                }

            }
            break;
            case LE_CELL_TYPE_PUSH_TYPE: {

                helper.setText(R.id.title_tv, item.title);

                // Options load only while item.dicts is null. A successful response stores them
                // there, so later binds of this model skip the request and leave the check boxes
                // as the view already has them.
                if (item.dicts == null) {
                    mHttpUtil.get("business/api-a/dict/p/send_type", new HashMap<>(), new MyHttpListener(mContext, false) {
                        @Override
                        public void onRes(ResultBean resultBean) {
                            // A failed response leaves dicts null, so the next bind of this row
                            // sends the request again.
                            if (resultBean.success) {

                                // The response data is written back to JSON and parsed as a
                                // DictEntity list, whatever type the HTTP layer decoded it into.
                                List<DictEntity> dicts = JSON.parseArray(JSON.toJSONString(resultBean.data), DictEntity.class);

                                item.dicts = dicts;

                                // At most three options fit the three check boxes. With 5 options,
                                // cb0–cb2 show the first three; with 2 options, cb0 and cb1 show
                                // and cb2 stays hidden.
                                int cbCount = dicts.size() > 3 ? 3 : dicts.size();

                                List<CheckBox> checkBoxes = new ArrayList<>();

                                checkBoxes.add(helper.getView(R.id.cb0));
                                checkBoxes.add(helper.getView(R.id.cb1));
                                checkBoxes.add(helper.getView(R.id.cb2));

                                // All boxes are unchecked and hidden first, so none keeps the
                                // state of a previous row.
                                for (CheckBox checkBox : checkBoxes) {
                                    checkBox.setChecked(false);
                                    checkBox.setVisibility(View.GONE);
                                }

                                for (int i = 0; i < cbCount; i++) {
                                    DictEntity dict = dicts.get(i);
                                    CheckBox checkBox = checkBoxes.get(i);
                                    checkBox.setVisibility(View.VISIBLE);
                                    checkBox.setText(dict.value);
                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                            // On every change the whole selection is rebuilt from
                                            // all three boxes, not just from the one that changed.
                                            List<CheckBox> checkBoxes = new ArrayList<>();

                                            checkBoxes.add(helper.getView(R.id.cb0));
                                            checkBoxes.add(helper.getView(R.id.cb1));
                                            checkBoxes.add(helper.getView(R.id.cb2));

                                            List<String> selectedValues = new ArrayList<>();

                                            for (int i = 0; i < checkBoxes.size(); i++) {
                                                // Only shown boxes can be checked, and each of those
                                                // has a matching dict. Unchecked indexes past the
                                                // end of the list are skipped by the size check.
                                                if (checkBoxes.get(i).isChecked()) {
                                                    DictEntity dict = item.dicts.get(i);
                                                    dict.selected = true;
                                                    selectedValues.add(dict.code);
                                                } else if (i < item.dicts.size()) {
                                                    item.dicts.get(i).selected = false;
                                                }
                                            }

                                            // value becomes the list of checked codes in box
                                            // order: with boxes 0 and 2 checked it holds the codes
                                            // of dicts 0 and 2. It is null when no box is checked.
                                            if (selectedValues.size() > 0) {
                                                item.value = selectedValues;
                                            } else {
                                                item.value = null;
                                            }

                                        }
                                    });
                                }

                            }

                        }
                    });
                }

            }
            break;
            case LE_CELL_TYPE_MULTIPLE_SELECT: {
                helper.setText(R.id.title_tv, item.title);
                if (item.selected) {
                    helper.setImageResource(R.id.icon_iv, R.mipmap.icon_person_sel);
                } else {
                    helper.setImageResource(R.id.icon_iv, R.mipmap.icon_person_nor);
                }
            }
            break;
            // The workshop-home header and tools layouts are shown as inflated, with nothing bound
            // from the model.
            case LE_CELL_TYPE_WORKSHOP_HOME_HEADER:
                break;
            case LE_CELL_TYPE_WORKSHOP_HOME_TOOLS:
                break;
        }

    }

}
