/*
 * Lets the user write a post of at most MAX_COUNT counted characters, attach up to six photos from
 * a picker, and publish it with a password. The release button rejects empty text and opens a
 * password dialog. onRelease checks the password, stores the double MD5 hash and calls
 * requestRelease. When photos were picked, they are uploaded one at a time through OSSUploadUtils:
 * each completion callback records the remote path and starts the next upload, and after the last
 * one requestUploadRelease posts the text, the hash, the uid and the joined paths. The fields
 * count, result and ossPathList carry this chain's state between callbacks.
 */
package com.pelvania.cctv5ultimate.activity.v5;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.adapter.PhotoAdapter;
import com.pelvania.cctv5ultimate.activity.v5.decoration.DividerItemDecoration;
import com.pelvania.cctv5ultimate.activity.v5.entity.Response;
import com.pelvania.cctv5ultimate.activity.v5.listenner.RecyclerItemClickListener;
import com.pelvania.cctv5ultimate.activity.v5.oos.OSSUploadUtils;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.Md5Utils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ShowDialogUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CustomIOSDialog;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.lling.photopicker.PhotoPickerActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

/**
 * V5圈（发布内容页面）
 */
public class V5ReleaseActivity extends BaseActivity {
    /**
     * The length is measured with CommonUtils.calculateLength rather than String.length, so the
     * unit is whatever that method counts; afterTextChanged trims the text back to this limit.
     */
    private static final int MAX_COUNT = 500;//最大内容字数
    /**
     * Request code passed to startActivityForResult when opening the picker and matched again in
     * onActivityResult.
     */
    private static final int PICK_PHOTO = 1;
    public NBSTraceUnit _nbs_trace;
    /**
     * Local paths from the latest successful pick, or null before any pick. Its size decides how
     * many uploads run, and count indexes into it during the chain.
     */
    private ArrayList<String> result;

    private TextView txtTextCount;
    private RecyclerView recyclerView;

    /**
     * The same list instance is handed to PhotoAdapter. showResult clears and refills it in place
     * and then passes it to setPhotoResults again.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    private int mColumnWidth;

    private PhotoAdapter mAdapter;
    private EditText et_v5_remark;
    private ImageView title_back_img;
    private TextView center_title2;
    private Button btnCancel;
    private Button btnRelease;
    private HttpUtils httpUtil = new HttpUtils(this);

    private ArrayList<String> photoPaths;
    /**
     * Index of the next photo to upload, which is also the number of uploads finished.
     * requestRelease starts at result.get(count), so it must be 0 when a release begins; both post
     * callbacks reset it.
     */
    private int count = 0;
    /**
     * Progress dialog that is created only when photos are uploaded, so requestUploadRelease
     * checks it for null on text-only posts.
     */
    private CustomIOSDialog dialog;
    /**
     * Set only when showAlertDilaog inflates the dialog layout; getProgress writes into it.
     */
    private ProgressBar pb_upload;
    private String uid;
    private String comment_id = "22";

