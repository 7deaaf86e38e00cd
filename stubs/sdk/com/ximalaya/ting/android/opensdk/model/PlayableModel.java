// Stands in for the audio SDK: the base of what its player plays.
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {
    protected long id;
}
