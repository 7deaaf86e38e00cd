/*
 * Checks that appendURLParam adds the common parameters after "?" for a bare URL and after "&"
 * when a query already exists. It also checks that getCommonParams itself contains no "?".
 */
package com.welrofen.jjread.hreader.utils;

import com.welrofen.jjread.hreader.config.QReaderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HReaderUrlUtilsTest {

    @Test
    public void commonParamsJoinTheUrlWithQuestionMarkOrAmpersand() {
        // With sex "CW", the params must carry fid=CW.
        QReaderConfig.setUserSex("CW");
        String plain = HReaderUrlUtils.appendURLParam(RuntimeEnvironment.getApplication(), "https://reader.example/bookstore/index.html");
        String withQuery = HReaderUrlUtils.appendURLParam(RuntimeEnvironment.getApplication(), "https://reader.example/bookstore/index.html?F=CW");
        assertTrue(plain, plain.startsWith("https://reader.example/bookstore/index.html?") && plain.contains("fid=CW"));
        assertTrue(withQuery, withQuery.startsWith("https://reader.example/bookstore/index.html?F=CW&") && withQuery.contains("app_id=10001"));
        // indexOf gives -1, so the separator comes only from appendURLParam.
        assertEquals(-1, HReaderUrlUtils.getCommonParams(RuntimeEnvironment.getApplication()).indexOf('?'));
    }
}
