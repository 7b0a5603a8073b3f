/*
 * ShowDialog lists these by key and checks the first selected one; on a pick it sets select on
 * exactly one and returns that option's value.
 */
package com.dravevel.android.emergentpro.common;

/**
 * 筛选项：显示名 key，取值 value，是否选中 select
 */
public class EType {
    private String key;
    private String value;
    private boolean select;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
