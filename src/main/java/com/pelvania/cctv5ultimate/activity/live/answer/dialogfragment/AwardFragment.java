/*
 * Shows a full-screen prize dialog with the prize text and image, three frame-animated fire
 * effects, and buttons to enter an address, share, or close. setAward and setAnimationDrawable
 * must be called before the view is created, because initView reads text and image and startFrame
 * starts the three drawables during onCreateView. For goodType "2" the address button is greyed
 * out and made unclickable. Sharing builds a ShareEntity around a deep link made from the stored
 * live id, asks ShareUtils to post a share URL, and shares to the platform with whichever URL
 * comes back.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerDialogFragmentManager;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

public class AwardFragment extends BaseDialogFragment {

    private Button address, share;
    private ImageView close, awardImg, frameOne, frameTwo, frameThree;
    private AnimationDrawable animOne, animTwo, animThree;
    private TextView awardTxt;
    private String image;
    private String liveId;
    /**
     * Starts empty so that initView keeps the layout's own text when setAward supplied none.
     */
    private String text = "";
    private String goodType;
    private Bitmap bitmap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog gets its content, so it comes
        // before inflation in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_award, container, false);
        initView(view);
        initListener();
        // The animations start only after initView has bound the three frame views that receive
        // them.
        startFrame();
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;// 高度
        getDialog().getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        address = (Button) view.findViewById(R.id.input_address);
        share = (Button) view.findViewById(R.id.share);
        close = (ImageView) view.findViewById(R.id.close_dialog);
        awardImg = (ImageView) view.findViewById(R.id.award_img);
        awardTxt = (TextView) view.findViewById(R.id.award_txt);
        frameOne = (ImageView) view.findViewById(R.id.frame_fire_1);
        frameTwo = (ImageView) view.findViewById(R.id.frame_fire_2);
        frameThree = (ImageView) view.findViewById(R.id.frame_fire_3);

        // The award text replaces the layout text only when it is non-empty; a null or empty value
        // keeps the default.
        if (!TextUtils.isEmpty(text)) {
            awardTxt.setText(text);
        }
        LoadImageUtils.loadImage(getActivity(), image, awardImg);

        // The live id is read from preferences with an empty default; shareTo uses it as the share
        // id and in the deep link.
        liveId = SharedPreferences.getInstance().getString(getContext(), "LIVE_ANSWER_DATA_KEY", "");


    }


    private void initListener() {
        address.setOnClickListener(this);
        share.setOnClickListener(this);
        close.setOnClickListener(this);
        // setOnClickListener makes the view clickable again, so for goodType "2"
        // setClickable(false) must come after it to disable the button.
        if ("2".equals(goodType)) {
            address.setClickable(false);
            address.setBackgroundResource(R.drawable.bg_input_gray);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_address:
                initAddressDialog();
                break;
            case R.id.share:
                shareTo();
                break;
            case R.id.close_dialog:
                dismissDialog();
                break;
        }
    }


    /**
     * Stores the prize text, image address and goods type for initView and initListener to read
     * when the view is built.
     */
    public void setAward(String text, String image, String goodType) {
        this.text = text;
        this.image = image;
        this.goodType = goodType;
    }

    /**
     * startFrame calls start on each of these drawables, so all three have to be set before
     * onCreateView runs.
     */
    public void setAnimationDrawable(AnimationDrawable animOne, AnimationDrawable animTwo, AnimationDrawable animThree) {
        this.animOne = animOne;
        this.animTwo = animTwo;
        this.animThree = animThree;
    }

    @Override
    public Object getSelfData() {
        return super.getSelfData();
    }

    @Override
    public void setSelfData(Object data) {
        super.setSelfData(data);
    }

    private void initAddressDialog() {
        AddressFragment addressFragment = new AddressFragment();
        FragmentManager fragmentManager = getFragmentManager();
        // Hands a new AddressFragment to AnswerDialogFragmentManager.showWithReplace with the
        // current fragment manager.
        AnswerDialogFragmentManager.showWithReplace(addressFragment, fragmentManager, false);
    }

    private void shareTo() {
        Share share = new Share(getContext());
        ShareUtils shareUtils = new ShareUtils(getContext());

        ShareEntity shareEntity = new ShareEntity();
        String link = "verticalvideoquestion://" + liveId;
        shareEntity.setId(liveId);
        shareEntity.setPhoto(image);
        shareEntity.setTitle("我刚刚在央视体育客户端领取了精美奖品,你也来参与直播答题吧");
        shareEntity.setContent("男篮世界杯");
        shareEntity.setLink(link);
        String token = SharedPreferences.getInstance().getString(getContext(), "USERTOKEN_KEY", "");
        String liveAnswerId = SharedPreferences.getInstance().getString(getContext(), "LIVE_ANSWER_DATA_KEY", "");
        String playUrl = "https://vod.example/h5/2019/07/tiyuzhibo/index.html";
        // getShareUrl builds the final URL from the base page, the token, the prize text and
        // image, the deep link and the stored answer id.
        playUrl = shareUtils.getShareUrl(playUrl, token, text, image, link, liveAnswerId);
        // Both callbacks set the returned URL and share, so the share sheet opens whether the post
        // succeeds or fails.
        shareUtils.postShareUrl(playUrl, new ShareUtils.ShareNetworkListner() {
            @Override
            public void onSuccess(String playUrl) {
                shareEntity.setUrl(playUrl);
                share.shareToPlatform(shareEntity);
            }

            @Override
            public void onError(String playUrl) {
                shareEntity.setUrl(playUrl);
                share.shareToPlatform(shareEntity);
            }
        });
    }

    @Override
    public void refreshView(Object data) {

    }

    private void startFrame() {
        // Each drawable is attached as a background before start is called, so the frames play on
        // views that are already bound.
        frameOne.setBackground(animOne);
        frameTwo.setBackground(animTwo);
        frameThree.setBackground(animThree);
        animOne.start();
        animTwo.start();
        animThree.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
