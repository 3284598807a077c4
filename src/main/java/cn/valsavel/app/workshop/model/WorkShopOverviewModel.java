/*
 * Workshop overview figures: water amounts for today, yesterday and in total, loadRate as the 0 to
 * 100 percentage the gauge shows, instantaneous flow and monthly power.
 */
package cn.valsavel.app.workshop.model;

public class WorkShopOverviewModel {


    public double todayWaterYield;
    public double todayWaterInflow;
    public double totalWaterInflow;
    public double yesterdayWaterInflow;

    public float loadRate;
    public double momentFlow;


    //能耗模块
    public double monthPower;










}
