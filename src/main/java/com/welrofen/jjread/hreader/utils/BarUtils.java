/*
 * Status bar helpers: setStatusBarColor lets the app draw under the status bar and gives the bar
 * an opaque colour darkened by an alpha, and callers then push their title bar down with
 * addMarginTopEqualStatusBarHeight.
 */
package com.welrofen.jjread.hreader.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 状态栏工具：内容延伸到状态栏下方，由调用者给标题栏加上状态栏高度的上边距
 */
public class BarUtils {

	public static int getStatusBarHeight(View view) {
		int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the platform has no status_bar_height dimension.
		return id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void addMarginTopEqualStatusBarHeight(View view) {
		// Views whose params carry no margins are left alone.
		if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
			return;
		}
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// Adds to the existing margin, so calling this twice on one view adds the height twice.
		lp.topMargin += getStatusBarHeight(view);
		view.setLayoutParams(lp);
	}

	/**
	 * 状态栏颜色，alpha为叠加黑色的透明度(0-255)
	 */
	public static void setStatusBarColor(Activity activity, int color, int alpha) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// The translucent flag is cleared so that the colour set next is drawn as given.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Each channel is scaled by 1 - alpha/255: alpha 0 keeps the colour, 255 gives black, and
		// 112 keeps about 56 percent; the result is always fully opaque.
		float a = 1 - alpha / 255f;
		activity.getWindow().setStatusBarColor(Color.argb(255, (int) (Color.red(color) * a),
				(int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
		View decor = activity.getWindow().getDecorView();
		// These flags lay the content out under the status bar, which is why callers need the top
		// margin.
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	/**
	 * 状态栏浅色模式(深色图标)
	 */
	public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
		// The light-status-bar flag exists from Android M on; older versions are left unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		View decor = activity.getWindow().getDecorView();
		int vis = decor.getSystemUiVisibility();
		decor.setSystemUiVisibility(isLightMode ? vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				: vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	/**
	 * 半透明的深色状态栏
	 */
	public static void setStatusBarAlpha(Activity activity) {
		setStatusBarColor(activity, Color.BLACK, 112);
	}
}
