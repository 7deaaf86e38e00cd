// Stand-in helper for the ad SDK com.qq.e: the plain placeholder ad view and the main-thread handler every
// callback is posted on. Ads are not rebuilt; this only lets the app's ad paths run.
package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class StubAd {
    /** How long a placeholder splash or reward video stays up, in ms. */
    public static final long SHOW_MS = 3000;
    /** How long a loaded ad may wait to be shown, in ms. */
    public static final long EXPIRE_MS = 30 * 60 * 1000;

    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF5D4037);
        return view;
    }

    /** Lays the view over the activity's content, for a full-screen ad; returns false if there is no content. */
    public static boolean cover(Activity activity, View view) {
        ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    public static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private StubAd() {
    }
}
