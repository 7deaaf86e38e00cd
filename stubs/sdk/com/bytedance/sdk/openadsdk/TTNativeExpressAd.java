// Stand-in for com.bytedance.sdk.openadsdk.TTNativeExpressAd: a placeholder banner. render() hands the app the
// view; once the app has placed it, it is shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        view = StubAd.view(context);
        width = slot.expressWidth;
        height = slot.expressHeight;
    }

    /** One placeholder, so nothing to rotate. */
    public void setSlideIntervalTime(int ms) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return StubAd.INTERACTION_TYPE_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        StubAd.main().post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRenderSuccess(view, width, height);
                // onAdShow comes only if the app placed the view inside onRenderSuccess; placing
                // it later never triggers it, unlike the SDK, which reports a show once visible.
                if (view.getParent() != null) {
                    listener.onAdShow(view, getInteractionType());
                }
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
