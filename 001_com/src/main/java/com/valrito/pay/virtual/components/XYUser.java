/*
 * Lazily created singleton wrapping the user component that ComponentFactory returns for id 1.
 * Each of login, logout, switchAccount and exit forwards to that component. Before init they only
 * log an error, so init must come first.
 */
package com.valrito.pay.virtual.components;

import com.valrito.pay.virtual.ComponentFactory;
import com.valrito.pay.virtual.IUser;
import com.valrito.pay.virtual.utils.LOG;

public class XYUser {

    private XYUser() {
    }

    public void init() {
        // 1 selects the user component
        userComponent = (IUser) ComponentFactory.getInstance().initComponent(1);
    }

    private static XYUser instance;

    /**
     * The instance is created on first call and reused afterwards.
     */
    public static XYUser getInstance() {
        if (instance == null) {
            instance = new XYUser();
        }
        return instance;
    }

    private IUser userComponent;

    public void login() {
        if (userComponent == null) {
            LOG.e("jwsdk", " userComponent ==null  ");
        } else {
            userComponent.login();
            LOG.e("jwsdk", " XYUser userComponent.login().....  ");
        }
    }

    public void logout() {
        if (userComponent == null) {
            LOG.e("jwsdk", " userComponent ==null  ");
        } else {
            userComponent.logout();
        }
    }


    public void switchAccount() {
        if (userComponent == null) {
            LOG.e("jwsdk", " userComponent ==null  ");
        } else {
            userComponent.switchAccount();
        }
    }

    public void exit() {
        if (userComponent == null) {
            LOG.e("jwsdk", " userComponent ==null  ");
        } else {
            userComponent.exit();
        }
    }


}
