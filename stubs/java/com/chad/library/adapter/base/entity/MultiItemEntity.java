package com.chad.library.adapter.base.entity;

/**
 * Stand-in for the adapter helper library's MultiItemEntity (2.x API), written from this app's calls:
 * an item that names its own view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
