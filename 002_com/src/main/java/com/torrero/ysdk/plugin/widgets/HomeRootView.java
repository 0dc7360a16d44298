/*
 * A percent-based relative layout that behaves as its superclass in focus handling and only logs
 * each focus search and focus change.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torrero.ysdk.plugin.utils.LOG;

public class HomeRootView extends PercentRelativeLayout {
    private static final String TAG = "HomeRootView";
    public HomeRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Returns whatever the superclass finds; the log shows the focused view and the target.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View findView=super.focusSearch(focused,direction);
        LOG.i("focusSearch","focusSearch:"+focused+" findView:"+findView);
        return findView;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        LOG.i("focusSearch","HomeRootView focusSearch:");
        // Logging comes first; super must still be called so the view's focus state is updated.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }


}
