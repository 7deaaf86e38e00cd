// Stand-in for com.bytedance.sdk.openadsdk.TTSplashAd: a placeholder splash view. Once the app has put it in
// its layout it is shown, and after StubAd.SHOW_MS the time is over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = StubAd.view(context);
    }

    /**
     * This view has no skip button, so onAdSkip never comes; the SDK's splash view has one.
     */
    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return StubAd.INTERACTION_TYPE_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** Called after onSplashAdLoad: a view the app did not place is never shown. */
    void start() {
        StubAd.main().post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() == null) {
                    return;
                }
                if (listener != null) {
                    listener.onAdShow(view, getInteractionType());
                }
                StubAd.main().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                }, StubAd.SHOW_MS);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
