/*
 * Blocking HTTP helpers built on HttpURLConnection: request picks GET or POST from an IRequest,
 * the get and post overload chains each narrow to one worker, and httpGetByte feeds getJSON and
 * getBitmap. Every connection comes from openHttpURLConnection with a 10-second connect and read
 * timeout, parameters become a form string through toUrlEncodedFormParams, and bodies are read by
 * readString or readByte. Failures are logged and come back as a null return rather than an
 * exception, so callers must check for null, and since every call waits for the response it
 * belongs off the main thread.
 */
package com.selnovex.sdk.channel.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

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

public class HttpHelper
{

    /**
     * Log tag for every request, parameter and response line below, including full response
     * bodies.
     */
    private static final String TAG = "DFSDKHttp";
    private static final String CONTENT_TYPE_URL_ENCODED = "application/x-www-form-urlencoded";
    /**
     * Milliseconds, used for both timeouts: up to 10 seconds to connect and then up to 10 seconds
     * between reads.
     */
    protected static final int REQUEST_HTTP_TIMEOUT = 10000;

    /**
     * Charset name for URL encoding, the POST Charset header and getJSON decoding; readString does
     * not use it.
     */
    private static final String CHARSET = "utf-8";

    /**
     * Dispatches on the request's method, and a null params map selects the parameterless
     * overload. Only GET and POST are handled, so PUT or DELETE return the empty string, while a
     * failed GET or POST returns null.
     */
    public static String request(final IRequest request) throws Exception
    {
        final String url = request.getUrl();
        String result = "";
        switch (request.getMethod())
        {
        case GET:
            if (request.getParams() == null)
            {
                result = get(url);
            }
            else
            {
                result = get(url, request.getParams());
            }
            break;
        case POST:
            if (request.getParams() == null)
            {
                result = post(url);
            }
            else
            {
                result = post(url, request.getParams());
            }
            break;

        }
        return result;
    }

    /**
     * 基本的GET请求
     * 
     * @param url
     * @return
     */
    public static String get(String url)
    {
        return get(url, null);
    }

    /**
     * GET请求
     * 
     * @param url
     * @param params
     * @return
     */
    public static String get(String url, Map<String, Object> params)
    {
        return get(url, params, null);
    }

    /**
     * GET请求
     * 
     * @param url
     * @param params
     * @param userAgent
     * @return
     */
    public static String get(String url, Map<String, Object> params, String userAgent)
    {
        StringBuffer urlBuffer = new StringBuffer(url);
        // Stays null unless the status is 200 and the body reads without an IOException.
        String result = null;
        InputStream is = null;
        HttpURLConnection urlConnection = null;

        Log.d(TAG, "request method:GET url--->" + url);
        // Parameters are URL-encoded, and follow "&" when the url already has a query.
        if (params != null && params.size() > 0)
        {
            String urlParams = toUrlEncodedFormParams(params);
            urlBuffer.append(url.contains("?") ? "&" : "?").append(urlParams);
            Log.d(TAG, "params--->" + urlParams);
        }
        try
        {
            // openHttpURLConnection applies REQUEST_HTTP_TIMEOUT to connect and read.
            urlConnection = openHttpURLConnection(urlBuffer.toString());
            urlConnection.setRequestMethod("GET");
            if (!TextUtils.isEmpty(userAgent))
                urlConnection.setRequestProperty("User-Agent", userAgent);

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                is = urlConnection.getInputStream();
                result = readString(is);
                Log.d(TAG, url + " GET result--->" + result);
            }
            else
            {
                // getErrorStream can return null when there is no body; readString then gives null.
                InputStream es = urlConnection.getErrorStream();
                // The error body is read only to log it; the caller just sees null, whatever the
                // status was.
                String error = readString(es);
                Log.d(TAG, url + " GET result--->" + error);
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on every path, including after an exception, so the connection is released even
            // when no body was read.
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
            if (is != null)
            {
                closeStream(is);
            }
        }
        return result;
    }

