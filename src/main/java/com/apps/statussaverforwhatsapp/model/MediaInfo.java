/*
 * Holds an int icon value plus title, thumbnail address and link address strings, each read back
 * exactly as its setter last stored it.
 */
package com.apps.statussaverforwhatsapp.model;

public class MediaInfo {

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Stays 0 until setIcon is called, while the three strings stay null until set.
     */
    int icon;


    String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    String thumbUrl;

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    String linkUrl;

}
