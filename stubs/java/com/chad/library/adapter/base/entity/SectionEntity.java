package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/**
 * Stand-in for the adapter helper library's SectionEntity (2.x API), written from this app's calls:
 * a row that is either a section header (isHeader, header) or a content row (t).
 */
public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
