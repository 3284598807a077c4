/*
 * Public-field photo record; ImageGridViewAdapter reads isLocalImage to load from localPath or
 * url.
 */
package cn.valsavel.utils.view.photoview.model;

public class PhotoModel {
    public String url;
    public String path;
    public String localPath;
    public String id;
    public String imageurl;
    public int imgId;
    public String name;
    public boolean isLocalImage;
}
