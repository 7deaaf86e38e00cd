/*
 * Exercises the HTTP helpers against whatever answers these URLs in the test setup. getHttp and
 * postHttp must hand a success body or an error string to the callback on the main looper's
 * thread. assemblyParameter must percent-encode query values, and two JSON helpers must give null
 * for input they cannot parse. The asynchronous tests put each callback result in an
 * AtomicReference and poll it with TestSupport.waitFor before asserting.
 */
package com.welrofen.jjread.hreader.httputils;

import android.os.Looper;

import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.net.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void getDeliversTheServersAnswerOnTheMainThread() {
        final AtomicReference<String> body = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "100001");
        HttpClient.getHttp(RuntimeEnvironment.getApplication(), "https://reader.example/api/recharge_list", params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                body.set(result);
                thread.set(Thread.currentThread());
            }

            @Override
            public void onError(String error) {
                // Writing an "error" marker here also ends the wait, and the assertion message
                // then shows why the call failed.
                body.set("error " + error);
            }
        });
        TestSupport.waitFor(() -> body.get() != null);
        assertTrue(body.get(), body.get().contains("\"data\""));
        // The callback has to come back on the main looper's thread, not on the thread that ran
        // the request.
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void aFailedRequestGoesToOnErrorOnTheMainThread() {
        final AtomicReference<String> error = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        HttpClient.postHttp(RuntimeEnvironment.getApplication(), "https://reader.example/api/no_such_endpoint", new HashMap<>(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                error.set("success " + result);
            }

            @Override
            public void onError(String e) {
                error.set(e);
                thread.set(Thread.currentThread());
            }
        });
        TestSupport.waitFor(() -> error.get() != null);
        // The error text is expected to begin with the HTTP status, so an unknown endpoint gives a
        // string starting "404".
        assertTrue(error.get(), error.get().startsWith("404"));
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void queryValuesAreEncoded() {
        // A LinkedHashMap keeps insertion order, which the expected string depends on.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("p", "app_id=10001&v02=a b");
        params.put("bookId", "1001");
        // The URL already has a query, so each pair is appended as "&key=value". In the first
        // value "=" becomes %3D, "&" becomes %26 and the space becomes %20, while "1001" stays as
        // it is.
        assertEquals("&p=app_id%3D10001%26v02%3Da%20b&bookId=1001", HttpUtils.assemblyParameter("https://reader.example/api/readmore?withId=1", params));
    }

    @Test
    public void jsonHelperGivesNullForBadInput() {
        // Two JSON helpers in different packages are checked: one is given malformed text, the
        // other null.
        assertNull(JSONUtils.parserObject("{not json", HashMap.class));
        assertNull(com.welrofen.jjread.hreader.utils.JSONUtils.parserObject(null, HashMap.class));
    }
}
