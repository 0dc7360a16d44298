/*
 * Contract for an account backend: login variants, account switching, logout, exit and
 * method-support queries.
 */
package com.valrito.pay.virtual;

public interface IUser {
    void login();

    void loginCustom(String str);

    void switchAccount();

    void logout();

    void exit();

    boolean isSupportMethod(String str);
}
