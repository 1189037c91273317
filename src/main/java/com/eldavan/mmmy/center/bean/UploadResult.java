/*
 * Has the same shape as ImageUpResult: a file path plus three untyped fields, each private and
 * reached only through its getter and setter.
 */
package com.eldavan.mmmy.center.bean;

import com.eldavan.mmmy.request.BaseBean;

public class UploadResult extends BaseBean {
    /**
     * These fields have no explicit initializer, but Java still starts them null; extention and
     * extension remain two separate fields.
     */
    private Object versionType;

    public Object getVersionType() {
        return versionType;
    }

    public void setVersionType(Object versionType) {
        this.versionType = versionType;
    }

    private Object extention;

    public Object getExtention() {
        return extention;
    }

    public void setExtention(Object extention) {
        this.extention = extention;
    }

    private Object extension;

    public Object getExtension() {
        return extension;
    }

    public void setExtension(Object extension) {
        this.extension = extension;
    }

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
