/*
 * Keeps the app's settings and identifiers as static get/set pairs over QReaderPrefHelper, each
 * pair bound to one string key, plus two file-based extras: a device identifier and a debug-log
 * switch. initUUID resolves the identifier in this order: preferences, then a file under
 * HReaderPATH.pay100Dir(), then a fresh random UUID written to both. getUUID reads in the same
 * preference-then-file order but never creates one. initLogFile turns file logging on when a
 * marker file exists in that directory. Some pairs use QReaderPrefHelper's read-style accessors
 * instead of the plain ones, and each getter here uses the same family as its setter.
 */
package com.welrofen.jjread.hreader.config;

import android.content.Context;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.app.QReaderPrefHelper;
import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.utils.HReaderBrightnessUtils;
import com.welrofen.jjread.hreader.utils.HReaderFileUtils;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPATH;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

/**
 * Holds no fields of its own, so every value lives in preferences or files and any caller sees
 * what the last setter wrote. The second argument of each get call is the fallback handed to
 * QReaderPrefHelper.
 */
public class QReaderConfig {

    /**
     * Acts only when the preference is empty, so an identifier that is already stored is never
     * replaced here. Exceptions are printed and swallowed, so callers cannot tell whether an
     * identifier was stored, and a later getUUID may still return an empty string.
     */
    public static void initUUID() {
        try {
            String uuid = QReaderPrefHelper.getString("qr_uuid_key", "");
            // TextUtils.isEmpty treats null and an empty string alike, so a blank stored value
            // counts as missing and triggers the fallback chain.
            if (TextUtils.isEmpty(uuid)) {
                uuid = getUUIDBySDCARD();
                HReaderLOG.E("hreaderTest", "sdcard uuid:" + uuid);
                if (TextUtils.isEmpty(uuid)) {
                    // UUID.toString gives five hex groups of 8-4-4-4-12 joined by four hyphens, 36
                    // characters in all; removing the hyphens leaves 32 hex characters.
                    uuid = UUID.randomUUID().toString();
                    uuid = uuid.replaceAll("-", "");
                    HReaderLOG.E("hreaderTest", "random uuid:" + uuid);
                    if (!TextUtils.isEmpty(uuid)) {
                        // Preferences are written before the file, so if the file write fails the
                        // identifier still survives in preferences for getUUID.
                        setUUID(uuid);
                        //保存到本地
                        saveUUIDToSDCARD(uuid);
                    }
                } else {
                    // Copies the file value into preferences, so later getUUID calls are served
                    // from preferences without reading the file.
                    setUUID(uuid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every line of the identifier file joined with the line breaks removed. Returns an
     * empty string when the file is absent or cannot be opened; a read error part way leaves
     * whatever lines were already appended. For example, a file holding "ab" and "cd" on two lines
     * yields "abcd".
     */
    private static String getUUIDBySDCARD() {
        String uuid = "";
        // The file name is appended directly, so it sits inside the directory only when
        // pay100Dir() ends with a separator. saveUUIDToSDCARD builds the same path and must stay
        // in step with this one.
        String path = HReaderPATH.pay100Dir() + ".hpay_device_id";
        File file = new File(path);
        if (file.exists()) {
            BufferedReader br = null;
            FileReader fr = null;
            try {
                fr = new FileReader(file);
                br = new java.io.BufferedReader(fr);
                String line;
                while ((line = br.readLine()) != null) {
                    uuid += line;
                }
                fr.close();
                br.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                // Runs on every path, including after an exception, so the readers are closed even
                // when reading fails; errors while closing are only printed.
                try {
                    if (fr != null) {
                        fr.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return uuid;
    }

    /**
     * Writes the identifier as the whole file content with no line break, which getUUIDBySDCARD
     * reads back as the same string. Every failure is printed and swallowed, so the caller
     * continues either way.
     */
    private static void saveUUIDToSDCARD(String uuid) {
        File dir = new File(HReaderPATH.pay100Dir());
        // The result of mkdirs is not checked; if the directory still does not exist, the
        // FileWriter below throws and the write is skipped by the catch.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = HReaderPATH.pay100Dir() + ".hpay_device_id";
        File file = new File(path);
        // An existing file goes to HReaderFileUtils.delete first; if that delete succeeds and the
        // write then fails, no old identifier remains for getUUIDBySDCARD to find.
        if (file.exists()) {
            HReaderFileUtils.delete(path);
        }
        BufferedWriter bw = null;
        try {
            FileWriter fileWriter = new FileWriter(file);
            bw = new BufferedWriter(fileWriter);
            bw.write(uuid);
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the log flag from a marker file. The flag is off when external storage is not mounted
     * or any exception occurs, and on when the marker exists. When storage is mounted but the
     * marker is absent, the flag is left as it was, so a true value set earlier stays true.
     */
    public static void initLogFile() {
        try {
            if (!HReaderPATH.isSDCardMounted()) {
                QReaderConstant.setLogFile(false);
                return;
            }
            String path = HReaderPATH.pay100Dir() + ".hpaylogtest.debug";
            File markerFile = new File(path);
            if (markerFile.exists()) {
                QReaderConstant.setLogFile(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            QReaderConstant.setLogFile(false);
        }
    }

    public static String getIpSearch() {
        return QReaderPrefHelper.getString("IpSearch", "");
    }

    public static void setIpSearch(String IPNumber) {
        QReaderPrefHelper.setString("IpSearch", IPNumber);
    }

    /**
     * Defaults to true, so book resources count as deletable until setDeleteBookRes(false) is
     * stored.
     */
    public static boolean getDeleteBookRes() {
        boolean isDeleteBookRes = QReaderPrefHelper.getBoolean("pre_key_delete_book_resource", true);
        HReaderLOG.E("hreaderTest", "getDeleteBookRes:" + isDeleteBookRes);
        return isDeleteBookRes;
    }

    public static void setDeleteBookRes(boolean isDeleteBookRes) {
        HReaderLOG.E("hreaderTest", "setDeleteBookRes:" + isDeleteBookRes);
        QReaderPrefHelper.setBoolean("pre_key_delete_book_resource", isDeleteBookRes);
    }

    /**
     * Reads the read-style entry under the key "getUserInFo", the same key that setUserInFo
     * writes.
     */
    public static String getUserInFo() {
        return QReaderPrefHelper.getReadStyleString("getUserInFo", "");
    }

    public static String getUserime() {
        return QReaderPrefHelper.getString("Userime", "");
    }

    public static void setUserime(String userime) {
        QReaderPrefHelper.setString("Userime", userime);
    }


    public static String getBookDownLoadjindu() {
        return QReaderPrefHelper.getString("bookjindu", "");
    }

    public static void setBookDownLoadjindu(String bookjindus) {
        QReaderPrefHelper.setString("bookjindu", bookjindus);
    }

    /**
     * Held as a string, not a boolean; an empty result means the key is unset or was set to an
     * empty string.
     */
    public static String getisFastLoad() {
        return QReaderPrefHelper.getString("isFastLoad", "");
    }

    public static void setisFastLoad(String isFastLoad) {
        QReaderPrefHelper.setString("isFastLoad", isFastLoad);
    }

    /**
     * Pairs with setUserFuLiime, which writes the same "fuliUserime" key.
     */
    public static String getFuLiUserime() {
        return QReaderPrefHelper.getString("fuliUserime", "");
    }

    public static void setUserFuLiime(String fuliUserime) {
        QReaderPrefHelper.setString("fuliUserime", fuliUserime);
    }

    public static String getSearch_type() {
        return QReaderPrefHelper.getString("Search_type", "");
    }

    public static void setSearch_type(String search_type) {
        QReaderPrefHelper.setString("Search_type", search_type);
    }

    public static String getBaoGuang_type() {
        return QReaderPrefHelper.getString("BaoGuang_type", "");
    }

    public static void setBaoGuang_type(String baoguang_type) {
        QReaderPrefHelper.setString("BaoGuang_type", baoguang_type);
    }

    public static void setUserInFo(String userInFo) {
        QReaderPrefHelper.setReadStyleString("getUserInFo", userInFo);
    }

    /**
     * WeChat-related values use the read-style family, and getWxUserInFo, setWxUserInFo and the
     * openid pairs below all stay in it.
     */
    public static String getWxUserInFo() {
        return QReaderPrefHelper.getReadStyleString("WxUserInFo", "");
    }

    public static void setPhoneUserInFo(String PhoneUserInFo) {
        QReaderPrefHelper.setReadStyleString("PhoneUserInFo", PhoneUserInFo);
    }

    public static String getPhoneUserInFo() {
        return QReaderPrefHelper.getReadStyleString("PhoneUserInFo", "");
    }

    public static void setWxUserInFo(String userInFo) {
        QReaderPrefHelper.setReadStyleString("WxUserInFo", userInFo);
    }

    public static String getWxUseropenid() {
        return QReaderPrefHelper.getReadStyleString("openid", "");
    }

    public static void setWxUseropenid(String openid) {
        QReaderPrefHelper.setReadStyleString("openid", openid);
    }

    /**
     * Pairs with setWxUseropenidTypeo on the read-style "openidType" key.
     */
    public static String getWxUseropenidType() {
        return QReaderPrefHelper.getReadStyleString("openidType", "");
    }

    public static void setWxUseropenidTypeo(String openidType) {
        QReaderPrefHelper.setReadStyleString("openidType", openidType);
    }

    /**
     * The system brightness is read on every call, even when a stored value exists. It is returned
     * only as the fallback when setScreenLight has never written the key.
     */
    public static int getScreenLight(Context context) {
        int defaultLight = HReaderBrightnessUtils.getSystemBrightness(context);
        return QReaderPrefHelper.getInt("pre_key_screen_light", defaultLight);
    }

    public static void setScreenLight(int value) {
        QReaderPrefHelper.setInt("pre_key_screen_light", value);
    }

    /**
     * Defaults to true, so brightness follows the setting until setFollowSettingLight(false) is
     * stored.
     */
    public static boolean isFollowSettingLight() {
        return QReaderPrefHelper.getBoolean("pre_key_follow_setting_light", true);
    }

    public static void setFollowSettingLight(boolean isOpen) {
        QReaderPrefHelper.setBoolean("pre_key_follow_setting_light", isOpen);
    }

    public static void setAutoBuyChapter(boolean isAutoBuy) {
        QReaderPrefHelper.setBoolean("pre_key_auto_buy", isAutoBuy);
    }

    /**
     * Defaults to false, so automatic chapter buying stays off until setAutoBuyChapter(true) is
     * called.
     */
    public static boolean isAutoBuyChapter() {
        boolean isAutoBuy = QReaderPrefHelper.getBoolean("pre_key_auto_buy", false);
        HReaderLOG.E("hreaderTest", "isAutoBuy:" + isAutoBuy);
        return isAutoBuy;
    }

    public static void setFirstAutoBuy(boolean isFistAutoBuy) {
        QReaderPrefHelper.setBoolean("pre_key_first_auto_buy", isFistAutoBuy);
    }

    /**
     * Defaults to true until setFirstAutoBuy(false) is stored.
     */
    public static boolean isFirstAutoBuy() {
        boolean isFistAutoBuy = QReaderPrefHelper.getBoolean("pre_key_first_auto_buy", true);
        HReaderLOG.E("hreaderTest", "isFistAutoBuy:" + isFistAutoBuy);
        return isFistAutoBuy;
    }

    /**
     * Defaults to false, so this reports false until setShowReaderHelp(true) writes the same key.
     */
    public static boolean isShowReadHelp() {
        boolean isFistShowHelp = QReaderPrefHelper.getBoolean("pre_key_first_show_read_help", false);
        HReaderLOG.E("hreaderTest", "isFistShowHelp:" + isFistShowHelp);
        return isFistShowHelp;
    }

    public static void setShowReaderHelp(boolean isFistShowHelp) {
        QReaderPrefHelper.setBoolean("pre_key_first_show_read_help", isFistShowHelp);
    }

    /**
     * Latitude, like longitude, is kept as a string, and an empty result means none was stored.
     */
    public static String getLatitude() {
        String lat = QReaderPrefHelper.getString("qr_latitude_key", "");
        HReaderLOG.E("hreaderTest", "get Latitude--:" + lat);
        return lat;
    }

    public static void setLatitude(String lat) {
        HReaderLOG.E("hreaderTest", "set latitude--:" + lat);
        QReaderPrefHelper.setString("qr_latitude_key", lat);
    }


    /**
     * The listening settings are kept as strings with numeric-looking defaults "0", "5" and "10".
     * Callers that need numbers must parse them, and whatever text a setter stored reaches them
     * unchanged.
     */
    public static String getTingshuFaYin() {
        return QReaderPrefHelper.getString("tingshufayin", "0");
    }

    public static void setTingshuFaYin(String tingshufayin) {
        QReaderPrefHelper.setString("tingshufayin", tingshufayin);
    }

    public static String getTingshuYUsU() {
        return QReaderPrefHelper.getString("tingshuYUsU", "5");
    }

    public static void setTingshuYUsU(String tingshuYUsU) {
        QReaderPrefHelper.setString("tingshuYUsU", tingshuYUsU);
    }
    public static String getTingshuYUsUPosition() {
        return QReaderPrefHelper.getString("tingshuYUsUPosition", "10");
    }

    public static void setTingshuYUsUPosition(String tingshuYUsUPosition) {
        QReaderPrefHelper.setString("tingshuYUsUPosition", tingshuYUsUPosition);
    }

    /**
     * Unlike the other listening settings, this one defaults to an empty string.
     */
    public static String getTingshuDingshi() {
        return QReaderPrefHelper.getString("tingshuDingshi", "");
    }

    public static void setTingshuDingshi(String tingshuDingshi) {
        QReaderPrefHelper.setString("tingshuDingshi", tingshuDingshi);
    }

    public static String getYueBiNumber() {
        String yueBiNumber = QReaderPrefHelper.getString("YueBiNumber", "");
        HReaderLOG.E("hreaderTest", "get Latitude--:" + yueBiNumber);
        return yueBiNumber;
    }

    public static void setYueBiNumber(String yueBiNumber) {
        HReaderLOG.E("hreaderTest", "set latitude--:" + yueBiNumber);
        QReaderPrefHelper.setString("YueBiNumber", yueBiNumber);
    }

    /**
     * qr_PayBDID, PayBDName and qr_PayBD are three separate keys, each defaulting to an empty
     * string.
     */
    public static String getPayBDID() {
        String payBDID = QReaderPrefHelper.getString("qr_PayBDID", "");
        HReaderLOG.E("hreaderTest", "get Latitude--:" + payBDID);
        return payBDID;
    }

    public static void setPayBDID(String payBDID) {
        HReaderLOG.E("hreaderTest", "set latitude--:" + payBDID);
        QReaderPrefHelper.setString("qr_PayBDID", payBDID);
    }

    public static String getPayBDName() {
        String payBDName = QReaderPrefHelper.getString("PayBDName", "");
        HReaderLOG.E("hreaderTest", "get Latitude--:" + payBDName);
        return payBDName;
    }

    public static void setPayBDName(String payBDName) {
        QReaderPrefHelper.setString("PayBDName", payBDName);
    }

    public static String getPayBD() {
        String payBD = QReaderPrefHelper.getString("qr_PayBD", "");
        HReaderLOG.E("hreaderTest", "get Latitude--:" + payBD);
        return payBD;
    }

    public static void setPayBD(String payBD) {
        HReaderLOG.E("hreaderTest", "set latitude--:" + payBD);
        QReaderPrefHelper.setString("qr_PayBD", payBD);
    }

    public static String getCity() {
        String city = QReaderPrefHelper.getString("City", "");
        HReaderLOG.E("hreaderTest", "get Latitude--:" + city);
        return city;
    }

    public static void setCity(String city) {
        HReaderLOG.E("hreaderTest", "set latitude--:" + city);
        QReaderPrefHelper.setString("City", city);
    }

    public static String gettuijianId() {
        String tuijianId = QReaderPrefHelper.getString("tuijianId", "");
        HReaderLOG.E("hreaderTest", "get Latitude--:" + tuijianId);
        return tuijianId;
    }

    public static void settuijianId(String tuijianId) {
        HReaderLOG.E("hreaderTest", "set latitude--:" + tuijianId);
        QReaderPrefHelper.setString("tuijianId", tuijianId);
    }

    /**
     * Uses the key qr_user_sex_key1, separate from qr_user_sex_key used by getSexUser and
     * setUserSex, so the two pairs hold independent values.
     */
    public static String getSexUser1() {
        String sex = QReaderPrefHelper.getString("qr_user_sex_key1", "");
        HReaderLOG.E("hreaderTest", "get userSex--:" + sex);
        return sex;
    }

    public static void setUserSex1(String sex) {
        HReaderLOG.E("hreaderTest", "set userSex--:" + sex);
        QReaderPrefHelper.setString("qr_user_sex_key1", sex);
    }

    public static String getShuoMing() {
        String shuoMing = QReaderPrefHelper.getString("ShuoMing", "");
        HReaderLOG.E("hreaderTest", "get userSex--:" + shuoMing);
        return shuoMing;
    }

    public static void setShuoMing(String shuoMing) {
        QReaderPrefHelper.setString("ShuoMing", shuoMing);
    }

    /**
     * The three contact getters read separate keys but share the same ten-digit string default, so
     * each returns that default until its own setter runs.
     */
    public static String getLianXiKeFu() {
        String lianXiKeFu = QReaderPrefHelper.getString("LianXiKeFu", "1000000000");
        HReaderLOG.E("hreaderTest", "get userSex--:" + lianXiKeFu);
        return lianXiKeFu;
    }

    public static void setLianXiKeFu(String lianXiKeFu) {
        QReaderPrefHelper.setString("LianXiKeFu", lianXiKeFu);
    }

    public static String getLianXiKeFuQS() {
        String lianXiKeFuQS = QReaderPrefHelper.getString("LianXiKeFuQS", "1000000000");
        HReaderLOG.E("hreaderTest", "get userSex--:" + lianXiKeFuQS);
        return lianXiKeFuQS;
    }

    public static void setLianXiKeFuQS(String lianXiKeFuQS) {
        QReaderPrefHelper.setString("LianXiKeFuQS", lianXiKeFuQS);
    }


    public static String getLianXiKeFuZF() {
        String lianXiKeFuZF = QReaderPrefHelper.getString("LianXiKeFuZF", "1000000000");
        HReaderLOG.E("hreaderTest", "get userSex--:" + lianXiKeFuZF);
        return lianXiKeFuZF;
    }

    public static void setLianXiKeFuZF(String lianXiKeFuZF) {
        QReaderPrefHelper.setString("LianXiKeFuZF", lianXiKeFuZF);
    }


    /**
     * Reads the "CuiGeng" key that setCuiGengId writes, defaulting to an empty string.
     */
    public static String getCuiGengId() {
        return QReaderPrefHelper.getString("CuiGeng", "");
    }

    public static void setCuiGengId(String cuiGengId) {
        HReaderLOG.E("hreaderTest", "set latitude--:" + cuiGengId);
        QReaderPrefHelper.setString("CuiGeng", cuiGengId);
    }

    public static String getLongitude() {
        String lon = QReaderPrefHelper.getString("qr_longitude_key", "");
        HReaderLOG.E("hreaderTest", "get longitude--:" + lon);
        return lon;
    }

    public static void setLongitude(String lon) {
        HReaderLOG.E("hreaderTest", "set longitude--:" + lon);
        QReaderPrefHelper.setString("qr_longitude_key", lon);
    }

    /**
     * A null userInfo is ignored and leaves the stored id unchanged; otherwise only the mUserId
     * field is kept, and getUserId returns it as stored.
     */
    public static void setUserId(QReaderUserInfo userInfo) {
        if (userInfo != null) {
            QReaderPrefHelper.setString("qr_userid_key", userInfo.mUserId);
        }
    }

    public static String getUserId() {
        String userId = QReaderPrefHelper.getString("qr_userid_key", "");
        HReaderLOG.E("hreaderTest", "getUserId--:" + userId);
        return userId;
    }

    public static String getSexUser() {
        String sex = QReaderPrefHelper.getString("qr_user_sex_key", "");
        HReaderLOG.E("hreaderTest", "get userSex--:" + sex);
        return sex;
    }

    public static void setUserSex(String sex) {
        HReaderLOG.E("hreaderTest", "set userSex--:" + sex);
        QReaderPrefHelper.setString("qr_user_sex_key", sex);
    }

    public static String getUserMianFei() {
        return QReaderPrefHelper.getString("qr_user_ismianfei", "");
    }

    public static void setUserMianFei(String MianFei) {
        QReaderPrefHelper.setString("qr_user_ismianfei", MianFei);
    }


    public static String getFindBook() {
        String findBook = QReaderPrefHelper.getString("qr_find_book_key", "");
        HReaderLOG.E("hreaderTest", "getFindBook--:" + findBook);
        return findBook;
    }

    public static void setFindBook(String findBook) {
        HReaderLOG.E("hreaderTest", "set findbook--:" + findBook);
        QReaderPrefHelper.setString("qr_find_book_key", findBook);
    }

    /**
     * Uses the read-style key "hreader_common_night_mode", defaulting to false; setCommonNightMode
     * writes the same key.
     */
    public static boolean getCommonNightMode() {
        return QReaderPrefHelper.getReadStyleBoolean("hreader_common_night_mode", false);
    }

    /**
     * The value written here is what getsetLookAdTime returns.
     */
    public static void setLookAdTime(String isMember) {
        HReaderLOG.E("hreaderTest", "set findbook--:" + isMember);
        QReaderPrefHelper.setString("lookAdTime", isMember);
    }

    /**
     * Falls back to a fixed string in date-time text layout, so callers get a value in that layout
     * even before anything was stored. The same fallback is used by getsetLookAdTingshuTime.
     */
    public static String getsetLookAdTime() {
        return QReaderPrefHelper.getString("lookAdTime", "2020-01-01 01:01:01");
    }

    public static void setLookAdTingshuTime(String isMember) {
        HReaderLOG.E("hreaderTest", "set findbook--:" + isMember);
        QReaderPrefHelper.setString("lookAdTingshuTime", isMember);
    }

    public static String getsetLookAdTingshuTime() {
        return QReaderPrefHelper.getString("lookAdTingshuTime", "2020-01-01 01:01:01");
    }

    /**
     * Writes "isVip", which getsetisVip reads with the default "0".
     */
    public static void setisVip(String isMember) {
        HReaderLOG.E("hreaderTest", "set findbook--:" + isMember);
        QReaderPrefHelper.setString("isVip", isMember);
    }

    /**
     * Defaults to an empty string, unlike the ad-time getters below, which default to "0".
     */
    public static String getLookKongZhiAdTime() {
        return QReaderPrefHelper.getString("LookKongZhiAdTime", "");
    }
    public static void setLookKongZhiAdTime(String LookKongZhiAdTime) {
        HReaderLOG.E("hreaderTest", "set findbook--:" + LookKongZhiAdTime);
        QReaderPrefHelper.setString("LookKongZhiAdTime", LookKongZhiAdTime);
    }
    /**
     * The sign-in, wheel and welfare-centre ad times each have their own key and default to "0".
     */
    public static String getQianDaoAdTime() {
        return QReaderPrefHelper.getString("QianDaoAdTime", "0");
    }
    public static void setQianDaoAdTime(String qianDaoAdTime) {
        QReaderPrefHelper.setString("QianDaoAdTime", qianDaoAdTime);
    }

    public static String getDazhuanPanAdTime() {
        return QReaderPrefHelper.getString("DazhuanPanAdTime", "0");
    }
    public static void setDazhuanPanAdTime(String dazhuanPanAdTime) {
        QReaderPrefHelper.setString("DazhuanPanAdTime", dazhuanPanAdTime);
    }

    public static String getFuLiZhongXinAdTime() {
        return QReaderPrefHelper.getString("FuLiZhongXinAdTime", "0");
    }
    public static void setFuLiZhongXinAdTime(String fuLiZhongXinAdTime) {
        QReaderPrefHelper.setString("FuLiZhongXinAdTime", fuLiZhongXinAdTime);
    }

    /**
     * Pairs with setLookKongZhiAdBoote on the "LookKongZhiAdBoot" key.
     */
    public static String getLookKongZhiAdBoot() {
        return QReaderPrefHelper.getString("LookKongZhiAdBoot", "");
    }
    public static void setLookKongZhiAdBoote(String lookKongZhiAdBoot) {
        QReaderPrefHelper.setString("LookKongZhiAdBoot", lookKongZhiAdBoot);
    }


    public static String getsetisVip() {
        return QReaderPrefHelper.getString("isVip", "0");
    }

    public static void setCommonNightMode(boolean isNightMode) {
        QReaderPrefHelper.setReadStyleBoolean("hreader_common_night_mode", isNightMode);
    }

    /**
     * Uses the read-style key "Notifict", defaulting to true, so notifications count as on until
     * setCommonNotifictMode(false).
     */
    public static boolean getCommonNotifictMode() {
        return QReaderPrefHelper.getReadStyleBoolean("Notifict", true);
    }

    public static void setCommonNotifictMode(boolean isOpen) {
        QReaderPrefHelper.setReadStyleBoolean("Notifict", isOpen);
    }

    /**
     * The notification book id, name and description use the plain keys "BookId", "BookName" and
     * "booDesc", each defaulting to an empty string.
     */
    public static String getCommonNotifictBookId() {
        return QReaderPrefHelper.getString("BookId", "");
    }

    public static void setCommonNotifictBookId(String bookId) {
        HReaderLOG.E("hreaderTest", "setUUID--:" + bookId);
        QReaderPrefHelper.setString("BookId", bookId);
    }

    public static String getCommonNotifictbookName() {
        return QReaderPrefHelper.getString("BookName", "");
    }

    public static void setCommonNotifictbookName(String bookName) {

        HReaderLOG.E("hreaderTest", "setUUID--:" + bookName);
        QReaderPrefHelper.setString("BookName", bookName);
    }

    public static String getCommonNotifictDesc() {
        return QReaderPrefHelper.getString("booDesc", "");
    }

    public static void setCommonNotifictDesc(String desc) {
        HReaderLOG.E("hreaderTest", "setUUID--:" + desc);
        QReaderPrefHelper.setString("booDesc", desc);
    }

    /**
     * Unlike initUUID, this fallback never copies the file value into preferences and never
     * creates a new identifier. Until initUUID or setUUID stores one, every call rereads the file
     * and may return an empty string.
     */
    public static String getUUID() {
        String uuid = QReaderPrefHelper.getString("qr_uuid_key", "");
        HReaderLOG.E("hreaderTest", "getUUID--1--:" + uuid);
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUUIDBySDCARD();
            HReaderLOG.E("hreaderTest", "getUUID--2--:" + uuid);
        }
        return uuid;
    }

    /**
     * Overwrites unconditionally; initUUID calls it only when preferences held no identifier.
     */
    public static void setUUID(String uuid) {
        HReaderLOG.E("hreaderTest", "setUUID--:" + uuid);
        QReaderPrefHelper.setString("qr_uuid_key", uuid);
    }

    public static String getEntrance_type() {
        return QReaderPrefHelper.getString("entrance_type", "");
    }

    public static void setEntrance_type(String entrance_type) {
        QReaderPrefHelper.setString("entrance_type", entrance_type);
    }


    /**
     * Both the app id and the channel id lookups are given the application context rather than the
     * caller's context.
     */
    public static String getAppId(Context context) {
        return HReaderResUtils.getAppId(context.getApplicationContext());
    }

    public static String getChannelId(Context context) {
        return HReaderResUtils.getChannelId(context.getApplicationContext());
    }

    public static void setVolumePage(boolean isOpen) {
        HReaderLOG.E("hreaderTest", "isVolumePage:" + isOpen);
        QReaderPrefHelper.setReadStyleBoolean("hreader_volume_page", isOpen);
    }

    /**
     * Defaults to true, so volume-key paging is on until setVolumePage(false) writes the
     * read-style key.
     */
    public static boolean getVolumePage() {
        boolean isOpen = QReaderPrefHelper.getReadStyleBoolean("hreader_volume_page", true);
        HReaderLOG.E("hreaderTest", "isVolumePage:" + isOpen);
        return isOpen;
    }


}
