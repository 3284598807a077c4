/*
 * Plain holder of six double readings on hot-metal phosphorus, its removal step and end-point
 * carbon; the fields are public and carry no logic.
 */
package cn.valsavel.app.workshop.subfunctions.overview.model;

public class YesterdayDataModel {
    /**
     * 铁水中含磷量(铁水磷)
     */
    public double phosphorusContent;
    /**
     * 脱磷_兑铁用铁量
     */
    public double removeHllRadio;
    /**
     * 脱磷_兑铁比
     */
    public double removeHtlRadio;
    /**
     * 脱磷终点_含磷量
     */
    public double removePhosphorusContent;

    public double removeCarbonContent;
    /**
     * 终点_碳(%)
     */
    public double carbonContent;
}