    /**
     * Saved by onRelease so the network callbacks can re-enable the confirm button and close the
     * password dialog.
     */
    private Button btn_ok;
    private AlertDialog dlg;
    /**
     * Double MD5 hash of the entered password, sent as "pwd" with every release request.
     */
    private String md5pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v5_release);
        OSSUploadUtils.init(this);
        // Views are looked up first because initData and setListener use them. initData must also
        // run before setListener, because the item click listener reads mAdapter.
        findView();
        initUid();
        initData();
        setListener();
        initDialog();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Shows the password tip dialog unless the stored flag equals "1"; a missing key reads as "",
     * so the tip appears.
     */
    private void initDialog() {
        //判断是否设置过V5的密码
        if ("1".equals(SharedPreferences.getInstance().getString(this, "ISSETPWD_KEY", "")))
            return;
        else
            ShowDialogUtils.showV5TipsDialog(this);
    }

    private void initUid() {
        // An empty string is stored when no login uid is saved, and that value is sent as
        // CommentUser_ID.
        uid = SharedPreferences.getInstance().getString(V5ReleaseActivity.this, "LOGIN_UID", "");
        LogUtils.d("------------" + SharedPreferences.getInstance().getString(V5ReleaseActivity.this, "LOGIN_UID", ""));
    }

    private void initData() {
        center_title2.setVisibility(View.VISIBLE);
        center_title2.setText("发表内容");
        title_back_img.setVisibility(View.VISIBLE);
        //初始化数据
        mAdapter = new PhotoAdapter(this, mResults);
        recyclerView.setAdapter(mAdapter);
        // Four-column vertical staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new DividerItemDecoration(0, 0, 10, 10));
    }

    @Override
    protected void findView() {
        recyclerView = (RecyclerView) this.findViewById(R.id.recycleView);
        et_v5_remark = (EditText) this.findViewById(R.id.et_v5_remark);
        txtTextCount = (TextView) this.findViewById(R.id.txtTextCount);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        center_title2 = (TextView) findViewById(R.id.center_title2);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnRelease = (Button) findViewById(R.id.btnRelease);
    }

    @Override
    protected void setListener() {
        // 设置按钮监听


        ossInterface = new OSSUploadUtils.OSSInterface() {
            @Override
            public void getUploadMessage(String filePath, String fileName) {
                // count is incremented before the comparison. With three photos, the callbacks
                // raise it to 1, 2 and 3: at 1 and 2 the next photo (index 1, then 2) is uploaded,
                // and at 3 the post is sent. Uploads run one after another, so ossPathList keeps
                // the order of result.
                count++;
                LogUtils.d("-------上传图片路径为" + filePath);
                ossPathList.add(filePath);
                if (count == result.size()) {
                    requestUploadRelease();
                } else {
                    OSSUploadUtils.uploadImg(result.get(count), ossInterface);
                }
            }

            @Override
            public void getProgress(long currentSize, long totalSize) {
                // 上传进度
                pb_upload.setMax((int) totalSize);
                pb_upload.setProgress((int) currentSize);
            }
        };
        // 设置mAdapter的点击跳转
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(V5ReleaseActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only items whose adapter view type is 1 open the picker; taps on other items do
                // nothing here.
                if (mAdapter.getItemViewType(position) == 1) {
                    Intent intent = new Intent(V5ReleaseActivity.this, PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera", true); // 是否显示拍照
                    intent.putExtra("select_mode", 1);
                    // Caps a single pick at six photos.
                    intent.putExtra("max_num", 6); // 最多选择照片数量
                    startActivityForResult(intent, PICK_PHOTO);
                }
            }
        }));

        et_v5_remark.addTextChangedListener(mTextWatcher);
        title_back_img.setOnClickListener(onclick);
        btnRelease.setOnClickListener(onclick);
        btnCancel.setOnClickListener(onclick);
    }

    //    监听字符数变化
    TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;
        private int editEnd;

        // Removes the characters before the caret one at a time until the counted length is within
        // MAX_COUNT, moving the caret left each time. For example, at a count of 503, with each
        // removed character counting as one, three passes remove the three characters before the
        // caret. If a range is selected, the first delete also removes that selection.
        public void afterTextChanged(Editable s) {
            editStart = et_v5_remark.getSelectionStart();
            editEnd = et_v5_remark.getSelectionEnd();

            // The watcher is detached while deleting so that its own edits do not call
            // afterTextChanged again; it is reattached after the caret is placed.
            et_v5_remark.removeTextChangedListener(mTextWatcher);

            while (CommonUtils.calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            et_v5_remark.setSelection(editStart);

            et_v5_remark.addTextChangedListener(mTextWatcher);

            // Updates the counter after trimming, so it never shows more than MAX_COUNT.
            setLeftCount();
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };
    /**
     * Assigned in setListener; requestRelease and each completion callback pass it to the next
     * upload.
     */
    private OSSUploadUtils.OSSInterface ossInterface;

    /**
     * Remote paths of the uploaded photos, in upload order. requestRelease clears it at the start
     * of each release.
     */
    private ArrayList<String> ossPathList = new ArrayList<>();
    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.title_back_img:
                    finish();
                    break;
                case R.id.btnCancel:
                    finish();
                    break;
                case R.id.btnRelease:
                    // TextUtils.isEmpty only checks for zero length, so text made only of spaces
                    // passes this check.
                    if (TextUtils.isEmpty(et_v5_remark.getText().toString())) {
                        ToastUtil.showToast(V5ReleaseActivity.this, "发布内容不能为空");
                        // The exit hook is called before the early return so every enter hook is
                        // paired with an exit.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Publishing goes on only through the password dialog; nothing is sent from
                    // this handler.
                    ShowDialogUtils.showInputPwdDialog(V5ReleaseActivity.this);

                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Expects the password dialog's confirm button and the dialog itself. The button is disabled
     * until onSuccess or onError of the post re-enables it, which blocks repeated submits.
     */
    public void onRelease(String password, Button btn_ok, AlertDialog dlg) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "发布密码不能为空");
            return;
        }
        // Passwords shorter than six characters are rejected before any hashing or network call.
        if (password.length() < 6) {
            ToastUtil.showToast(this, "发布密码不能小于6位");
            return;
        }
        this.btn_ok = btn_ok;
        this.dlg = dlg;
        btn_ok.setClickable(false);
