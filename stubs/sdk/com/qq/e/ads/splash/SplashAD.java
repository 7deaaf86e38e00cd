// Stand-in for com.qq.e.ads.splash.SplashAD: a placeholder splash put in the app's container. Loaded, presented
// and exposed, it ticks each second for StubAd.SHOW_MS, then is dismissed; a tap on the skip view dismisses it
// at once.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.StubAd;

public class SplashAD {
    private final Activity activity;
    private final View skipContainer;
    private final SplashADListener listener;
    private boolean dismissed;

    /** fetchDelay is the fetch limit (0: the SDK's own); the placeholder is there at once. */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        // The posId argument is ignored here, while the SDK fetches the ad for that placement id.
        this.skipContainer = skipContainer;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StubAd.main().post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(SystemClock.elapsedRealtime() + StubAd.EXPIRE_MS);
            }
        });
    }

    public void fetchAndShowIn(final ViewGroup container) {
        StubAd.main().post(new Runnable() {
            @Override
            public void run() {
                // Every fetch succeeds in this stub and onNoAD is never called, unlike the SDK,
                // which reports a failed fetch through it.
                listener.onADLoaded(SystemClock.elapsedRealtime() + StubAd.EXPIRE_MS);
                if (activity.isFinishing()) {
                    return;
                }
                container.removeAllViews();
                container.addView(StubAd.view(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (skipContainer != null) {
                    skipContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                listener.onADPresent();
                listener.onADExposure();
                tick(StubAd.SHOW_MS);
            }
        });
    }

    private void tick(final long left) {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        StubAd.main().postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(left - 1000);
            }
        }, 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
