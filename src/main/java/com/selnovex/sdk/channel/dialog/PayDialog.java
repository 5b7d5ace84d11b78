/*
 * Presents a payment chooser with WeChat, Alipay and close options, shows the order amount, and
 * forwards the choice as a channel code to IAPI.selfPay before dismissing. setOrderInfo has to be
 * called before the dialog is first shown, since onCreate reads the order to display the amount.
 */
package com.selnovex.sdk.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.formwork.IAPI;
import com.selnovex.sdk.channel.utils.ResUtil;
import com.selnovex.sdk.channel.utils.Util;

public class PayDialog extends Dialog implements View.OnClickListener {
    private View btnClose;
    private View layoutWechat;
    private View layoutAlipay;
    private TextView tvMoney;

    private OrderInfo orderInfo;

    private IAPI api;

    public PayDialog(Context context, IAPI api) {
        super(context, ResUtil.getStyleId(context,"DFNoBackgroundDialogTransparent"));
        this.api = api;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(),  "df_channel_view_pay_dialog"), null);
        setContentView(view);

        btnClose = view.findViewById(ResUtil.getId(getContext(), "iv_titlebar_right"));
        btnClose.setOnClickListener(this);
        layoutWechat = view.findViewById(ResUtil.getId(getContext(), "iv_pay_wechat"));
        layoutWechat.setOnClickListener(this);
        layoutAlipay = view.findViewById(ResUtil.getId(getContext(), "iv_pay_alipay"));
        layoutAlipay.setOnClickListener(this);

        tvMoney = (TextView) view.findViewById(ResUtil.getId(getContext(), "tv_pay_money"));
        // amount is in fen, so 650 displays as 6.50元; a missing order shows 0.
        tvMoney.setText(orderInfo == null ? "0" : String.format("%.2f元", orderInfo.amount / 100f));
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(View view) {
        // Closing still calls selfPay, with an empty channel.
        if (view == btnClose) {
            doPay("");
        } else if (view == layoutAlipay) {
            doPay("wap_ipaynow_alipay_fx");
        } else if (view == layoutWechat) {
            doPay("h5_wx_fx");
        }
    }

    /**
     * If the matching app is not installed, a toast is shown and the channel falls back to an
     * empty string before selfPay; every path ends in dismiss.
     */
    private void doPay(String channel) {
    	if (channel.equals("h5_wx_fx") && !Util.isWeChatClientAvailable(getContext())) {
    		Util.showToast(getContext(), "您尚未安装微信");
    		channel = "";
    	} else if (channel.equals("wap_ipaynow_alipay_fx") && !Util.isAlipayClientAvailable(getContext())) {
    		Util.showToast(getContext(), "您尚未安装支付宝");
    		channel = "";
    	}
        api.selfPay(channel, orderInfo);
        dismiss();
    }
}
