/*
 * Common base for the app's screens. On creation it covers the window with a dimming overlay when
 * night mode is set, and it offers helpers for subclasses to call. Permission checks store one
 * callback in a field that onRequestPermissionsResult answers later. The progress dialog is
 * likewise held in a field and is shown or removed only on the main thread. The night overlay is a
 * single view added to and removed from the decor view.
 */
package com.welrofen.jjread.hreader.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.welrofen.jjread.hreader.base.BasePopWindow;
import com.welrofen.jjread.hreader.base.utils.OnGetDataCallBack;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.utils.BarUtils;
import com.welrofen.jjread.hreader.utils.HReaderViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 所有页面的基类
 */
public class QReaderBaseActivity extends AppCompatActivity {

    /**
     * A private request code, so onRequestPermissionsResult ignores the results of requests
     * started elsewhere.
     */
    private static final int REQUEST_PERMISSION = 1001;

    /**
     * Holds one pending callback; a second checkPermission call before the first answer replaces
     * it.
     */
    private OnGetDataCallBack mPermissionCallBack;
    private Dialog mProgressDialog;
    /**
     * Null in day mode and set exactly while the overlay is attached.
     */
    private View mNightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is read once at creation; later switches go through showNightWindow and
        // showDayWindow.
        if (QReaderConfig.getCommonNightMode()) {
            showNightWindow();
        }
    }

    /**
     * 检查权限：全部已授予时回调success，否则向用户申请，在申请结果中回调success或failed
     */
    public void checkPermission(OnGetDataCallBack callBack, String[] permissions) {
        mPermissionCallBack = callBack;
        // The first permission not yet granted sends a request for the whole array, including the
        // ones already granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
                return;
            }
        }
        // When every permission is already granted, success runs at once inside this call.
        callBack.success(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION || mPermissionCallBack == null) {
            return;
        }
        // A single denied entry reports failure.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mPermissionCallBack.failed("permission denied");
                return;
            }
        }
        mPermissionCallBack.success(null);
    }

    /**
     * "温馨提示"确认对话框；监听为空时按钮只关闭对话框
     */
    public void showWxtsDialog(String msg, boolean cancelable, final View.OnClickListener okListener,
                               final View.OnClickListener cancelListener) {
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(msg)
                .setCancelable(cancelable).create();
        // Both buttons close the dialog, as AlertDialog does by default; the listener receives the
        // button view that was pressed.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (okListener != null) {
                    okListener.onClick(dialog.getButton(which));
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (cancelListener != null) {
                    cancelListener.onClick(dialog.getButton(which));
                }
            }
        });
        dialog.show();
    }

    public void showProgressDialog(final String msg) {
        // Posted to the main thread so that worker-thread callers can use it. A finishing activity
        // gets no dialog, and any open dialog is closed first, so at most one is held.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                hideDialog();
                mProgressDialog = HReaderViewUtils.progressCustomDialog(QReaderBaseActivity.this, msg, false, null);
                mProgressDialog.show();
            }
        });
    }

    public void hideProgressDialog() {
        // Posted in the same way as showProgressDialog, so a hide called from a worker thread runs
        // after any show queued before it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideDialog();
            }
        });
    }

    private void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    //计算今日零点到当前时间经过的秒数
    public long getTomorrowZeroSeconds() {
        // Example in UTC+8 (offset 28,800,000 ms) at 10:30 local time: (now + offset) mod
        // 86,400,000 is 37,800,000, so time is local midnight and the method returns 37800.
        long time = System.currentTimeMillis() - (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) % (24 * 60 * 60 * 1000);//今日零点零分零秒的毫秒数
        return (System.currentTimeMillis() - time) / 1000;
    }

    /**
     * 设置状态栏颜色，内容不加上边距
     */
    public void setBarColorWithoutMargin(int color) {
        BarUtils.setStatusBarColor(this, color, 0);
    }

    /**
     * 联系客服
     */
    public void setLianXiKeFu(String str) {
        new BasePopWindow(this) {
        }.setLianXiKeFu(str);
    }

    /**
     * 曝光统计
     */
    public void setBaoGuangTongJi(String type, String bookId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("bookId", bookId);
        // No callback is passed, so the reply and any error are not handled here.
        HttpClient.postHttp(this, QReaderConstant.exposureStatistics, params, null);
    }

    public void showDayWindow() {
        // Removing and nulling the overlay lets a later showNightWindow call add a new one.
        if (mNightView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeView(mNightView);
            mNightView = null;
        }
    }

    /**
     * 夜间模式：在窗口上盖一层半透明的黑色
     */
    public void showNightWindow() {
        // This guard keeps repeated calls from stacking overlays and darkening the screen further.
        if (mNightView != null) {
            return;
        }
        mNightView = new View(this);
        // An alpha of 150 out of 255 is about 59% black.
        mNightView.setBackgroundColor(Color.argb(150, 0, 0, 0));
        // The overlay is not clickable, so touches pass through it to the content beneath.
        mNightView.setClickable(false);
        ((ViewGroup) getWindow().getDecorView()).addView(mNightView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
