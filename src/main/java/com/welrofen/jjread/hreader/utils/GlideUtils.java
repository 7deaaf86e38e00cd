package com.welrofen.jjread.hreader.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载
 */
public class GlideUtils {

	/**
	 * The image the view already shows stays as placeholder and error image, so a default cover set
	 * before the call remains when the load fails.
	 */
	public static void loadImageView(Context context, String url, ImageView imageView) {
		// The drawable is read before the load replaces it.
		Glide.with(context).load(url)
				.apply(new RequestOptions().placeholder(imageView.getDrawable()).error(imageView.getDrawable()))
				.into(imageView);
	}

	/**
	 * 圆角图片
	 */
	public static void loadRoundImageView(Context context, String url, ImageView imageView) {
		// Corner radius is 6dp, converted for this context's density.
		Glide.with(context).load(url)
				.apply(RequestOptions.bitmapTransform(new RoundedCorners(HReaderDisplayUtil.dip2px(context, 6))))
				.into(imageView);
	}
}
