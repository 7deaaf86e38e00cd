// Stands in for the audio SDK's player: a plain player without sound. It keeps the play list,
// the index, the playing state, the position and the tempo, advances the position once a second
// on the main thread (scaled by the tempo) and reports to its listeners as a player would.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;

public class XmPlayerManager {

    public interface IConnectListener {
        void onConnected();
    }

    private static XmPlayerManager sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> listeners = new ArrayList<>();
    private final List<IConnectListener> connectListeners = new ArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    private boolean connected, connecting, playing;
    private int index = -1;
    private int position;
    private float tempo = 1f;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + Math.round(1000 * tempo), getDuration());
            for (IXmPlayerStatusListener l : listeners()) {
                l.onPlayProgress(position, getDuration());
            }
            if (position < getDuration()) {
                handler.postDelayed(this, 1000);
                return;
            }
            // The play mode is stored but never read here. At a track's end this stub stops and
            // reports completion, whereas the SDK's player in list mode goes on to the next track.
            playing = false;
            for (IXmPlayerStatusListener l : listeners()) {
                l.onSoundPlayComplete();
            }
        }
    };

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XmPlayerManager();
        }
        return sInstance;
    }

    /** Stops the player and drops it with its listeners. */
    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.stop();
            sInstance.handler.removeCallbacksAndMessages(null);
            sInstance.listeners.clear();
            sInstance.connectListeners.clear();
            sInstance = null;
        }
    }

    /** Connects to the player; the connect listeners hear of it on the main thread. */
    public void init() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(() -> {
            connected = true;
            for (IConnectListener l : new ArrayList<>(connectListeners)) {
                l.onConnected();
            }
        });
    }

    public void addOnConnectedListerner(IConnectListener listener) {
        connectListeners.add(listener);
        if (connected) {
            handler.post(listener::onConnected);
        }
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.add(listener);
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        playMode = mode;
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    /**
     * Loads the list and plays the track at startIndex. The track already loaded there goes on from
     * where it was paused (resume at the break point), so a list re-issued to resume does not restart it.
     */
    public void playList(List<Track> list, int startIndex) {
        Track last = index < 0 ? null : playList.get(index);
        int at = position;
        playList.clear();
        playList.addAll(list);
        index = -1;
        play(startIndex);
        if (last != null && index == startIndex && playList.get(index) == last && at < getDuration()) {
            position = at;
        }
    }

    /** Switches to the track at index and plays it from its start. */
    public void play(int index) {
        if (index < 0 || index >= playList.size()) {
            for (IXmPlayerStatusListener l : listeners()) {
                l.onError(new XmPlayerException("no track at " + index + " of " + playList.size()));
            }
            return;
        }
        Track last = this.index < 0 ? null : playList.get(this.index);
        handler.removeCallbacks(tick);
        playing = false;
        this.index = index;
        position = 0;
        for (IXmPlayerStatusListener l : listeners()) {
            l.onSoundSwitch(last, playList.get(index));
            l.onSoundPrepared();
        }
        play();
    }

    /** Plays the current track on from its position (from its start once it has ended). */
    public void play() {
        if (playing || index < 0) {
            return;
        }
        if (position >= getDuration()) {
            position = 0;
        }
        playing = true;
        handler.postDelayed(tick, 1000);
        for (IXmPlayerStatusListener l : listeners()) {
            l.onPlayStart();
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(tick);
        for (IXmPlayerStatusListener l : listeners()) {
            l.onPlayPause();
        }
    }

    private void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(tick);
        for (IXmPlayerStatusListener l : listeners()) {
            l.onPlayStop();
        }
    }

    /** Stops and empties the play list. */
    public void resetPlayList() {
        stop();
        playList.clear();
        index = -1;
        position = 0;
    }

    public void seekTo(int pos) {
        if (index < 0) {
            return;
        }
        position = Math.max(0, Math.min(pos, getDuration()));
        for (IXmPlayerStatusListener l : listeners()) {
            l.onPlayProgress(position, getDuration());
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean hasPreSound() {
        return index > 0;
    }

    public boolean hasNextSound() {
        return index >= 0 && index < playList.size() - 1;
    }

    public int getCurrentIndex() {
        return index;
    }

    /** Of the current track, in ms. */
    public int getDuration() {
        return index < 0 ? 0 : playList.get(index).getDuration() * 1000;
    }

    /** In ms. */
    public int getPlayCurrPositon() {
        return position;
    }

    private List<IXmPlayerStatusListener> listeners() {
        return new ArrayList<>(listeners);
    }
}
