// Stands in for the audio SDK: a track of an album; duration is in seconds.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Track extends PlayableModel {
    private String track_title;
    private int duration;
    private String play_url;

    public String getTrackTitle() {
        return track_title;
    }

    public int getDuration() {
        return duration;
    }
}
