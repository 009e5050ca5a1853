/*
 * Uploads local image files through a shared OSS client. init builds that client with fixed
 * timeouts, a concurrency limit of 5 and 2 retries. uploadImg then runs a resumable upload on a
 * new thread and passes state and progress back through OSSInterface.
 */
package com.pelvania.cctv5ultimate.activity.v5.oos;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.selvezo.network.SelvezoHttp;

public class OSSUploadUtils {
  /**
   * Shared by every upload and assigned only in init, so init must run before uploadImg or the
   * upload gets a null client.
   */
  private static OSS oss;
  private static final String accessKeyId = "";
  private static final String accessKeySecret = "";
  private static final String endpoint = "";
  private static final String bucket = "";

  private static final String uploadObject = "";
  private static final String downloadObject = "";
  private static String uploadFilePath = "";

  public static void init(Context context) {
    OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
    ClientConfiguration conf = new ClientConfiguration();
    conf.setConnectionTimeout(15 * 1000); // 连接超时
    conf.setSocketTimeout(15 * 1000); // socket超时
    conf.setMaxConcurrentRequest(5); // 最大并发请求数
    conf.setMaxErrorRetry(2); // 失败后最大重试次数
    OSSLog.enableLog();// 开启日志
    // like every request of the app, the upload goes to the server that the network setting names
    oss = new OSSClient(context, SelvezoHttp.rewriteUrl("http://" + endpoint), credentialProvider, conf);
  }

  /**
   * Receives the "success" or "fail" state along with the "./name" path, plus byte progress, all
   * on the upload thread rather than the main thread.
   */
  public interface OSSInterface {
    public void getUploadMessage(String path, String message);

    public void getProgress(long current, long total);
  }

  public static void uploadImg(String path, final OSSInterface ossInterface) {
    // The object key is the last path segment: "/sdcard/pic/a.jpg" gives name "a.jpg" and ossPath
    // "./a.jpg". A path with no "/" is used whole.
    String[] split = path.split("/");
    final String name = split[split.length - 1];
    final String ossPath = "."+"/"+name;
    // A separate thread is needed because the resumable upload blocks in waitUntilFinished until
    // it completes.
    new Thread(new Runnable() {
      @Override
      public void run() {
        new ResuambleUploadSamples(oss, bucket, name,
                path).resumableUploadWithRecordPathSetting(new ResuambleUploadSamples.GetStateInterface() {
          @Override
          public void getState(String state) {
          	ossInterface.getUploadMessage(ossPath, state);
          }

          @Override
          public void getProgress(long current, long total) {
          	ossInterface.getProgress(current, total);
          }
        });
      }
    }).start();
  }

}
