/*
 * Offers static one-shot GET and POST calls that each check connectivity, build a fresh
 * HttpProvider, hand the request to it and shut that provider down in a finally block. Most
 * methods turn the HttpResult into its entity text, while postPJ and getPJ return the HttpResult
 * itself. Callers get null both for no network and for any exception, and most methods also give
 * null when the provider returns no result. The ContainRedirect variants rely on the provider
 * being built with redirect handling off, which lets a 301 or 302 reach them unchanged.
 */
package com.welrofen.jjread.hreader.net;

import android.content.Context;

import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderNetUtils;

import java.util.Map;

import org.apache.http.HttpStatus;

public class HttpHelper {
	
    /**
     * Returns the provider's HttpResult as it is, so the caller reads the status and body itself;
     * null means no network, an exception, or a null result from the provider.
     */
    public static HttpResult postPJ(Context context,String url,Map<String,String> params,String body){
        HReaderLOG.E("netTest", "http post pj request url:" + url);
        // When isConnectNet reports no connection, null comes back before any client is made, so
        // nothing needs shutting down.
        if (!HReaderNetUtils.isConnectNet(context)) {
            HReaderLOG.E("netTest", "net error");
            return null;
        }
        HttpResult result = null;
        HttpProvider http = null;
        try {
            // A new provider, and with it a new client, is built for each call, so nothing is
            // shared between calls.
            http = HttpProvider.newInstance(context);
            result = http.postPJ(context, url, params, body);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (http != null) {
                http.shutdown();
            }
        }
        return result;
    }
    
	/**
	 * Posts the byte array, passing params where HttpProvider.postStream takes headers, and
	 * returns the response text.
	 */
	public static String postStream(Context context,String url,Map<String,String> params,byte[] data){
		HReaderLOG.E("netTest", "http post stream request url:" + url);
		if (!HReaderNetUtils.isConnectNet(context)) {
			HReaderLOG.E("netTest", "net error");
			return null;
		}
		HttpProvider http = null;
		// Starts as an empty string, unlike in the other methods, so a null HttpResult gives ""
		// rather than null; only no network or an exception gives null here.
		String result = "";
		try {
			http = HttpProvider.newInstance(context);
			HttpResult httpResult = http.postStream(context, url, params, data);
			if(httpResult != null){
				result = httpResult.httpEntityContent();
			}
			HReaderLOG.E("netTest", "http postStream result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (http != null) {
				http.shutdown();
			}
		}
		return result;
	}
    

