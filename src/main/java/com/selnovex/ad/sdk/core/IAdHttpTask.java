/*
 * Server requests for activation, game entry, ad click and show reports, and real-name status and
 * verification. Each reports through an IHttpCallback; showProgress and hideProgress drive a
 * progress display.
 */
package com.selnovex.ad.sdk.core;

import android.content.Context;

import com.selnovex.ad.sdk.http.IHttpCallback;

/**
 * http任务接口
 */
public interface IAdHttpTask {
    void showProgress(Context context);

    void hideProgress();

    void active(String behavior, IHttpCallback httpCallback);

    void enterGame(String behavior, IHttpCallback httpCallback);

    void adClick(int adType, IHttpCallback httpCallback);

    void adShow(int adType, IHttpCallback httpCallback);

    void realNameAuthConfigStatus(IHttpCallback httpCallback);

    void realNameAuth(String userId, String realName, String idCard, IHttpCallback httpCallback);
}
