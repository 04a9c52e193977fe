/*
 * Callbacks for LoginPresent's screen: registration, login and password-reset results arrive as
 * LoginModel, while code sending reports only a message string.
 */
package com.zennonix.map.view.view;

import cn.droidlover.xdroidmvp.mvp.IView;

import com.zennonix.map.model.LoginModel;
import com.zennonix.map.present.LoginPresent;

public interface LoginView extends IView<LoginPresent> {
    void regist(LoginModel result);

    void login(LoginModel result);

    void sendCodeStatus(String msg);

    void resetPsw(LoginModel result);
}
