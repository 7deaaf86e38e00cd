/*
 * Keeps decoded bitmaps in one process-wide, byte-bounded LRU map keyed by string. Any bitmap the
 * LRU drops while not recycled is moved into a WeakHashMap. get looks in the LRU first and then in
 * the weak map, so a dropped bitmap can still be returned while its weak-map entry lasts. The LRU
 * limit is three fifths of a memory budget taken from ActivityManager's memory class or from a 16
 * MB default.
 */
package com.welrofen.jjread.hreader.bitmap;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;

import java.util.WeakHashMap;

/**
 * <Lru加载图片>
 *
 */
public class QReaderBitmapLruCache implements QReaderLruCache<Bitmap> {
    private final static int BYTE = 1;
    private final static int KB = 1024 * BYTE;
    private final static int MB = 1024 * KB;
    private final static int DEFAULT_SIZE = 16 * MB;

    private LruCache<String, Bitmap> mLruCache = null;
    /**
     * WeakHashMap holds its keys weakly and its values strongly, so a bitmap moved here stays
     * reachable until its key String is no longer referenced elsewhere and the collector clears
     * the entry.
     */
    private WeakHashMap<String, Bitmap> mWeakHashMap = new WeakHashMap<String, Bitmap>();
    /**
     * Budget in bytes before the three-fifths cut is applied.
     */
    private int mMemSize = 0;
    /**
     * Lazily created, double-checked singleton; volatile so that no thread sees a partly built instance.
     */
    private static volatile QReaderBitmapLruCache mInstance;

    private QReaderBitmapLruCache() {
        init();
    }

    /**
     * Double-checked: the lock is taken only while the instance is still null, and the inner check
     * stops two threads that both saw null from each building one.
     */
    public static QReaderBitmapLruCache getInstance() {
        if (mInstance == null) {
            synchronized (QReaderBitmapLruCache.class) {
                if (mInstance == null) {
                    mInstance = new QReaderBitmapLruCache();
                }
            }
        }

        return mInstance;
    }

    private void init() {
        // When this check fails, the fixed DEFAULT_SIZE is used instead of asking ActivityManager.
        if (HReaderPhoneUtils.getVersionCode() > Build.VERSION_CODES.DONUT) {
            ActivityManager myActivityManager = (ActivityManager) QReaderApplication.mContext.getSystemService(Context.ACTIVITY_SERVICE);
            int memClass = myActivityManager.getMemoryClass();
            HReaderLOG.E("dalongTest", "内存缓存分配空间MB:" + memClass);
            // For example, memClass 64 gives 64 * 1048576 = 67108864 bytes; the cache limit then
            // becomes 67108864 / 5 = 13421772 (integer division), times 3 = 40265316 bytes.
            mMemSize = memClass * MB;
            HReaderLOG.E("dalongTest", "内存缓存分配空间B-:" + mMemSize);
        } else {
            mMemSize = DEFAULT_SIZE;
        }

        // 使用可用内存的 3/5 作为缓存上限
        init((mMemSize / 5) * 3);
    }

    /**
     * The limit is in the same unit that sizeOf returns, which is bytes.
     */
    private void init(int memSize) {
        mLruCache = new LruCache<String, Bitmap>(memSize) {

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // LruCache calls this for evictions, explicit remove and evictAll. Recycled
                // bitmaps are not kept, since they can no longer be drawn.
                super.entryRemoved(evicted, key, oldValue, newValue);
                if (null != oldValue && !oldValue.isRecycled()) {
                    HReaderLOG.E("dalongTest", "移除释放当前图片空间:" + key);
                    mWeakHashMap.put(key, oldValue);
                } else {
                    HReaderLOG.E("dalongTest", "当前图片已释放:" + key);
                }
            }

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Bytes of pixel data; for example, a 100-pixel-wide, 200-row ARGB_8888 bitmap has
                // 400 row bytes, giving 80000.
                int size = bitmap.getRowBytes() * bitmap.getHeight();
                HReaderLOG.E("dalongTest", "当前图片key:" + key);
                HReaderLOG.E("dalongTest", "当前图片大小:" + size);
                return size;
            }

        };
    }

    @Override
    public void put(String key, Bitmap value) {
        try {
            // get also looks in the weak map, so a key found there is not added back to the LRU,
            // and an existing entry is never replaced. LruCache rejects a null value with
            // NullPointerException, which is caught here, so nothing is stored.
            if (!TextUtils.isEmpty(key) && null == get(key)) {
                mLruCache.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap get(String key) {
        Bitmap bmp = null;
        try {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            bmp = mLruCache.get(key);
            if (null == bmp) {
                // Falls back to bitmaps that entryRemoved moved out of the LRU.
                bmp = mWeakHashMap.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    @Override
    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // This passes through entryRemoved, so a non-recycled bitmap moves to the weak map and get
        // can still return it.
        mLruCache.remove(key);
    }

    @Override
    public void recycle() {

        // Empties the LRU; each non-recycled bitmap moves to the weak map rather than being
        // recycled.
        mLruCache.evictAll();
    }

}
