/*
 * Shows an update prompt whose ViewFlipper moves between an info card (version, size, update time,
 * HTML brief, update button) and a progress card with a download ring and a retry ring. Callers
 * set the header and close views with setTopView, fill data with setData, and attach the update
 * action. setTopView must come first, because setData toggles the close view only once it is set.
 * showProgressCard flips forward, and showInfoCard flips back, cancelling downloads and deleting
 * files. The listener from getDownloadApkListener drives the rings, and isShowInfoCard decides
 * what the close view does.
 */
package com.selvezo.appupdate.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.text.HtmlCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selvezo.appupdate.SelvezoAppUpdate;
import com.selvezo.appupdate.R;
import com.selvezo.appupdate.entity.AppUpdateEntity;
import com.selvezo.appupdate.listener.OnDownloadApkListener;
import com.selvezo.appupdate.progress.DownloadProgressView;
import com.selvezo.utils.app.SelvezoAppUtils;
import com.selvezo.utils.device.SelvezoDensityUtils;
import com.selvezo.utils.device.SelvezoScreenUtils;

import java.io.File;

/**
 * description:  自定义更新提示弹窗
 */
public class UpdateAlertDialog extends Dialog implements View.OnClickListener {

    private ViewFlipper viewFlipper;
    private LinearLayout topLayout;
    private View closeView;
    private Button updateBtn;
    private TextView updateExplainContentView;
    private TextView versionView;
    private TextView apkSizeView;
    private TextView updateTimeView;
    private DownloadProgressView downloadProgressView; //自定义进度条
    private DownloadProgressView retryDownloadView; //自定义进度条

    /**
     * 80% of the screen width in pixels, e.g. 1080 gives 864; used as the content width.
     */
    private int viewWidth;
    /**
     * The data last passed to setData; retry downloads from its URL and does nothing while it is
     * null.
     */
    private AppUpdateEntity.AndroidBean androidBean;
    /**
     * True while the info card is showing; the close view reads it to choose between closing the
     * dialog and flipping back.
     */
    private boolean isShowInfoCard;

    public UpdateAlertDialog(@NonNull Context context) {
        this(context, R.style.AppUpdateAlertDialogStyle);
    }

