// Stand-in for com.bytedance.sdk.openadsdk.TTAdNative: loads placeholder ads. Every load succeeds and its
// callbacks come on the main thread, in the order the SDK gives them.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Splash: load, then (once the app has placed the view) show, then time over. timeout is the fetch limit, never reached. */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        final TTSplashAd ad = new TTSplashAd(context);
        StubAd.main().post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(ad);
                ad.start();
            }
        });
    }

    /** Banner: one express ad, which the app then renders. */
    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        final TTNativeExpressAd ad = new TTNativeExpressAd(context, slot);
        StubAd.main().post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.singletonList(ad));
            }
        });
    }

    /** Reward video: load, then cached; the app then shows it. */
    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final TTRewardVideoAd ad = new TTRewardVideoAd();
        StubAd.main().post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
