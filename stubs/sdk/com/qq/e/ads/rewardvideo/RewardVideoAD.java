// Stand-in for com.qq.e.ads.rewardvideo.RewardVideoAD: loadAD gives load then cached; showAD lays a placeholder
// "video" over the activity for StubAd.SHOW_MS: show, expose, then video complete, reward, close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StubAd;

public class RewardVideoAD {
    private final Activity activity;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.activity = activity;
        // The posId and volumeOn arguments are ignored here, so every load gives the same silent
        // placeholder; the SDK loads the ad set up for that placement id.
        this.listener = listener;
    }

    public void loadAD() {
        StubAd.main().post(new Runnable() {
            @Override
            public void run() {
                expireTimestamp = SystemClock.elapsedRealtime() + StubAd.EXPIRE_MS;
                shown = false;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** In elapsedRealtime terms; 0 until an ad is loaded. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        final View view = StubAd.view(activity);
        if (expireTimestamp == 0 || shown || !StubAd.cover(activity, view)) {
            StubAd.main().post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(1, "no ad loaded to show"));
                }
            });
            return;
        }
        shown = true;
        StubAd.main().post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
            }
        });
        StubAd.main().postDelayed(new Runnable() {
            @Override
            public void run() {
                StubAd.remove(view);
                // Every shown ad earns the reward, since the placeholder has no close control;
                // with the SDK, a user who closes the video early gets none.
                listener.onVideoComplete();
                listener.onReward();
                listener.onADClose();
            }
        }, StubAd.SHOW_MS);
    }
}
