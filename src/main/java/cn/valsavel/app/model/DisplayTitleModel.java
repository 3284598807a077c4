/*
 * Plain mutable holder for a title string and a subtitle string.
 */
package cn.valsavel.app.model;

public class DisplayTitleModel {

    public String title;
    public String subtitle;

}
