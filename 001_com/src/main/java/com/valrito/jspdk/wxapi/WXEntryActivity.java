/*
 * Declares an activity that takes all its behaviour from WXBaseActivity and adds nothing of its
 * own.
 */
package com.valrito.jspdk.wxapi;

import com.torrero.ysdk.WXBaseActivity;

public class WXEntryActivity extends WXBaseActivity {
}
