/*
 * Groups three count records, one each for warn, exception and maintain.
 */
package cn.valsavel.app.workshop.subfunctions.overview.model;

public class TodayDataModel {
    public TodayDataSubModel warn;
    public TodayDataSubModel exception;
    public TodayDataSubModel maintain;
}