    public UpdateAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        viewWidth = (int) (SelvezoScreenUtils.getWidth() * 0.8);
        isShowInfoCard = true;
        init();
    }

    protected UpdateAlertDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        viewWidth = (int) (SelvezoScreenUtils.getWidth() * 0.8);
        isShowInfoCard = true;
        init();
    }

    private void init() {
        // Back and outside touches do not close the dialog, so it closes through dismiss, as the
        // close view does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setView();
        setListeners();
    }

    private void setView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_app_update_window, null);
        topLayout = view.findViewById(R.id.topLayout);
        viewFlipper = view.findViewById(R.id.viewFlipper);
        versionView = view.findViewById(R.id.version);
        apkSizeView = view.findViewById(R.id.apkSize);
        updateTimeView = view.findViewById(R.id.updateTime);
        updateExplainContentView = view.findViewById(R.id.updateExplainContent);
        updateBtn = view.findViewById(R.id.updateBtn);
        downloadProgressView = view.findViewById(R.id.progress);
        retryDownloadView = view.findViewById(R.id.retryDownload);

        // The retry ring is drawn as a full ring with 16 dp text so it reads as a button; its
        // label is replaced on failure.
        retryDownloadView.setProgress(100);
        retryDownloadView.setTextSize(SelvezoDensityUtils.dpToPx(16));
        // Width is fixed to viewWidth, and the height wraps the content.
        setContentView(view, new FrameLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void setListeners() {
        // Only the retry ring uses this dialog's own onClick; the update button's handler comes
        // from setOnClickUpdateListener.
        retryDownloadView.setOnClickListener(this);
    }

    public UpdateAlertDialog setTopView(View topView, View closeView) {
        // closeView must be non-null, because its click handler is set below and setData hides it
        // for forced updates.
        this.closeView = closeView;
        //防止重复add造成崩溃
        if (topView.getParent() != null) {
            ((ViewGroup) topView.getParent()).removeView(topView);
        }
        topLayout.removeAllViews();
        topLayout.addView(topView);
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the progress card, close acts as back: it returns to the info card, which
                // itself cancels the download and deletes files.
                if (isShowInfoCard) {
                    dismiss();
                    //关闭弹窗后，停止下载，并删除已下载文件
                    SelvezoAppUpdate.cancelAllDownloads();
                    SelvezoAppUpdate.deleteAllAppdateFile();
                } else {
                    showInfoCard();
                }
            }
        });
        return this;
    }

    /**
     * data must not be null, since its fields are read directly; for forced updates the close view
     * is hidden, so the dialog cannot be left.
     */
    public UpdateAlertDialog setData(boolean isForce, AppUpdateEntity.AndroidBean data) {
        androidBean = data;
        if (closeView != null) {
            if (isForce) {
                closeView.setVisibility(View.GONE);
            } else {
                closeView.setVisibility(View.VISIBLE);
            }
        }
        versionView.setText("版本：" + data.getVersionName());
        if (!TextUtils.isEmpty(data.getSize())) {
            apkSizeView.setVisibility(View.VISIBLE);
            apkSizeView.setText("包大小：" + data.getSize());
        } else {
            apkSizeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getSize())) {
            updateTimeView.setVisibility(View.VISIBLE);
            updateTimeView.setText("更新时间：" + data.getUpdateTime());
        } else {
            updateTimeView.setVisibility(View.GONE);
        }
        // The brief is parsed as HTML in legacy mode, so tags become styled text.
        updateExplainContentView.setText(HtmlCompat.fromHtml(data.getBrief(), HtmlCompat.FROM_HTML_MODE_LEGACY));

        return this;
    }

    public UpdateAlertDialog setOnClickUpdateListener(View.OnClickListener listener) {
        updateBtn.setOnClickListener(listener);
        return this;
    }

    public void showInfoCard() {
        // Going back always abandons the download: running downloads are cancelled and downloaded
        // files deleted before the flip.
        isShowInfoCard = true;
        SelvezoAppUpdate.cancelAllDownloads();
        SelvezoAppUpdate.deleteAllAppdateFile();
        // The left animations pair with this backward flip; showProgressCard uses the right ones
        // for the forward flip.
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(SelvezoAppUpdate.getContext(), R.anim.left_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(SelvezoAppUpdate.getContext(), R.anim.left_out));
        viewFlipper.showPrevious();
    }

    public void showProgressCard() {
        isShowInfoCard = false;
        // Resets to the progress ring in case an earlier failure left the retry ring showing.
        retryDownloadView.setVisibility(View.GONE);
        downloadProgressView.setVisibility(View.VISIBLE);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(SelvezoAppUpdate.getContext(), R.anim.right_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(SelvezoAppUpdate.getContext(), R.anim.right_out));
        viewFlipper.showNext();
    }

    @Override
    public void onClick(View v) {
        // Retry restarts from zero with the same listener, so progress and the result feed back
        // into this dialog.
        if (v.getId() == R.id.retryDownload && androidBean != null) {
            setProgress(0);
            retryDownloadView.setVisibility(View.GONE);
            downloadProgressView.setVisibility(View.VISIBLE);
            SelvezoAppUpdate.downloadApk(androidBean.getAppUrl(), getDownloadApkListener());
        }
    }

    /**
     * 下载状态回调
     */
    private OnDownloadApkListener downloadApkListener = new OnDownloadApkListener() {

        // Failure swaps in the retry ring labelled with the retry string; success restores the
        // progress ring and turns it into an install button.
        @Override
        public void onDownload(DownloadStatus status) {
            if (status == OnDownloadApkListener.DownloadStatus.FAILURE) {
                //下载失败
                retryDownloadView.setVisibility(View.VISIBLE);
                downloadProgressView.setVisibility(View.GONE);
                String back = SelvezoAppUpdate.getContext().getResources().getString(R.string.app_update_again_download);
                retryDownloadView.setText(back);
            } else if (status == OnDownloadApkListener.DownloadStatus.SUCCESS) {
                //下载成功
                retryDownloadView.setVisibility(View.GONE);
                downloadProgressView.setVisibility(View.VISIBLE);
                String back = SelvezoAppUpdate.getContext().getResources().getString(R.string.app_update_complete_download);
                downloadProgressView.setText(back);
                // The completion label uses 16 dp text, and resetDownloadingProgress restores 26
                // dp.
                downloadProgressView.setTextSize(SelvezoDensityUtils.dpToPx(16));
                downloadProgressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The directory constant is joined directly to a fixed file name, so it
                        // must end with a path separator.
                        File apkFile = new File(SelvezoAppUpdate.DOWNLOAD_APK_PATH + "CCTV_APP_UPDATE.apk");
                        SelvezoAppUtils.openApk(SelvezoAppUpdate.getContext(), SelvezoAppUpdate.getAuthority(), apkFile);
                    }
                });
            }
        }

        @Override
        public void onProgress(float progress) {
            // Fractions are truncated to a whole percent, e.g. 57.9 becomes 57.
            setProgress((int) progress);
        }
    };

    public OnDownloadApkListener getDownloadApkListener() {
        return downloadApkListener;
    }

    /**
     * Each call starts a new thread that sets the ring's progress; the ring only stores the value
     * and posts a redraw, which then runs on the UI thread.
     */
    public void setProgress(final int percent) { // 通过非UI线程修改进度条进度
        new Thread(new ProgressRunnable(percent)).start();
    }

    private class ProgressRunnable implements Runnable {
        private int percent;

        public ProgressRunnable(int percent) {
            this.percent = percent;
        }

        @Override
        public void run() {
            downloadProgressView.setProgress(percent);
        }
    }

    public void resetDownloadingProgress() {
        // Undoes the success state by dropping the install click and restoring the "0%" label at
        // 26 dp; the drawn arc keeps its last progress until setProgress is called.
        downloadProgressView.setOnClickListener(null);
        downloadProgressView.setText("0%");
        downloadProgressView.setTextSize(SelvezoDensityUtils.dpToPx(26));
    }

}
