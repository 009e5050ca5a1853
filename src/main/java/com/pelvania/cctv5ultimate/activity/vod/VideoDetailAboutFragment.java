/*
 * Shows a video's description, share and collect buttons and a slot for related content.
 * onCreateView inflates the layout, and findView wires one shared click listener to the share,
 * collect and expand rows. The host then supplies data through setEntity, setContent, getData and
 * checkCollectStatus, all of which need the views created first. setEntity builds the share and
 * collect entities that the click handlers read, so those taps only act once it has run with a
 * non-null entity. The collected flag and the heart look change together in checkCollectStatus,
 * addCollect and delCollect, while isDown holds the expand state of the description.
 */
package com.pelvania.cctv5ultimate.activity.vod;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.BaseFragment;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.player.VideoPlayerEntity;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;

import java.lang.reflect.Field;

public class VideoDetailAboutFragment extends BaseFragment {
    private TextView brief;
    private LinearLayout otherLayout;
    private View rootView;
    private RelativeLayout share;
    private RelativeLayout live_text_ope;
    private ImageView live_text_ope_img;
    private RelativeLayout collect;
    private ImageView collectImg;
    private TextView collectText;
    /**
     * Starts as an empty entity and is replaced by setEntity; the collect handler and
     * checkCollectStatus read its vid.
     */
    private CollectVideoEntity collectEntity = new CollectVideoEntity();
    private Collect collectHelper = new Collect();
    /**
     * Chooses whether a collect tap removes or adds the video; only checkCollectStatus, addCollect
     * and delCollect change it, never the click handler.
     */
    private boolean isCollect;
    private ShareEntity shareEntity;
    private Share shareHelper;
    /**
     * True while the description is collapsed to two lines; each tap on the expand row flips it.
     */
    private boolean isDown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_vod_detail_about, container, false);
        findView(rootView);
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up the stored collect state for the current vid under the "Video" type; with an empty
     * vid the lookup is skipped and the previous flag is kept before the heart and label are
     * redrawn.
     */
    public void checkCollectStatus() {
        if (collectEntity != null && !TextUtils.isEmpty(collectEntity.getVid())) {
            isCollect = Collect.getLocalCollect(getActivity(), collectEntity.getVid(), "Video");
        }
        // Applies the collected or uncollected look to match the stored flag.
        if (isCollect) {
            collectText.setText("已收藏");
            collectImg.setBackgroundResource(R.mipmap.heart);
        } else {
            collectText.setText("收藏");
            collectImg.setBackgroundResource(R.mipmap.heart_grey);
        }
    }

    private void findView(View rootView) {
        shareHelper = new Share(getActivity());
        live_text_ope = (RelativeLayout)rootView.findViewById(R.id.live_text_ope);
        brief = (TextView) rootView.findViewById(R.id.live_detail_about_brief);
        collectText = (TextView) rootView.findViewById(R.id.collect);
        collectImg = (ImageView)rootView.findViewById(R.id.collect_img);
        live_text_ope_img = (ImageView)rootView.findViewById(R.id.live_text_ope_img);
        otherLayout = (LinearLayout) rootView.findViewById(R.id.vod_relevant_root);
        // One listener serves all three rows and dispatches on the clicked view's id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.share_btn:
                        // shareEntity is created only by setEntity with a non-null entity, so
                        // tapping share before that is treated as a missing link.
                        if (shareEntity == null || TextUtils.isEmpty(shareEntity.getUrl())) {
                            ToastUtil.showToast(getActivity(), "缺少链接，分享失败");
                            return;
                        }
                        // The checks run in url, title, photo order and the first empty one shows
                        // its toast; after setEntity the url is never empty, because it is a fixed
                        // prefix plus the id.
                        if (TextUtils.isEmpty(shareEntity.getTitle())) {
                            ToastUtil.showToast(getActivity(), "缺少标题，分享失败");
                            return;
                        }
                        if (TextUtils.isEmpty(shareEntity.getPhoto())) {
                            ToastUtil.showToast(getActivity(), "缺少图片，分享失败");
                            return;
                        }

                        shareHelper.shareToPlatform(shareEntity);
                        break;
                    case R.id.collect_btn:
                        // The vid holds the entity's link from setEntity; an empty one stops here,
                        // before the login check.
                        if (TextUtils.isEmpty(collectEntity.getVid())) {
                            ToastUtil.showToast(getActivity(), "缺少id");
                            return;
                        }
                        // A missing or empty stored login id opens the login screen and leaves the
                        // collect state untouched.
                        String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", null);
                        if (TextUtils.isEmpty(uid)) {
                            Forward.goLogin(getActivity());
                            return;
                        }
                        // The flag is not flipped here; the label and heart change only when
                        // addCollect, delCollect or checkCollectStatus runs.
                        if (isCollect) {
                            collectHelper.deleVideo(getActivity(), collectEntity, 1);
                        } else {
                            collectHelper.addVideo(getActivity(), collectEntity);
                        }
                        break;
                    case R.id.live_text_ope:
                        Resources res= getResources();
                        Drawable xiala = res.getDrawable(R.mipmap.xiala);
                        Drawable shouhui = res.getDrawable(R.mipmap.shouhui);
                        // A collapsed description expands to a 100-line cap and shows shouhui; an
                        // expanded one returns to two lines and shows xiala.
                        if (isDown)
                        {
                            live_text_ope_img.setImageDrawable(shouhui);
                            brief.setMaxLines(100);
                            isDown=false;
                        }
                        else
                        {
                            live_text_ope_img.setImageDrawable(xiala);
                            brief.setMaxLines(2);
                            isDown=true;
                        }
                        break;
                }
            }
        };
        share = (RelativeLayout) rootView.findViewById(R.id.share_btn);
        collect = (RelativeLayout) rootView.findViewById(R.id.collect_btn);
        share.setOnClickListener(clickListener);
        collect.setOnClickListener(clickListener);
        live_text_ope.setOnClickListener(clickListener);
    }

    /**
     * Must be called after onCreateView, since brief is looked up in findView. A null text becomes
     * empty, and the toggle row is shown at once for non-empty text and corrected after layout.
     */
    public void setContent(String text) {
        if (text == null) {
            text = "";
        }
        brief.setText(text);
        if (!TextUtils.isEmpty(text)) {
            live_text_ope.setVisibility(View.VISIBLE);
        }

        ViewTreeObserver vto = brief.getViewTreeObserver();
        // One-shot listener: it first removes itself so later layouts do not run it again, then
        // counts lines and collapses the text.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older releases use the
                // earlier method name.
                if(Build.VERSION.SDK_INT < 16){
                    brief.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }else{
                    brief.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int lines = brief.getLineCount();
                // For example, a five-line description leaves the row visible, while two lines or
                // fewer hide it; INVISIBLE keeps its space in the layout. Lines are counted before
                // the cap is set back to two.
                if(lines <= 2){
                    live_text_ope.setVisibility(View.INVISIBLE);
                }
                else {
                    live_text_ope.setVisibility(View.VISIBLE);
                }
                brief.setMaxLines(2);

            }

        });
    }

    /**
     * Replaces any earlier related view with the given one and shows the container, so it holds
     * one child at a time.
     */
    public void getData(View view) {
        otherLayout.removeAllViews();
        otherLayout.setVisibility(View.VISIBLE);
        otherLayout.addView(view);
    }

    /**
     * Shows the collected label and red heart and sets the flag, so the next collect tap calls
     * deleVideo.
     */
    public void addCollect() {
        collectText.setText("已收藏");
        collectImg.setBackgroundResource(R.mipmap.heart);
        isCollect = true;
    }
    /**
     * Shows the plain label and grey heart and clears the flag, so the next collect tap calls
     * addVideo.
     */
    public void delCollect() {
        collectText.setText("收藏");
        collectImg.setBackgroundResource(R.mipmap.heart_grey);
        isCollect = false;
    }

    /**
     * A null entity leaves both entities as they were. For an id of 42 the share url ends in
     * "?id=42".
     */
    public void setEntity(VideoPlayerEntity entity) {
        if (entity != null) {
            String id = entity.getVideoId();
            String url = entity.getLink();
            shareEntity = new ShareEntity();
            shareEntity.setPhoto(entity.getImgUrl());
            shareEntity.setTitle(entity.getTitle());
            shareEntity.setId(id);
            shareEntity.setLink(url);
            shareEntity.setUrl("http://api.videoshare.example/sports/share/video/video.html?id=" + id);

            collectEntity = new CollectVideoEntity();
            // The collect key is the link rather than the video id, and the stored-state lookup
            // and collect tap both use it.
            collectEntity.setVid(url);
            collectEntity.setVideo_title(entity.getTitle());
            collectEntity.setVideo_logo(entity.getImgUrl());
            collectEntity.setVideo_url(entity.getCurUrl());
            collectEntity.setVideo_time(entity.getDuration());
            collectEntity.setSource_type(entity.getSource());
        }
    }
    /**
     * After the normal teardown, the support Fragment's private mChildFragmentManager field is set
     * to null by reflection; a missing or inaccessible field is rethrown as a RuntimeException, so
     * this lifecycle call fails.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Clears the same child fragment manager field after detaching, with the same RuntimeException
     * on reflection failure.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
