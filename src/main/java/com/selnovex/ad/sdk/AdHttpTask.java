/*
 * Sends the SDK's event and real-name requests through one guarded path and manages a single
 * blocking progress dialog. Each public request method wraps its work in an anonymous IHttpRequest
 * whose getResult builds a fresh AdRequest or UserRequest from the shared context and adSDK. It
 * then passes that request, with a fixed task id, to httpRequest. httpRequest sends nothing while
 * the SDK's game id is 0 and otherwise hands the request to HttpRequestTask.execute.
 */
package com.selnovex.ad.sdk;

import android.app.ProgressDialog;
import android.content.Context;

import com.selnovex.ad.sdk.core.IAdHttpTask;
import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.http.HttpRequestTask;
import com.selnovex.ad.sdk.http.HttpResult;
import com.selnovex.ad.sdk.http.IHttpCallback;
import com.selnovex.ad.sdk.http.IHttpRequest;
import com.selnovex.ad.sdk.http.impl.AdRequest;
import com.selnovex.ad.sdk.http.impl.UserRequest;

/**
 * 名称：任务处理类
 */
final class AdHttpTask implements IAdHttpTask {

    /**
     * Context captured at construction and passed to every AdRequest and UserRequest; it is not
     * the context given to showProgress.
     */
    private Context context;
    private IAdSDK adSDK;
    /**
     * Held only between showProgress and hideProgress; null means the next show must create a new
     * dialog.
     */
    private ProgressDialog progressDialog;
    private boolean isShowProgress = true;

    AdHttpTask(Context context, IAdSDK adSDK) {
        this.context = context;
        this.adSDK = adSDK;
    }

    /**
     * 开启任务（如果没初始化gameId，则不执行）
     *
     * @param taskId
     * @param iRequest
     * @param httpCallback
     */
    private void httpRequest(final int taskId, final IHttpRequest iRequest, final IHttpCallback httpCallback) {
        // A game id of 0 is the builder default, meaning it was never set, so the request is not
        // sent and the caller gets a failure result instead.
        if (adSDK.getGameId() == 0) {
            if (httpCallback != null) {
                // The failure result is delivered synchronously on the calling thread with ret
                // -101; with a null callback the call is dropped silently.
                HttpResult httpResult = new HttpResult();
                httpResult.ret = -101;
                httpResult.msg = "not set gameId";
                httpCallback.onResult(taskId, httpResult);
            }
            return;
        }

        HttpRequestTask.execute(taskId, iRequest, httpCallback);
    }

    /**
     * 显示进度条
     *
     * @param context
     */
    @Override
    public void showProgress(Context context) {
        // With progress display turned off, any dialog still open is dismissed rather than left on
        // screen.
        if (!isShowProgress) {
            hideProgress();
            return;
        }

        // The context argument only matters when the dialog is first created; later calls reuse
        // the existing dialog whatever context they pass.
        if (progressDialog == null) {
            progressDialog = adSDK.getOwnerUI().createProgressDialog(context);
            progressDialog.setCancelable(false);
        }
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setMessage("请求中...");
        progressDialog.show();
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes the next showProgress build a new dialog, possibly for
            // a different context.
            progressDialog = null;
        }
    }

    @Override
    public void active(final String behavior, final IHttpCallback httpCallback) {
        // 激活
        httpRequest(10100, new IHttpRequest() {
            @Override
            public HttpResult getResult() throws Exception {
                // Game events share task id 10100: activation sends event type 1 and entering the
                // game sends type 2, so one callback cannot tell them apart by task id.
                return new AdRequest(context, adSDK).gameEvent(1, behavior);
            }
        }, httpCallback);
    }

    @Override
    public void enterGame(final String behavior, final IHttpCallback httpCallback) {
        // 进入游戏
        httpRequest(10100, new IHttpRequest() {
            @Override
            public HttpResult getResult() throws Exception {
                return new AdRequest(context, adSDK).gameEvent(2, behavior);
            }
        }, httpCallback);
    }

    @Override
    public void adClick(final int adType, IHttpCallback httpCallback) {
        // 广告点击事件
        httpRequest(10101, new IHttpRequest() {

            @Override
            public HttpResult getResult() throws Exception {
                // Ad events share task id 10101: a click is event type 2 and a show is type 1,
                // with adType passed through unchanged.
                return new AdRequest(context, adSDK).adEvent(2, adType);
            }
        }, httpCallback);
    }

    @Override
    public void adShow(final int adType, IHttpCallback httpCallback) {
        // 广告显示事件
        httpRequest(10101, new IHttpRequest() {

            @Override
            public HttpResult getResult() throws Exception {
                return new AdRequest(context, adSDK).adEvent(1, adType);
            }
        }, httpCallback);
    }

    @Override
    public void realNameAuthConfigStatus(final IHttpCallback httpCallback){
        // 实名认证配置
        httpRequest(20101, new IHttpRequest() {

            @Override
            public HttpResult getResult() throws Exception {
                // The UserRequest is built only when getResult is invoked, not when this method is
                // called.
                return new UserRequest(context, adSDK).realNameAuthConfigStatus();
            }
        }, httpCallback);
    }

    @Override
    public void realNameAuth(final String userId, final String realName, final String idCard, final IHttpCallback httpCallback){
        // 实名认证
        httpRequest(20102, new IHttpRequest() {

            @Override
            public HttpResult getResult() throws Exception {
                return new UserRequest(context, adSDK).realNameAuth(userId, realName, idCard);
            }
        }, httpCallback);
    }

}
