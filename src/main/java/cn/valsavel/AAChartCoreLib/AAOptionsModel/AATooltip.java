package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * Tooltip; shared shows all series of a point together.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AATooltip {
    public Boolean enabled;
    public Boolean shared;

    public AATooltip enabled(Boolean prop) {
        enabled = prop;
        return this;
    }

    public AATooltip shared(Boolean prop) {
        shared = prop;
        return this;
    }
}
