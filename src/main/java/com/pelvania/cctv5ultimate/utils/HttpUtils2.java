/*
 * Sends a multipart/form-data POST on a new background thread and reports the outcome to a
 * NetworkListener on the main thread. request opens the connection through openConnection, writes
 * the file parts and form fields, and reads an HTTP 200 response as UTF-8 text. callback then
 * keeps that text only if fastjson parses it as an object or an array, and posts it through the
 * main-looper handler as SUCCESS, or as ERROR with code -1. Each call carries its own listener and
 * result in a fresh HttpEntity, so calls on one instance share only its handler.
 */
package com.pelvania.cctv5ultimate.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.MyApplication;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.selvezo.network.SelvezoHttp;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUtils2
{
    private static final String TAG = HttpUtils2.class.getSimpleName();
    
    /**
     * Bound to the main looper, so onSuccess and onError run on the UI thread whichever worker
     * thread called callback; msg.obj carries the HttpEntity and arg1 carries the error code.
     */
    private Handler        handler          = new Handler(Looper.getMainLooper())
                                            {
                                                public void handleMessage(Message msg)
                                                {
                                                    HttpEntity entity = (HttpEntity) msg.obj;
                                                    
                                                    switch (msg.what)
                                                    {
                                                        case SUCCESS:
                                                            if (entity.networkListener != null)
                                                                entity.networkListener.onSuccess(entity.result);
                                                            break;
                                                        case ERROR:
                                                            if (entity.networkListener != null)
                                                                entity.networkListener.onError(msg.arg1);
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            };
    
    /**
     * Codes that callback puts in msg.what and the handler switches on; the handler ignores any
     * other value.
     */
    private static final int    SUCCESS          = 0x01;
    private static final int    ERROR            = 0x02;
    
    /**
     * The read timeout is 60000 ms (one minute); the connect timeout is 15000 ms.
     */
    private static final int    READ_TIME_OUT    = 1 * 60 * 1000;
    private static final int    CONNECT_TIME_OUT = 15 * 1000;
    
    private static final String PROTOCOL         = "TLS";
    /**
     * Delimiter between multipart parts; each part opens with "--" + boundary + CRLF.
     */
    private static final String boundary         = "**!*@*#*$*%**^*&*(*)**%$#***";
    private static final String twoHyphens       = "--";
    private static final String lineEnd          = "\r\n";
    
    /**
     * params must not be null, because "appcommon" is put into the caller's own map before any
     * null check. fileParams may be null or empty, in which case only form fields are sent.
     */
    public void request(final String url, final Map<String, String> params, final Map<String, String> fileParams, final NetworkListener networkListener)
    {
        params.put("appcommon", HttpCommon.getParams());
        
        LogUtils.i("接口地址：" + url);
        if (params != null)
            LogUtils.i("请求参数：" + params.toString());
        if (fileParams != null)
            LogUtils.i("请求参数-图片：" + fileParams.toString());
        
        final HttpEntity httpEntity = new HttpEntity();
        httpEntity.networkListener = networkListener;
        
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Set only after a 200 response has been read and handed to callback; if it stays
                // false (any non-200 status or any exception), the finally block calls callback
                // with a null result, which gives ERROR -1.
                boolean tag = false;
                
                String result = null;
                
                HttpURLConnection conn = null;
                InputStream is = null;
                BufferedReader br = null;
                
                try
                {
                    conn = openConnection(url);
                    
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + boundary);
                    
                    conn.setConnectTimeout(CONNECT_TIME_OUT);
                    conn.setReadTimeout(READ_TIME_OUT);
                    
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    
                    // These headers are applied after Content-Type, so a header of the same name
                    // in this map replaces it.
                    HashMap<String, String> map = HttpHeader.getHeaders(MyApplication.getInstance());
                    
                    Iterator iterator = map.entrySet().iterator();
                    while (iterator.hasNext())
                    {
                        Map.Entry item = (Map.Entry) iterator.next();
                        conn.setRequestProperty((String) item.getKey(), (String) item.getValue());
                    }
                    
                    LogUtils.i("设置Http头信息：" + map.toString());
                    
                    OutputStream os = conn.getOutputStream();
                    
                    // When files are present, the file parts go first and the form fields after
                    // them. Both branches end the body with the closing boundary (the boundary
                    // followed by "--").
                    if (fileParams != null && fileParams.size() >= 1)
                    {
                        addFileContent(fileParams, os);
                        
                        addFormField(params, os);
                        
                        os.write((twoHyphens + boundary + twoHyphens + lineEnd).getBytes());
                        
                    }
                    else
                    {
                        addFormField(params, os);
                        
                        os.write((twoHyphens + boundary + twoHyphens + lineEnd).getBytes());
                    }
                    
                    os.flush();
                    if (os != null)
                        os.close();
                    
                    // Only HTTP 200 is read; any other status, including other 2xx codes, leaves
                    // tag false.
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK)
                    {
                        is = conn.getInputStream();
                        br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        
                        StringBuilder sb = new StringBuilder();
                        
                        String line;
                        // readLine drops line terminators, so a multi-line body is joined without
                        // its line breaks.
                        while ((line = br.readLine()) != null)
                            sb.append(line);
                        
                        result = sb.toString();
                        LogUtils.i("接口返回数据：" + result);
                        
                        callback(url, result, httpEntity);
                        
                        tag = true;
                    }
                }
                catch (Exception e)
                {
                    tag = false;
                    LogUtils.printStackTrace(TAG, e);
                }
                finally
                {
                    try
                    {
                        if (br != null)
                            br.close();
                        if (is != null)
                            is.close();
                        if (conn != null)
                            conn.disconnect();
                        
                        if (!tag)
                            callback(url, null, httpEntity);
                    }
                    catch (IOException e)
                    {}
                }
                
            }
        }).start();
    }
    
    private HttpURLConnection openConnection(String url) throws IOException, KeyManagementException, CertificateException, KeyStoreException, NoSuchAlgorithmException
    {
        url = SelvezoHttp.rewriteUrl(url);
        HttpURLConnection conn;
        if (url.startsWith("https"))
            conn = setAllSSLSocketFactory(url);
        else
        {
            URL u = new URL(url);
            
            return (HttpURLConnection) NBSInstrumentation.openConnection(u.openConnection());
        }
        
        return conn;
    }
    
    /**
     * Opens the URL as an HttpsURLConnection and gives it a socket factory from a new TLS context,
     * which is created on every call.
     */
    private HttpsURLConnection setAllSSLSocketFactory(String url) throws NoSuchAlgorithmException, KeyManagementException, IOException
    {
        SSLContext sslContext = SSLContext.getInstance(PROTOCOL);
        // default trust managers validate the server certificate chain
        sslContext.init(null, null, null);
        
        URL u = new URL(url);
        HttpsURLConnection conn = (HttpsURLConnection) NBSInstrumentation.openConnection(u.openConnection());
        
        conn.setSSLSocketFactory(sslContext.getSocketFactory());
        
        return conn;
    }
    
    /**
     * Each key has the form "fieldName&contentType" and is split on '&'. For example, key
     * "avatar&image/jpeg" with value "/sdcard/a.jpg" gives a part named avatar, with filename
     * a.jpg and a Content-Type line; a key with no '&' gets no Content-Type line. getBytes reads
     * each file fully into memory.
     */
    private static void addFileContent(Map<String, String> paramsMap, OutputStream outputStream) throws Exception
    {
        StringBuilder sb;
        Iterator<Entry<String, String>> iterator;
        sb = new StringBuilder();
        
        for (iterator = paramsMap.entrySet().iterator(); iterator.hasNext();)
        {
            // The builder is reused, so it is cleared for each entry; each part's headers are
            // written out before the next entry is read.
            sb.setLength(0);
            Entry<String, String> entry = iterator.next();
            
            String[] params = entry.getKey().split("&");
            
            String fieldName = params[0];
            String contentType = params.length > 1 ? params[1] : "";
            
            String path = entry.getValue();
            
            File file = new File(path);
            
            sb.append(twoHyphens + boundary + lineEnd);
            sb.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"" + lineEnd);
            
            if (!TextUtils.isEmpty(contentType))
                sb.append("Content-Type: " + contentType + lineEnd);
            sb.append(lineEnd);
            
            // Each part is written as its header block, then the raw file bytes, then CRLF, so the
            // next boundary starts on its own line.
            outputStream.write(sb.toString().getBytes());
            outputStream.write(getBytes(path));
            outputStream.write(lineEnd.getBytes());
            
            LogUtils.i("上传文件Content-Type：" + contentType);
        }
        
    }
    
    /**
     * A null map writes nothing. For {a=1} the output is "--" + boundary + CRLF, a
     * Content-Disposition line with name="a", a blank line, then "1" and CRLF. Names and values
     * are written without escaping, using the default charset of getBytes().
     */
    private static void addFormField(Map<String, String> paramsMap, OutputStream outputStream) throws Exception
    {
        if (paramsMap == null)
            return;
        
        StringBuilder sb = new StringBuilder();
        
        for (Entry<String, String> entry : paramsMap.entrySet())
        {
            sb.append(twoHyphens + boundary + lineEnd);
            
            String key = entry.getKey();
            String value = entry.getValue();
            
            sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
            sb.append(lineEnd);
            
            sb.append(value + lineEnd);
        }
        
        outputStream.write(sb.toString().getBytes());
    }
    
    /**
     * Reads the whole file in 1024-byte chunks; any exception, such as a missing file, is printed
     * and null is returned.
     */
    private static byte[] getBytes(String filePath)
    {
        byte[] result = null;
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try
        {
            File file = new File(filePath);
            
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream(1024);
            
            byte[] buffer = new byte[1024];
            int count = 0;
            
            while ((count = fis.read(buffer)) != -1)
            {
                baos.write(buffer, 0, count);
            }
            
            result = baos.toByteArray();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (baos != null)
                    baos.close();
                if (fis != null)
                    fis.close();
            }
            catch (IOException e)
            {}
        }
        return result;
    }
    
    /**
     * The result is kept only if it is non-empty and valid JSON; parseObject is tried first, then
     * parseArray, and the raw string rather than the parsed value is delivered. For example,
     * "[1,2]" fails as an object but parses as an array, giving SUCCESS; "abc" fails both, becomes
     * null and gives ERROR with arg1 -1. A null or empty result skips parsing and also gives
     * ERROR.
     */
    private void callback(String url, String result, HttpEntity httpEntity)
    {
        try
        {
            if (!TextUtils.isEmpty(result))
            {
                JSON.parseObject(result);
            }
        }
        catch (Exception e)
        {
            LogUtils.e("错误接口地址：" + url);
            LogUtils.e(TAG, e);
            
            try
            {
                JSON.parseArray(result);
            }
            catch (Exception e1)
            {
                result = null;
                LogUtils.e(TAG, e1);
            }
        }
        
        Message message = new Message();
        
        httpEntity.result = result;
        
        message.obj = httpEntity;
        
        if (TextUtils.isEmpty(result))
        {
            message.what = ERROR;
            message.arg1 = -1;
        }
        else
            message.what = SUCCESS;
        
        handler.sendMessage(message);
    }
    
    /**
     * The handler calls both methods on the main thread; the only error code this class sends is
     * -1.
     */
    public interface NetworkListener
    {
        public void onSuccess(String result);
        
        public void onError(int errorCode);
    }
    
    /**
     * Carries one request's listener and final result from the worker thread to the handler in
     * msg.obj.
     */
    private class HttpEntity
    {
        private NetworkListener networkListener;
        private String          result;
    }
}