    /**
     * Returns the raw HttpResult of a GET; the provider is called with utf-8 and with redirects
     * not followed.
     */
    public static HttpResult getPJ(Context context,String url,Map<String,String> params){
        HReaderLOG.E("netTest", "http get pj request url:" + url);

        if (!HReaderNetUtils.isConnectNet(context)) {
            HReaderLOG.E("netTest", "net error");
            return null;
        }
        HttpResult result = null;
        HttpProvider http = null;
        try {
            http = HttpProvider.newInstance(context);
            result = http.getPJ(context, url, params, "utf-8", false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (http != null) {
                http.shutdown();
            }
        }
        return result;
    }

	/**
	 * Posts params as utf-8 with null headers. The status code is not checked, so the text of a
	 * non-200 answer is returned the same way as a 200 body.
	 */
	public static String post(Context context, String url,
			Map<String, String> params) {
		HReaderLOG.E("netTest", "http post request url:" + url);
		if (!HReaderNetUtils.isConnectNet(context)) {
			HReaderLOG.E("netTest", "net error");
			return null;
		}
		String result = null;
		HttpProvider http = null;
		try {
			http = HttpProvider.newInstance(context);
			HttpResult httpResult = http.post(context, url, null, params,
					"utf-8");
			if (httpResult != null) {
				result = httpResult.httpEntityContent();
			}
			HReaderLOG.E("netTest", "http request result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (http != null) {
				http.shutdown();
			}
		}
		return result;
	}


	/**
	 * Same as post, with addCommonParams passed on to HttpUtils.post.
	 */
	public static String post(Context context, String url,
			Map<String, String> params,boolean addCommonParams) {
		HReaderLOG.E("netTest", "http post request url:" + url);
		if (!HReaderNetUtils.isConnectNet(context)) {
			HReaderLOG.E("netTest", "net error");
			return null;
		}
		String result = null;
		HttpProvider http = null;
		try {
			http = HttpProvider.newInstance(context);
			HttpResult httpResult = http.post(context, url, null, params,
					"utf-8",addCommonParams);
			if (httpResult != null) {
				result = httpResult.httpEntityContent();
			}
			HReaderLOG.E("netTest", "http request result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (http != null) {
				http.shutdown();
			}
		}
		return result;
	}

	/**
	 * Goes through HttpProvider.post2, which calls HttpUtils.post2 with no encoding argument;
	 * headers are null.
	 */
	public static String post2(Context context, String url,
			Map<String, String> params) {
		HReaderLOG.E("netTest", "http post2 request url:" + url);
		if (!HReaderNetUtils.isConnectNet(context)) {
			HReaderLOG.E("netTest", "net error");
			return null;
		}
		String result = null;
		HttpProvider http = null;
		try {
			http = HttpProvider.newInstance(context);
			HttpResult httpResult = http.post2(context, url, null, params);
			if (httpResult != null) {
				result = httpResult.httpEntityContent();
			}
			HReaderLOG.E("netTest", "http request2 result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (http != null) {
				http.shutdown();
			}
		}
		return result;
	}


	/**
	 * Passes jsonString to HttpProvider.postJson with null headers and returns the response text.
	 */
	public static String postJson(Context context, String url,
			String jsonString) {
		HReaderLOG.E("netTest", "http post request url:" + url);
		if (!HReaderNetUtils.isConnectNet(context)) {
			HReaderLOG.E("netTest", "net error");
			return null;
		}
		String result = null;
		HttpProvider http = null;
		try {
			http = HttpProvider.newInstance(context);
			HttpResult httpResult = http.postJson(context, url, null, jsonString);
			if (httpResult != null) {
				result = httpResult.httpEntityContent();
			}
			HReaderLOG.E("netTest", "http request result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (http != null) {
				http.shutdown();
			}
		}
		return result;
	}

    /**
     * On a 301 or 302 answer the redirect location is returned instead of the body.
     */
	public static String postContainRedirect(Context context, String url,
			Map<String, String> params,boolean addCommonParams) {
		HReaderLOG.E("netTest", "http postContainRedirect request url:" + url);
		if (!HReaderNetUtils.isConnectNet(context)) {
			HReaderLOG.E("netTest", "net error");
			return null;
		}
		// Stays null for any status other than 200, 301 or 302; for example, a 404 returns null
		// even if the answer has a body.
		String result = null;
		HttpProvider http = null;
		try {
			http = HttpProvider.newInstance(context);
			HttpResult httpResult = http.post(context, url, null, params,
					"utf-8",addCommonParams);
			if (httpResult != null) {
				// The status is visible here because newInstance(context) builds the client with
				// redirect handling off, so a 302 is not followed before it gets here.
				int statusCode = httpResult.getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					result = httpResult.httpEntityContent();
				}else if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
					 result = httpResult.getLocation();
				}
			}
			HReaderLOG.E("netTest", "http request result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (http != null) {
				http.shutdown();
			}
		}
		return result;
	}

	/**
	 * Plain GET with utf-8 and null headers; like post, it reads the body without checking the
	 * status.
	 */
	public static String get(Context context, String url,
			Map<String, String> params) {
		HReaderLOG.E("netTest", "http get request url:" + url);

		if (!HReaderNetUtils.isConnectNet(context)) {
			HReaderLOG.E("netTest", "net error");
			return null;
		}
		String result = null;
		HttpProvider http = null;
		try {
			http = HttpProvider.newInstance(context);
			HttpResult httpResult = http.get(context, url, null, params,
					"utf-8");
			if (httpResult != null) {
				result = httpResult.httpEntityContent();
				}
			HReaderLOG.E("netTest", "http request result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (http != null) {
				http.shutdown();
			}
		}
		return result;
	}

	/**
	 * addCommonParams goes to HttpUtils.get; the client itself is made with redirects off.
	 */
	public static String get(Context context, String url,
			Map<String, String> params, boolean addCommonParams) {
		HReaderLOG.E("netTest", "http get request url:" + url);

		if (!HReaderNetUtils.isConnectNet(context)) {
			HReaderLOG.E("netTest", "net error");
			return null;
		}
		String result = null;
		HttpProvider http = null;
		try {
			http = HttpProvider.newInstance(context);
			HttpResult httpResult = http.get(context, url, null, params,
					"utf-8", addCommonParams);
			if (httpResult != null) {
				result = httpResult.httpEntityContent();
			}
			HReaderLOG.E("netTest", "http request result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (http != null) {
				http.shutdown();
			}
		}
		return result;
	}

	/**
	 * Lets the caller pick both timeouts and the proxy flag, while redirects stay off because the
	 * four-argument newInstance always passes false for them.
	 */
	public static String get(Context context, String url,
			Map<String, String> params, boolean addCommonParams, int connTimeout, int soTimeout, boolean proxy) {
		HReaderLOG.E("netTest", "http get request url:" + url);

		if (!HReaderNetUtils.isConnectNet(context)) {
			HReaderLOG.E("netTest", "net error");
			return null;
		}
		String result = null;
		HttpProvider http = null;
		try {
			// The proxy is applied only when this flag is true and isCMNet also reports true; see
			// the HttpProvider constructor.
			http = HttpProvider.newInstance(context, connTimeout, soTimeout, proxy);
			HttpResult httpResult = http.get(context, url, null, params,
					"utf-8", addCommonParams);
			if (httpResult != null) {
				result = httpResult.httpEntityContent();
			}
			HReaderLOG.E("netTest", "http request result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (http != null) {
				http.shutdown();
			}
		}
		return result;
	}
	
	/**
	 * On a 301 or 302 answer the redirect location is returned instead of the body.
	 * The params and followRedirects arguments are not used.
	 */
	public static String getContainRedirect(Context context, String url,
			Map<String, String> params, boolean followRedirects) {
		HReaderLOG.E("netTest", "http getContainRedirect request url:" + url);
		if (!HReaderNetUtils.isConnectNet(context)) {
			HReaderLOG.E("netTest", "net error");
			return null;
		}
		String result = null;
		HttpProvider http = null;
		try {
			http = HttpProvider.newInstance(context);
			HttpResult httpResult = http.get(context, url, null, null,"utf-8");
			if (httpResult != null) {
				// For example, a 301 answer returns getLocation(), a 200 returns the body, and
				// anything else leaves result null.
				int statusCode = httpResult.getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					result = httpResult.httpEntityContent();
				}else if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
					 result = httpResult.getLocation();
				}
			}
			HReaderLOG.E("netTest", "http request result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (http != null) {
				http.shutdown();
			}
		}
		return result;
	}
	
}
