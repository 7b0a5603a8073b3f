/*
 * Data holder for one titled group and the entries it lists; each Recymain entry carries a name,
 * an image address and a code as plain strings. Nothing is validated or defaulted, so every field,
 * including the list, is null until set.
 */
package com.dravevel.android.emergentpro.eerds;

import java.util.List;

/**
 * 鄂尔多斯主页的分组及其功能
 */
public class ErdsMainEty {
    private String title;
    private List<Recymain> recymainList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Recymain> getRecymainList() {
        return recymainList;
    }

    public void setRecymainList(List<Recymain> recymainList) {
        this.recymainList = recymainList;
    }

    /**
     * One entry of a group; its three strings are set and read independently of each other.
     */
    public static class Recymain {
        private String name;
        private String imgUrl;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
