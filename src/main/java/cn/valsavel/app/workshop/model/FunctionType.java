/*
 * Identifies app features: the first five constants belong to the workshop group and the last four
 * to the materials group, as the inline comments mark; ordinals follow declaration order.
 */
package cn.valsavel.app.workshop.model;

public enum FunctionType {

    //工房功能模块
    LE_FUNCTION_TYPE_EVENT_EXCEPTION,
    LE_FUNCTION_TYPE_ALARM,
    LE_FUNCTION_TYPE_DEVICE_EXCEPTION,
    LE_FUNCTION_TYPE_DEVICE_MAINTAINANCE,
    LE_FUNCTION_TYPE_DEVICE_EXCHANGE,

    //物料功能模块
    LE_FUNCTION_TYPE_CRAFT_LIST,
    LE_FUNCTION_TYPE_ITEM_LIST,
    LE_FUNCTION_TYPE_DATA_EXCEPTION,
    LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION





}