    /**
     * Same flow as the three-argument get but keeps the raw bytes, so binary bodies such as images
     * are not mangled by text decoding; it returns null on a non-200 status or an IOException.
     */
    private static byte[] httpGetByte(String url, Map<String, Object> params)
    {
        StringBuffer urlBuffer = new StringBuffer(url);
        InputStream is = null;
        HttpURLConnection urlConnection = null;
        byte[] data = null;
        Log.d(TAG, "request method:GET url--->" + url);
        if (params != null && params.size() > 0)
        {
            String urlParams = toUrlEncodedFormParams(params);
            urlBuffer.append(url.contains("?") ? "&" : "?").append(urlParams);
            Log.d(TAG, "params--->" + urlParams);
        }
        try
        {
            urlConnection = openHttpURLConnection(urlBuffer.toString());
            urlConnection.setRequestMethod("GET");

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                is = urlConnection.getInputStream();
                data = readByte(is);
            }
            else
            {
                InputStream es = urlConnection.getErrorStream();
                String error = readString(es);
                Log.d(TAG, url + " GET result--->" + error);
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
            if (is != null)
            {
                closeStream(is);
            }
        }
        return data;
    }

    /**
     * Decodes the raw body as UTF-8 and returns it unparsed; null means the request failed or the
     * charset was unavailable.
     */
    public static String getJSON(String url)
    {
        byte[] data = httpGetByte(url, null);
        if (data != null)
        {
            try
            {
                return new String(data, CHARSET);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * BitmapFactory.decodeByteArray returns null for bytes that are not a decodable image, so null
     * covers both a failed download and bad data.
     */
    public static Bitmap getBitmap(String url)
    {
        byte[] data = httpGetByte(url, null);
        if (data != null)
        {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    /**
     * Same as getBitmap: the body is decoded as a bitmap.
     */
    public static Bitmap getFile(String url)
    {
        byte[] data = httpGetByte(url, null);
        if (data != null)
        {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    /**
     * 基本的POST请求
     * 
     * @param url
     * @return
     */
    public static String post(String url)
    {
        return post(url, null);
    }

    /**
     * POST请求
     * 
     * @param url
     * @param params
     * @return
     */
    public static String post(String url, Map<String, Object> params)
    {
        return post(url, params, null);
    }

    /**
     * POST请求，userAgent不为空时作为User-Agent请求头
     * 
     * @param url
     * @param params
     * @param userAgent
     * @return
     */
    public static String post(String url, Map<String, Object> params, String userAgent)
    {
        // Unlike get, parameters go in the request body rather than the URL, and any Exception,
        // not only IOException, is caught and leaves the result null.
        String result = null;
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        OutputStream os = null;
        Log.d(TAG, "request method:POST url--->" + url);

        try
        {
            urlConnection = openHttpURLConnection(url);
            urlConnection.setDoInput(true); // 是否使用输入流
            urlConnection.setDoOutput(true); // 是否使用输出流
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE_URL_ENCODED);
            urlConnection.setRequestProperty("Charset", CHARSET);
            if (!TextUtils.isEmpty(userAgent))
                urlConnection.setRequestProperty("User-Agent", userAgent);
            // The body has to be written before getResponseCode, because asking for the response
            // sends the request; with no params the stream is still opened and the request goes
            // out with no body bytes.
            os = urlConnection.getOutputStream();
            if (params != null && params.size() > 0)
            {
                String param = toUrlEncodedFormParams(params);
                Log.d(TAG, "params--->" + param);
                // getBytes uses the platform charset, which does not matter here because the
                // URL-encoded form string is plain ASCII.
                os.write(param.getBytes());
                os.flush();
            }
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                is = urlConnection.getInputStream();
                result = readString(is);

                Log.d(TAG, url + " POST result--->" + result);
            }
            else
            {
                InputStream es = urlConnection.getErrorStream();
                String error = readString(es);

                Log.d(TAG, url + " POST result--->" + error);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
            if (is != null)
            {
                closeStream(is);
            }
            if (os != null)
            {
                closeStream(os);
            }
        }
        return result;
    }

    /**
     * Only creates and configures the connection; nothing is sent until getOutputStream or
     * getResponseCode is called. A malformed URL throws MalformedURLException, an IOException that
     * get and post catch.
     */
    public static HttpURLConnection openHttpURLConnection(String urlStr) throws IOException
    {
        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(REQUEST_HTTP_TIMEOUT);
        urlConnection.setReadTimeout(REQUEST_HTTP_TIMEOUT);
        return urlConnection;
    }

    /**
     * 把Map转换为key=value&key=value格式的字符串
     * 
     * @param map
     * @return
     */
    public static String toUrlEncodedFormParams(Map<String, Object> map)
    {
        return toUrlEncodedFormParams(map, null);
    }

    /**
     * 把Map转换为key=value&key=value格式的字符串
     * 
     * @param map
     * @param ignoreKeys
     *            需要排除的key，会从map中移除，不会被加入最后转化的字符串
     * @return
     */
    public static String toUrlEncodedFormParams(Map<String, Object> map, String[] ignoreKeys)
    {
        // Removes the ignored keys from the caller's map itself, so the map stays changed after
        // the call; ignored keys not in the map are simply skipped.
        if (ignoreKeys != null && ignoreKeys.length > 0)
        {
            for (String ignoreKey : ignoreKeys)
            {
                map.remove(ignoreKey);
            }
        }
        StringBuffer sb = new StringBuffer();
        Iterator<?> iterator = map.keySet().iterator();
        // Entries are joined in the map's iteration order, e.g. {name="a b", id=7} in that order
        // becomes "name=a+b&id=7", since URLEncoder writes a space as "+".
        while (iterator.hasNext())
        {
            try
            {
                String key = (String) iterator.next();
                Object value = map.get(key);

                // Keys and values are URL-encoded in UTF-8; a null value is appended as "null".
                sb.append(URLEncoder.encode(key, CHARSET)).append("=").append(URLEncoder.encode(String.valueOf(value), CHARSET));

                // Adding "&" only when another key follows keeps a separator off the end of the
                // string.
                if (iterator.hasNext())
                {
                    sb.append("&");
                }
            }
            catch (Exception e)
            {
                String peekKey = (String) iterator.next();
                Log.d(TAG, peekKey + " key is error");
            }

        }
        return sb.toString();
    }

    /**
     * 把InputStream转换为byte[]
     * 
     * @param is
     * @return
     * @throws java.io.IOException
     */
    private static byte[] readByte(InputStream is) throws IOException
    {
        // Copies 128-byte chunks until read returns -1 at end of stream; the input stream is left
        // open for the caller to close.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[128];
        int len = 0;
        while ((len = is.read(buffer)) != -1)
        {
            baos.write(buffer, 0, len);
        }
        byte[] data = baos.toByteArray();
        baos.flush();
        closeStream(baos);
        return data;
    }

    /**
     * 把InputStream转换为字符串
     *
     * @param is
     * @return
     * @throws java.io.IOException
     */
    private static String readString(InputStream is) throws IOException
    {
        // A null stream gives null, so callers can pass getErrorStream straight in.
        String content = null;
        if (is == null)
        {
            return content;
        }
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        StringBuffer sb = new StringBuffer();

        String line = null;
        // readLine drops line terminators, so a body "a\nb" comes back as "ab"; the reader decodes
        // with the platform default charset, not CHARSET.
        while ((line = reader.readLine()) != null)
        {
            sb.append(line);
        }
        content = sb.toString();
        // Closing the reader also closes the stream it wraps.
        closeStream(isr);
        return content;
    }

    /**
     * Closes an InputStream, OutputStream or Reader and prints any IOException instead of
     * throwing; null or any other type is ignored.
     */
    public static void closeStream(Object obj)
    {

        if (obj instanceof InputStream)
        {
            InputStream is = (InputStream) obj;
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else if (obj instanceof OutputStream)
        {
            OutputStream os = (OutputStream) obj;

            try
            {
                os.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else if (obj instanceof Reader)
        {
            Reader r = (Reader) obj;

            try
            {
                r.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
