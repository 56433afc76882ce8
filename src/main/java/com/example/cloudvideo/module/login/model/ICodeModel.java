/*
 * Server calls for verification codes, in two pairs: request a code and check a code, plus email
 * variants of both. Each takes request params and a CodeModelimpl.CodeRequestCallBackListener.
 */
package com.example.cloudvideo.module.login.model;

import com.example.cloudvideo.module.login.impl.CodeModelimpl;

import java.util.Map;

/**
 * Implemented by CodeModelimpl.
 */
public interface ICodeModel {
    void getCodeByServer(Map<String, String> params, CodeModelimpl.CodeRequestCallBackListener codeRequestCallBackListener);
    void checkCodeToServer(Map<String, String> params, CodeModelimpl.CodeRequestCallBackListener codeRequestCallBackListener);
    void getEmailCodeByServer(Map<String, String> params, CodeModelimpl.CodeRequestCallBackListener codeRequestCallBackListener);
    void checkEmailCodeToServer(Map<String, String> params, CodeModelimpl.CodeRequestCallBackListener codeRequestCallBackListener);
}
