package cn.valsavel.utils.dialog.listener;

/**
 * Told the position of the row picked in a pop-up list.
 */
public interface PopListListener {
    void didSelect(int position);
}
