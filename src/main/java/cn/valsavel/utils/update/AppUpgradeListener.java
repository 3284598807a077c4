package cn.valsavel.utils.update;

/**
 * Told when AppUpgrade could not check for a new version.
 */
public interface AppUpgradeListener {
    void onError(String msg);
}
