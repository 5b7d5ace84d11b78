/*
 * Runs an IHttpRequest on a shared background thread pool and hands its result to an IHttpCallback
 * on the main thread. execute queues a task that calls request.getResult() and, when a callback is
 * given, passes the result with the caller's requestCode to HttpResponseSender, which posts it to
 * the main looper. Every call shares one static pool, built when the class loads.
 */
package com.selnovex.ad.sdk.http;

import com.selnovex.ad.sdk.utils.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequestTask {
    /**
     * Pool sizes follow the processor count: with 4 processors the core size is 5 and the maximum
     * is 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final long KEEP_ALIVE = 10L;
    private static final ThreadFactory mThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            // A counter starting at 1 names the threads, so the first one is "DFThread#1".
            return new Thread(runnable, "DFThread#" + mCount.getAndIncrement());
        }
    };

    private static final Executor THREAD_POOL_EXECUTOR;

    static {
        // The LinkedBlockingQueue has no capacity limit, so tasks wait in it once all core threads
        // are busy.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>(), mThreadFactory);
    }

    public static <T extends HttpResult> void execute(final int requestCode, final IHttpRequest<T> request, final IHttpCallback<T> callback){
        THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // result stays null if getResult throws; the exception is only logged, and the
                // callback still receives null, so callbacks must handle a null result.
                T result = null;
                try{
                    result = request.getResult();
                }catch (Exception e){
                    Log.e("HttpRequestTask Exception");
                    e.printStackTrace();
                }
                // With a null callback the request still runs but its result is dropped.
                if(callback != null){
                    HttpResponseSender.onResponse(requestCode, result, callback);
                }
            }
        });

    }
}
