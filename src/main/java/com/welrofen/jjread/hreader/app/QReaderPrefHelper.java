/*
 * Static read and write helpers over two SharedPreferences stores held in QReaderApplication
 * fields: the default store and a separate reader-style store. Each getter forwards to the store
 * and returns defValue when the key is absent. Each setter opens an editor, writes one value and
 * commits it before returning. Both application fields must be set before any of these methods is
 * called.
 */
package com.welrofen.jjread.hreader.app;

/**
 * 配置文件读写辅助类
 */
public class QReaderPrefHelper
{
    /************************************************* SharePrefence 默认配置区 ***************************************************/
    // 获取字符串数据
    public static String getString(String key, String defValue)
    {
        // If the key was saved with another type, the SharedPreferences getter throws
        // ClassCastException instead of returning defValue.
        return QReaderApplication.mDefaultPref.getString(key, defValue);
    }
    // 设置和保存字符串数据
    public static void setString(String key, String value)
    {
        // commit() writes to disk synchronously on the calling thread; its boolean success result
        // is dropped, so a failed write goes unnoticed here.
        QReaderApplication.mDefaultPref.edit().putString(key, value).commit();
    }

    // 获取int数据
    public static int getInt(String key, int defValue)
    {
        return QReaderApplication.mDefaultPref.getInt(key, defValue);
    }
    // 设置和保存int数据
    public static void setInt(String key, int value)
    {
        QReaderApplication.mDefaultPref.edit().putInt(key, value).commit();
    }

    // 获取long数据
    public static Long getLong(String key, Long defValue)
    {
        // defValue is unboxed to a primitive long before the call, so passing null throws
        // NullPointerException; the result is boxed again on return.
        return QReaderApplication.mDefaultPref.getLong(key, defValue);
    }
    // 设置和保存long数据
    public static void setLong(String key, Long value)
    {
        // value is unboxed, so a null value throws NullPointerException before anything is
        // written.
        QReaderApplication.mDefaultPref.edit().putLong(key, value).commit();
    }

    // 获取float数据
    public static float getFloat(String key, float defValue)
    {
        return QReaderApplication.mDefaultPref.getFloat(key, defValue);
    }
    // 设置和保存float数据
    public static void setFloat(String key, float value)
    {
        QReaderApplication.mDefaultPref.edit().putFloat(key, value).commit();
    }

    // 获取boolean数据
    public static boolean getBoolean(String key, boolean defValue)
    {
        return QReaderApplication.mDefaultPref.getBoolean(key, defValue);
    }
    // 设置和保存boolean数据
    public static void setBoolean(String key, boolean value)
    {
        QReaderApplication.mDefaultPref.edit().putBoolean(key, value).commit();
    }

    /************************************************* SharePrefence 阅读器配置区 ***************************************************/
    // 获取字符串数据
    public static String getReadStyleString(String key, String defValue)
    {
        // The reader-style store is a separate file, so the same key here and in the default store
        // holds two independent values.
        return QReaderApplication.mReaderStylePref.getString(key, defValue);
    }
    // 设置和保存字符串数据
    public static void setReadStyleString(String key, String value)
    {
        QReaderApplication.mReaderStylePref.edit().putString(key, value).commit();
    }

    // 获取int数据
    public static int getReadStyleInt(String key, int defValue)
    {
        return QReaderApplication.mReaderStylePref.getInt(key, defValue);
    }
    // 设置和保存int数据
    public static void setReadStyleInt(String key, int value)
    {
        QReaderApplication.mReaderStylePref.edit().putInt(key, value).commit();
    }

    // 获取long数据
    public static long getReadStyleLong(String key, long defValue)
    {
        // Unlike getLong above, this takes and returns a primitive long, so no null can reach it.
        return QReaderApplication.mReaderStylePref.getLong(key, defValue);
    }
    // 设置和保存long数据
    public static void setReadStyleLong(String key, long value)
    {
        QReaderApplication.mReaderStylePref.edit().putLong(key, value).commit();
    }

    // 获取float数据
    public static float getReadStyleFloat(String key, float defValue)
    {
        return QReaderApplication.mReaderStylePref.getFloat(key, defValue);
    }
    // 设置和保存float数据
    public static void setReadStyleFloat(String key, float value)
    {
        QReaderApplication.mReaderStylePref.edit().putFloat(key, value).commit();
    }

    // 获取boolean数据
    public static boolean getReadStyleBoolean(String key, boolean defValue)
    {
        return QReaderApplication.mReaderStylePref.getBoolean(key, defValue);
    }
    // 设置和保存boolean数据
    public static void setReadStyleBoolean(String key, boolean value)
    {
        QReaderApplication.mReaderStylePref.edit().putBoolean(key, value).commit();
    }

}
