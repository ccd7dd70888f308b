/*
 * View callback a login flow uses to report success.
 */
package com.beltevik.presenters.viewinface;

public interface LoginView extends MvpView {

    void loginSucc();
}
