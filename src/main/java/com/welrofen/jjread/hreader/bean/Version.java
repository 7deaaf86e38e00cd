/*
 * Holds one app version record: a build number, an id, a hot-fix flag, three version parts as text
 * and release notes. toString prints all seven fields.
 */
package com.welrofen.jjread.hreader.bean;

import java.io.Serializable;

public class Version implements Serializable{
    /**
     * Field names start with a capital letter, so setters that take lower-case parameters can
     * assign without this.
     */
    private int BuildVersion;           //版本号
    private String ID;
    /**
     * An int, not a boolean, so any value can be stored, not only 0 and 1.
     */
    private int IsHotFix;
    /**
     * Kept as text, so comparing versions needs parsing first; as strings, "10" sorts before "9".
     */
    private String MajorVersion;        //主要版本号
    private String MinorVersion;        //小版本号
    private String PatchVersion;        //补丁版本号
    private String WhatsNew;            //升级说明


    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and null ones print as 'null'; for example,
        // a fresh instance starts with Version{BuildVersion=0, ID='null', IsHotFix=0.
        return "Version{" +
                "BuildVersion=" + BuildVersion +
                ", ID='" + ID + '\'' +
                ", IsHotFix=" + IsHotFix +
                ", MajorVersion='" + MajorVersion + '\'' +
                ", MinorVersion='" + MinorVersion + '\'' +
                ", PatchVersion='" + PatchVersion + '\'' +
                ", WhatsNew='" + WhatsNew + '\'' +
                '}';
    }

    public int getBuildVersion() {
        return BuildVersion;
    }

    public void setBuildVersion(int buildVersion) {
        BuildVersion = buildVersion;
    }

    public String getID() {
        return ID;
    }

    /**
     * The parameter has the same name as the field, so this. is required here, unlike in the other
     * setters.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public int getIsHotFix() {
        return IsHotFix;
    }

    public void setIsHotFix(int isHotFix) {
        IsHotFix = isHotFix;
    }

    public String getMajorVersion() {
        return MajorVersion;
    }

    public void setMajorVersion(String majorVersion) {
        MajorVersion = majorVersion;
    }

    public String getMinorVersion() {
        return MinorVersion;
    }

    public void setMinorVersion(String minorVersion) {
        MinorVersion = minorVersion;
    }

    public String getPatchVersion() {
        return PatchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        PatchVersion = patchVersion;
    }

    public String getWhatsNew() {
        return WhatsNew;
    }

    public void setWhatsNew(String whatsNew) {
        WhatsNew = whatsNew;
    }
}
