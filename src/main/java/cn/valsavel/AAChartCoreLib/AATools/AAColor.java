package cn.valsavel.AAChartCoreLib.AATools;

/**
 * Colour strings for chart options.
 */
public class AAColor {
    public static final String Black = "#000000";
    public static final String White = "#ffffff";
}
