package cn.valsavel.utils.view;

/**
 * Receives the taps on GJTitleView's buttons.
 */
public interface GJTitleViewListener {

    void leftAction();

    void rightAction();
}
