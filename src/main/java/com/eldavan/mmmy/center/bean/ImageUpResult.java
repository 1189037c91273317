/*
 * Holds the file path returned for an uploaded image, plus three untyped fields, all kept private
 * behind getters and setters.
 */
package com.eldavan.mmmy.center.bean;

import com.eldavan.mmmy.request.BaseBean;

public class ImageUpResult extends BaseBean {
    /**
     * The three Object fields start null; extention and extension are distinct, so a value set
     * through one accessor pair is not seen through the other.
     */
    private Object versionType = null;

    private Object extention = null;

    private Object extension = null;

    public Object getVersionType() {
        return versionType;
    }

    public void setVersionType(Object versionType) {
        this.versionType = versionType;
    }

    public Object getExtention() {
        return extention;
    }

    public void setExtention(Object extention) {
        this.extention = extention;
    }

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
