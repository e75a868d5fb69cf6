/*
 * Update-check reply holding the new version, update type, update URL and description as text,
 * along with the expected type values.
 */
package com.sysarex.app.ui.entity;

public class UpdateInfoEntity extends BaseEntity {
    /**
     * The constants name the expected updatetype values, but the field is a plain String, so
     * nothing forces it into this set. UPDATE_TYPE_HARD.equals(getUpdatetype()) is simply false
     * when the field is null.
     */
    public static final String UPDATE_TYPE_SOFT = "soft";
    public static final String UPDATE_TYPE_HARD = "hard";
    public static final String UPDATE_TYPE_NO = "no";

    private String newversion;
    private String updatetype;
    private String updateurl;
    private String versiondesc;

    public UpdateInfoEntity() {
        super();
    }


    public String getVersiondesc() {
        return versiondesc;
    }

    public void setVersiondesc(String versiondesc) {
        this.versiondesc = versiondesc;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getUpdatetype() {
        return updatetype;
    }

    public void setUpdatetype(String updatetype) {
        this.updatetype = updatetype;
    }

    public String getNewversion() {
        return newversion;
    }

    public void setNewversion(String newversion) {
        this.newversion = newversion;
    }
}
