// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here).
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
    private boolean showNotification = true;

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean isShowNotification() {
        return showNotification;
    }
}
