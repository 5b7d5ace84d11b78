/*
 * Static helpers that send HTTP GET and POST requests through HttpURLConnection and return the
 * response body, or null. The shorter get and post overloads pass nulls into the three-argument
 * versions, while getJSON, getBitmap and getFile go through the private httpGetByte, which reads
 * raw bytes instead of text. Each connection comes from openHttpURLConnection with the shared
 * timeout. Parameter maps become a query string or a form body through toUrlEncodedFormParams.
 * readString or readByte read the body, and closeStream releases streams in finally blocks. A
 * non-200 status or a failed request yields null, and the error body is only logged.
 */
package com.selnovex.ad.sdk.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.selnovex.ad.sdk.utils.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class HttpHelper {

  /**
   * Connect and read timeout of every connection, in milliseconds.
   */
  protected static final int REQUEST_HTTP_TIMEOUT = 10000;

  private static final String TAG = "DFSDKHttp";
  private static final String CHARSET = "utf-8";
  private static final String CONTENT_TYPE_URL_ENCODED = "application/x-www-form-urlencoded";

  public static String get(final String url) {
    return get(url, null);
  }

  public static String get(final String url, final Map<String, Object> params) {
    return get(url, params, null);
  }

  /**
   * Returns the text of a 200 response read by readString, so line breaks are lost and the
   * platform charset decodes it; any other status or an IOException returns null. An empty or null
   * defUserAgent leaves the connection's own User-Agent.
   */
  public static String get(
      final String url, final Map<String, Object> params, String defUserAgent) {

    // The query string is appended after "?", or after "&" when the url already has a query.
    StringBuffer urlBuffer = new StringBuffer(url);
    Log.d(TAG, "request method:GET url--->" + url);

    if (params != null && params.size() > 0) {

      String paramStr = toUrlEncodedFormParams(params);

      // For example, a url ending in "?x=1" with params {a=1} becomes "...?x=1&a=1", and a url
      // without "?" gets "?a=1".
      urlBuffer.append(url.contains("?") ? "&" : "?");
      urlBuffer.append(paramStr);

      Log.d(TAG + "_DEBUG", "params--->" + paramStr);
    }

    HttpURLConnection conn = null;
    InputStream is = null;
    String resultContent = null;
    try {
      conn = openHttpURLConnection(urlBuffer.toString());
      // The method and header must be set here, before getResponseCode connects, because
      // HttpURLConnection rejects request properties once connected.
      conn.setRequestMethod("GET");
      if (!TextUtils.isEmpty(defUserAgent)) {
        conn.setRequestProperty("User-Agent", defUserAgent);
      }
      // getResponseCode sends the request and waits for the status; only 200 counts as success, so
      // even 201 or 204 return null.
      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        is = conn.getInputStream();
        resultContent = readString(is);
        Log.d(TAG, url + " GET result--->" + resultContent);
      } else {
        resultContent = null;
        // getErrorStream can be null, for instance when there is no body; readString then gives
        // null.
        Log.d(TAG, url + " GET result--->" + readString(conn.getErrorStream()));
      }
    } catch (IOException e) {
      resultContent = null;
      e.printStackTrace();
    } finally {
      // Runs on success and failure; closeStream ignores is when it stayed null because the status
      // was not 200 or the connection failed.
      if (conn != null) conn.disconnect();
      closeStream(is);
    }
    return resultContent;
  }

  /**
   * Same flow as get, but sends no User-Agent and returns the raw body bytes from readByte,
   * leaving decoding to the caller; a non-200 status or an IOException gives null.
   */
  private static byte[] httpGetByte(final String url, final Map<String, Object> params) {
    StringBuffer urlBuffer = new StringBuffer(url);
    Log.d(TAG, "request method:GET url--->" + url);

    if (params != null && params.size() > 0) {

      String paramStr = toUrlEncodedFormParams(params);

      urlBuffer.append(url.contains("?") ? "&" : "?");
      urlBuffer.append(paramStr);

      Log.d(TAG + "_DEBUG", "params--->" + paramStr);
    }

    HttpURLConnection conn = null;
    InputStream is = null;
    byte[] resData = null;
    try {
      conn = openHttpURLConnection(urlBuffer.toString());
      conn.setRequestMethod("GET");
      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        is = conn.getInputStream();
        resData = readByte(is);
      } else {
        Log.d(TAG, url + " GET result--->" + readString(conn.getErrorStream()));
        resData = null;
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (conn != null) conn.disconnect();
      closeStream(is);
    }
    return resData;
  }

  public static String getJSON(String url) {
    // Decodes the bytes as UTF-8 and keeps line breaks, unlike get, which goes through readString.
    byte[] resData = httpGetByte(url, null);
    if (resData != null) {
      try {
        return new String(resData, CHARSET);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static Bitmap getBitmap(String url) {
    byte[] resData = httpGetByte(url, null);
    if (resData != null) {
      // decodeByteArray returns null when the bytes are not a decodable image, so null can also
      // mean a body that arrived but could not be decoded.
      return BitmapFactory.decodeByteArray(resData, 0, resData.length);
    }
    return null;
  }

  /**
   * Follows the same path as getBitmap and also returns a decoded Bitmap.
   */
  public static Bitmap getFile(String url) {
    byte[] resData = httpGetByte(url, null);
    if (resData != null) {
      return BitmapFactory.decodeByteArray(resData, 0, resData.length);
    }
    return null;
  }

  public static String post(final String url) {
    return post(url, null);
  }

  public static String post(final String url, final Map<String, Object> params) {
    return post(url, params, null);
  }

  /**
   * Sends params as a url-encoded form body and returns the text of a 200 response; any other
   * status or any Exception, not only IOException, returns null.
   */
  public static String post(
      final String url, final Map<String, Object> params, String defUserAgent) {

    Log.d(TAG, "request method:POST url--->" + url);

    HttpURLConnection conn = null;
    InputStream is = null;

    String resultContent = null;

    OutputStream os = null;
    try {
      conn = openHttpURLConnection(url);
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", CONTENT_TYPE_URL_ENCODED);
      conn.setRequestProperty("Charset", CHARSET);
      if (!TextUtils.isEmpty(defUserAgent)) {
        conn.setRequestProperty("User-Agent", defUserAgent);
      }
      // getOutputStream connects, so every request property must already be set; it is called even
      // without params, in which case an empty body is posted.
      os = conn.getOutputStream();
      if (params != null && params.size() > 0) {
        String paramStr = toUrlEncodedFormParams(params);

        Log.d(TAG + "_DEBUG", "params--->" + paramStr);

        os.write(paramStr.getBytes());
        os.flush();
      }
      // The status is read only after the body has been written and flushed, which completes the
      // exchange.
      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        is = conn.getInputStream();
        resultContent = readString(is);

        Log.d(TAG, url + " POST result--->" + resultContent);
      } else {
        resultContent = null;
        Log.d(TAG, url + " POST result--->" + readString(conn.getErrorStream()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (conn != null) conn.disconnect();
      closeStream(is);
      // Both streams are closed after disconnect; each may be null if an exception came before it
      // was opened.
      closeStream(os);
    }
    return resultContent;
  }

  /**
   * Only opens the connection object without connecting, so callers can still set the method and
   * headers. Connecting and each read can each wait up to REQUEST_HTTP_TIMEOUT, 10 seconds.
   */
  public static HttpURLConnection openHttpURLConnection(final String url) throws IOException {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    conn.setConnectTimeout(REQUEST_HTTP_TIMEOUT);
    conn.setReadTimeout(REQUEST_HTTP_TIMEOUT);
    return conn;
  }

  /**
   * Passes no filters, so the caller's map is left unmodified.
   */
  public static String toUrlEncodedFormParams(final Map<String, Object> map) {
    return toUrlEncodedFormParams(map, null);
  }

  /**
   * Filter keys are removed from the caller's map itself, so an unmodifiable map throws here. Keys
   * and values are URL-encoded in UTF-8. For example {a=1, b=x&y} gives "a=1&b=x%26y", and a null
   * value is written as "null".
   */
  public static String toUrlEncodedFormParams(final Map<String, Object> map, String[] filters) {
    // A null or empty filters array skips removal.
    if (filters != null && filters.length > 0) {
      for (String filter : filters) {
        map.remove(filter);
      }
    }
    StringBuffer buffer = new StringBuffer();
    Iterator<String> iterator = map.keySet().iterator();
    String key = null;
    Object value = null;
    // Pairs follow the map's iteration order; "&" is added only when another key follows, so there
    // is no trailing separator and an empty map gives "".
    while (iterator.hasNext()) {
      try {
        key = iterator.next();
        value = map.get(key);
        buffer.append(URLEncoder.encode(key, CHARSET));
        buffer.append("=");
        buffer.append(URLEncoder.encode(String.valueOf(value), CHARSET));
        if (iterator.hasNext()) buffer.append("&");
      } catch (Exception e) {
        android.util.Log.d(TAG, iterator.next() + " key is error");
      }
    }
    return buffer.toString();
  }

  /**
   * Reads the whole stream into memory in chunks of up to 128 bytes; a 300-byte body takes at
   * least three reads, for example 128, 128 and 44 bytes.
   */
  private static byte[] readByte(InputStream is) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] buf = new byte[128];
    int length = 0;
    // read returns -1 only at end of stream; it may return fewer bytes than the buffer holds, and
    // only the bytes read are copied.
    while ((length = is.read(buf)) != -1) {
      baos.write(buf, 0, length);
    }
    byte[] resData = baos.toByteArray();
    baos.flush();
    closeStream(baos);
    return resData;
  }

  /**
   * Decodes with the platform default charset. Line breaks are dropped because readLine strips
   * them and the lines are joined with nothing in between. A null stream gives null.
   */
  private static String readString(InputStream is) throws IOException {
    if (is == null) return null;
    InputStreamReader in = new InputStreamReader(is);
    BufferedReader buffer = new BufferedReader(in);
    String inputLine = null;
    StringBuffer resultBuffer = new StringBuffer();
    while ((inputLine = buffer.readLine()) != null) {
      resultBuffer.append(inputLine);
    }
    // Closing the reader also closes the underlying stream.
    closeStream(in);
    return resultBuffer.toString();
  }

  /**
   * Closes the argument if it is an InputStream, OutputStream or Reader, checked in that order;
   * null or any other type does nothing. Close failures are printed, not thrown, so it can be
   * called from finally blocks.
   */
  public static void closeStream(Object stream) {
    if (stream != null && stream instanceof InputStream) {
      InputStream in = (InputStream) stream;
      try {
        in.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (stream != null && stream instanceof OutputStream) {
      OutputStream out = (OutputStream) stream;
      try {
        out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (stream != null && stream instanceof Reader) {
      Reader in = (Reader) stream;
      try {
        in.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
