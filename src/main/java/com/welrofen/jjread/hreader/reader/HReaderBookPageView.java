/*
 * Draws a horizontal page turn by splitting the screen at the vertical line x = mTouch.x and
 * showing the current-page and next-page bitmaps on either side of it. During a drag, mTouch.x
 * holds the finger's horizontal offset from the down point. On release, startAnimation starts a
 * Scroller, and each frame computeScroll copies the scroller position into mTouch and invalidates
 * until the scroll ends. A positive x comes from a left-to-right drag, a negative x from a
 * right-to-left drag. Both bitmaps are fetched from HReaderStyleUtils on every draw.
 */
package com.welrofen.jjread.hreader.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.welrofen.jjread.hreader.utils.HReaderLOG;

public class HReaderBookPageView extends View {

	/**
	 * Used as the duration of every Scroller animation started here.
	 */
	private static final int ANIMATION_TIME = 500;  //动画持续时间（毫秒）

	private int mWidth = 0;
	private int mHeight = 0;

	/**
	 * Only x drives the drawing; y is overwritten by the scroller, and every scroll started here
	 * keeps it at 0.
	 */
	private PointF mTouch = new PointF(); 	// 拖拽点
	private Path mPath0; 					// 绘制时的1，2区域
	private Path mPath1; 					// 绘制时的2区域
	private Paint mPaint;
	
	private boolean mIsScroll = false;
	private Scroller mScroller;

	/**
	 * 
	 * <p><b>描述：</b>构造方法
	 * @param context
	 * @param mWidth  宽度
	 * @param mHeight 高度
	 */
	public HReaderBookPageView(Context context, int mWidth, int mHeight) {
		super(context);
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		mPath0 = new Path();
		mPath1 = new Path();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);

