/*
 * Base page for the home window: holds an optional HomeWindow so a page can close it, and a
 * refresh hook that does nothing unless overridden.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;

import com.torrero.ysdk.plugin.window.HomeWindow;

public class HomeView extends PercentRelativeLayout{
    private HomeWindow homeWindow;
    public HomeView(Context context) {
        super(context);
    }


    public void setHomeWindow(HomeWindow homeWindow) {
        this.homeWindow = homeWindow;
    }

    public void dismissHomeWindow(){
        if (homeWindow!=null&&homeWindow.isShowing()){
            homeWindow.dismiss();
        }
    }

   public void refresh(){

   }
}
