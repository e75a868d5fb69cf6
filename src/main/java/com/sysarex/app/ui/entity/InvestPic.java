/*
 * Describes one image with a URL prefix, an image id, an image name, a thumbnail name, a data URL
 * and a project id. Every getter turns null or empty into "", so callers never get null back from
 * this class. The object is Serializable, and all its fields are Strings.
 */
package com.sysarex.app.ui.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class InvestPic implements Serializable {
    private String urlPrefix;
    private String imageID;
    private String imageName;
    private String thumbnailName;
    private String dataUrl;
    private String projectID;

    /**
     * With urlPrefix null and imageName "a.png", getUrlPrefix() + getImageName() gives "a.png"
     * rather than "nulla.png".
     */
    public String getUrlPrefix() {
        return TextUtils.isEmpty(urlPrefix) ? "" : urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    /**
     * The same null-to-empty rule as the other getters applies here. An absent id and an empty id
     * therefore look the same to callers.
     */
    public String getImageID() {
        return TextUtils.isEmpty(imageID) ? "" : imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getImageName() {
        return TextUtils.isEmpty(imageName) ? "" : imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getThumbnailName() {
        return TextUtils.isEmpty(thumbnailName) ? "" : thumbnailName;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public String getDataUrl() {
        return TextUtils.isEmpty(dataUrl) ? "" : dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getProjectID() {
        return TextUtils.isEmpty(projectID) ? "" : projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }
}
