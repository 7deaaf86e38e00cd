/*
 * Loads cover bitmaps for the UI by trying the shared bitmap cache, then a local file or asset,
 * then a download into the local path. getBitmap drives this. A local hit is reported at once on
 * the calling thread. Otherwise a worker thread downloads and decodes while DownloadImage marks
 * the URL as in flight, and the result is posted back through the activity's UI thread. Each
 * successful decode in getBitmapFromLocal is stored in the cache under its file path, so later
 * calls skip the disk.
 */
package com.welrofen.jjread.hreader.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.net.HttpUtils;
import com.welrofen.jjread.hreader.utils.HReaderFileUtils;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderNetUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;

/**
 * 图片加载处理类
 *
 */
public class QReaderBitmapManager {
    /**
     * Holds URLs that have a download in progress: each is added in getBitmap and removed on the
     * UI thread just before its callback.
     */
    public static HashSet<String> DownloadImage = new HashSet<String>();

    /**
     * In getBitmap, each call passes the requested filePath as the key, whether the bitmap came
     * from the cache, the disk or a download.
     */
    public static interface bitmapCallBack {
        /**
         * 加载图片的回调
         */
        public void result(String key, Bitmap bitmap);
    }

    /**
     * Prefix that marks a path inside the app's assets; it is stripped before AssetManager.open,
     * so /assets/cover.png opens cover.png.
     */
    public static final String assets_suff = "/assets/";
    public static final String suff = "/res/raw/";


    /**
     * 获取封面
     */
    public static void getBitmap(final Activity activity, final String picUrl, final String filePath, final bitmapCallBack bitmapCallBack) {
        // Checks the cache first, then the disk or assets; a recycled bitmap counts as a miss.
        Bitmap bitmap = getBitmapFromLocal(filePath);
        if (null != bitmap && !bitmap.isRecycled()) {
            //本地有就直接返回
            if (null != bitmapCallBack) {
                bitmapCallBack.result(filePath, bitmap);
            }
        } else {
            //开启网络下载
            boolean isConnect = HReaderNetUtils.isConnectNet(QReaderApplication.mContext);
            boolean isDownload = DownloadImage.contains(picUrl);
            // A second request for a URL that is already downloading gets an immediate null result
            // instead of waiting for the first, and so does any request made while offline.
            if (isConnect && !isDownload) {
                DownloadImage.add(picUrl);
                //开启线程加载
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Blocks only this worker thread. The returned path, not filePath, is
                        // decoded, though the callback still reports filePath as the key.
                        final String realFilePath = getBitmapFromNet(picUrl, filePath);
                        final Bitmap bitmap = getBitmapFromLocal(realFilePath);
                        //切换回UI线程回调
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Cleared before the callback, so the callback may request the
                                // same URL again.
                                DownloadImage.remove(picUrl);
                                if (null != bitmapCallBack) {
                                    // bitmap is null when nothing could be decoded from the
                                    // returned path.
                                    bitmapCallBack.result(filePath, bitmap);
                                }
                            }
                        });
                    }
                });
                thread.setName("thread_getbitmap");
                thread.start();
            } else {
                if (null != bitmapCallBack) {
                    bitmapCallBack.result(filePath, null);
                }
            }
        }
    }

    public static Bitmap getBitmapFromCache(String key) {
        return QReaderBitmapLruCache.getInstance().get(key);
    }


    public static Bitmap getBitmapFromLocal(String filePath) {
        HReaderLOG.E("dalongTest", "getBitmapFromLocal filaPath---:" + filePath);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        // 先从lruCache中获取
        Bitmap bmp = getBitmapFromCache(filePath);
        if (null != bmp && !bmp.isRecycled()) {
            return bmp;
        }

        // Null options decode at full resolution with the default pixel configuration.
        bmp = decodeBitmapFromLocal(filePath, null);
        if (null != bmp && !bmp.isRecycled()) {
            // 缓存到内存中
            putBitmapToCache(filePath, bmp);
        }
        return bmp;
    }

    /**
     * 把bitmap缓存到内存当中
     */
    public static void putBitmapToCache(String key, Bitmap bmp) {

        QReaderBitmapLruCache.getInstance().put(key, bmp);
    }


    /**
     * Passes the local path first and the remote path second to HttpUtils.
     */
    public static String getBitmapFromNet(String remoteFilePath, String localFilePath) {
        return HttpUtils.downLoadFileByConnection(localFilePath, remoteFilePath);
    }

    /**
     * 从文件或assets中将图片解码为bitmap
     */
    private static Bitmap decodeBitmapFromLocal(String fileName, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            // An existing file takes precedence over the assets prefix, so a real file whose path
            // starts with /assets/ is read from disk.
            if (!TextUtils.isEmpty(fileName) && HReaderFileUtils.isExist(fileName)) {
                return decodeFile(fileName, opts);
            } else if (fileName.startsWith(assets_suff)) {
                is = QReaderApplication.mContext.getAssets().open(fileName.substring(assets_suff.length()));
            }
            if (null != is) {
                bitmap = BitmapFactory.decodeStream(is, null, opts);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public static Bitmap getBitmapFromRes(int id) {
        try {
            // decodeResource returns null when the data cannot be decoded, and exceptions such as
            // an unknown id are also turned into null here.
            return BitmapFactory.decodeResource(QReaderApplication.mContext.getResources(), id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap decodeFile(String filePath, BitmapFactory.Options opts) {
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            // The finally block closes the stream whether decoding succeeds or throws.
            return BitmapFactory.decodeStream(is, null, opts);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
