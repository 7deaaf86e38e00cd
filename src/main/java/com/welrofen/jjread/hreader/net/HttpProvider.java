/*
 * Owns one DefaultHttpClient, configured at construction with connect and socket timeouts, a
 * redirect flag and, when asked and isCMNet agrees, a fixed proxy. It forwards each request to a
 * static HttpUtils method. The get and post overloads and getPJ hand this client over, while the
 * other request methods call HttpUtils without it. Callers make one instance per request through a
 * newInstance factory and must call shutdown afterwards, as HttpHelper does in its finally blocks.
 */
package com.welrofen.jjread.hreader.net;

import android.content.Context;

import com.welrofen.jjread.hreader.utils.HReaderNetUtils;

import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpProvider {
	
	/**
	 * One client per instance, created in the constructor and released by shutdown.
	 */
	private DefaultHttpClient httpclient;
	
	private HttpProvider(Context context, int connTimeout, int soTimeout, boolean followRedirects, boolean proxy) {
        final HttpParams httpParams = new BasicHttpParams();
        // HttpClient timeouts are in milliseconds, and 0 means waiting without limit.
        HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
        // With this false, DefaultHttpClient returns 3xx responses as they are instead of
        // following them; only newInstance(context, followRedirects) can set it true.
        httpParams.setBooleanParameter("http.protocol.handle-redirects", followRedirects);
        httpclient = new DefaultHttpClient(httpParams);
         // The proxy needs both the caller's flag and isCMNet returning true, and only the
         // four-argument newInstance can pass the flag as true.
         if (proxy && HReaderNetUtils.isCMNet(context)) {
             // route through the carrier WAP gateway
        	 HttpHost proxyHost = new HttpHost("10.0.0.172", 80);
             // Set as the client's default proxy, so every request this client sends goes through
             // that host.
             httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
        }
    }
	
	/**
	 * Uses the default timeouts from HttpUtils, with redirects off and no proxy; HttpHelper uses
	 * this factory for most of its calls.
	 */
	public static HttpProvider newInstance(Context context) {
        return new HttpProvider(context, HttpUtils.COMMON_CONNECT_TIMEOUT, HttpUtils.COMMON_SO_TIMEOUT, false, false);
    }

    public static HttpProvider newInstance(Context context, boolean followRedirects) {
    	return new HttpProvider(context, HttpUtils.COMMON_CONNECT_TIMEOUT, HttpUtils.COMMON_SO_TIMEOUT, followRedirects, false);
    }
    
    public static HttpProvider newInstance(Context context, int connTimeout, int soTimeout) {
    	return new HttpProvider(context, connTimeout, soTimeout, false, false);
    }

	public static HttpProvider newInstance(Context context, int connTimeout,
			int soTimeout, boolean proxy) {
    	return new HttpProvider(context, connTimeout, soTimeout, false, proxy);

	}

    /**
     * Both get overloads and both post overloads pass this instance's client, so they use its
     * timeouts, redirect flag and proxy.
     */
    public HttpResult get(Context context, String url,
			Map<String, String> headers, Map<String, String> params,
			String encode) throws Exception {
		return HttpUtils.get(context, url, headers, params, encode,
				httpclient);
	}

    public HttpResult get(Context context, String url,
			Map<String, String> headers, Map<String, String> params,
			String encode,boolean addCommonParams) throws Exception {
		return HttpUtils.get(context, url, headers, params, encode,
				httpclient,addCommonParams);
	}

	public HttpResult post(Context context, String url,
			Map<String, String> headers, Map<String, String> params,
			String encode) throws Exception {
		return HttpUtils.post(context, url, headers, params, encode,
				httpclient);
	}

	public HttpResult post(Context context, String url,
			Map<String, String> headers, Map<String, String> params,
			String encode,boolean addCommonParams) throws Exception {
		return HttpUtils.post(context, url, headers, params, encode,
				httpclient,addCommonParams);
	}

    /**
     * postPJ, postStream, post2 and postJson call HttpUtils without this client, so the
     * constructor's timeout, redirect and proxy settings do not reach them.
     */
    public HttpResult postPJ(Context context, String url, Map<String, String> params, String boyParams) throws Exception{
        return HttpUtils.postPJ(context,url,params,boyParams);
    }

    public HttpResult postStream(Context context, String url,
							  Map<String, String> headers, byte[] data) throws Exception {
		return HttpUtils.postStream(context, url, headers, data);
	}

    // followRedirects is not passed on; redirects are never followed here
    public HttpResult getPJ(Context context,String url,Map<String,String> params,String encode,boolean followRedirects) throws Exception{
        return HttpUtils.getPJ(context,url,params,encode,httpclient,false);
    }

    public HttpResult post2(Context context, String url,
			Map<String, String> headers, Map<String, String> params)
			throws Exception {
		return HttpUtils.post2(context, url, headers, params);
	}

    public HttpResult postJson(Context context, String url,
			Map<String, String> headers, String jsonString)
			throws Exception {
		return HttpUtils.postJson(context, url, headers, jsonString);
	}
    
    /**
     * Closes the client's connection manager and releases its connections; call it once when done,
     * and do not use the instance for further requests afterwards.
     */
    public void shutdown() {
    	if (httpclient != null) {
    		httpclient.getConnectionManager().shutdown();
        }
    }


}
