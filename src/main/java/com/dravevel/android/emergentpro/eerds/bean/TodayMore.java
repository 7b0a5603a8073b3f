/*
 * Data holder for one group of scenic spots, with its size, type and list of Child entries; each
 * Child names a spot with its resource code and its count. Counts are kept as strings, so callers
 * must parse them before any arithmetic, and all fields stay null until set.
 */
package com.dravevel.android.emergentpro.eerds.bean;

import java.util.List;

/**
 * 按等级分组的景区当日累计人数
 */
public class TodayMore {
    private String mSize;
    private String mType;
    private List<Child> mChildList;

    public String getmSize() {
        return mSize;
    }

    public void setmSize(String mSize) {
        this.mSize = mSize;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public List<Child> getmChildList() {
        return mChildList;
    }

    public void setmChildList(List<Child> mChildList) {
        this.mChildList = mChildList;
    }

    /**
     * One spot within the group, identified by its resource code and carrying its count as text.
     */
    public static class Child {
        private String name;
        private String resourcecode;
        private String num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getResourcecode() {
            return resourcecode;
        }

        public void setResourcecode(String resourcecode) {
            this.resourcecode = resourcecode;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
