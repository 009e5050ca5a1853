/*
 * Shows a full-screen prize wheel: it takes an award list, loads each prize image one at a time,
 * then hands the images and names to the wheel and reveals it. refreshView and onCreateView can
 * run in either order, and the refreshOver and onCreateViewOver flags make the award list get
 * processed once the views exist. Tapping start posts a draw request, maps the returned prize name
 * to a slot index and spins the wheel there. When the spin ends, endAnimation closes this dialog,
 * opens either an award dialog or a next-chance dialog depending on is_vaild, and plays a sound.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerDialogFragmentManager;
import com.pelvania.cctv5ultimate.activity.live.turntable.LuckPanLayout;
import com.pelvania.cctv5ultimate.activity.live.turntable.RotatePan;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.entity.AwardBean;
import com.pelvania.cctv5ultimate.entity.event.SendLogHelper;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.PlayShortMusicUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Package: com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment
 * Description:转盘界面
 */

public class TurnTableFragment extends BaseDialogFragment implements LuckPanLayout.AnimationEndListener  {

    private LuckPanLayout luckPanLayout;

    private RotatePan rotatePan;

    private ImageView startBtn, closeBtn;

    /**
     * Prize names in list order; reqResult matches the drawn name against these to find the wheel
     * index.
     */
    private String[] strs;

    private List<AwardBean.ListBean> dataList;

    private AwardBean awardBean;

    /**
     * Set once refreshView has processed the award list with the views in place.
     */
    private boolean refreshOver;

    /**
     * Set at the end of onCreateView; until then refreshView only stores the model.
     */
    private boolean onCreateViewOver;

    /**
     * Number of prizes, which is also the number of images to load.
     */
    private int total;

    private RelativeLayout root;

    private HttpUtils httpUtils;

    /**
     * Goods type per slot, indexed by the wheel id passed to endAnimation.
     */
    private String[] goodsTypes;

    /**
     * Filled from the draw response and read when the spin animation ends.
     */
    private String isVaild, goodsName, nextTime, goodSImgUrl,userToken,liveId;

    private Thread initAniam;

    private AnimationDrawable animOne, animTwo, animThree;

    /**
     * Loaded prize bitmaps, in the same order as the award list because loads run one after
     * another.
     */
    private List<Bitmap> list = new ArrayList<>();

    /**
     * Index of the image currently loading; onLoadFinish advances it.
     */
    private int curIndex = 0;

