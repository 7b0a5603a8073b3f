/*
 * Data holder for one entry with a cover image address, an MP4 address and its text content, each
 * kept as a string and null until set.
 */
package com.dravevel.android.emergentpro.eerds.bean;

/**
 * 宣传片与虚拟体验
 */
public class Trailer {
    private String imgurl;
    private String mp4url;
    private String content;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getMp4url() {
        return mp4url;
    }

    public void setMp4url(String mp4url) {
        this.mp4url = mp4url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
