package cn.valsavel.AAChartCoreLib.AATools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gradient fills for chart options.
 */
public class AAGradientColor {
    // Start and end points (x1, y1, x2, y2, as fractions of the shape), in the order of
    // AALinearGradientDirection.
    private static final int[][] POINTS = {
            {0, 1, 0, 0}, {0, 0, 0, 1}, {1, 0, 0, 0}, {0, 0, 1, 0},
            {1, 1, 0, 0}, {0, 1, 1, 0}, {1, 0, 0, 1}, {0, 0, 1, 1}};

    /**
     * A fill running from startColor to endColor in the given direction:
     * {"linearGradient": {"x1", "y1", "x2", "y2"}, "stops": [[0, startColor], [1, endColor]]}.
     */
    public static Map<String, Object> linearGradient(AALinearGradientDirection direction,
                                                     String startColor, String endColor) {
        int[] p = POINTS[direction.ordinal()];
        Map<String, Object> points = new LinkedHashMap<>();
        points.put("x1", p[0]);
        points.put("y1", p[1]);
        points.put("x2", p[2]);
        points.put("y2", p[3]);
        Map<String, Object> gradient = new LinkedHashMap<>();
        gradient.put("linearGradient", points);
        gradient.put("stops", new Object[][]{{0, startColor}, {1, endColor}});
        return gradient;
    }
}
