/*
 * Fills in objects from the pelvania analysis SDK and hands them to CCTVAgent or VdnData: user and
 * content info, one-off function events, a player tracker, and live play reports. Tracking follows
 * a lifecycle. onPlayCreateEvent builds a CCTVPlayerTracker from the view's play entity,
 * onPlayStatusEvent records each status change on that tracker, and onPlayEndEvent ends it. Each
 * of the three VDN methods returns without posting when the view is missing, the player id or
 * status is empty, or the stream is not live.
 */
package com.pelvania.cctv5ultimate.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.analysis.sdk.CCTVC;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.analysis.sdk.CCTVEvent;
import com.pelvania.analysis.sdk.CCTVPlayerStatus;
import com.pelvania.analysis.sdk.CCTVPlayerTracker;
import com.pelvania.analysis.sdk.CCTVUser;
import com.pelvania.analysis.sdk.VdnData;
import com.pelvania.analysis.sdk.VdnEntity;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.player.CCTVAnswerVerticalVideoView;
import com.pelvania.cctv5ultimate.player.CCTVVerticalVideoView;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctvplayer.CCTVVideoView;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;

public class SelvezoUtils {
	/**
	 * A null or empty id clears the user by passing null to the agent.
	 */
	public static void setUserInfo(String userid) {
		if (!TextUtils.isEmpty(userid)) {
			CCTVUser user = new CCTVUser();
			user.setId(userid);
			CCTVAgent.setUserInfo(user);
		} else {
			CCTVAgent.setUserInfo(null);
		}
	}

	public static void setContentInfo(CCTVContent content, Context context) {
		CCTVAgent.setContentInfo(content, context);
	}

	public static void onFunctionEvent(CCTVC.EventId eventId, CCTVC.EventType eventType,
			String contentId, String name,Context context) {
		CCTVEvent event = new CCTVEvent(context);
		event.eventId = eventId;
		event.eventType = eventType;// 事件类型
		event.contentId = contentId;// 内容
		event.name = name;// 内容名称
		CCTVAgent.onEvent(context, event);

	}

	/**
	 * Returns null unless the view and its play entity exist. An empty title or url falls back to
	 * the entity's title and link, so the two-argument overload takes both from the entity.
	 * contentId is derived from the resolved url through CardGroups.linkToId, while the tracker's
	 * url is the path the player is currently playing, so the two can differ.
	 */
	public static CCTVPlayerTracker onPlayCreateEvent(Context context,
			BaseVideoView playerView,String title,String url) {
		if (playerView != null && playerView.getPlayEntity() != null) {
			String name = title;
			CCTVMainPlayEntity mainEntity = playerView.getPlayEntity();
			if (TextUtils.isEmpty(name)) {
				name = mainEntity.getTitle();
			}
			if (TextUtils.isEmpty(url)) {
				url = mainEntity.getLink();
			}
			CCTVPlayerTracker playerTracker = new CCTVPlayerTracker(context);
			// 点播或直播
			playerTracker.type = playerView.getMediaController().isLive() ? "live"
					: "vod";
			// 名字
			playerTracker.name = name;
			// contentId
			playerTracker.contentId = CardGroups.linkToId(url);
			// 码率
			playerTracker.rate = mainEntity.getCurPlayRateName();
			playerTracker.url = playerView.getPlayerView().getCurrentPlayPath();
			return playerTracker;
		}
		return null;
	}

	public static CCTVPlayerTracker onPlayCreateEvent(Context context,
			BaseVideoView playerView) {
		return onPlayCreateEvent(context, playerView,null,null);
	}

	public static void onPlayStatusEvent(CCTVPlayerTracker tracker,
			CCTVC.PlayerStatus status, BaseVideoView playerView) {
		// Does nothing without a tracker, a view or a play entity.
		if (tracker != null && playerView != null
				&& playerView.getPlayEntity() != null) {
			CCTVPlayerStatus tStatus = new CCTVPlayerStatus();
			// Live streams report position "0"; on-demand ones report the player's current
			// position as a string.
			tStatus.currentPosition = playerView.getMediaController().isLive()? "0": (playerView.getPlayerView().getCurrentPosition() + "");
			// 码率
			tStatus.rate = playerView.getPlayEntity().getCurPlayRateName();
			// 当前播放的地址
			tStatus.url = playerView.getPlayerView().getCurrentPlayPath();// 获取当前播放的url
			tracker.setStatus(status, tStatus);
			// Duration is read only at PREPARE.
			if (status == CCTVC.PlayerStatus.PREPARE) {
				// 视频长度
				tracker.duration = playerView.getPlayerView().getDuration();
			}
		}
	}

