package cn.valsavel.mysegment;

/**
 * Told which segment of MySegmentView a tap selects.
 */
public interface MySegmentListener {

    void onSegmentChanged(int index);
}
