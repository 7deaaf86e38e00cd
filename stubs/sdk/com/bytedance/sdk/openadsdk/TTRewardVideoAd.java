// Stand-in for com.bytedance.sdk.openadsdk.TTRewardVideoAd: a placeholder "video" laid over the activity for
// StubAd.SHOW_MS, then: video complete, reward verify, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    /** The placeholder has no download bar. */
    public void setShowDownLoadBar(boolean show) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        final View view = StubAd.view(activity);
        // Without a content view, this stub reports onVideoError; the SDK plays the video in its
        // own activity.
        if (!StubAd.cover(activity, view)) {
            StubAd.main().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoError();
                    }
                }
            });
            return;
        }
        StubAd.main().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        StubAd.main().postDelayed(new Runnable() {
            @Override
            public void run() {
                StubAd.remove(view);
                if (listener != null) {
                    listener.onVideoComplete();
                    // The reward is always verified, with amount 0 and an empty name; the SDK
                    // reports the actual verification and the slot's reward.
                    listener.onRewardVerify(true, 0, "");
                    listener.onAdClose();
                }
            }
        }, StubAd.SHOW_MS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
