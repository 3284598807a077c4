package cn.valsavel.app.my.model;

/**
 * One list row's text; subtitle stays null with the one-argument constructor.
 */
public class BaseUserInfo {

    public String title;
    public String subtitle;

    public BaseUserInfo(String title) {
        this.title = title;
    }

    public BaseUserInfo(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public BaseUserInfo() {
    }
}
