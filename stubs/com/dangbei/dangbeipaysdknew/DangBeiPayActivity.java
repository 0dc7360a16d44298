// Stand-in for DangBei's pay activity (a billing service, not rebuilt here). It answers unpaid:
// the result carries back = 0 ("failed") unless a test's own call to answerPaid(true) came first.
// It sets that result and finishes at once, so there is nothing to cancel.
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class DangBeiPayActivity extends Activity {
    private static boolean paid;

    /** For tests only: makes the next payments answer paid (true) or unpaid (false). */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("Pname") + " " + getIntent().getStringExtra("Pprice"));
        setContentView(text);
        setResult(RESULT_OK, new Intent().putExtra("back", paid ? 1 : 0));
        finish();
    }
}
