package cn.valsavel.mysegment;

/**
 * Told when a tap selects another segment of MySegmentView.
 */
public interface MySegmentListener {

    void onSegmentChanged(int index);
}
