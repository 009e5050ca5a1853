/*
 * Shows one discussion topic and lets a logged-in user post a comment on it. reqData fetches the
 * topic by id and rebuilds the scroll content each time it succeeds: a header card from
 * TopicCardGroups7, a divider, and the first page of comments from TopicDetailView. Pulling down
 * repeats reqData, and pulling up appends the next page, using the page and position cursor. When
 * the topic has not ended, the bottom button opens a dialog for up to 500 characters plus one
 * picture from the gallery or camera. The picture is uploaded as soon as it is picked, and its
 * returned url is kept in httpImageUri until submitTopic sends it with the text. The uploading
 * flag keeps a post from going out while that upload is still running.
 */
package com.pelvania.cctv5ultimate.activity.news;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.entity.TopicDetailEntity;
import com.pelvania.cctv5ultimate.activity.news.view.TopicCardGroups7;
import com.pelvania.cctv5ultimate.activity.news.view.TopicDetailView;
import com.pelvania.cctv5ultimate.base.BaseFragment;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils2;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 话题详情页面
 */

public class TopicDetailFragment extends BaseFragment {

    private String param;//话题id
    private String interfaceURL;

    public TopicDetailFragment() {
    }

    /**
     * Only param is written to the saved state, so after the system recreates the fragment,
     * interfaceURL is set only for an instance built through this constructor.
     */
    public TopicDetailFragment(String param, String interfaceURL) {
        this.param = param;
        this.interfaceURL = interfaceURL;
    }

    /**
     * The inflated layout is cached so that a repeated onCreateView, for example when the fragment
     * comes back from the back stack, returns the same view tree with its loaded content instead
     * of a blank one.
     */
    private View contentView;
    private CardGroups cardGroups;
    private HttpUtils network;
    private ImageView pageStatus;
    private RelativeLayout pageStatusLayout;
    private PullToRefreshScrollView scrollView;
    private TopicCardGroups7 topicCardGroups7;
    private LinearLayout scrollViewRoot;
    /**
     * Paging cursor for the comment list: page is the 1-based page number, page_size is the items
     * per page, and position is the marker that TopicDetailView reports back and that the next
     * page request passes on. initLoad resets all three.
     */
    private int page;
    private int page_size;
    private String position;
    private RelativeLayout root;
    private TextView btn;
    private View dialogView;
    private Dialog mDialog;
    private TextView bt_confirm;
    private ImageView phone_img;
    private TextView bt_add;
    private TextView confirm;
    private PopupWindow mPopWindow;

    /**
     * Request codes for the two picture sources: the gallery code goes to GalleryFinal, and the
     * camera code is used with startActivityForResult and checked in onActivityResult.
     */
    private final int IMAGE_REQUEST_CODE = 8;
    private final int CAMERA_REQUEST_CODE = 7;
    private Uri imageUri;
    /**
     * Local file path of the chosen or captured picture, which uploadImg sends; the remove button
     * clears it.
     */
    private String imgPath;
    /**
     * Server url of the uploaded picture. Empty or null means the post carries no image. It is
     * cleared after a successful post or when the picture is removed.
     */
    private String httpImageUri;
    // True from the start of a picture upload until its answer arrives; submitTopic waits for it.
    private boolean uploading;

    /**
     * Read from the stored login id each time the post button is clicked; uploadImg and uploadInfo
     * send it, so they depend on that click having set it first.
     */
    private String user_id;
    private String topic_id;
    private String comment_content;
    private String topic_link;
    private String image_url;
    private EditText editable;
    private TextView tv_number;
    private ImageView img_clone;
    private LinearLayout complete;
    private RelativeLayout relativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the fragment through the no-argument constructor; the topic id
        // comes back from the saved state.
        if (savedInstanceState != null) {
            param = savedInstanceState.getString("param");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("param", param);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only on the first call; later calls log and reuse the cached view.
        if (contentView == null) {
            LogUtils.i("onCreateView Null");
            contentView = inflater.inflate(R.layout.fragment_topic, container, false);
            super.setContentView(contentView);
        } else {
            LogUtils.i("onCreateView not Null");
        }
        return contentView;
    }

