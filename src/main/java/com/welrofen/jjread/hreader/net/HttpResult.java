/*
 * Holds what one HTTP request produced: the status code, headers, cookies, redirect location, the
 * entity, the request itself and, when the body was read early, a copy of it in memory. The
 * accessors only store and return values, except setHeaders, which builds a map from the header
 * array. httpEntityContent turns the body into text, taking the in-memory copy over the entity.
 */
package com.welrofen.jjread.hreader.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * 一次请求的结果
 */
public class HttpResult {

	private int statusCode;
	/**
	 * Keyed by the exact header name, so lookups are case-sensitive even though HTTP header names
	 * are not.
	 */
	private HashMap<String, Header> headers;
	private String cookie;
	private Map<String, String> cookieMap;
	private HttpEntity httpEntity;
	private HttpUriRequest request;
	private String location;
	/**
	 * Set only when the body was read early; when present it takes priority over httpEntity.
	 */
	private ByteArrayOutputStream byteArray;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Headers keyed by name; a later header of the same name replaces an earlier one.
	 */
	public HashMap<String, Header> getHeaders() {
		return headers;
	}

	public void setHeaders(Header[] allHeaders) {
		// Replaces any earlier map, so a second call to setHeaders drops the previous headers.
		headers = new HashMap<String, Header>();
		// A null array leaves an empty map rather than null.
		if (allHeaders != null) {
			for (Header header : allHeaders) {
				headers.put(header.getName(), header);
			}
		}
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public Map<String, String> getCookieMap() {
		return cookieMap;
	}

	public void setCookieMap(Map<String, String> cookieMap) {
		this.cookieMap = cookieMap;
	}

	public HttpEntity getHttpEntity() {
		return httpEntity;
	}

	public void setHttpEntity(HttpEntity httpEntity) {
		this.httpEntity = httpEntity;
	}

	public HttpUriRequest getRequest() {
		return request;
	}

	public void setRequest(HttpUriRequest request) {
		this.request = request;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public ByteArrayOutputStream getByteArray() {
		return byteArray;
	}

	public void setByteArray(ByteArrayOutputStream byteArray) {
		this.byteArray = byteArray;
	}

	public String httpEntityContent() throws IOException {
		return httpEntityContent(HttpUtils.ENCODING);
	}

	/**
	 * The body as text. When the body was already read into the byte array (executePJ), that copy
	 * is used, since the entity's stream is consumed.
	 */
	public String httpEntityContent(String encoding) throws IOException {
		// toString(encoding) throws UnsupportedEncodingException, an IOException, for an unknown
		// charset name.
		if (byteArray != null) {
			return byteArray.toString(encoding);
		}
		// Null when neither a byte copy nor an entity was set; EntityUtils.toString uses the given
		// encoding only when the entity declares no charset of its own.
		return httpEntity == null ? null : EntityUtils.toString(httpEntity, encoding);
	}
}
