/*
 * Carries a version-check result: two int values, a Version object and a download address, with
 * plain accessors and a toString for logging.
 */
package com.welrofen.jjread.hreader.bean;

import java.io.Serializable;

/**
 * Serializable, so writing it out succeeds only if the Version value it holds is itself
 * serializable or null.
 */
public class CheckVersion implements Serializable{

    private int NewVersoin;
    private int Supported;
    private Version Version;
    private String downUrl;


    @Override
    public String toString() {
        // Prints NewVersoin, Supported and Version but leaves out downUrl.
        return "CheckVersion{" +
                "NewVersoin=" + NewVersoin +
                ", Supported=" + Supported +
                ", Version=" + Version +
                '}';
    }

    public String getDownUrl() {
        return downUrl;
    }

    public CheckVersion() {
    }

    public int getNewVersoin() {
        return NewVersoin;
    }

    public void setNewVersoin(int newVersoin) {
        NewVersoin = newVersoin;
    }

    public int getSupported() {
        return Supported;
    }

    public void setSupported(int supported) {
        Supported = supported;
    }

    public Version getVersion() {
        return Version;
    }

    /**
     * The field named Version shares its name with its type; the bare name here refers to the
     * field, so this line assigns it.
     */
    public void setVersion(Version version) {
        Version = version;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