    /**
     * Binds the page views that init and the request callbacks use; scrollView and the others must
     * be bound before init runs initScrollView and reqData.
     */
    @Override
    public void findView() {
        pageStatus = contentView.findViewById(R.id.page_status);
        pageStatusLayout = contentView.findViewById(R.id.page_status_layout);
        scrollView = contentView.findViewById(R.id.scrollView);
        scrollViewRoot = contentView.findViewById(R.id.scrollView_root);
        btn = contentView.findViewById(R.id.btn);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        // network and the scroll view listeners must be ready before reqData, because reqData
        // posts through network and its callback calls scrollView.onRefreshComplete.
        network = new HttpUtils(getActivity());
        cardGroups = new CardGroups(getActivity());
        initScrollView();
        reqData();
        setListener();

    }

    /**
     * Puts paging back at the first page. reqData calls it after every successful load, so a
     * pull-down restarts paging. For example, after two pull-ups page is 3, and the next refresh
     * sets it back to 1 with an empty position.
     */
    private void initLoad() {
        page = 1;
        page_size = 10;
        position = "";
    }

    //弹出dialog
    public void showDialog() {
        //创建dialog
        mDialog = new Dialog(getActivity());
        //去掉dialog的头部
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载视图，生成view对象
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog, null);

        //将布局设置给dialog
        mDialog.setContentView(dialogView);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = mDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mDialog.show();

        // The full-width, wrap-height values only take effect when they are written back to the
        // window, which happens here after show().
        window.setAttributes(layoutParams);

