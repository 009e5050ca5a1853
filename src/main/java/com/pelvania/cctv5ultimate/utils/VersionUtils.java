/*
 * Checks a remote JSON file for a newer Android build and, when one is found, shows a dialog
 * offering the update. It then downloads the package with a progress bar and hands it to the
 * installer only if a signature check passes. The object is a singleton with a static context that
 * the latest getInstance call replaces, so call getInstance before checkUpdate. The network
 * callback stores forced and mAppUrl, which the dialog and download steps read later. A single
 * mDialog first shows the prompt, then has its content swapped for the progress view, and is
 * dismissed when the download ends.
 */
package com.pelvania.cctv5ultimate.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.selvezo.network.callback.SimpleCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @file VersionUtils.java
 * @description 版本更新类
 */
public class VersionUtils {

    /**
     * Raw "Forced" value from the response. "1" skips the user's check_update preference and hides
     * the cancel button during download. Only "0" shows the close button on the prompt.
     */
    private String forced;
    private static VersionUtils instance;
    /**
     * Shared request helper, built once with the context from the first getInstance call.
     */
    private static HttpUtils mHttpUtils;
    /**
     * Download address from the last response, read by clickOk.
     */
    private String mAppUrl;
    private SeekBar mPb;
    private TextView mCancelBtn;
    /**
     * Replaced on every getInstance call. onSuccess casts it to Activity, so a non-Activity
     * context fails there and the error is only logged.
     */
    private static Context context;
    /**
     * One dialog serves both the prompt and the progress view.
     */
    private AlertDialog mDialog;
    private TextView titleSeek;

    /**
     * Null until a download starts. clickClose uses it to stop a running transfer.
     */
    private HttpHandler<File> mHttpHandler;//对应的下载器
    /****
     *
     *  默认的保存位置                                                                                                                                                                                                                                                                                                                                                                         根目录下面的cctv5.apk
     */
    public final String APP_DOWNLOAD_PATH = CacheUtils.APP_ROOT_PATH + "cctv5.apk";
    /**
     * Receives the update JSON fetched by checkUpdate and decides whether the prompt is shown.
     */
    private SimpleCallBack networkListener = new SimpleCallBack<String>() {

        @Override
        public void onSuccess(final String content) {
            try {
                // The content is parsed twice: once for the nested "android" object and once for
                // the top-level "Forced" flag.
                JSONObject jsonObject = JSONObject.parseObject(content).getJSONObject("android");//解析数据
                forced = JSONObject.parseObject(content).getString("Forced");//解析数据
                String openFun = jsonObject.getString("openFun");
                // A missing or non-numeric versionCode throws here, and the catch below turns that
                // into a logged error with no dialog.
                int versionCode = Integer.parseInt(jsonObject.getString("versionCode"));//更新对比版本
                mAppUrl = jsonObject.getString("appUrl");
                String title = jsonObject.getString("title");//标题
                String brief = jsonObject.getString("brief");//内容
                int currCode = DeviceUtils.getAppVersionCode(context);
                LogUtils.i(currCode+":currCode");
                Activity mActivity=(Activity)context;
                // "0" stops early. The dialog below also requires exactly "1", so any other value
                // shows nothing as well.
                if ("0".equals(openFun)) {
                    return;
                }
                // The preference defaults to true, so the check runs until the user turns it off.
                boolean mNeedCheckUpdate = SharedPreferences.getInstance().
                        getBoolean(context, "check_update", true);
                // A forced update ignores the preference and always goes on to the version
                // comparison.
                if(!"1".equals(forced)) {
                    if (!mNeedCheckUpdate) {//不需要检测就不走这个
                        return;
                    }
                }
                // The prompt is skipped when the activity is finishing, so no dialog is attached
                // to a window that is going away.
                if(!mActivity.isFinishing()) {
                    // Example: a server versionCode of 120 against an installed 118 shows the
                    // prompt, while 118 against 118 shows nothing.
                    if (versionCode > currCode && "1".equals(openFun)) {
                        showUpdateDialog(context, brief);
                    }
                }
            } catch (Exception e) {
                // Any parse or cast failure ends here without a dialog.
                LogUtils.e(e);
            }
        }
    };


