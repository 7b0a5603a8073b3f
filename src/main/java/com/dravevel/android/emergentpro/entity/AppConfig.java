/*
 * Data holder for one configurable module, with its name, code, path, sort and status kept as
 * strings; nothing is checked or defaulted, so any of them may be null.
 */
package com.dravevel.android.emergentpro.entity;

/**
 * 主页功能模块配置
 */
public class AppConfig {
    private String name;
    private String code;
    private String path;
    private String sort;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
