/*
 * Sends requests over HttpURLConnection and hands each reply to a MyHttpListener as a ResultBean.
 * The public methods only choose a method, path, content type, token use and a lazily built body,
 * and all of them meet in send. send reads the stored token on the calling thread, posts onStart,
 * does the exchange on the pool, and then posts onFinish and onRes. Network errors, HTTP error
 * statuses and unparsable replies all become a ResultBean with success false instead of an
 * exception.
 */
package cn.valsavel.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.valsavel.app.application.MyApplication;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.http.header.GJNetworkHeader;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.ThreadUtil;
import cn.valsavel.utils.util.model.UserBean;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Requests to the app's server. Paths are relative to GJNetworkHeader.URL_GLOBAL unless they are
 * full http urls. The work runs on ThreadUtil.pool, and the listener is called on the main thread.
 * Every request but login carries "Authorization: Bearer token" of the stored user.
 */
public class HttpUtil {

    /**
     * Created lazily under the class lock and holds no per-request state, so one object serves all
     * callers.
     */
    private static HttpUtil instance;

    private HttpUtil() {
    }

    /**
     * The context is not kept (callers may pass null); replies go to each listener's context.
     */
    public static synchronized HttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public void get(String path, Map<String, Object> params, MyHttpListener listener) {
        // Params go only into the url, in the map's iteration order; {page: 1, name: "a b"}
        // appends "?page=1&name=a+b".
        send("GET", path + query(params), null, null, true, listener);
    }

    public void delete(String path, Map<String, Object> params, MyHttpListener listener) {
        send("DELETE", path + query(params), null, null, true, listener);
    }

    public void post(String path, Map<String, Object> params, MyHttpListener listener) {
        // The JSON is built on the pool thread when send calls the Callable, so params is read
        // then. Null params is sent as the text null.
        send("POST", path, "application/json; charset=utf-8", json(params), true, listener);
    }

    public void put(String path, Map<String, Object> params, MyHttpListener listener) {
        send("PUT", path, "application/json; charset=utf-8", json(params), true, listener);
    }

    /**
     * Sends the fields as a form, without a token.
     */
    public void login(String path, Map<String, Object> params, MyHttpListener listener) {
        // Reuses the query builder and drops its leading "?", giving a body like "a=1&b=2". It is
        // encoded here, on the calling thread.
        byte[] form = query(params).replaceFirst("^\\?", "").getBytes(StandardCharsets.UTF_8);
        send("POST", path, "application/x-www-form-urlencoded", new Callable<byte[]>() {
            @Override
            public byte[] call() {
                return form;
            }
        }, false, listener);
    }

    /**
     * Uploads the signature image of the stored user as the part "file".
     */
    public void postFile(File file, MyHttpListener listener) {
        // System.nanoTime gives each upload its own boundary marker.
        String boundary = "----gj" + System.nanoTime();
        send("POST", "business/api-a/sysUser", "multipart/form-data; boundary=" + boundary,
                new Callable<byte[]>() {
                    @Override
                    public byte[] call() throws IOException {
                        // The file is read on the pool thread. A read error is an IOException, so
                        // it ends in the network-failure result.
                        return multipart(boundary, "file", Collections.singletonList(file));
                    }
                }, true, listener);
    }

    /**
     * Uploads the images as parts "files". The reply data lists {id, url, name} in the same order.
     */
    public void uploadImages(List<File> files, MyHttpListener listener) {
        String boundary = "----gj" + System.nanoTime();
        send("POST", "business/api-a/file/uploads", "multipart/form-data; boundary=" + boundary,
                new Callable<byte[]>() {
                    @Override
                    public byte[] call() throws IOException {
                        return multipart(boundary, "files", files);
                    }
                }, true, listener);
    }