//                    进行密码加密
        md5pwd = Md5Utils.md5(Md5Utils.md5(password));
        requestRelease();
    }

    /**
     * 接收从多图选择页面返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_PHOTO:
                // A cancelled pick leaves the previous result and grid unchanged; a successful
                // pick replaces result completely.
                if (resultCode == RESULT_OK) {
                    result = data
                            .getStringArrayListExtra("picker_result");
                    showResult(result);
                }
                break;
        }
    }

    private void showResult(ArrayList<String> result) {
        // 展示总共返回的图片,
        photoPaths = result;
        // A null path list from the picker leaves the grid as it was.
        if (photoPaths == null) {
            return;
        }
        // The grid shows only the latest pick, because earlier photos are dropped rather than
        // added to.
        mResults.clear();
        if (mResults.size() == 6) {
            for (int i = 0; i < photoPaths.size(); i++) {
                mResults.set(i, photoPaths.get(i));
            }
        } else {
            mResults.addAll(result);
        }
        mAdapter.setPhotoResults(mResults);
    }

    /**
     * 设置剩余字符数
     */
    private void setLeftCount() {
        // Shows the counted length of the current text, not the characters left.
        txtTextCount.setText(String.valueOf(CommonUtils.calculateLength(et_v5_remark.getText().toString())));
    }

    /**
     * A null or empty result posts the text directly. Otherwise the progress dialog is shown
     * first, because getProgress needs pb_upload, and then the chain starts at index count.
     */
    private void requestRelease() {
        ossPathList.clear();
        if (result != null) {
            if (result.size() > 0) {
                //有数据进行图片上传
                showAlertDilaog();
//                        开始上传图片
                OSSUploadUtils.uploadImg(result.get(count), ossInterface);
            } else {
//                       直接上传文字
                requestUploadRelease();
            }
        } else {
            requestUploadRelease();
        }
    }

    /**
     * Closes the upload dialog if there is one and sends the release request. The image paths are
     * joined with commas and no trailing comma, so paths a, b and c become "a,b,c". The loop is
     * bounded by result.size(), which equals ossPathList.size() once every upload has finished.
     */
    public void requestUploadRelease() {
        if (dialog != null) dialog.dismiss();
        HttpParams httpParams = new HttpParams();
        String relContent = et_v5_remark.getText().toString();
        httpParams.put("phone", SharedPreferences.getInstance().getString(V5ReleaseActivity.this, "PHONE_KEY", ""));
        // md5pwd is set by onRelease, the only path that reaches requestRelease.
        httpParams.put("pwd", md5pwd);
        httpParams.put("CommentUser_ID", uid);
        httpParams.put("contentInfo", relContent);

        //有图片
        if (ossPathList.size() > 0) {
            String imgList = "";
            for (int i = 0; i < result.size(); i++) {
                if (i + 1 == result.size()) {
                    imgList += ossPathList.get(i);
                } else {
                    imgList += ossPathList.get(i) + ",";
                }
            }
            httpParams.put("contentImgList", imgList);
        } else {
            httpParams.put("contentImgList", "");
        }
        httpUtil.post("https://community.example/hudong/V5circle.php/Dynamic/Release", httpParams, new SimpleCallBack<com.pelvania.cctv5ultimate.activity.v5.entity.Response>() {

            @Override
            public void onSuccess(com.pelvania.cctv5ultimate.activity.v5.entity.Response t) {

                // Re-enables the button and resets count so the next release starts with the first
                // photo. The password dialog closes only when succeed is "1", and the server
                // message is shown in either case.
                btn_ok.setClickable(true);
                count = 0;//重置count
                if ("1".equals(t.getSucceed())) {
                    dlg.dismiss();
                }

                ToastUtil.showToast(V5ReleaseActivity.this, t.getMessage());
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The password dialog stays open so the user can try again with the same text.
                btn_ok.setClickable(true);
                count = 0;//重置count
            }
        });
    }


    private void uploadWork() {
        uploadAll(photoPaths.size());
    }

    private void uploadAll(int needUpload) {
        if (photoPaths == null || photoPaths.isEmpty())
            return;
        if (needUpload == 0) {
            ToastUtil.showToast("上传完毕");
            return;
        }
        SharedPreferences.getInstance().getString(V5ReleaseActivity.this, "LOGIN_UID", "");
    }

    /**
     * Builds a progress dialog that back presses and outside taps cannot close, and takes
     * pb_upload from its inflated layout for the upload progress callback.
     */
    public void showAlertDilaog() {
        dialog = new CustomIOSDialog(V5ReleaseActivity.this);
        dialog.setTitle("图片上传中,请稍后...");
        dialog.setCancelable(false);//设置点击返回键和屏幕不消失
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.dialog_layout, null);
        pb_upload = (ProgressBar) customView.findViewById(R.id.pb_upload);

        dialog.setContentView(customView);
        dialog.show();

    }

    /**
     * This and the following lifecycle overrides only report each lifecycle event to the
     * monitoring agent around the call to super.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void rightListener() {
    }


}
