// Stands in for the audio SDK: an album's announcer.
package com.ximalaya.ting.android.opensdk.model.album;

public class Announcer {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
