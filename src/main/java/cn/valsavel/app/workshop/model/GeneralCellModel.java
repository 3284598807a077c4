/*
 * One cell of a multi-type list or form. cellType picks the layout, because getItemType returns
 * its ordinal, and each cell type reads only the public fields it needs: title, value and valueStr
 * for display; placeholder, key, selectType and the required flags for input; functionModel for
 * tool tiles; plus alarm, selection and board fields. Each constructor fills a different subset,
 * and unset fields keep Java defaults of null, false or 0.
 */
package cn.valsavel.app.workshop.model;

import cn.valsavel.utils.db.model.MyHomeInfoModel;
import cn.valsavel.utils.util.model.DictEntity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;
import java.util.Map;

public class GeneralCellModel implements MultiItemEntity{

    public CellType cellType;
    /**
     * Untyped on purpose of the callers: meter cells put a WorkShopOverviewModel here, which
     * WorkshopHomeAdapter casts back.
     */
    public Object value;
    public String placeholder;
    public String title;
    public String key;
    /**
     * Also untyped; total tiles show it as the unit text.
     */
    public Object valueStr;
    public SelectType selectType;

    public boolean required;
    public boolean notRequired;
    public boolean disabled;
    public String tagName;
    public String dataValue;
    public List<DictEntity> dicts;

    //设备上下限
    public String attrId;
    public String attrName;
    public String attrCode;
    public String unit;

    //我的首页功能
    public MyHomeInfoModel functionModel;
    public int iconId;


    //异常
    public String createTime;
    public AlarmModel alarmModel;
    public FunctionType functionType;

    public Map<String, Object> accessoryDict;
    public boolean selected;
    public String icon;

    //多选
    public List types;
    public List datas;

    //看板
    public boolean isFirst;
    public boolean isLast;


    public GeneralCellModel(String title, CellType cellType, Object value){
        this.title = title;
        this.cellType = cellType;
        this.value = value;
    }

    public GeneralCellModel(String title, CellType cellType, String placeholder, String key){
        this.title = title;
        this.cellType = cellType;
        this.placeholder = placeholder;
        this.key = key;
    }

    public GeneralCellModel(String title, CellType cellType, String placeholder, Object value, Object valueStr, String key){
        this.title = title;
        this.cellType = cellType;
        this.placeholder = placeholder;
        this.valueStr = valueStr;
        this.value = value;
        this.key = key;
    }


    public GeneralCellModel(String title, CellType cellType, SelectType selectType, String placeholder, Object value, Object valueStr, String key){
        this.title = title;
        this.cellType = cellType;
        this.placeholder = placeholder;
        this.valueStr = valueStr;
        this.value = value;
        this.key = key;
        this.selectType = selectType;
    }


    public GeneralCellModel(String title, CellType cellType){
        this.title = title;
        this.cellType = cellType;
    }


    /**
     * Leaves cellType null, so the caller must set it before the list asks for the item type.
     */
    public GeneralCellModel(){
    }

    /**
     * Fixes the type to the tools tile, whose binding reads only functionModel.
     */
    public GeneralCellModel(MyHomeInfoModel model){
        this.cellType = CellType.LE_CELL_TYPE_WORKSHOP_HOME_TOOLS;
        this.functionModel = model;
    }

    public GeneralCellModel(String title , CellType cellType,Object value ,boolean isFirst,boolean isLast){
        this.title = title;
        this.cellType = cellType;
        this.isFirst = isFirst;
        this.isLast = isLast;
        this.value = value;
    }

    public GeneralCellModel(String title , CellType cellType,Object value ,int iconId){
        this.title = title;
        this.cellType = cellType;
        this.value = value;
        this.iconId = iconId;
    }



    @Override
    public int getItemType() {
        // Dereferences cellType, so a cell whose cellType is still null throws
        // NullPointerException here.
        return cellType.ordinal();
    }
}