    private void send(String method, String path, String contentType, Callable<byte[]> body,
                      boolean withToken, MyHttpListener listener) {
        // Any path starting with "http", https included, is used as it is; anything else is
        // appended to URL_GLOBAL.
        String url = path.startsWith("http") ? path : GJNetworkHeader.getInstance().URL_GLOBAL + path;
        // The user is read on the calling thread. With no stored user, the request goes out
        // without an Authorization header.
        UserBean user = withToken ? MyUtil.getUserBeanInDb() : null;
        String token = user != null ? user.access_token : null;
        // onStart is posted to the main looper before the pool task starts, so it runs before the
        // onFinish that the task posts later to the same queue.
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        ThreadUtil.pool.execute(new Runnable() {
            @Override
            public void run() {
                ResultBean result;
                // Stays 0 when the exchange fails before a status is read, which keeps expired
                // false.
                int status = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod(method);
                    if (token != null) {
                        conn.setRequestProperty("Authorization", "Bearer " + token);
                    }
                    if (body != null) {
                        // Built here on the pool thread. An exception from the Callable lands in
                        // the catch blocks below.
                        byte[] bytes = body.call();
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", contentType);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(bytes);
                        }
                    }
                    status = conn.getResponseCode();
                    // getInputStream throws on a status of 400 or more, so the error stream is
                    // read instead. It can be null, which gives empty text.
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
                    conn.disconnect();
                    result = parse(text, status);
                } catch (IOException e) {
                    // Timeouts, refused connections and read or write failures all end here.
                    result = failure("网络连接失败");
                } catch (Exception e) {
                    // Anything else, such as a non-IO exception from the body Callable, keeps its
                    // message.
                    result = failure("请求失败：" + e.getMessage());
                }
                // A final copy of result, so the main-thread Runnable can capture it.
                ResultBean res = result;
                // Login answers a wrong password itself; only a refused token means the session is over.
                boolean expired = withToken && (status == 401 || status == 403);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish();
                        // tokenExpired runs before onRes, with the application as context when the
                        // listener has none.
                        if (expired) {
                            MyUtil.tokenExpired(listener.context != null ? listener.context : MyApplication.getInstance());
                        }
                        listener.onRes(res);
                    }
                });
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * An HTTP error always fails, keeping the server's msg when it sent an envelope.
     */
    private static ResultBean parse(String text, int status) {
        ResultBean result = null;
        try {
            // fastjson throws a RuntimeException on text that is not JSON or does not fit
            // ResultBean, and returns null for empty text. Both cases fall to the fallback
            // message.
            result = JSON.parseObject(text, ResultBean.class);
        } catch (RuntimeException e) {
            // not an envelope; handled below
        }
        // Status 500 with the body "oops" gives msg "请求失败(500)". Status 200 with the same body
        // gives "数据解析失败". Status 401 or 403 gives the expired-login text.
        String fallback = status == 401 || status == 403 ? "登录已过期，请重新登录"
                : status >= 400 ? "请求失败(" + status + ")" : "数据解析失败";
        if (result == null) {
            result = failure(fallback);
        }
        // Below 400, a parsed envelope passes through untouched, whatever its success value.
        if (status >= 400) {
            result.success = false;
            if (result.msg == null) {
                result.msg = fallback;
            }
        }
        return result;
    }

    private static ResultBean failure(String msg) {
        ResultBean result = new ResultBean();
        result.success = false;
        result.msg = msg;
        return result;
    }

    /**
     * "?a=1&b=x+y" (URL-encoded) for the non-null values, "" for none.
     */
    private static String query(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null values are skipped rather than sent as "null"; other values go through
                // String.valueOf.
                if (e.getValue() == null) {
                    continue;
                }
                // Only the first kept entry opens with "?", so an empty or all-null map yields "".
                sb.append(sb.length() == 0 ? "?" : "&");
                sb.append(encode(e.getKey())).append('=').append(encode(String.valueOf(e.getValue())));
            }
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            // Every Java platform supports UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static Callable<byte[]> json(Map<String, Object> params) {
        return new Callable<byte[]>() {
            @Override
            public byte[] call() {
                return JSON.toJSONString(params).getBytes(StandardCharsets.UTF_8);
            }
        };
    }

    /**
     * Each file becomes one part under the same field name. Two files give two parts and then the
     * closing "--boundary--" line. The whole body is held in memory before it is written.
     */
    private static byte[] multipart(String boundary, String name, List<File> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (File file : files) {
            // Guessed from the file name's extension, such as image/png for "a.png", with
            // application/octet-stream as the fallback.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            String head = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = new FileInputStream(file)) {
                out.write(readAll(in));
            }
            // The CRLF ends the part's data before the next boundary line.
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // readAll closes the stream it reads. In multipart, try-with-resources then closes the
        // same stream again, which has no further effect on an already closed stream.
        in.close();
        return out.toByteArray();
    }
}
