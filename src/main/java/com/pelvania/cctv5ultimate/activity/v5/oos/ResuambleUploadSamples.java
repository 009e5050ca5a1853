/*
 * Runs resumable (multipart) uploads of one local file to one bucket and key with the OSS SDK.
 * Both upload methods start the SDK's asynchronous upload and then block until it finishes, so
 * they must be called off the main thread. resumableUpload only logs.
 * resumableUploadWithRecordPathSetting keeps a local checkpoint record and reports progress and a
 * "success" or "fail" state through GetStateInterface.
 */
package com.pelvania.cctv5ultimate.activity.v5.oos;

import android.os.Environment;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.pelvania.cctv5ultimate.utils.LogUtils;

import java.io.File;

public class ResuambleUploadSamples {
  private OSS oss;
  private String bucket;
  private String objectKey;
  // 指定上传的内容
  private String uploadFilePath;

  /**
   * Stores the client, bucket, object key and local file path that each upload method uses. No
   * checks are made here.
   */
  public ResuambleUploadSamples(OSS client, String bucket, String objectKey, String uploadFilePath) {
    this.oss = client;
    this.bucket = bucket;
    this.objectKey = objectKey;
    this.uploadFilePath = uploadFilePath;
  }

  /**
   * getState receives exactly "success" or "fail". getProgress receives the SDK's current and
   * total sizes.
   */
  public interface GetStateInterface {
    public void getState(String state);

    public void getProgress(long current, long total);
  }

  /**
   * 分片上传测试
   */
  public void resumableUpload() {
    // Has no record directory, so an interrupted upload here has no saved checkpoint to resume
    // from.
    ResumableUploadRequest request = new ResumableUploadRequest(bucket, objectKey, uploadFilePath);

    // 设置进度回调
    request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
      @Override
      public void onProgress(ResumableUploadRequest request, long currentSize,
                             long totalSize) {
        LogUtils.i("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
      }
    });

    OSSAsyncTask task = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
      @Override
      public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
        LogUtils.i("resumableUpload", "success!");
      }

      @Override
      public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
        // Either exception may be null, so each is checked on its own before it is logged.
        if (clientException != null) {
          clientException.printStackTrace();
        }
        if (serviceException != null) {
          LogUtils.e(serviceException.getErrorCode());
          LogUtils.e(serviceException.getRequestId());
          LogUtils.e(serviceException.getHostId());
          LogUtils.e(serviceException.getRawMessage());
        }
      }
    });

    // Blocks the calling thread until the success or failure callback has run, which makes the
    // method synchronous.
    task.waitUntilFinished();
  }

  /**
   * 分片上传并设置文件上传时本地记录路径测试
   */
  public void resumableUploadWithRecordPathSetting(final GetStateInterface getStateInterface) {
    // 分片上传本地记录的保存路径
    String recordDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oss_record/";
    // The checkpoint directory sits under external storage and is created if it is missing. The
    // result of mkdirs is not checked.
    File file = new File(recordDirectory);
    if (!file.exists()) {
      file.mkdirs();
    }

    // 创建断点上传请求，参数中给出断点记录文件的保存位置，需是一个文件夹的绝对路径
    ResumableUploadRequest request = new ResumableUploadRequest(bucket, objectKey, uploadFilePath,
            recordDirectory);

    // 设置进度回调
    request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
      @Override
      public void onProgress(ResumableUploadRequest request, long currentSize,
                             long totalSize) {
        LogUtils.i("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
        // Forwarded on every SDK progress callback, so callers see currentSize climb toward
        // totalSize.
        getStateInterface.getProgress(currentSize,
                totalSize);

      }
    });

    // 异步调用分片上传
    OSSAsyncTask task = oss.asyncResumableUpload(request,
            new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
              @Override
              public void onSuccess(ResumableUploadRequest request,
                                    ResumableUploadResult result) {
                Log.i("resumableUpload", "success!");
                LogUtils.i("success");
                // OSSUploadUtils passes this literal string through unchanged as the upload
                // message.
                getStateInterface.getState("success");
              }

              @Override
              public void onFailure(ResumableUploadRequest request,
                                    ClientException clientException, ServiceException serviceException) {
                // 请求异常
                getStateInterface.getState("fail");
                // "fail" has already been reported before either exception is logged, so the
                // caller learns of the failure even if logging throws.
                if (clientException != null) {
                  // 本地异常如网络异常等
                  clientException.printStackTrace();
                  LogUtils.i("本地异常如网络异常等");
                }
                if (serviceException != null) {
                  // 服务异常
                  LogUtils.i("服务异常");
                  LogUtils.e(serviceException.getErrorCode());
                  LogUtils.e(serviceException.getRequestId());
                  LogUtils.e(serviceException.getHostId());
                  LogUtils.e(serviceException.getRawMessage());
                  LogUtils.e(serviceException.getErrorCode());
                  LogUtils.e(serviceException.getRequestId());
                  LogUtils.e(serviceException.getHostId());
                  LogUtils.e(serviceException.getRawMessage());
                }
              }
            });
    // Returns only after a callback has delivered "success" or "fail", which is why OSSUploadUtils
    // wraps this call in its own thread.
    task.waitUntilFinished();
  }
}
