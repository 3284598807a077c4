/*
 * Three constants naming kinds of workshop home display items.
 */
package cn.valsavel.app.workshop.model;

public enum DisplayType {

    WORKSHOP_HOME_HEADER,
    WORKSHOP_TOP_ITEM,
    WORKSHOP_MID_ITEM
}
