/*
 * Builds the share panel for a video as a single list row of four platform buttons. The
 * constructor copies id, link, title and image from the VideoPlayerEntity into a ShareEntity and
 * picks a share page URL from the id and the live flag. Each button's click passes that shared
 * entity to Share.shareToPlatform with one platform's name. When the host context is a
 * FullScreenActivity, the click also hides its right-hand panel.
 */
package com.pelvania.cctv5ultimate.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.player.FullScreenActivity;
import com.pelvania.cctv5ultimate.player.VideoPlayerEntity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ShareAdapter extends BaseAdapter {

    private Context context;
    private ShareEntity shareEntity = new ShareEntity();

    /**
     * The id falls back to the initial video id when getVideoId is empty. Ids not starting with
     * "VIDE" get the article page. Otherwise isLive chooses between the live page and the
     * on-demand video page. For example, "VIDE123" with isLive true gives the videolive URL ending
     * "id=VIDE123".
     */
    public ShareAdapter(Context context, VideoPlayerEntity video) {
        this.context = context;
        String id = video.getVideoId();
        if (TextUtils.isEmpty(id)) {
            id = video.getInitVideoId();
        }
        shareEntity.setId(id);
        shareEntity.setLink(video.getLink());
        shareEntity.setTitle(video.getTitle());
        shareEntity.setPhoto(video.getImgUrl());
        if (id != null && !id.startsWith("VIDE")) {
            shareEntity
                    .setUrl("http://share.sports.example/sportsshare/article/article.html?id="
                            + id);
        } else {
            if (video.isLive()) {
                shareEntity
                        .setUrl("http://share.sports.example/sportsshare/videolive/videolive.html?id="
                                + id);
            } else {
                shareEntity
                        .setUrl("http://share.sports.example/sportsshare/video/video.html?id="
                                + id);
            }

        }
    }

    /**
     * One row holds all four buttons, so the count is fixed at 1 and the items carry no data.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public String getItem(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.video_share_item, null);
            viewHolder = new ViewHolder(convertView);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        // Listeners are set again on every getView call, replacing any earlier ones on a recycled
        // row. Each click builds a fresh Share bound to the adapter's context.
        viewHolder.wxHaoyou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The enter and exit trace calls bracket the handler body, so the share and
                // panel-hiding work falls between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Share share = new Share(context);
                share.shareToPlatform(shareEntity, Wechat.NAME);
                // The panel is hidden only when the adapter was built with a FullScreenActivity
                // context. In other hosts, only the share is done.
                if (context instanceof FullScreenActivity) {
                    ((FullScreenActivity) context).rightLayoutHidden();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        viewHolder.wxPengyouquan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Share share = new Share(context);
                share.shareToPlatform(shareEntity, WechatMoments.NAME);
                if (context instanceof FullScreenActivity) {
                    ((FullScreenActivity) context).rightLayoutHidden();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        viewHolder.xl_weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Share share = new Share(context);
                share.shareToPlatform(shareEntity, SinaWeibo.NAME);
                if (context instanceof FullScreenActivity) {
                    ((FullScreenActivity) context).rightLayoutHidden();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // This button is the tx_qq view and shares to QQ.NAME.
        viewHolder.txWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Share share = new Share(context);
                share.shareToPlatform(shareEntity, QQ.NAME);
                if (context instanceof FullScreenActivity) {
                    ((FullScreenActivity) context).rightLayoutHidden();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private LinearLayout wxHaoyou;
        private LinearLayout wxPengyouquan;
        private LinearLayout xl_weibo;
        private LinearLayout txWeibo;

        public ViewHolder(View convertView) {
            wxHaoyou = (LinearLayout) convertView.findViewById(R.id.wx_haoyou);
            wxPengyouquan = (LinearLayout) convertView
                    .findViewById(R.id.wx_pengyouquan);
            xl_weibo = (LinearLayout) convertView.findViewById(R.id.xl_weibo);
            txWeibo = (LinearLayout) convertView.findViewById(R.id.tx_qq);

            convertView.setTag(this);
        }
    }
}
