/*
 * Plain mutable holder for one tour team of a travel agency. It has five string fields (title,
 * name, num, id, time), each with an unchecked getter and setter, so any field may be null until
 * set.
 */
package com.dravevel.android.emergentpro.travel;

/**
 * 旅行社的旅游团队
 */
public class TravelDetailBean {
    private String title;
    private String name;
    private String num;
    private String id;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
