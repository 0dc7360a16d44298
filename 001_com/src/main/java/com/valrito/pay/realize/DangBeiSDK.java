/*
 * Starts a payment activity for an order and turns its activity result into a pay callback.
 * initSDK must run first: it stores the activity used to launch payments, copies the XYSDK
 * listener, and registers a lifecycle callback with XYSDK. The host activity's onActivityResult
 * reaches this code only through XYSDK.onActivityResult. The activity, order id and listener are
 * shared by pay and the result handler, so one payment is tracked at a time.
 */
package com.valrito.pay.realize;

import android.app.Activity;
import android.content.Intent;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.valrito.pay.virtual.IActivityListener;
import com.valrito.pay.virtual.IXYSDKListener;
import com.valrito.pay.virtual.PayParams;
import com.valrito.pay.virtual.SDKParams;
import com.valrito.pay.virtual.XYSDK;

public class DangBeiSDK {

    /**
     * Marks results that belong to this SDK's payment activity, so results for other request codes
     * are ignored.
     */
    private static final int ACTIVITY_REQUEST_CODE = 112233;

    /**
     * Static and shared by the singleton; set by initSDK and used by pay and onPause.
     */
    private static Activity mContext;
    private static DangBeiSDK instance;
    private static final String TAG = DangBeiSDK.class.getSimpleName();
    /**
     * Last order started by pay; it is sent back as the success payload.
     */
    private String mOrderId = "";
    private String payCallbackUrl = "";
    private IXYSDKListener mListener;

    private DangBeiSDK() {
    }

    /**
     * Lazily created with no locking, so it is meant to be called from one thread.
     */
    public static DangBeiSDK getInstance() {
        if (instance == null) {
            instance = new DangBeiSDK();
        }
        return instance;
    }

    /**
     * Parameters are read before the listener is copied, and the activity callback is registered
     * last; registering replaces any callback XYSDK held before.
     */
    public void initSDK(Activity context, SDKParams sdkParams) {
        parseSDKParams(sdkParams);
        initSDK(context);
        XYSDK.getInstance().setActivityCallback(new IActivityListener() {
            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {
                // Passing 0 for both animations suppresses the transition animation as the
                // activity is paused.
                mContext.overridePendingTransition(0, 0);
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onNewIntent(Intent newIntent) {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // -1 is Activity.RESULT_OK. A cancelled result reports flag 12.
                if (requestCode == ACTIVITY_REQUEST_CODE && resultCode != -1 && mListener != null) {
                    mListener.onPayResult(12, "取消支付");
                }
                if (requestCode == ACTIVITY_REQUEST_CODE && resultCode == -1) {
                    // A null result intent counts as back 0 and is reported as failure. For
                    // example, RESULT_OK with back=1 gives flag 10 and the order id; RESULT_OK
                    // with back=2 gives flag 11.
                    int back = data == null ? 0 : data.getIntExtra("back", 0);
                    if (back == 1) {
                        if (mListener != null) {
                            mListener.onPayResult(10, mOrderId);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onPayResult(11, "支付失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * Assumes sdkParams is not null; the value is only logged here.
     */
    private void parseSDKParams(SDKParams sdkParams) {
        payCallbackUrl = sdkParams.getString("paycallbackurl");
        LOG.e(TAG, "payCallbackUrl:" + payCallbackUrl);
    }

    /**
     * The listener is copied at this moment, so XYSDK.setSDKListener must be called before this; a
     * later change is not seen.
     */
    private void initSDK(Activity context) {
        mContext = context;
        mListener = XYSDK.getInstance().getListener();
    }

    /**
     * The order id is stored before launch so the result handler can return it.
     */
    public void pay(PayParams payParams) {
        mOrderId = payParams.getOrderId();
        LOG.e(TAG, "OrderId:" + mOrderId);
        Intent intent = new Intent();
        intent.setClass(mContext, DangBeiPayActivity.class);
        intent.putExtra("PID", payParams.getProductId());
        intent.putExtra("Pname", payParams.getProductName());
        intent.putExtra("Pprice", payParams.getPrice());
        intent.putExtra("Pdesc", payParams.getProductDesc());
        intent.putExtra("order", payParams.getOrderId());
        // The result comes back with ACTIVITY_REQUEST_CODE and is handled by the callback
        // registered in initSDK.
        mContext.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }
}