		mScroller = new Scroller(getContext());
		// The small positive start value makes the first draw take the x >= 0 branch with almost
		// no offset.
		mTouch.x = 0.01f;
		mTouch.y = 0.01f;

	}

	/**
	 * 触摸事件
	 * 
	 * @param down
	 * @param move
	 * @return true: 消耗触摸事件
	 */
	public boolean doTouchEvent(MotionEvent down, MotionEvent move) {

		HReaderLOG.E("tbrookTest", "doTouchEvent---------");
		// Only the horizontal delta is kept; for example, down at 500 and move at 300 give -200.
		mTouch.x = move.getX() - down.getX();

		this.postInvalidate();
		return true;
	}

	/**
	 * 触摸点抬起调用
	 */
	public void doTouchUp() {

		HReaderLOG.E("tbrookTest", "doTouchUp---------");

		startAnimation();
		this.postInvalidate();
		mIsScroll = false;
	}

	/**
	 * @param isNext
	 * true向左翻页 false向右翻页
	 * @return
	 */
	public boolean doVoiceEvent(Boolean isNext) {
		HReaderLOG.E("tbrookTest", "doVoiceEvent------------");
		if(isNext) {
			// Scrolls from 0 to -mWidth; for example, at width 1080 it ends at -1080, where the
			// current bitmap is drawn fully off screen to the left.
			mScroller.startScroll(0, 0, -mWidth, 0, ANIMATION_TIME);
		}else {
			mScroller.startScroll(0, 0, mWidth, 0, ANIMATION_TIME);
		}
		this.postInvalidate();
		return true;
	}
	
	public void abortAnimation() {
		HReaderLOG.E("tbrookTest", "abortAnimation------------");
		if(!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
	}
	
	public boolean isScrollFinsh() {
		boolean isFinsh = mScroller.isFinished();
		HReaderLOG.E("tbrookTest", "isScrollFinsh----:" + isFinsh);
		return isFinsh;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The current page is drawn first and fills mPath0, and that same path then serves as the
		// clip for the next page.
		drawCurrentPageArea(canvas, HReaderStyleUtils.getCurPageBitmap(mWidth, mHeight),
				mPath0);
		drawNextPageArea(canvas,
				HReaderStyleUtils.getNextPageBitmap(mWidth, mHeight), mPath0,
				mPath1);
		
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		// computeScrollOffset stays true while the animation runs, so each frame reinvalidates
		// until the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			float x = mScroller.getCurrX();
			float y = mScroller.getCurrY();

			mTouch.x = x;
			mTouch.y = y;
			postInvalidate();
		}
	}

	private void drawCurrentPageArea(Canvas canvas, Bitmap bitmap, Path path) {
		// 向左翻页
		if (Float.valueOf(mTouch.x) >= 0) { 
			path.reset();
			path.moveTo(mTouch.x, 0);
			path.lineTo(mTouch.x, mHeight);
			path.lineTo(mWidth, mHeight);
			path.lineTo(mWidth, 0);
			path.close();
			canvas.save();  //保存当前图层层级，以便下次操作
			// DIFFERENCE clipping keeps everything outside the rectangle from mTouch.x to the right edge.
			canvas.clipPath(path, Region.Op.DIFFERENCE); //绘制除了Path区域内的上一页
			canvas.drawBitmap(bitmap, -mWidth + mTouch.x, 0, null);
		} else {
			// 向右翻页		
			path.reset();
			path.moveTo(mWidth + mTouch.x, 0);
			path.lineTo(mWidth + mTouch.x, mHeight);
			path.lineTo(mWidth, mHeight);
			path.lineTo(mWidth, 0);
			path.close();
			canvas.save();  //保存当前图层层级，以便下次操作
			canvas.clipPath(path, Region.Op.DIFFERENCE); //绘制除了Path区域内的下一页
			canvas.drawBitmap(bitmap, mTouch.x, 0, null);
		}
		canvas.restore();  //恢复canvas至save()方法执行前的层级，实现canvas复用
	}

	private void drawNextPageArea(Canvas canvas, Bitmap bitmap, Path pathA,
			Path pathB) {

		// For x >= 0 this equals mPath0, so the next bitmap fills x..width. For x < 0 it covers
		// the whole width, so the intersection is mPath0's strip from width + x to width. The
		// bitmap is never shifted.
		pathB.reset();
		pathB.moveTo(mTouch.x, 0);
		pathB.lineTo(mTouch.x, mHeight);
		pathB.lineTo(mWidth, mHeight);
		pathB.lineTo(mWidth, 0);
		pathB.close();

		canvas.save();  //保存当前图层层级，以便下次操作
		canvas.clipPath(pathA);
		canvas.clipPath(pathB, Region.Op.INTERSECT); //绘制Path交集区域内的下一页
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();  //恢复canvas至save()方法执行前的层级，实现canvas复用
	}

	/**
	 * 动画调用
	 */
	private void startAnimation() {

		HReaderLOG.E("tbrookTest", "startAnimation------------");

		// For x > 0 the scroll runs on to mWidth; for example, width 1080 and x 300 give dx 780.
		// For x < 0 it goes past -mWidth by mWidth/30; x -200 gives dx -916, ending at -1116. At x
		// 0, dx is 0.
		int dx = 0;
		if (mTouch.x > 0) {
			dx = (int) (mWidth - mTouch.x);
		} else if (mTouch.x < 0) {
			dx = -(int) (mWidth + mTouch.x + mWidth / 30);
		}
		mScroller.startScroll((int) mTouch.x, 0, dx, 0, ANIMATION_TIME);
	}
	
	
	/**
	 * Same scroll as doVoiceEvent, but without invalidating, so the caller must trigger the
	 * redraw.
	 */
	public void startAnimation2(Boolean isNext) {

		HReaderLOG.E("tbrookTest", "startAnimation2------------");
		
		if(isNext) {
			mScroller.startScroll(0, 0, -mWidth, 0, ANIMATION_TIME);
		}else {
			mScroller.startScroll(0, 0, mWidth, 0, ANIMATION_TIME);
		}
	}

	/**
	 * 设置X坐标
	 * 
	 * @param x
	 */
	public void setTouchX(int x) {
		// Takes effect only on the next draw, for example after refresh.
		mTouch.x = x;
	}

	/**
	 * 刷新绘图
	 */
	public void refresh() {
		this.postInvalidate();
	}
	
	public boolean getIsScroll() {
		HReaderLOG.E("tbrookTest", "mIsScroll--" + mIsScroll);
		return mIsScroll;
	}
	
	public void setScroll(boolean mIsScroll) {
		this.mIsScroll = mIsScroll;
	}
}
