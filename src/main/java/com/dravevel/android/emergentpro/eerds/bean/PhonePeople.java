/*
 * Data holder for one contact: name, contact, duty, phone, region name and level, all kept as
 * strings exactly as set. There are no defaults or checks, so any field may be null and the phone
 * is stored as given.
 */
package com.dravevel.android.emergentpro.eerds.bean;

/**
 * 通讯录联系人
 */
public class PhonePeople {
    private String name;
    private String contact;
    private String duty;
    private String phone;
    private String regionName;
    private String level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
