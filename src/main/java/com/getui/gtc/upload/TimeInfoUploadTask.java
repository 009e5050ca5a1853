/*
 * Builds a JSON upload request of BI type "93" from a byte payload and the stored cid, sends it as
 * the task body, and asks DataManager to clear its data once the server replies with text
 * containing "ok".
 */
package com.getui.gtc.upload;

import android.text.TextUtils;

import com.getui.gtc.core.DataManager;
import com.getui.gtc.core.GlobalConfig;
import com.getui.gtc.file.FileUtils;
import com.getui.gtc.net.Task;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONObject;

/**
 * 时间信息上传
 */
public final class TimeInfoUploadTask extends Task {

  public TimeInfoUploadTask(byte[] data) {
    type = GlobalConfig.BI_TYPE;
    needResponse = true;
    JSONObject object = new JSONObject();
    try {
      object.put("action", "upload_BI");
      object.put("BIType", "93");
      String cid = DataManager.getInstance().getCid();
      object.put("cid", cid);
      // The payload is passed through FileUtils.transform and the result is decoded as UTF-8 text
      // before it is embedded.
      object.put("BIData", new String(FileUtils.transform(data), "UTF-8"));
      // The body is encoded with the platform default charset, and any exception skips this
      // assignment.
      body = NBSJSONObjectInstrumentation.toString(object).getBytes();
    } catch (Exception e) {
      // the request body stays unset if the payload can't be built
    }
  }

  @Override
  public final void onResponse(Map headers, byte[] data) {
    try {
      String response = new String(data);
      if (!TextUtils.isEmpty(response)) {
        // This is a substring match, so any reply containing "ok" anywhere, such as "token",
        // triggers clearData.
        if (response.contains("ok")) {
          DataManager.getInstance().clearData();
        }
      }
    } catch (Throwable e) {
      // a malformed response is ignored
    }
  }
}
