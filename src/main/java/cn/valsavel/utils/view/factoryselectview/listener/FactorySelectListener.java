package cn.valsavel.utils.view.factoryselectview.listener;

import cn.valsavel.utils.view.factoryselectview.FactoryModel;

/**
 * Told which factory was picked in FactorySelectDialog.
 */
public interface FactorySelectListener {
    void didSelectFactory(FactoryModel factoryModel);
}
