// Stands in for the audio SDK: a page of an album's tracks.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class TrackList {
    private List<Track> tracks;

    public List<Track> getTracks() {
        return tracks;
    }
}
