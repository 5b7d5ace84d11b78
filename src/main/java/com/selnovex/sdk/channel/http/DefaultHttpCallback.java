/*
 * Splits one result callback in two: onResult checks the code and calls onSuccess or onFailed, so
 * subclasses implement onSuccess and may override onFailed.
 */
package com.selnovex.sdk.channel.http;

/**
 * 默认的HTTP请求回调，在{@link IHttpCallback#onResult(int, HttpResult)}中根据code来回调{@link #onSuccess(int, HttpResult)}
 * 或{@link #onFailed(int, HttpResult)}
 * 
 * @param <T>
 *            HTTP响应的结果类型
 */
public abstract class DefaultHttpCallback<T> implements IHttpCallback<T>
{

    @Override
    public final void onResult(int requestCode, HttpResult<T> result)
    {
        // A null result, or any code other than SUCCESS_CODE (including the default -1), goes to
        // onFailed, which can therefore receive null.
        if (result != null && result.code == HttpResultCode.SUCCESS_CODE)
        {
            onSuccess(requestCode, result);
        }
        else
        {
            onFailed(requestCode, result);
        }
    }

    public abstract void onSuccess(int requestCode, HttpResult<T> result);

    public void onFailed(int requestCode, HttpResult<T> result)
    {
        // do nothing
    }

}
