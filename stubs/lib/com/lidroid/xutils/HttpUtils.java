// Stand-in for xUtils 2's HttpUtils: real HTTP over the JDK's HttpURLConnection. A POST is sent
// form-encoded, or as multipart/form-data when a File was added. Requests run on a background
// executor; callbacks are delivered on the main looper. When the system property "stubs.api" is set
// (e.g. http://127.0.0.1:8089), every request goes to that server, keeping the URL's path and query.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private final int timeout;

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    /** Nothing is cached here, so the expiry has no effect. */
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    /**
     * Nothing is returned here, unlike xUtils, whose send returns an HttpHandler the caller can
     * use to cancel the request.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final String body = execute(method, url, params, callBack, main);
                main.post(() -> callBack.onSuccess(new ResponseInfo<String>(body)));
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException | RuntimeException e) {
                final HttpException error = new HttpException(e.toString());
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        });
    }

    /** The URL as written, or its path and query on the server named by "stubs.api". */
    static String target(String url) throws IOException {
        String api = System.getProperty("stubs.api");
        if (api == null || api.trim().isEmpty()) {
            return url;
        }
        api = api.trim();
        if (api.endsWith("/")) {
            api = api.substring(0, api.length() - 1);
        }
        return api + new URL(url).getFile();
    }

    private String execute(HttpRequest.HttpMethod method, String url, RequestParams params,
                           final RequestCallBack<String> callBack, Handler main) throws IOException, HttpException {
        String charset = params != null && params.getCharset() != null ? params.getCharset() : "UTF-8";
        List<Object> pieces = new ArrayList<Object>();   // byte[] or File, written in order
        String contentType = body(params, charset, pieces);
        long total = 0;
        for (Object p : pieces) {
            total += p instanceof File ? ((File) p).length() : ((byte[]) p).length;
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(target(url)).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setFixedLengthStreamingMode(total);
            long current = 0;
            byte[] buf = new byte[64 * 1024];
            try (OutputStream out = conn.getOutputStream()) {
                for (Object p : pieces) {
                    InputStream in = p instanceof File ? new FileInputStream((File) p)
                            : new ByteArrayInputStream((byte[]) p);
                    try {
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            current += n;
                            final long t = total, c = current;
                            // Progress is posted once for every buffer written, up to 64 KiB each;
                            // xUtils instead limits how often onLoading is called by the
                            // callback's rate.
                            main.post(() -> callBack.onLoading(t, c, true));
                        }
                    } finally {
                        in.close();
                    }
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                InputStream err = conn.getErrorStream();
                String text = err != null ? read(err, charset) : "";
                throw new HttpException(code + " " + conn.getResponseMessage() + (text.isEmpty() ? "" : ": " + text));
            }
            // The response is read without any onLoading calls, so only upload progress is
            // reported, unlike xUtils, which also reports download progress with isUploading
            // false.
            return read(conn.getInputStream(), charset);
        } finally {
            conn.disconnect();
        }
    }

    /** Fills pieces with the request body and returns its content type. */
    private static String body(RequestParams params, String charset, List<Object> pieces) throws IOException {
        List<Object[]> fields = params != null ? params.getBodyParams() : new ArrayList<Object[]>();
        boolean multipart = false;
        for (Object[] f : fields) {
            multipart |= f[1] instanceof File;
        }
        if (!multipart) {
            StringBuilder sb = new StringBuilder();
            for (Object[] f : fields) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode((String) f[0], charset)).append('=')
                        .append(URLEncoder.encode(f[1] == null ? "" : (String) f[1], charset));
            }
            pieces.add(sb.toString().getBytes(charset));
            return "application/x-www-form-urlencoded; charset=" + charset;
        }
        String boundary = "----stubs" + Long.toHexString(System.nanoTime());
        for (Object[] f : fields) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(f[0]).append('"');
            if (f[1] instanceof File) {
                head.append("; filename=\"").append(((File) f[1]).getName()).append("\"\r\n")
                        .append("Content-Type: application/octet-stream\r\n\r\n");
                pieces.add(head.toString().getBytes(charset));
                pieces.add(f[1]);
                pieces.add("\r\n".getBytes(charset));
            } else {
                head.append("\r\nContent-Type: text/plain; charset=").append(charset).append("\r\n\r\n")
                        .append(f[1] == null ? "" : (String) f[1]).append("\r\n");
                pieces.add(head.toString().getBytes(charset));
            }
        }
        pieces.add(("--" + boundary + "--\r\n").getBytes(charset));
        return "multipart/form-data; boundary=" + boundary;
    }

    private static String read(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString(charset);
        } finally {
            in.close();
        }
    }
}
