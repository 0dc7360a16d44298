/*
 * Base IUser whose operations all do nothing, so subclasses override only what they support. Only
 * isSupportMethod stays abstract and must be implemented.
 */
package com.valrito.pay.virtual;

public abstract class XYUserAdapter implements IUser {
    @Override
    public void login() {

    }

    @Override
    public void loginCustom(String loginType) {

    }

    @Override
    public void switchAccount() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void exit() {

    }

    @Override
    public abstract boolean isSupportMethod(String methodName);

}
