/*
 * Delivers an HTTP result by posting the callback call to a Handler, by default one bound to the
 * main looper. onResult therefore runs on that looper's thread and not on the worker that produced
 * the result.
 */
package com.selnovex.ad.sdk.http;

import android.os.Handler;
import android.os.Looper;

class HttpResponseSender{
    /**
     * Created by getMainLoopHandler on first use and reused for later responses.
     */
    private static Handler mainLoopHandler = null;

    public static void onResponse(final int requestCode, final HttpResult result, final IHttpCallback callback, Handler handler){
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(requestCode, result);
            }
        });
    }

    public static void onResponse(final int requestCode, final HttpResult result, final IHttpCallback callback){
        onResponse(requestCode, result, callback, getMainLoopHandler());
    }

    private static Handler getMainLoopHandler() {
        if (mainLoopHandler == null) {
            mainLoopHandler = new Handler(Looper.getMainLooper());
        }

        return mainLoopHandler;
    }
}