	/**
	 * A null tracker is ignored; any exception from endPlayer is logged, not thrown.
	 */
	public static void onPlayEndEvent(CCTVPlayerTracker tracker) {
		if (tracker == null) {
			return;
		}
		try {
			tracker.endPlayer();
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	/**
	 * Maps a page type code: "1" to live video, "2" to video on demand, "3" to photo article and
	 * "6" to photo album; any other value, including null, gives null.
	 */
	public static CCTVC.EventType getPageType(String type) {
		if ("1".equals(type)) {
			return CCTVC.EventType.VIDEOLIVE;
		}
		if ("2".equals(type)) {
			return CCTVC.EventType.VIDEOVOD;
		}
		if ("3".equals(type)) {
			return CCTVC.EventType.PHOTOARTICLE;
		}
		if ("6".equals(type)) {
			return CCTVC.EventType.PHOTOALBUM;
		}
		return null;
	}
	/**
	 * 直播时上报VDN播放数据
	 */
	public static void postVdnVerticalLive(CCTVVerticalVideoView view,
			String playerId, String playerStatus, long time) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(playerId)) {
			return;
		}
		if (TextUtils.isEmpty(playerStatus)) {
			return;
		}
		// Unlike postVdn, liveness is taken from the play entity, and mp4 paths are not excluded.
		if(view.getPlayEntity() == null || !view.getPlayEntity().isLive()){
			return;
		}
		
			VdnEntity vdn = new VdnEntity();
			vdn.setContentId(CardGroups.linkToId(view.getPlayEntity()
					.getLink()));
			vdn.setContentName(view.getPlayEntity().getTitle());
			vdn.setPlayerId(playerId);
			vdn.setPlayerRate(view.getPlayEntity().getCurPlayRateName());
			vdn.setPlayerUrl(view.getPlayerView().getCurrentPlayPath());
			vdn.setPlayerStatus(playerStatus);
			// The time is sent as its decimal string, for example 1500 becomes "1500".
			vdn.setDuration(time + "");
			VdnData.post(view.getContext(), vdn);
	}
	
	/**
	 * 直播（非mp4）时上报VDN播放数据
	 */
	public static void postVdn(CCTVVideoView view,
			String playerId, String playerStatus, long time) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(playerId)) {
			return;
		}
		if (TextUtils.isEmpty(playerStatus)) {
			return;
		}
		String playPath = view.getPlayerView().getCurrentPlayPath();
		// Only live streams with a non-empty path that does not contain ".mp4" go on; for example
		// a live path ending in .m3u8 passes, while any mp4 path stops here.
		if(!view.getMediaController().isLive() || TextUtils.isEmpty(playPath) || playPath.contains(".mp4")){
			return;
		}
		
			VdnEntity vdn = new VdnEntity();
			vdn.setContentId(CardGroups.linkToId(view.getPlayEntity()
					.getLink()));
			vdn.setContentName(view.getPlayEntity().getTitle());
			vdn.setPlayerId(playerId);
			vdn.setPlayerRate(view.getPlayEntity().getCurPlayRateName());
			vdn.setPlayerUrl(playPath);
			vdn.setPlayerStatus(playerStatus);
			vdn.setDuration(time + "");
			VdnData.post(view.getContext(), vdn);
	}

	/**
	 * 换一换统计
	 */
	public static void huanyihuanEvent(Context context,String page){
		// Sends a fixed event with string id, type and content id and a count of 1; only the page
		// url varies.
		CCTVEvent event = new CCTVEvent(context);
		event.eventIdStr = "HUANYIHUAN";//事件标识符
		event.eventNum = 1;//事件次数
		event.eventTypeStr = "GEXINGHUA";//事件类型
		event.contentId = "SPORTINDEX";//内容id
		event.url = page;
		CCTVAgent.onEvent(context,event);
	}

	/**
	 * 直播时上报VDN播放数据
	 */
	public static void postVdnAnswerVerticalLive(CCTVAnswerVerticalVideoView view,
											String playerId, String playerStatus, long time) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(playerId)) {
			return;
		}
		if (TextUtils.isEmpty(playerStatus)) {
			return;
		}
		// Same guards and fields as postVdnVerticalLive, applied to the answer view's player.
		if(view.getPlayEntity() == null || !view.getPlayEntity().isLive()){
			return;
		}

		VdnEntity vdn = new VdnEntity();
		vdn.setContentId(CardGroups.linkToId(view.getPlayEntity()
				.getLink()));
		vdn.setContentName(view.getPlayEntity().getTitle());
		vdn.setPlayerId(playerId);
		vdn.setPlayerRate(view.getPlayEntity().getCurPlayRateName());
		vdn.setPlayerUrl(view.getPlayerView().getCurrentPlayPath());
		vdn.setPlayerStatus(playerStatus);
		vdn.setDuration(time + "");
		VdnData.post(view.getContext(), vdn);
	}
}
