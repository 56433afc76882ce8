// Stand-in for xUtils 2's RequestParams: the body fields of a request, strings and files, in order.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final String charset;
    private final List<Object[]> bodyParams = new ArrayList<Object[]>();

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    /** Used by HttpUtils. */
    public String getCharset() {
        return charset;
    }

    /** Used by HttpUtils: pairs of {name, String or File}. */
    public List<Object[]> getBodyParams() {
        return bodyParams;
    }
}
