// Stands in for the audio SDK: an album of the catalogue (JSON names are the fields' names).
package com.ximalaya.ting.android.opensdk.model.album;

public class Album {
    private long id;
    private String album_title;
    private String album_intro;
    private String cover_url_small;
    private String cover_url_large;
    private long play_count;
    private long include_track_count;
    private Announcer announcer;

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return album_title;
    }

    public String getAlbumIntro() {
        return album_intro;
    }

    public String getCoverUrlSmall() {
        return cover_url_small;
    }

    public String getCoverUrlLarge() {
        return cover_url_large;
    }

    public long getPlayCount() {
        return play_count;
    }

    public long getIncludeTrackCount() {
        return include_track_count;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }
}
