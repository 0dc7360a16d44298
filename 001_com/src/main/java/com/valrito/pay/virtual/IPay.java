/*
 * Contract for a payment backend: start a payment and answer method-support queries.
 */
package com.valrito.pay.virtual;

public interface IPay {
    void pay(PayParams payParams);

    boolean isSupportMethod(String str);
}
