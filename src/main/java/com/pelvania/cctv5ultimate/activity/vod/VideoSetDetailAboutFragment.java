/*
 * Shows a video set's description, share and collect buttons and a related-content slot, with the
 * same flow as the single-video detail screen. onCreateView inflates the shared detail layout, and
 * findView binds one click listener to the share, collect and expand rows. The host feeds it
 * through setEntity, setContent, getData and checkCollectStatus, which all need the views to
 * exist. Share and collect taps read the entities built by setEntity. The collect flag and the
 * heart are kept in step by checkCollectStatus, addCollect and delCollect, and isDown tracks
 * whether the description is collapsed.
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

public class VideoSetDetailAboutFragment extends BaseFragment {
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
     * Replaced on each non-null setEntity call; its vid is the key for both the collect tap and
     * the stored-state lookup.
     */
    private CollectVideoEntity collectEntity = new CollectVideoEntity();
    private Collect collectHelper = new Collect();
    /**
     * Picks removal or addition on a collect tap; the click handler reads it but never writes it.
     */
    private boolean isCollect;

    private ShareEntity shareEntity;
    private Share shareHelper;
    /**
     * True while the brief is capped at two lines; starts collapsed.
     */
    private boolean isDown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // This uses the same layout as the single-video detail fragment; the container is only
        // used for layout parameters, not attached to.
        rootView = inflater.inflate(R.layout.fragment_vod_detail_about, container, false);
        findView(rootView);
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the stored state for the current vid with type "Video"; if the vid is empty the old
     * flag stays, and either way the label and heart are redrawn.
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
        collectText = (TextView) rootView.findViewById(R.id.collect);
        live_text_ope = (RelativeLayout)rootView.findViewById(R.id.live_text_ope);
        brief = (TextView) rootView.findViewById(R.id.live_detail_about_brief);
        collectImg = (ImageView)rootView.findViewById(R.id.collect_img);
        otherLayout = (LinearLayout) rootView.findViewById(R.id.vod_relevant_root);
        live_text_ope_img= (ImageView)rootView.findViewById(R.id.live_text_ope_img);
        // A single listener handles share, collect and expand, switching on the view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.share_btn:
                         // shareEntity stays null until setEntity gets a non-null entity, so a tap
                         // before that shows the missing-link toast.
                         if (shareEntity == null || TextUtils.isEmpty(shareEntity.getUrl())) {
                            ToastUtil.showToast(getActivity(), "缺少链接，分享失败");
                            return;
                        }
                        // Title and then photo are checked only after the url passes, and each
                        // failure returns before the share helper is called.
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

                        // The vid is set from the entity link; an empty one stops the tap before
                        // login is checked.
                        if (TextUtils.isEmpty(collectEntity.getVid())) {
                            ToastUtil.showToast(getActivity(), "缺少id");
                            return;
                        }
                        // Without a stored LOGIN_UID the user is sent to log in and nothing is
                        // added or removed.
                        String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", null);
                        if (TextUtils.isEmpty(uid)) {
                            Forward.goLogin(getActivity());
                            return;
                        }

                        // The handler only calls the helper; the visible state switches when
                        // addCollect or delCollect runs.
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
                        // Expanded means a 100-line cap with shouhui shown; collapsed means two
                        // lines with xiala shown.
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
     * Needs brief from findView, so it is only valid after onCreateView. Null text is shown as
     * empty, and non-empty text shows the toggle row before layout decides.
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
        // Runs once on the next layout pass, removing itself before reading the line count.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {
                // Below API 16 only the older removeGlobalOnLayoutListener name is available.
                if(Build.VERSION.SDK_INT < 16){
                    brief.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }else{
                    brief.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int lines = brief.getLineCount();
                // For example, a one-line brief hides the row while a four-line brief keeps it;
                // INVISIBLE still reserves its space.
                if(lines <= 2){
                    live_text_ope.setVisibility(View.INVISIBLE);
                }
                else {
                    live_text_ope.setVisibility(View.VISIBLE);
                }

                // The text is collapsed to two lines after counting, whatever the count.
                brief.setMaxLines(2);

            }

        });
    }

    /**
     * Clears the container and adds the given view, so repeated calls never stack related views.
     */
    public void getData(View view) {
        otherLayout.removeAllViews();
        otherLayout.setVisibility(View.VISIBLE);
        otherLayout.addView(view);
    }

    /**
     * Sets the collected label, red heart and flag together, so the next collect tap removes the
     * video.
     */
    public void addCollect() {
        collectText.setText("已收藏");
        collectImg.setBackgroundResource(R.mipmap.heart);
        isCollect = true;
    }
    /**
     * Sets the plain label, grey heart and cleared flag, so the next collect tap adds the video.
     */
    public void delCollect() {
        collectText.setText("收藏");
        collectImg.setBackgroundResource(R.mipmap.heart_grey);
        isCollect = false;
    }

    /**
     * Does nothing for a null entity. For an id of 7 the share url ends in "?id=7", and string
     * concatenation keeps the url non-empty even for a null id.
     */
    public void setEntity(VideoPlayerEntity entity) {
        if (entity != null) {
            String id = entity.getVideoId();

            shareEntity = new ShareEntity();
            shareEntity.setId(id);
            shareEntity.setLink(entity.getLink());
            shareEntity.setPhoto(entity.getImgUrl());
            shareEntity.setTitle(entity.getTitle());
            shareEntity.setUrl("http://api.videoshare.example/sports/share/video/video.html?id=" + id);

            collectEntity = new CollectVideoEntity();
            collectEntity.setVid(entity.getLink());
            collectEntity.setVideo_title(entity.getTitle());
            collectEntity.setVideo_logo(entity.getImgUrl());
            collectEntity.setVideo_url(entity.getCurUrl());
            collectEntity.setVideo_time(entity.getDuration());
            collectEntity.setSource_type(entity.getSource());
        }
    }

    /**
     * Once the base teardown finishes, mChildFragmentManager on the support Fragment is nulled
     * through reflection; any reflection failure becomes a RuntimeException.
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
     * Repeats the reflective clearing of mChildFragmentManager after detaching, failing with a
     * RuntimeException if the field cannot be found or set.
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
