package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selvezo.network.SelvezoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for xUtils' HttpUtils (library not served): downloads a file on a background thread
 * (through the app's server setting, SelvezoHttp.rewriteUrl) and reports start, progress and the
 * result on the main thread. A cancelled download stops, deletes its file and reports nothing more.
 */
public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpHandler<File> download(final String url, final String target, boolean autoResume, boolean autoRename,
                                      final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(SelvezoHttp.rewriteUrl(url)).openConnection();
                    try {
                        final int code = con.getResponseCode();
                        if (code != HttpURLConnection.HTTP_OK) {
                            throw new HttpException(code, "status " + code);
                        }
                        final long total = con.getContentLength();
                        File dir = file.getParentFile();
                        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                            throw new IOException("cannot create " + dir);
                        }
                        InputStream in = con.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            long current = 0;
                            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                                if (handler.isCancelled()) {
                                    break;
                                }
                                out.write(buffer, 0, n);
                                current += n;
                                final long loaded = current;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!handler.isCancelled()) {
                                            callBack.onLoading(total > 0 ? total : loaded, loaded, false);
                                        }
                                    }
                                });
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                        if (handler.isCancelled()) {
                            file.delete();
                            return;
                        }
                        final ResponseInfo<File> info = new ResponseInfo<>(file, code);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!handler.isCancelled()) {
                                    callBack.onSuccess(info);
                                }
                            }
                        });
                    } finally {
                        con.disconnect();
                    }
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!handler.isCancelled()) {
                                callBack.onFailure(error, error.getMessage());
                            }
                        }
                    });
                }
            }
        }).start();
        return handler;
    }
}
