// Stand-in for xUtils 2's RequestCallBack: the answer to HttpUtils.send, delivered on the main looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** Upload progress: bytes of the request body written so far (isUploading true). */
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
