/*
 * Static helpers that send Apache HttpClient GET and POST requests and wrap each response in an
 * HttpResult, plus file and image downloads over HttpProvider or HttpURLConnection. The request
 * builders turn parameter maps into form bodies or query strings and add an Accept-Encoding gzip
 * header through putCommonHeader. They then hand off to execute, which installs a gzip-unwrapping
 * interceptor and keeps only 200, 301 and 302 responses. The PJ variants skip the common header
 * and that status filter, and executePJ buffers the whole body into a byte array. Download helpers
 * stream a body to a file, report progress through DownloadCallback with one shared
 * DownloadStatus, and return the path, or null on failure.
 */
package com.welrofen.jjread.hreader.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.utils.HReaderBASE64;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderUrlUtils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;

public class HttpUtils {

	/**
	 * Sent as the Accept-Encoding value by putCommonHeader; execute's interceptor separately
	 * matches the response's Content-Encoding against the literal gzip, ignoring case.
	 */
	final public static String GZIP = "gzip";
	/**
	 * Charset for post2's form body, the JSON and stream entities, and the text decoding in
	 * downloadFileGet and postDownloadJson.
	 */
	final public static String ENCODING = "utf-8";
	/**
	 * 20 * 1000 = 20000 ms; used as the connect timeout in downLoadFileByConnection.
	 */
	final public static int COMMON_CONNECT_TIMEOUT = 20 * 1000;
	final public static int COMMON_SO_TIMEOUT = 30 * 1000;

	/**
	 * Delegates with addCommonParams true, so the form always receives the common parameters from
	 * HReaderUrlUtils.
	 */
	public static HttpResult post(Context context, String url, Map<String, String> headers, Map<String, String> parameters, String encode) throws Exception {
		return post(context, url, headers, parameters, encode, true);
	}

