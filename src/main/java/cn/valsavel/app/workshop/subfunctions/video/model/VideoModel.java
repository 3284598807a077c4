/*
 * A tree node parsed from the video list; value holds its name and children nest further nodes.
 */
package cn.valsavel.app.workshop.subfunctions.video.model;

import java.util.List;

public class VideoModel {
    public String key;
    public String value;
    public ConfigModel config;
    public List<VideoModel> children;
}
