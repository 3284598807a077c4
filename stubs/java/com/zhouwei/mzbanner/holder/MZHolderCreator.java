package com.zhouwei.mzbanner.holder;

/**
 * Stand-in for the MZBannerView library's MZHolderCreator, written from this app's calls: makes a
 * new holder for each banner page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
