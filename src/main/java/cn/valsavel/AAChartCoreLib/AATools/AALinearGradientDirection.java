package cn.valsavel.AAChartCoreLib.AATools;

/**
 *  The enumerated values of AAChartView's gradient color direction change
 */
public enum AALinearGradientDirection {
    /**
     * Each constant names the edge or corner the gradient runs toward; it starts from the opposite
     * one.
     */
    ToTop,//from bottom to top
    ToBottom,//from top to bottom
    ToLeft,//from right to left
    ToRight,//from left to right
    ToTopLeft,//from bottom right to top left
    ToTopRight,//from bottom left to top right
    ToBottomLeft,//from top right to bottom left
    ToBottomRight//from top left to bottom right
}
