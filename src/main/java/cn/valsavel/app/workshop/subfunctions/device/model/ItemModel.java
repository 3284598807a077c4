/*
 * Holds per-item counters for a device home row: pending, in progress, overdue and total.
 */
package cn.valsavel.app.workshop.subfunctions.device.model;

public class ItemModel {

    public String name;
    public int dcl;
    public int doing;
    public int overTime;
    public int total;
    public int maintainType;
}
