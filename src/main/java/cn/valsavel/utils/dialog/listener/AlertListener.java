package cn.valsavel.utils.dialog.listener;

/**
 * Told when the user confirms an alert.
 */
public interface AlertListener {
    void didClick();
}
