/*
 * Serializable record of one phone contact: id, name, number, a sort-letter string, a checked flag
 * and a local path. It has a full constructor and a short one, and two accessor pairs that share
 * the same checked field. toString prints every field.
 */
package com.ly.phone.callscreen.bean;

import java.io.Serializable;

public class PhoneDto implements Serializable {
    /**
     * Keeping this value fixed lets PhoneDto instances serialized earlier still be read back.
     * Changing it makes old data fail to deserialize.
     */
    static final long serialVersionUID = -188595456L;

    private Long id;
    private String name;
    private String telPhone ;
    private String sortLetters ;  //显示数据拼音的首字母
    private boolean isChecked ;
    private String loacPath;  //本地头像的路径

    public PhoneDto(Long id,String name, String telPhone, String sortLetters,boolean isChecked, String loacPath) {
        this.id = id;
        this.name = name;
        this.telPhone = telPhone;
        this.sortLetters = sortLetters;
        this.isChecked = isChecked;
        this.loacPath = loacPath;
    }

    public PhoneDto() {
    }

    /**
     * This short form leaves sortLetters and loacPath null and isChecked false.
     */
    public PhoneDto(Long id,String name, String telPhone) {
        this.name = name;
        this.telPhone = telPhone;
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    /**
     * getIsChecked and isChecked return the same field. setChecked and setIsChecked both write it,
     * so either pair can be used.
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    public String getLoacPath() {
        return loacPath;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public void setLoacPath(String loacPath) {
        this.loacPath = loacPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    @Override
    public String toString() {
        return "PhoneDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", telPhone='" + telPhone + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", isChecked=" + isChecked +
                ", loacPath='" + loacPath + '\'' +
                '}';
    }
}