        initDialogView(dialogView);
        initDialogListener();

    }

    /**
     * Bottom-aligned chooser with album, camera and cancel entries. It is not cancelable, so only
     * one of those three buttons closes it; the dialog field is shared with their listeners.
     */
    private void showOption() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_option_dialog, null);

        dialogView.setBackgroundResource(R.color.transparent);

        dialog.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        dialog.setCancelable(false);
        dialog.show();

        initShowOptionView(dialogView);
        initShowOptionViewListener();
    }

    private TextView album;
    private TextView tv_camera;
    private TextView cancel;
    private Dialog dialog;

    /**
     * Each choice starts its picker first and then dismisses the chooser; cancel only dismisses.
     */
    private void initShowOptionViewListener() {
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeIcon();
                dialog.dismiss();
            }
        });

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void openCamera() {
        // Permissions are requested only on API 23 and above; older versions grant them at
        // install, so the camera is opened at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 200 is the value the permission listener checks before it opens the
            // camera.
            AndPermission
                    .with(this)
                    .requestCode(200)
                    .permission(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .callback(listener)
                    .start();
        } else {
            // No output uri is given to the capture intent, so the camera returns a small bitmap
            // in the "data" extra, which onActivityResult reads.
            startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Runs after the runtime permission request: if it is granted, the camera is opened with the
     * same request code as the direct path; if it is denied, only a toast is shown.
     */
    private PermissionListener listener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case 200: {
                    // 这里的requestCode就是申请时设置的requestCode。
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 200) {
                ToastUtil.showCenterToast(getActivity(), "申请权限失败");
            }
        }
    };

    private void initShowOptionView(View dialogView) {
        tv_camera = dialogView.findViewById(R.id.camera);
        album = dialogView.findViewById(R.id.album);
        cancel = dialogView.findViewById(R.id.cancel);
    }

    /**
     * Rebinds the dialog fields to the views of the dialog just created; this must run before
     * initDialogListener, which uses every one of them.
     */
    private void initDialogView(View dialogView) {
        bt_confirm = dialogView.findViewById(R.id.bt_confirm);
        phone_img = dialogView.findViewById(R.id.phone_img);
        bt_add = dialogView.findViewById(R.id.bt_add);
        editable = dialogView.findViewById(R.id.edit);
        tv_number = dialogView.findViewById(R.id.tv_number);
        img_clone = dialogView.findViewById(R.id.img);
        confirm = dialogView.findViewById(R.id.confirm);
        complete = dialogView.findViewById(R.id.complete);
        relativeLayout = dialogView.findViewById(R.id.relativeLayout);
    }

    private void initDialogListener() {

        // The send button starts white and unfocusable until text is entered. Its click listener
        // is set anyway, so submitTopic's own checks are what block an empty post.
        bt_confirm.setBackgroundResource(R.drawable.btn_view_dialog_white);
        bt_confirm.setFocusable(false);

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发出去 上传
                submitTopic();
            }
        });

        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOption();
            }
        });

        editable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button turns red as soon as any text exists; deleting all text does not turn
                // it back.
                if (s.length() > 0) {
                    bt_confirm.setBackgroundResource(R.drawable.btn_view_dialog_red);
                    bt_confirm.setFocusable(true);
                }
                // Counter shows the current length against 500, for example "12/500" after twelve
                // characters. Typing is not capped here; submitTopic rejects anything over 500.
                tv_number.setText(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Removing the picture clears both the local path and the server url, so the next submit
        // posts text only, and the add button comes back.
        img_clone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_clone.setVisibility(View.GONE);
                bt_add.setVisibility(View.VISIBLE);
                phone_img.setVisibility(View.GONE);
                imgPath = "";
                httpImageUri = "";
            }
        });

        // Shown only after a successful post; it is the way out once the dialog has been made
        // non-cancelable.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }

    //上传图片
    private void uploadImg() {
        //要上传的图片

        Map<String, String> params = new HashMap<>(2);

        // setParam turns a null topic id into an empty string so the map carries no null value;
        // user_id is sent as read at the button click.
        params.put("topic_id", setParam(param));
        params.put("user_id", user_id);

        Map<String, String> files = new HashMap<>(1);

        files.put("image&image/jpg", imgPath);
        // Set before the request starts, so submitTopic blocks posting until onSuccess or onError
        // clears it.
        uploading = true;
        HttpUtils2 httpUtils2 = new HttpUtils2();
        httpUtils2.request("https://topics.example/hudong/topicApi.php/topic/uploadImg", params, files, new HttpUtils2.NetworkListener() {
            @Override
            public void onSuccess(String result) {
                // Cleared first thing, before parsing, so a response that fails to parse still
                // lets the user post.
                uploading = false;
                try {
                    JSONObject json = JSON.parseObject(result);

                    String succeed = json.getString("succeed");

                    // On a reply whose succeed is not "1", only the message is shown, and
                    // httpImageUri keeps whatever it held before, so a later post goes out with
                    // that value.
                    if ("1".equals(succeed)) {
                        // The returned url is kept in httpImageUri, and submitTopic later sends it
                        // with the text. submitTopic refuses to post while this upload is running.
                        httpImageUri = json.getString("url");
                        String message = json.getString("message");
                        ToastUtil.showToast(getActivity(), message);
                    } else {
                        String message = json.getString("message");
                        ToastUtil.showToast(getActivity(), message);
                    }

                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(int errorCode) {
                // Clearing the flag on error lets the user still post the text without a picture.
                uploading = false;
                LogUtils.e("提交话题接口异常 - 带图片");
            }
        });
    }

    //上传文字及图片地址
    private void uploadInfo(String image_url) {

        // Five fields: a null topic id, text or link becomes an empty string through setParam, and
        // an empty image_url means the comment has no picture.
        Map<String, String> params = new HashMap<>(5);

        params.put("topic_id", setParam(param));
        params.put("user_id", user_id);
        params.put("comment_content", setParam(comment_content));
        params.put("topic_link", setParam(topic_link));
        params.put("image_url", image_url);

        HttpUtils2 httpUtils2 = new HttpUtils2();
        httpUtils2.request("https://topics.example/hudong/topicApi.php/topic/addWords", params, null, new HttpUtils2.NetworkListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = JSON.parseObject(result);

                    String succeed = json.getString("succeed");
                    String message = json.getString("message");

                    // On success the url is cleared so a later post does not reuse the picture,
                    // the button is reset, and the dialog becomes non-cancelable so it closes only
                    // through the complete view, which replaces the form. The server message is
                    // shown whether the post succeeded or failed.
                    if ("1".equals(succeed)) {
                        httpImageUri = "";
                        bt_confirm.setBackgroundResource(R.drawable.btn_view_dialog_white);
                        bt_confirm.setFocusable(false);
                        //不可点击
                         mDialog.setCancelable(false);
                        relativeLayout.setVisibility(View.GONE);
                        complete.setVisibility(View.VISIBLE);
                    }

                    ToastUtil.showToast(getActivity(), message);

                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(int errorCode) {
                LogUtils.e("提交话题接口异常");
            }
        });
    }

    //提交
    private void submitTopic() {
        // The checks run in this order: more than 500 characters, then empty, then a picture still
        // uploading. For example, 501 characters stops at the first toast before the other checks
        // run.
        comment_content = editable.getText().toString();

        /*
          检测数据
         */
        if (comment_content.length() > 500) {
            ToastUtil.showToast(getActivity(), "留言不能超过五百字");
            return;
        }

        if (TextUtils.isEmpty(comment_content)) {
            ToastUtil.showToast(getActivity(), "话题内容不可为空");
            return;
        }

        // A picture still uploading has no url yet; posting now would drop it.
        if (uploading) {
            ToastUtil.showToast(getActivity(), "图片上传中，请稍候");
            return;
        }

        // Both branches end with a string: no picture, whether httpImageUri is null or empty, is
        // sent as an empty image_url.
        if (TextUtils.isEmpty(httpImageUri)) {
            uploadInfo("");
        }else {
            uploadInfo(httpImageUri);
        }
    }

    public void changeIcon() {
        // Opens a single-photo picker. A null or empty result is ignored; otherwise the add button
        // is hidden, a preview is loaded from the file path, and the upload starts at once.
        GalleryFinal.openGallerySingle(IMAGE_REQUEST_CODE, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                if (resultList == null || resultList.size() < 1) {
                    return;
                }
                imgPath = resultList.get(0).getPhotoPath();
                bt_add.setVisibility(View.INVISIBLE);
                phone_img.setVisibility(View.VISIBLE);
                img_clone.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("file://" + resultList.get(0).getPhotoPath(), phone_img);
                uploadImg();
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    private void initScrollView() {
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("刷新中…");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新…");
        // BOTH lets a pull-down reload the whole page and a pull-up append the next comment page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The last-update label uses a Chinese-locale pattern of year, month, day, hour
                // and minute, and is refreshed on every pull.
                String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
                        .format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                // The mode is set back to BOTH on each pull-down, so pull-up paging is available
                // again after a reload.
                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                reqData();
                // The header card exists only after the first successful load, so the null check
                // skips this on an early pull.
                if (topicCardGroups7 != null) {
                    topicCardGroups7.onPageRefresh();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
                        .format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadMore();
            }
        });
        //初始化下拉刷新/更多
        String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
                .format(new Date());
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    // 加载下一页话题评论
    private void loadMore() {
        // page is raised before the view is built. Each page is a new TopicDetailView appended
        // below the earlier ones, and it is given the position reported by the previous page so
        // the listing continues from there.
        page++;
        TopicDetailView html = new TopicDetailView(getActivity());
        html.initParam(param, page, page_size, position);
        html.setData(scrollView, new TopicDetailView.Position() {
            @Override
            public void getPosition(String index) {
                position = index;
            }
        });
        scrollViewRoot.addView(html);
        // The pull-up indicator is closed right after the view is added, without waiting for
        // anything inside TopicDetailView.
        scrollView.onRefreshComplete();
    }

    @Override
    public void reqData() {
        HttpParams params = new HttpParams();
        params.put("topic_id", param);

        network.post("https://topics.example/hudong/topicApi.php/topic/getTopic", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // Called before parsing, so the pull-down indicator closes whatever the response
                // holds.
                scrollView.onRefreshComplete();

                TopicDetailEntity entity = JSON.parseObject(t, TopicDetailEntity.class);
                if ("1".equals(entity.getSucceed())) {
                    scrollViewRoot.removeAllViews();
                    pageStatusLayout.setVisibility(View.GONE);

                    // The header card object is reused across refreshes, and a pull-down also
                    // calls its onPageRefresh; only its view is inflated again each time.
                    if (topicCardGroups7 == null) {
                        topicCardGroups7 = new TopicCardGroups7(getActivity());
                    }

                    View view = View.inflate(getActivity(), R.layout.topic_content, null);
                    topicCardGroups7.set(view, entity);
                    scrollViewRoot.addView(view);

                    initLoad();
                    TopicDetailView html = new TopicDetailView(getActivity());
                    html.initParam(param, page, page_size, position);
                    html.setData(scrollView, new TopicDetailView.Position() {
                        @Override
                        public void getPosition(String index) {
                            position = index;
                        }
                    });

                    View line = new View(getActivity());
                    // The divider height of 30 is in pixels, as LinearLayout.LayoutParams takes
                    // raw pixel sizes.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            30);
                    line.setBackgroundResource(R.color.very_light_black);
                    line.setLayoutParams(params1);
                    scrollViewRoot.addView(line);


                    scrollViewRoot.addView(html);

                    try {

                        // Publish and end times arrive as strings and are parsed to longs. A parse
                        // failure or missing topic data lands in the catch, which only logs, so
                        // the button keeps its earlier state.
                        String style = TimeUtils.getStyle(Long.parseLong(entity.getData().getTopic().getTopic_pubtime()), Long.parseLong(entity.getData().getTopic().getTopic_endtime()), getActivity());
                        // An ended topic removes the click listener and greys the button.
                        // Otherwise each click reads the login id at that moment and sends a user
                        // who is not logged in to the login screen instead of opening the dialog.
                        if ("已结束".equals(style)) {
                            btn.setOnClickListener(null);
                            btn.setText("话题已结束");
                            btn.setBackgroundResource(R.color.wintergames_gray);
                        } else {
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //弹窗
                                    //判断是否登录
                                    user_id = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", null);
                                    if (TextUtils.isEmpty(user_id)) {
                                        Forward.goLogin(getActivity());
                                        return;
                                    }
                                    showDialog();
                                }
                            });
                        }

                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }

                } else {
                    showNotDataView();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNotDataView();
                LogUtils.d("获取话题接口异常");
            }
        });
    }

    //若 t 为 null 或空串则返回空串
    private String setParam(String t) {
        // Keeps null out of the request maps, so each parameter is sent as at least an empty
        // string.
        return TextUtils.isEmpty(t) ? "" : t;
    }

    /**
     * Shows the status layout with an image chosen by current connectivity, and makes a tap on it
     * retry reqData; the listener is replaced on each call.
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            pageStatus.setImageResource(R.mipmap.not_data);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
        }
        pageStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reqData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera result is handled here, since gallery picks come back through the
        // GalleryFinal callback; a cancelled capture returns null data and is ignored.
        if (requestCode == CAMERA_REQUEST_CODE && data != null) {
            bt_add.setVisibility(View.INVISIBLE);
            phone_img.setVisibility(View.VISIBLE);
            img_clone.setVisibility(View.VISIBLE);
            Bitmap bitmap = data.getParcelableExtra("data");

            // The bitmap is written to a file first because uploadImg sends a file path, not a
            // bitmap; the preview is shown from the bitmap itself.
            imgPath = saveImageToGallery(getActivity(), bitmap);

            uploadImg();
            phone_img.setImageBitmap(bitmap);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder on external storage, named by the
     * current time in milliseconds plus ".jpg". It then inserts the file into the media store and
     * broadcasts a scan for it. Exceptions are printed and the method carries on, returning the
     * absolute path that uploadImg later sends.
     */
    public String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        // mkdir creates only this one folder level, directly under the external storage root.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + file.getAbsolutePath())));
        return file.getAbsolutePath();
    }
}