    private VersionUtils() {

    }

    /****
     * 获取单例
     * @param context Context
     * @return VersionUtils()
     */
    public static VersionUtils getInstance(Context context) {
        // The latest caller's context is kept, in a static field, and it is used for the
        // following dialog and download.
        if (instance == null) {
            // The helper is created only alongside the first instance, so later contexts do not
            // rebuild it.
            instance = new VersionUtils();
            mHttpUtils = new HttpUtils(context);
        }
        VersionUtils.context = context;
        return instance;
    }

    /****
     * 检查更新
     */
    public void checkUpdate() {
        // Async GET with no parameters. The reply is delivered to networkListener.
        mHttpUtils.get("https://vod.example/apk/app/updateVersion.json", null, networkListener);
    }

    /****
     * 版本更新
     * @param context Context
     * @param brief String
     */
    private void showUpdateDialog(Context context, String brief) {
        // Inflated without a parent because the window's content is replaced with it after show().
        View mView = LayoutInflater.from(context).inflate(R.layout.view_update_window, null);
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.setCanceledOnTouchOutside(false);
        // Back and outside touches cannot dismiss the dialog, so only the update and close buttons
        // lead anywhere.
        mDialog.setCancelable(false);
        // show() must come first so the window exists for the attribute and content changes below.
        mDialog.show();

        Window window = mDialog.getWindow();

        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Example: a 1080 px wide screen at density 3 gives 96 dp = 288 px, so the dialog is 792
        // px wide.
        p.width = (d.getWidth() - DensityUtils.dpToPx(context, 96)); //宽度设置为屏幕宽度减去96dp
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);     //设置生效

        window.setBackgroundDrawable(null);
        // 设置布局
        window.setContentView(mView);

        TextView update = (TextView) mView.findViewById(R.id.update);
        TextView content = (TextView) mView.findViewById(R.id.content);

        // The close button appears only for exactly "0". A null, "1" or other value hides it,
        // leaving update as the sole exit.
        int isFroce = "0".equals(forced) ? View.VISIBLE : View.GONE;

