/*
 * Runs an IRequest.HttpConnect on a shared background pool and hands its HttpResult to an
 * IHttpCallback on the main thread. execute queues the work, the pool thread calls getResult, and
 * onResponse posts the callback through a lazily created main-looper Handler, so callbacks run on
 * the UI thread in the order they are posted.
 */
package com.selnovex.sdk.channel.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 该类为HTTP请求的异步执行器封装，通过静态方法{@link #execute(int, IRequest.HttpConnect, IHttpCallback)}进行异步HTTP请求。<br>
 * 该类内部维护了一个线程池{@link #THREAD_POOL_EXECUTOR}来进行异步HTTP请求，同时执行请求完成后的callback回调放入主线程。<br>
 *
 */
public class HttpRequestTask
{
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 5 core threads and a maximum of 9; since the work queue below
     * is unbounded, extra tasks wait in it instead of adding threads past the core size.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Seconds an idle thread beyond the core size waits before it ends.
     */
    private static final long KEEP_ALIVE = 10L;
    private static Handler mainLoopHandler;

    private static final ThreadFactory mThreadFactory = new ThreadFactory()
    {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r)
        {
            // Names threads DFThread#1, DFThread#2 and so on, counting across all threads this
            // factory creates.
            return new Thread(r, "DFThread#" + mCount.getAndIncrement());
        }
    };
    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), mThreadFactory);

    /**
     * 传入一个{@link IHttpCallback}和一个{@link IRequest.HttpConnect}来进行异步HTTP请求。<br>
     * 会在子线程上执行HTTP请求，然后切换到主线程回调{@link IHttpCallback#onResult(int, HttpResult)}
     * 
     * @param request
     *            {@link com.selnovex.sdk.channel.http.IRequest.HttpConnect}实例
     * @param callback
     *            {@link IHttpCallback}实例，用来回调请求的结果
     */
    public static void execute(final int requestCode, final IRequest.HttpConnect request, final IHttpCallback callback)
    {
        THREAD_POOL_EXECUTOR.execute(new Runnable()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void run()
            {
                // An exception leaves result null and the callback still runs; DefaultHttpCallback
                // sends that null to onFailed.
                HttpResult result = null;
                try
                {
                    result = request.getResult();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // With a null callback the request still runs, but nothing is told the outcome.
                if (callback != null)
                {
                    onResponse(requestCode, result, callback);
                }
            }
        });
    }

    private static <T> void onResponse(final int requestCode, final HttpResult<T> result,
            final IHttpCallback<T> callback, Handler handler)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Runs on the main thread; an exception from the callback is printed instead
                    // of propagating into the main looper.
                    callback.onResult(requestCode, result);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private static <T> void onResponse(final int requestCode, final HttpResult<T> result,
            final IHttpCallback<T> callback)
    {

        Handler handler = getMainLoopHandler();
        onResponse(requestCode, result, callback, handler);
    }

    private static Handler getMainLoopHandler()
    {
        // First created from whichever pool thread responds first; passing the main Looper binds
        // it to the UI thread whichever thread calls.
        if (mainLoopHandler == null)
        {
            mainLoopHandler = new Handler(Looper.getMainLooper());
        }
        return mainLoopHandler;
    }
}
