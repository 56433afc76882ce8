/*
 * Callbacks a view implements to hear that a phone or email code request or check succeeded.
 */
package com.example.cloudvideo.module.login.iview;

import com.example.cloudvideo.IView;

public interface ICodeView extends IView {

    void getCodeSuccess();

    void checkCodeSuccess();

    void getEmailCodeSuccess();

    void checkEmailCodeSuccess();

}