        RelativeLayout close = (RelativeLayout) mView.findViewById(R.id.close);
        close.setVisibility(isFroce);
        // The description is rendered as HTML markup, not plain text.
        content.setText(Html.fromHtml(brief));
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Enter and exit calls bracket the click handling for instrumentation. Both
                // buttons share this one listener.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.update:
                        clickOk();
                        break;
                    case R.id.close:
                        clickClose();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        update.setOnClickListener(listener);
        close.setOnClickListener(listener);
    }

    /****
     * 点击关闭按钮
     */
    private void clickClose() {
        // Null while the prompt is still showing, since no download has started yet.
        if (mHttpHandler != null) {
            mHttpHandler.cancel();
        }
        mDialog.dismiss();
    }

    /****
     * 点击确定按钮
     */
    private void clickOk() {
        // The progress layout replaces the prompt inside the same dialog, so mDialog stays the one
        // that is dismissed later.
        View view = LayoutInflater.from(context).inflate(R.layout.view_check_update_process_dialog, null);
        mPb = (SeekBar) view.findViewById(R.id.pb);
        // Disabled so the user cannot drag it. Only onLoading moves it.
        mPb.setEnabled(false);
        titleSeek = (TextView) view.findViewById(R.id.seek_schedule);
        mCancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(cancleLister);
        // 如果是强制更新，取消按钮消失
        if ("1".equals(forced)) {
            // INVISIBLE hides the button but keeps its layout space.
            mCancelBtn.setVisibility(View.INVISIBLE);
        } else {
            mCancelBtn.setVisibility(View.VISIBLE);
        }
        mDialog.setContentView(view);
        // The download starts at once, and its handle is kept so that cancel can stop it.
        mHttpHandler = downloadEditorFile(mAppUrl, APP_DOWNLOAD_PATH, downCallBack);

    }

    // 取消点击
    private View.OnClickListener cancleLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            clickClose();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    // 确定点击
    DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_check_update_process_dialog, null);
            mPb = (SeekBar) view.findViewById(R.id.pb);
            mPb.setEnabled(false);
            mCancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
            mCancelBtn.setOnClickListener(cancleLister);
            mDialog = new AlertDialog.Builder(context).create();
            // 如果是强制更新，取消按钮消失
            if (forced.equals("1")) {
                mCancelBtn.setVisibility(View.GONE);
            } else {
                mCancelBtn.setVisibility(View.VISIBLE);
            }
            mDialog.setContentView(view);
            mHttpHandler = downloadEditorFile(mAppUrl, APP_DOWNLOAD_PATH, downCallBack);
        }
    };

    /****
     * 下载
     * @param url String
     * @param savePath String
     * @param callBack RequestCallBack
     * @return HttpHandler
     */
    private HttpHandler<File> downloadEditorFile(String url, String savePath, RequestCallBack<File> callBack) {
        // A separate download client per call, distinct from the shared mHttpUtils.
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        // Resuming and auto-renaming are both off, so the file is written to savePath as given.
        return utils.download(url, savePath, false, false, callBack);
    }

    // 下载回调
    RequestCallBack<File> downCallBack = new RequestCallBack<File>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Multiplying before dividing keeps the result in 0..100. Example: 3,000,000 of
            // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
            int mCurrentPercent = (int) ((current * 100) / total);
            mPb.setProgress(mCurrentPercent);
            titleSeek.setText(mCurrentPercent+"%");
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            //下载成功，取消对话框
            mDialog.dismiss();
            // Expected certificate fingerprint, in the same colon-separated uppercase hex form
            // that isArchiveSignedWith builds.
            String signSha1 = "9B:20:67:D9:BF:71:45:41:1D:9E:C5:91:0B:06:AF:BC:97:60:1D:82";
            SignCheck signCheck = new SignCheck(context, signSha1);
            // Both checks must pass. SignCheck runs first, and the archive is inspected only if it
            // succeeds.
            if (signCheck.check() && isArchiveSignedWith(responseInfo.result, signSha1)) {
                // Hands the downloaded file to AppUtils for opening.
                AppUtils.openFile(context, responseInfo.result);
            } else {
                //不是正版应用
                ToastUtil.showCenterToast(context,"您下载的不是正版应用");
            }

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            mDialog.dismiss();
            // The partial file is removed so a later attempt does not find a broken package at the
            // fixed path.
            FileUtils.delFile(APP_DOWNLOAD_PATH);
        }
    };

    /****
     * 校验下载的安装包的包名与签名
     * @param apk File
     * @param sha1 String
     * @return boolean
     */
    private boolean isArchiveSignedWith(File apk, String sha1) {
        // A download that produced no file counts as a failed check.
        if (apk == null) {
            return false;
        }
        PackageInfo info = context.getPackageManager()
                .getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects an unreadable archive, one with no signatures, or one whose package name differs
        // from the running app.
        if (info == null || info.signatures == null || info.signatures.length == 0
                || !context.getPackageName().equals(info.packageName)) {
            return false;
        }
        try {
            // One digest instance is reused, because digest() resets it after each signature.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // Every signature must match. Empty arrays were rejected above, so the loop cannot
            // pass without checking anything.
            for (Signature signature : info.signatures) {
                byte[] digest = md.digest(signature.toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking gives the unsigned value. Example: byte -1 becomes 255 and prints as
                    // "FF".
                    sb.append(String.format("%02X", b & 0xff));
                }
                // Compared case-insensitively, so a lowercase expected fingerprint also matches.
                if (!sha1.equalsIgnoreCase(sb.toString())) {
                    return false;
                }
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(e);
            // Without SHA-1 support the archive is treated as unverified.
            return false;
        }
    }

}
