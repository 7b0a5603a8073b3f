/*
 * Holds a tab title, final and set once at construction, and returns it to the tab layout from
 * getTabTitle.
 */
package com.dravevel.android.emergentpro.eerds.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 标签页：标题（选中、未选中图标不显示）
 */
public class TabEntity implements CustomTabEntity {
    private final String title;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