    public TurnTableFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_turn_table, container, false);

        initView(rootView);
        initListener();
        httpUtils = new HttpUtils(getContext());

        // Marked before the replay below, otherwise refreshView would return early again.
        onCreateViewOver = true;

        // If refreshView ran before the views existed it only stored awardBean, so it is replayed
        // here; when awardBean is still null, refreshView returns at once.
        if (!refreshOver) {
            refreshView(awardBean);
        }
        return rootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    private void initView(View rootView) {
        root = (RelativeLayout) rootView.findViewById(R.id.root_layout);
        startBtn = (ImageView) rootView.findViewById(R.id.startButton);
        closeBtn = (ImageView) rootView.findViewById(R.id.close_pan);
        luckPanLayout = (LuckPanLayout) rootView.findViewById(R.id.luck_pan);
        userToken=SharedPreferences.getInstance().getString(getContext(),"USERTOKEN_KEY","");
        liveId=SharedPreferences.getInstance().getString(getContext(),"LIVE_ANSWER_DATA_KEY","");

    }

    private void initListener() {
        startBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        luckPanLayout.setAnimationEndListener(this);
        // Both the wheel and root stay hidden until every prize image is loaded.
        luckPanLayout.setVisibility(View.INVISIBLE);
        root.setVisibility(View.INVISIBLE);
    }


    /**
     * Stores the award model and, once the views exist, reads names and types and starts loading
     * images. A null or empty list closes the dialog instead.
     */
    @Override
    public void refreshView(Object model) {
        if (model == null) {
            return;
        }
        awardBean = (AwardBean) model;
        if (!onCreateViewOver) {
            return;
        }
        refreshOver = true;

        dataList = awardBean.getList();

        if (dataList == null || dataList.isEmpty()) {
            dismissDialog();
            return;
        }

        total = dataList.size();

        strs = getAwardName(awardBean);

        goodsTypes = getGoodsTypes(awardBean);

        loadBitmaps(dataList);


    }

    private String[] getAwardName(AwardBean bean) {
        String[] names = new String[bean.getList().size()];
        for (int i = 0; i < bean.getList().size(); i++) {
            names[i] = bean.getList().get(i).getGoods_name();
        }

        return names;
    }

    private String[] getGoodsTypes(AwardBean bean) {
        String[] types = new String[bean.getList().size()];
        for (int i = 0; i < bean.getList().size(); i++) {
            types[i] = bean.getList().get(i).getGoods_type();
        }

        return types;
    }

    /**
     * One Glide target reused for each image: success adds the bitmap and failure adds the
     * no_image placeholder, so each prize adds exactly one entry and list stays aligned with strs.
     */
    private SimpleTarget simpleTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            list.add(resource);
            onLoadFinish();
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            list.add(NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.mipmap.no_image));
            onLoadFinish();
        }
    };

    /**
     * Advances to the next image or, after the last one, reveals the wheel. With three prizes,
     * loads run for index 0, 1 and 2; after the third callback curIndex is 3, equal to total.
     */
    private void onLoadFinish() {
        curIndex++;
        if (curIndex < total)
            loadBitmaps(dataList);
        else {
            //all loaded
            luckPanLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rotatePan = luckPanLayout.getRotatePan();
                    rotatePan.setResources(list, strs);
                    root.setVisibility(View.VISIBLE);
                    luckPanLayout.setVisibility(View.VISIBLE);
                }
            }, 300);


        }
    }

    /**
     * Loads only the entry at curIndex; the next load starts from the target callback, so images
     * load strictly in sequence.
     */
    private void loadBitmaps(List<AwardBean.ListBean> list) {
        String url = list.get(curIndex).getGoods_pic();
        LoadImageUtils.loadImage(getContext(), url, simpleTarget);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.close_pan:
                // Close dismisses directly; start sends the draw request, and the spin begins only
                // after the server answers.
                dismissDialog();
                break;
            case R.id.startButton:
                reqResult();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    private void startRotatePan(int id) {
        luckPanLayout.rotate(id);
        // Start stays unclickable from here on, so no second draw is requested.
        startBtn.setClickable(false);
        // The three firework frame animations are fetched on a separate thread, for the award
        // dialog opened when the spin ends.
        initAniam = new Thread(() -> {
                animOne = (AnimationDrawable) getResources().getDrawable(R.drawable.firework_frame_1);
                animTwo = (AnimationDrawable) getResources().getDrawable(R.drawable.firework_frame_2);
                animThree = (AnimationDrawable) getResources().getDrawable(R.drawable.firework_frame_3);
        });
        initAniam.start();
    }


    private void reqResult() {
        HttpParams params = new HttpParams();
        params.put("usertoken",userToken);
        params.put("liveid",liveId);

        httpUtils.post("https://activity.sportsclub.example/hudong/liveApi.php/draw/drawResult", params, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Empty responses are ignored; a response that CardGroups.isSucceed
                        // rejects shows its message as a toast, and malformed JSON is only
                        // printed.
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        try {
                            SendLogHelper.sendLog("点击转盘返回结果  --  " + s);
                            JSONObject json = JSONObject.parseObject(s);
                            if(CardGroups.isSucceed(json)) {
                                isVaild = json.getString("is_vaild");
                                goodsName = json.getString("goods_name");
                                nextTime = json.getString("next_time");
                                String gId=json.getString("g_id");
                                goodSImgUrl=json.getString("goods_pic");
                                // The drawn prize id is saved under the G_ID preference key.
                                SharedPreferences.getInstance().putString(getContext(),"G_ID",gId);
                                int position = -1;

                                // Finds the slot whose name equals the drawn name; the loop does
                                // not stop early, so with duplicate names the last match wins, and
                                // with no match position stays -1.
                                for (int i = 0; i < strs.length; i++) {
                                    if (goodsName.equals(strs[i])) {
                                        position = i;
                                    }
                                }

                                LogUtils.i("spinner666", "position" + position);

                                startRotatePan(position);

                            } else {

                                ToastUtil.showToast(json.getString("message"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Called by LuckPanLayout when the spin stops, with the slot index.
     */
    @Override
    public void endAnimation(int id) {
        FragmentManager manager=getFragmentManager();
        // is_vaild of "1" means a prize was won: the award dialog gets the name, image, the slot's
        // goods type and the fireworks, and replaces this one.
        if("1".equals(isVaild)){

            AwardFragment awardFragment =new AwardFragment();
            awardFragment.setAward(goodsName,goodSImgUrl,goodsTypes[id]);
            awardFragment.setAnimationDrawable(animOne,animTwo,animThree);
            dismissDialog();
            AnswerDialogFragmentManager.showWithReplace(awardFragment,manager,false);

        }else {
            NextSeeFragment nextSeeFragment =new NextSeeFragment();
            // next_time is passed on only when it is present and not "0"; it must be a decimal
            // number for Long.parseLong.
            if(!TextUtils.isEmpty(nextTime)&&!"0".equals(nextTime)){
                nextSeeFragment.setSelfData(Long.parseLong(nextTime));
            }
            // This dialog closes before the next-chance dialog is shown alongside any existing
            // ones.
            dismissDialog();
            AnswerDialogFragmentManager.showWithCoexist(nextSeeFragment,manager);
        }
        PlayShortMusicUtils.playFromRawFile(getContext(), R.raw.lucky);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the firework drawable references when the fragment is destroyed.
        animOne=null;
        animTwo=null;
        animThree=null;

    }
}