	/**
	 * Unlike post, adds no common parameters and always form-encodes as UTF-8. Entries become
	 * name/value pairs in the map's iteration order, and a new DefaultHttpClient is built for
	 * every call.
	 */
	public static HttpResult post2(Context context, String url, Map<String, String> headers, Map<String, String> parameters) throws Exception {
		DefaultHttpClient hc = new DefaultHttpClient();
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String key : parameters.keySet()) {
			params.add(new BasicNameValuePair(key, parameters.get(key)));
		}
		HttpPost post = new HttpPost(url);
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		// putCommonHeader writes into the caller's own headers map, so a map passed in comes back
		// holding the Accept-Encoding entry.
		putCommonHeader(headers);
		if (headers != null) {
			post.setHeaders(assemblyHeader(headers));
		}
		post.setEntity(new UrlEncodedFormEntity(params, ENCODING));
		return execute(hc, post);
	}

	/**
	 * When addCommonParams is true, putCommonParams adds entries to the caller's parameters map
	 * itself, so a reused map carries them into later requests. The POST paths pass false where
	 * the GET paths pass true.
	 */
	public static HttpResult post(Context context, String url, Map<String, String> headers, Map<String, String> parameters, String encode, boolean addCommonParams) throws Exception {
		DefaultHttpClient hc = new DefaultHttpClient();
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		if (addCommonParams) {
			HReaderUrlUtils.putCommonParams(context, parameters, false);
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String key : parameters.keySet()) {
			params.add(new BasicNameValuePair(key, parameters.get(key)));
		}
		HttpPost post = new HttpPost(url);
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		putCommonHeader(headers);
		if (headers != null) {
			post.setHeaders(assemblyHeader(headers));
		}
		// encode names the charset for URL-encoding the form; an unsupported name makes
		// UrlEncodedFormEntity throw UnsupportedEncodingException, which reaches the caller.
		post.setEntity(new UrlEncodedFormEntity(params, encode));
		return execute(hc, post);
	}

	public static HttpResult post(Context context, String url, Map<String, String> headers, Map<String, String> parameters, String encoding, DefaultHttpClient client) throws Exception {
		return post(context, url, headers, parameters, encoding, client, true);
	}

	/**
	 * Same steps as the client-less post, but sends through the caller's client. Cookies already
	 * in that client's store are sent, and the whole store feeds the result's cookie fields.
	 */
	public static HttpResult post(Context context, String url, Map<String, String> headers, Map<String, String> parameters, String encoding, DefaultHttpClient client, boolean addCommonParams) throws Exception {
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		if (addCommonParams) {
			HReaderUrlUtils.putCommonParams(context, parameters, false);
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String key : parameters.keySet()) {
			params.add(new BasicNameValuePair(key, parameters.get(key)));
		}
		HttpPost post = new HttpPost(url);
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		putCommonHeader(headers);
		if (headers != null) {
			post.setHeaders(assemblyHeader(headers));
		}
		post.setEntity(new UrlEncodedFormEntity(params, encoding));
		return execute(client, post);
	}

	/**
	 * Sends json as a UTF-8 string body typed application/json, with the gzip Accept-Encoding
	 * added and the response filtered by execute.
	 */
	public static HttpResult postJson(final Context context, String url, Map<String, String> headers, String json) throws Exception {
		DefaultHttpClient hc = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		putCommonHeader(headers);
		if (headers != null) {
			post.setHeaders(assemblyHeader(headers));
		}
		// The full request body is logged before sending.
		HReaderLOG.E("dalongTest", "json:" + json);
		StringEntity entity = new StringEntity(json, ENCODING);
		entity.setContentEncoding("UTF-8");
		entity.setContentType("application/json");
		post.setEntity(entity);
		return execute(hc, post);
	}

	public static HttpResult postStream(final Context context, String url, Map<String, String> headers, byte[] body) throws Exception {
		DefaultHttpClient hc = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		putCommonHeader(headers);
		if (headers != null) {
			post.setHeaders(assemblyHeader(headers));
		}
		// The bytes are sent unchanged as application/octet-stream; the response still goes
		// through execute's status filter.
		ByteArrayEntity entity = new ByteArrayEntity(body);
		entity.setContentType("application/octet-stream");
		entity.setContentEncoding(ENCODING);
		post.setEntity(entity);
		return execute(hc, post);
	}

	/**
	 * json here is Base64 text: it is decoded and the bytes become the body. With a Content-Type
	 * of application/octet-stream (any case) the raw bytes are sent; any other or missing type
	 * turns them into a UTF-8 string entity. Null or empty json sends no body. No Accept-Encoding
	 * is added, and executePJ returns the response whatever its status.
	 */
	public static HttpResult postPJ(final Context context, String url, Map<String, String> headers, String json) throws Exception {
		DefaultHttpClient hc = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		if (headers != null) {
			post.setHeaders(assemblyHeader(headers));
		}
		String contentType = "";
		// The lookup uses the exact key Content-Type, so a header given as content-type is still
		// sent but not seen here, and the body falls to the string branch.
		if (headers != null && headers.get("Content-Type") != null) {
			contentType = headers.get("Content-Type");
		}
		HReaderLOG.E("dalongTest", "contentType:" + contentType);
		if (!TextUtils.isEmpty(contentType)) {
			if ("application/octet-stream".equalsIgnoreCase(contentType)) {
				if (!TextUtils.isEmpty(json)) {
					HReaderLOG.E("dalongTest", "start params:" + json);
					byte[] bytes = HReaderBASE64.decode(json);
					HReaderLOG.E("dalongTest", "bytes length:" + bytes.length);
					ByteArrayEntity entity = new ByteArrayEntity(bytes);
					entity.setContentType("application/octet-stream");
					entity.setContentEncoding(ENCODING);
					post.setEntity(entity);
				}
			} else {
				if (!TextUtils.isEmpty(json)) {
					byte[] bytes = HReaderBASE64.decode(json);
					String str = new String(bytes, ENCODING);
					StringEntity entity = new StringEntity(str, ENCODING);
					post.setEntity(entity);
				}
			}
		} else {
			if (!TextUtils.isEmpty(json)) {
				byte[] bytes = HReaderBASE64.decode(json);
				String str = new String(bytes, ENCODING);
				StringEntity entity = new StringEntity(str, ENCODING);
				post.setEntity(entity);
			}
		}
		return executePJ(hc, post);
	}

	/**
	 * Common parameters go into the caller's map with the GET flag true, then assemblyParameter
	 * appends everything to url as a query string.
	 */
	public static HttpResult get(Context context, String url, Map<String, String> headers, Map<String, String> parameters, String encoding, boolean addCommonParams) throws Exception {
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		if (addCommonParams) {
			HReaderUrlUtils.putCommonParams(context, parameters, true);
		}
		DefaultHttpClient hc = new DefaultHttpClient();
		// parameters can no longer be null here, so the query is always built; an empty map adds
		// nothing because assemblyParameter then returns an empty string.
		String realUrl = url + (parameters == null ? "" : assemblyParameter(url, parameters));
		HttpGet get = new HttpGet(realUrl);
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		putCommonHeader(headers);
		if (headers != null) {
			get.setHeaders(assemblyHeader(headers));
		}
		return execute(hc, get);
	}

	public static HttpResult get(Context context, String url, Map<String, String> headers, Map<String, String> parameters) throws Exception {
		// Delegates with UTF-8 and common parameters turned on.
		return get(context, url, headers, parameters, "UTF-8", true);
	}

	public static HttpResult get(Context context, String url, Map<String, String> headers, Map<String, String> parameters, String encoding, DefaultHttpClient hc) throws Exception {
		return get(context, url, headers, parameters, encoding, hc, true);
	}

	/**
	 * Same steps as the six-argument get, but through the caller's client, and the full URL with
	 * its query string is logged before sending.
	 */
	public static HttpResult get(Context context, String url, Map<String, String> headers, Map<String, String> parameters, String encoding, DefaultHttpClient hc, boolean addCommonParams) throws Exception {
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		if (addCommonParams) {
			HReaderUrlUtils.putCommonParams(context, parameters, true);
		}
		String realUrl = url + (parameters == null ? "" : assemblyParameter(url, parameters));
		HReaderLOG.E("dalongTest", "URL------------:" + realUrl);
		HttpGet get = new HttpGet(realUrl);
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		putCommonHeader(headers);
		if (headers != null) {
			get.setHeaders(assemblyHeader(headers));
		}
		return execute(hc, get);
	}

	/**
	 * Sends a GET to url exactly as given, with only the caller's headers and no Accept-Encoding,
	 * then buffers the body through executePJ.
	 */
	public static HttpResult getPJ(final Context context, String url, Map<String, String> headers, String bodyJson, DefaultHttpClient hc, boolean addCommonParams) throws Exception {
		HttpGet get = new HttpGet(url);
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		if (headers != null) {
			get.setHeaders(assemblyHeader(headers));
		}
		return executePJ(hc, get);
	}

	/**
	 * Sends the request and wraps the response, returning null when there is no response or the
	 * status is not 200, 301 or 302. Cookies come from the client's whole cookie store, not only
	 * this response, and the entity is left unread for the caller.
	 */
	public static HttpResult execute(AbstractHttpClient hc, HttpUriRequest request) throws Exception {
		try {
			// Changes the hostname verifier on the process-wide default SSLSocketFactory, which
			// affects every client using it; a failure here is printed and ignored so the request
			// still goes out.
			SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every request from the builders above asks for gzip, so this interceptor wraps a
		// gzip-encoded entity in GzipDecompressingEntity; it stops at the first gzip element and
		// leaves any other encoding untouched.
		hc.addResponseInterceptor(new HttpResponseInterceptor() {

			@Override
			public void process(final HttpResponse response, final HttpContext context) throws HttpException, IOException {
				if (response.getEntity() == null) {
					return;
				}
				final Header ceheader = response.getEntity().getContentEncoding();
				if (ceheader != null) {
					HeaderElement[] codecs = ceheader.getElements();
					for (HeaderElement codec : codecs) {
						if (codec.getName().equalsIgnoreCase("gzip")) {
							response.setEntity(new GzipDecompressingEntity(response.getEntity()));
							return;
						}
					}
				}
			}
		});
		HttpResponse response = hc.execute(request);
		HReaderLOG.E("dalongTest", "http response:" + response);
		HttpResult httpResult = new HttpResult();
		if (null == response) {
			return null;
		}
		int httpCode = response.getStatusLine().getStatusCode();
		HReaderLOG.E("dalongTest", "http code:" + httpCode);
		// Example: 404 or 500 yields null; 200 yields a full result; 301 or 302 yields a result
		// that also carries the Location value for the caller to follow.
		if (HttpStatus.SC_OK != httpCode && HttpStatus.SC_MOVED_PERMANENTLY != httpCode && HttpStatus.SC_MOVED_TEMPORARILY != httpCode) {
			return null;
		}
		httpResult.setStatusCode(httpCode);
		httpResult.setHeaders(response.getAllHeaders());
		httpResult.setCookie(assemblyCookie(hc.getCookieStore().getCookies()));
		httpResult.setCookieMap(assemblyCookieMap(hc.getCookieStore().getCookies()));
		httpResult.setHttpEntity(response.getEntity());
		httpResult.setRequest(request);
		if (HttpStatus.SC_MOVED_PERMANENTLY == httpCode || HttpStatus.SC_MOVED_TEMPORARILY == httpCode) {
			// The lookup uses the exact key Location in the map HttpResult builds from the
			// response headers.
			HashMap<String, Header> headers = httpResult.getHeaders();
			if (headers != null) {
				if (headers.get("Location") != null) {
					httpResult.setLocation(headers.get("Location").getValue());
				}
			}
		}
		return httpResult;
	}

	/**
	 * Unlike execute, adds no gzip interceptor and no status filter, so any status code comes
	 * back. The body is read to its end into a ByteArrayOutputStream stored on the result, leaving
	 * the entity stream consumed by the time the caller gets it.
	 */
	public static HttpResult executePJ(AbstractHttpClient hc, HttpUriRequest request) throws Exception {
		HttpResponse response = hc.execute(request);
		HttpResult httpResult = new HttpResult();
		if (null == response) {
			return null;
		}
		httpResult.setStatusCode(response.getStatusLine().getStatusCode());
		httpResult.setHeaders(response.getAllHeaders());
		httpResult.setCookie(assemblyCookie(hc.getCookieStore().getCookies()));
		httpResult.setCookieMap(assemblyCookieMap(hc.getCookieStore().getCookies()));
		HttpEntity httpEntity = response.getEntity();
		httpResult.setHttpEntity(httpEntity);
		if (httpEntity != null) {
			InputStream inputStream = httpEntity.getContent();
			if (inputStream != null) {
				// 1024 * 10 = 10240-byte read buffer.
				byte[] buffer = new byte[1024 * 10];
				int length = 0;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while ((length = inputStream.read(buffer)) != -1) {
					bos.write(buffer, 0, length);
				}
				httpResult.setByteArray(bos);
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		httpResult.setRequest(request);
		return httpResult;
	}

	/**
	 * Makes one BasicHeader per map entry in the map's iteration order; the array is sized from
	 * headers.size(), so headers must be non-null.
	 */
	public static Header[] assemblyHeader(Map<String, String> headers) {
		BasicHeader[] basicHeaders = new BasicHeader[headers.size()];
		int i = 0;
		for (String key : headers.keySet()) {
			BasicHeader header = new BasicHeader(key, headers.get(key));
			basicHeaders[i] = header;
			i++;
		}
		return basicHeaders;
	}

	/**
	 * Joins cookies as name=value pairs ending in semicolons, then drops the last semicolon; for
	 * example a=1 and b=2 give a=1;b=2, and an empty list gives an empty string.
	 */
	public static String assemblyCookie(List<Cookie> cookies) {
		StringBuffer sb = new StringBuffer();
		for (Cookie cookie : cookies) {
			sb.append(cookie.getName()).append("=").append(cookie.getValue()).append(";");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * A later cookie with the same name overwrites an earlier one, since the map holds one value
	 * per name.
	 */
	public static Map<String, String> assemblyCookieMap(List<Cookie> cookies) {
		Map<String, String> cookieMap = new HashMap<String, String>(cookies.size());
		for (Cookie cookie : cookies) {
			cookieMap.put(cookie.getName(), cookie.getValue());
		}
		return cookieMap;
	}

	public static String assemblyParameter(String url, Map<String, String> parameters) {
		String parame = "?";
		if (TextUtils.isEmpty(url) == false && url.indexOf("?") > 0) {
			parame = "&";
		}
		for (String key : parameters.keySet()) {
			parame += (key + "=" + Uri.encode(parameters.get(key)) + "&");
		}
		return parame.substring(0, parame.length() - 1);
	}

	/**
	 * Mutates the given map; any earlier Accept-Encoding entry is replaced with gzip.
	 */
	public static void putCommonHeader(Map<String, String> headers) {
		headers.put("Accept-Encoding", GZIP);
	}

	/**
	 * Fetches url through a new HttpProvider and decodes the body as a Bitmap. Any exception,
	 * including a null result being dereferenced, returns null. Any Error, such as
	 * OutOfMemoryError, also returns null after only requesting finalization. The provider is shut
	 * down in every case.
	 */
	public static Bitmap loadImage(Context context, String url) {
		InputStream in = null;
		Bitmap bitmap = null;
		HttpProvider provider = null;
		try {
			provider = HttpProvider.newInstance(context);
			HttpResult result = provider.get(context, url, null, null, ENCODING);
			in = result.getHttpEntity().getContent();
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			Runtime.getRuntime().runFinalization();
		} finally {
			closeStream(in);
			if (provider != null) {
				provider.shutdown();
			}
		}
		return bitmap;
	}

	/**
	 * Streams the body of url to the file at localUrl in 512-byte chunks, creating missing parent
	 * directories, and returns localUrl; any failure returns null and may leave a partly written
	 * file.
	 */
	public static String loadImage(Context context, String localUrl, String url) {
		InputStream in = null;
		FileOutputStream fout = null;
		HttpProvider provider = null;
		try {
			provider = HttpProvider.newInstance(context);
			HttpResult result = provider.get(context, url, null, null, ENCODING, false);
			in = result.getHttpEntity().getContent();
			File file = new File(localUrl);
			if (file.getParentFile().exists() == false) {
				file.getParentFile().mkdirs();
			}
			fout = new FileOutputStream(file);
			byte[] buf = new byte[512];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				fout.write(buf, 0, len);
			}
			fout.flush();

			return localUrl;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(in);
			closeStream(fout);
			if (provider != null) {
				provider.shutdown();
			}
		}
		return null;
	}
	
	private static void closeStream(Closeable stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the same DownloadStatus instance after each chunk and once more when the download
	 * ends.
	 */
	public static interface DownloadCallback {
		public void callback(DownloadStatus status);
	}

	/**
	 * Progress snapshot reused across callbacks; contentLength is negative when the server reports
	 * no length, and isEnd becomes true only for the final callback.
	 */
	public static final class DownloadStatus {
		private long contentLength;
		private long downloadLength;
		private boolean isEnd;

		public long getContentLength() {
			return contentLength;
		}

		public void setContentLength(long contentLength) {
			this.contentLength = contentLength;
		}

		public long getDownloadLength() {
			return downloadLength;
		}

		public void setDownloadLength(long downloadLength) {
			this.downloadLength = downloadLength;
		}

		public boolean isEnd() {
			return isEnd;
		}

		public void setEnd(boolean isEnd) {
			this.isEnd = isEnd;
		}
	}

	public static String downLoadFileByConnection(String name, String url) {
		return downLoadFileByConnection(name, url, null);
	}

	/**
	 * Downloads url to the path name with a fixed browser User-Agent and the 20 s connect timeout.
	 * After each chunk of at most 4 KB it updates downloadLength and calls back. The finally block
	 * marks the status ended and calls back once more, whether the download worked or not. Returns
	 * name on success, null on any exception.
	 */
	public static String downLoadFileByConnection(String name, String url, DownloadCallback callback) {
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		DownloadStatus status = null;
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(COMMON_CONNECT_TIMEOUT);
			urlConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			// If opening the connection throws before this line, status stays null and the final
			// callback receives null.
			status = new DownloadStatus();
			status.setContentLength(urlConnection.getContentLength());
			long length = 0;
			inputStream = urlConnection.getInputStream();
			File file = new File(name);
			// mkdir creates only the immediate parent directory, unlike the mkdirs calls in the
			// other download helpers.
			if (!file.getParentFile().exists())
				file.getParentFile().mkdir();
			outputStream = new FileOutputStream(file);
			byte[] buf = new byte[4 * 1024];
			int len = 0;
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
				outputStream.flush();
				length += len;
				status.setDownloadLength(length);
				if (callback != null) {
					callback.callback(status);
				}
			}
			return name;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
				if (status != null)
					status.setEnd(true);
				if (callback != null) {
					callback.callback(status);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * POSTs parameter as a UTF-8 form through post2 with no common parameters, then writes the
	 * response body to fileName in 512-byte chunks; returns fileName, or null on any failure.
	 */
	public static String downloadFilePost(Context context, String fileName, String url, Map<String, String> parameter) {
		InputStream in = null;
		FileOutputStream fout = null;
		HttpProvider provider = null;
		try {
			provider = HttpProvider.newInstance(context, false);
			HttpResult result = provider.post2(context, url, null, parameter);
			in = result.getHttpEntity().getContent();
			File file = new File(fileName);
			if (file.getParentFile().exists() == false) {
				file.getParentFile().mkdirs();
			}
			fout = new FileOutputStream(file);
			byte[] buf = new byte[512];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				fout.write(buf, 0, len);
			}
			fout.flush();

			return fileName;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(in);
			closeStream(fout);
			if (provider != null) {
				provider.shutdown();
			}
		}
		return null;
	}

	public static String downloadFileGet(Context context, String fileName, String url) {
		// Delegates with followRedirects false.
		return downloadFileGet(context, fileName, url, false);
	}

	/**
	 * GETs url with a 10 s connect and 60 s read timeout and writes the body to name with every
	 * byte passed through encrypt; applying the same XOR again restores the original bytes. The
	 * response code is only logged: HttpURLConnection throws from getInputStream on error
	 * statuses, which lands in the catch and returns null.
	 */
	public static String downLoadBookFileByGetConnection(String name, String url) {
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			File file = new File(name);
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setReadTimeout(60 * 1000);
			urlConnection.setConnectTimeout(10 * 1000);
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();
			HReaderLOG.E("dalongTest", "responseCode:" + urlConnection.getResponseCode());
			inputStream = urlConnection.getInputStream();
			if (inputStream != null) {
				outputStream = new FileOutputStream(file);
				byte[] buffer = new byte[4 * 1024];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					// encrypt transforms the whole buffer, but only the first len bytes are
					// written, so leftover bytes from an earlier read never reach the file.
					outputStream.write(encrypt(buffer), 0, len);
					outputStream.flush();
				}
				return name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				try {
					urlConnection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			closeStream(null);
			closeStream(outputStream);
			closeStream(inputStream);
		}
		return null;
	}
	
	// XORs every byte of the buffer in place with 0x99
	private static byte[] encrypt(byte[] buffer) {
		for(int i = 0 ; i < buffer.length ; i ++) {
			buffer[i] = (byte) (buffer[i] ^ 0x99);
		}
		return buffer;
	}

	/**
	 * 使用该方法下载文件,会去除HTML标签
	 */
	public static String downloadFileGet(Context context, String fileName, String url, boolean followRedirects) {
		// Fetches url as a UTF-8 string, replaces simple opening tags with eight spaces and
		// closing tags with a newline, and writes the text to fileName; returns null for empty
		// content or on failure.
		BufferedWriter bfw = null;
		HttpProvider provider = null;
		try {
			provider = HttpProvider.newInstance(context, followRedirects);
			HttpResult result = provider.get(context, url, null, null, ENCODING, false);
			String content = result.httpEntityContent(ENCODING);
			File file = new File(fileName);
			if (file.getParentFile().exists() == false) {
				file.getParentFile().mkdirs();
			}
			// Parent directories are created before this check, so an empty response can still
			// leave new empty directories behind.
			if (TextUtils.isEmpty(content)) {
				return null;
			}
			// An IOException while writing is caught here, so the method still returns fileName in
			// that case.
			try {
				bfw = new BufferedWriter(new FileWriter(file));
				// Only bare tags of one to five letters plus optional digits match, such as <p>,
				// <br> or <h1>; tags with attributes like <p class=x>, and <br/>, pass through.
				// Example: <p>Hi</p> becomes eight spaces, Hi, then a newline.
				Pattern regex = Pattern.compile(regEx_html1, Pattern.CASE_INSENSITIVE);
				Matcher matcher = regex.matcher(content);
				String strTxt = matcher.replaceAll("        ");
				Pattern regex2 = Pattern.compile(regEx_html2, Pattern.CASE_INSENSITIVE);
				matcher = regex2.matcher(strTxt);
				strTxt = matcher.replaceAll("\n");
				bfw.write(strTxt);
				bfw.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return fileName;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(bfw);
			if (provider != null) {
				provider.shutdown();
			}
		}
		return null;
	}

	/**
	 * Both patterns are compiled on each call of downloadFileGet and matched ignoring case.
	 */
	private static final String regEx_html1 = "<[a-zA-Z]{1,5}[1-6]*>";
	private static final String regEx_html2 = "</[a-zA-Z]{1,5}[1-6]*>";

	/**
	 * 下载文件
	 */
	public static String downloadFile(Context context, String fileName, String url, DownloadCallback callback, boolean followRedirects) {
		// Streams url's body to fileName in 256-byte chunks and reports the running total after
		// each one; the entity's content length is recorded first. The finally block shuts the
		// provider down, sets isEnd and calls back once more, so the callback sees isEnd true on
		// both success and failure.
		InputStream in = null;
		FileOutputStream fout = null;
		HttpProvider provider = null;
		DownloadStatus status = null;
		try {
			status = new DownloadStatus();
			provider = HttpProvider.newInstance(context, followRedirects);
			HttpResult result = provider.get(context, url, null, null, ENCODING);
			in = result.getHttpEntity().getContent();
			status.setContentLength(result.getHttpEntity().getContentLength());
			long length = 0;
			File file = new File(fileName);
			if (file.getParentFile().exists() == false) {
				file.getParentFile().mkdirs();
			}
			fout = new FileOutputStream(file);
			byte[] buf = new byte[256];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				fout.write(buf, 0, len);
				length += len;
				status.setDownloadLength(length);
				if (callback != null) {
					callback.callback(status);
				}
			}
			fout.flush();

			return fileName;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(in);
			closeStream(fout);
			if (provider != null) {
				provider.shutdown();
			}
			if (status != null) {
				status.setEnd(true);
			}
			if (callback != null) {
				callback.callback(status);
			}
		}
		return null;
	}

	public static String downloadFile(Context context, String fileName, String url, DownloadCallback callback){
		// Delegates with followRedirects false.
		return downloadFile(context, fileName, url, callback, false);
	}

	/**
	 * POSTs jsonStr through HttpURLConnection and returns the response body decoded as UTF-8, or
	 * null on any exception; with the 2 s read timeout, a slow server makes the read throw and the
	 * method return null.
	 */
	public static String postDownloadJson(String urlStr, String jsonStr) {
		BufferedInputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		try {
			URL httpUrl = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) httpUrl.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setConnectTimeout(10 * 1000);
			urlConnection.setReadTimeout(2 * 1000);
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			// No Content-Type header is set; PrintWriter over the raw stream encodes jsonStr with
			// the platform default charset.
			PrintWriter writer = new PrintWriter(urlConnection.getOutputStream());
			writer.write(jsonStr);
			writer.flush();
			inputStream = new BufferedInputStream(urlConnection.getInputStream());
			outputStream = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int length = 0;
			while ((length = inputStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, length);
				outputStream.flush();
			}
			// Closing a ByteArrayOutputStream has no effect, so toString still reads the collected
			// bytes afterwards.
			outputStream.close();
			String responseJson = outputStream.toString(ENCODING);
			HReaderLOG.E("dalongTest", "response-----:" + responseJson);
			return responseJson;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
