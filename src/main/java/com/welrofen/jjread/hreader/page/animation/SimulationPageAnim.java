package com.welrofen.jjread.hreader.page.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.welrofen.jjread.hreader.page.page.PageView;

/**
 * 仿真翻页：纸页从手指一侧的右角折起，折过去的部分翻到背面(镜像、稍暗)，下面露出要翻到的页。
 * 翻回上一页时，是上一页从折起的样子展平回来。
 */
public class SimulationPageAnim extends HorizonPageAnim {

    private Path mPath = new Path();
    private Matrix mMatrix = new Matrix();
    private Paint mBackPaint = new Paint();

    public SimulationPageAnim(int w, int h, PageView view, OnAnimPageChangeListener listener) {
        super(w, h, view, listener);
        // Scales each colour channel by 0xCC/0xFF, about 0.8, so the back of the page shows
        // darker.
        mBackPaint.setColorFilter(new LightingColorFilter(0xFFCCCCCC, 0));
    }

    @Override
    public void drawMove(Canvas canvas) {
        // The folded page: the current one going forward, the previous one coming back.
        Bitmap page = isNextPage ? mCurBitmap : mNextBitmap;
        canvas.drawBitmap(isNextPage ? mNextBitmap : mCurBitmap, 0, 0, null);
        // The corner goes twice the finger's way, so a drag across the page takes it from the right
        // edge to its mirror place beyond the left one, where the page lies fully turned.
        float cornerY = mStartY < mScreenHeight / 2 ? 0 : mScreenHeight;
        // With width 1080 going forward, offset 0 gives fx = 1080 and offset -1080 gives fx =
        // -1080. Going back, the same runs from -1080 to 1080.
        float fx = (isNextPage ? mScreenWidth : -mScreenWidth) + 2 * getOffset();
        float fy = cornerY + mTouchY - mStartY;
        float nx = mScreenWidth - fx;
        float ny = cornerY - fy;
        float len = (float) Math.hypot(nx, ny);
        // With the corner in its place there is no fold, so the page is drawn whole.
        if (len < 1) {
            canvas.drawBitmap(page, 0, 0, null);
            return;
        }
        nx /= len;
        ny /= len;
        // The fold is the line halfway between the corner and where it is taken; mPath covers the
        // side of it that holds the corner.
        float mx = (mScreenWidth + fx) / 2;
        float my = (cornerY + fy) / 2;
        // Far enough that the square built on the fold line reaches past every screen edge.
        float far = 2 * (mScreenWidth + mScreenHeight);
        mPath.reset();
        mPath.moveTo(mx - ny * far, my + nx * far);
        mPath.lineTo(mx + ny * far, my - nx * far);
        mPath.lineTo(mx + (ny + nx) * far, my + (ny - nx) * far);
        mPath.lineTo(mx + (nx - ny) * far, my + (nx + ny) * far);
        mPath.close();
        canvas.save();
        // clipOutPath needs API level 26.
        canvas.clipOutPath(mPath);
        canvas.drawBitmap(page, 0, 0, null);
        canvas.restore();
        // The lifted part lies over the page, mirrored in the fold line.
        float d = 2 * (mx * nx + my * ny);
        // Reflection across the fold: p' = p - 2(n·p - c)n with c = n·m.
        mMatrix.setValues(new float[]{1 - 2 * nx * nx, -2 * nx * ny, d * nx, -2 * nx * ny, 1 - 2 * ny * ny, d * ny, 0, 0, 1});
        canvas.save();
        canvas.concat(mMatrix);
        // Clipped after concat, so only the page's corner side is mirrored over.
        canvas.clipPath(mPath);
        canvas.drawBitmap(page, 0, 0, mBackPaint);
        canvas.restore();
    }
}
