package com.pelvania.cctv5ultimate.activity.album;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.AlbumAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.shizhefei.view.largeimage.LargeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集页面（app://PHOA）：按链接的id请求图集卡片，左右滑动看图，显示每张图的序号和说明
 */
public class AlbumActivity extends BaseActivity {

    private ViewPager vp;
    private TextView title;
    private TextView number;
    private TextView content;
    private View back;
    private List<LargeImageView> list = new ArrayList<>();
    private JSONArray photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        findView();
        setListener();
        title.setText(getIntent().getStringExtra("title"));
        reqData();
    }

    @Override
    protected void findView() {
        vp = (ViewPager) findViewById(R.id.vp);
        title = (TextView) findViewById(R.id.title);
        number = (TextView) findViewById(R.id.number);
        content = (TextView) findViewById(R.id.content);
        back = findViewById(R.id.back);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPhotoInfo(position);
            }
        });
    }

    @Override
    protected void rightListener() {
    }

    private void reqData() {
        String interfaceURL = getIntent().getStringExtra("interfaceURL");
        if (TextUtils.isEmpty(interfaceURL)) {
            interfaceURL = CardGroups.getInterfaceURL(getIntent().getStringExtra("link"));
        }
        HttpParams params = new HttpParams();
        params.put("json", CardGroups.getParams("cardgroups", getIntent().getStringExtra("param")));
        new HttpUtils(this).post(interfaceURL, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = JSON.parseObject(response);
                    if (!CardGroups.isSucceed(json)) {
                        ToastUtil.showToast(AlbumActivity.this, R.string.request_data_null);
                        return;
                    }
                    JSONObject card = json.getJSONArray("cardgroups").getJSONObject(0)
                            .getJSONArray("cards").getJSONObject(0);
                    if (!TextUtils.isEmpty(card.getString("title"))) {
                        title.setText(card.getString("title"));
                    }
                    showPhotos(card.getJSONArray("photoList"));
                } catch (Exception e) {
                    LogUtils.e(e);
                    ToastUtil.showToast(AlbumActivity.this, R.string.request_data_null);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.showToast(AlbumActivity.this, R.string.request_data_error);
            }
        });
    }

    private void showPhotos(JSONArray photos) {
        if (photos == null || photos.isEmpty()) {
            ToastUtil.showToast(this, R.string.request_data_null);
            return;
        }
        photoList = photos;
        list.clear();
        for (int i = 0; i < photos.size(); i++) {
            JSONObject photo = photos.getJSONObject(i);
            String url = photo.getString("url");
            final LargeImageView imageView = new LargeImageView(this);
            LoadImageUtils.loadImage(this, TextUtils.isEmpty(url) ? photo.getString("thumb") : url,
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                        }
                    });
            list.add(imageView);
        }
        vp.setAdapter(new AlbumAdapter(list));
        showPhotoInfo(0);
    }

    private void showPhotoInfo(int position) {
        number.setText((position + 1) + "/" + list.size());
        String brief = photoList.getJSONObject(position).getString("brief");
        content.setText(TextUtils.isEmpty(brief) ? "" : brief);
    }
}
