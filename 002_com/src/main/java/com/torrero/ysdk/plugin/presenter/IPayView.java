/*
 * Contract a payment screen implements to receive the QR code URL and query results for a pay
 * type.
 */
package com.torrero.ysdk.plugin.presenter;

import com.torrero.ysdk.plugin.model.QueryPayResult;

public interface IPayView {
    void refreshQrUrl(PayPresenter.PayType payType, String codeUrl);

    void payResult(PayPresenter.PayType payType, QueryPayResult queryPayResult);
}
