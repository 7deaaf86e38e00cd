// Stand-in helper for the ad SDK com.bytedance.sdk.openadsdk: the plain placeholder ad view and the main-thread
// handler every callback is posted on. Ads are not rebuilt; this only lets the app's ad paths run.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class StubAd {
    /** How long a placeholder splash or reward video stays up, in ms. */
    static final long SHOW_MS = 3000;
    /** Interaction type of every placeholder: a page, never a download. */
    static final int INTERACTION_TYPE_PAGE = 0;

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF455A64);
        return view;
    }

    /** Lays the view over the activity's content, for a full-screen ad; returns false if there is no content. */
    static boolean cover(Activity activity, View view) {
        ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private StubAd() {
    }
}
