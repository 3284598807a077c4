/*
 * Plain holder of three integer counts: finshed, total and handling.
 */
package cn.valsavel.app.workshop.subfunctions.overview.model;

public class TodayDataSubModel {
    public int finshed;
    public int total;
    public int handling;
}
