/*
 * Serializable record of one downloadable resource. It holds a Long id, many String fields (times,
 * category, URLs, name, value, a local path and the lock and music markers) and two boolean flags.
 * The class only stores values: it parses no times, URLs or flags itself.
 */
package com.ly.phone.callscreen.bean;

import java.io.Serializable;

public class ResourceEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized ResourceEntity data readable. Changing it,
     * or renaming fields, breaks reading that data, because Java serialization matches fields by
     * name.
     */
    static final long serialVersionUID = -15515456L;

    private Long id;

    /**
     * The time fields are plain Strings. Any comparison or parsing happens in the caller.
     */
    private String update_time;
    private String resource_category;
    private String create_time;
    private String resource_thumbnail_url;
    private String resource_id;
    private String remark;
    private String resource_video_url;
    private String resource_name;
    private String resource_preview_url;
    private String value;
    /**
     * LocationPath and Setting start with capitals. Their accessors use names like getLocationPath
     * and getSetting, so renaming a field means renaming its accessors too.
     */
    private String LocationPath;
    private boolean Setting;
    private boolean isCheck;
    /**
     * is_lock and is_music are Strings, not booleans. Callers compare their text and nothing here
     * checks it.
     */
    private String is_lock;
    private String is_music;

    /**
     * The parameters are positional and twelve of them are Strings. Swapping two, for example
     * update_time and create_time, still compiles but stores values in the wrong fields. Callers
     * must follow this exact order.
     */
    public ResourceEntity(Long id, String update_time, String resource_category, String create_time,
                          String resource_thumbnail_url, String resource_id, String remark, String resource_video_url,
                          String resource_name, String resource_preview_url, String value, String LocationPath, boolean Setting,
                          boolean isCheck, String is_lock, String is_music) {
        this.id = id;
        this.update_time = update_time;
        this.resource_category = resource_category;
        this.create_time = create_time;
        this.resource_thumbnail_url = resource_thumbnail_url;
        this.resource_id = resource_id;
        this.remark = remark;
        this.resource_video_url = resource_video_url;
        this.resource_name = resource_name;
        this.resource_preview_url = resource_preview_url;
        this.value = value;
        this.LocationPath = LocationPath;
        this.Setting = Setting;
        this.isCheck = isCheck;
        this.is_lock = is_lock;
        this.is_music = is_music;
    }

    /**
     * The no-argument constructor leaves every reference field null and both flags false.
     */
    public ResourceEntity() {
    }


    public String getCreate_time() {
        return create_time;
    }

    public Long getId() {
        return id;
    }

    /**
     * getIsCheck and isCheck read the same field. setCheck and setIsCheck both write it.
     */
    public boolean getIsCheck() {
        return isCheck;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public String getIs_music() {
        return is_music;
    }

    public String getLocationPath() {
        return LocationPath;
    }

    public String getRemark() {
        return remark;
    }

    public String getResource_category() {
        return resource_category;
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getResource_name() {
        return resource_name;
    }

    public String getResource_preview_url() {
        return resource_preview_url;
    }

    public String getResource_thumbnail_url() {
        return resource_thumbnail_url;
    }

    public String getResource_video_url() {
        return resource_video_url;
    }

    /**
     * getSetting and isSetting both return the Setting field.
     */
    public boolean getSetting() {
        return Setting;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getValue() {
        return value;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isSetting() {
        return Setting;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_music(String is_music) {
        this.is_music = is_music;
    }

    public void setLocationPath(String LocationPath) {
        this.LocationPath = LocationPath;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResource_category(String resource_category) {
        this.resource_category = resource_category;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setResource_name(String resource_name) {
        this.resource_name = resource_name;
    }

    public void setResource_preview_url(String resource_preview_url) {
        this.resource_preview_url = resource_preview_url;
    }

    public void setResource_thumbnail_url(String resource_thumbnail_url) {
        this.resource_thumbnail_url = resource_thumbnail_url;
    }

    public void setResource_video_url(String resource_video_url) {
        this.resource_video_url = resource_video_url;
    }

    public void setSetting(boolean Setting) {
        this.Setting = Setting;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
