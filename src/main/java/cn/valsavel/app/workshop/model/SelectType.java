/*
 * Kinds of selection a form cell carries in GeneralCellModel.selectType.
 */
package cn.valsavel.app.workshop.model;

public enum SelectType {

    LE_SELECT_TYPE_CRAFT,
    LE_SELECT_TYPE_TIME,
    LE_SELECT_TYPE_EXCEPTION_LEVEL,
    LE_SELECT_TYPE_PERSON,
    LE_SELECT_TYPE_DEVICE


}
