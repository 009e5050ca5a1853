/*
 * Wraps a danmaku view for one video. The constructor optionally opens a WebSocket client bound to
 * this object. init() then configures the view and starts it once prepared, with an empty parser
 * so nothing is preloaded. sendText posts the user's own text through sendServer and, when
 * Config.DANMU_OPEN is set, adds it to the view at once. getMsg turns an incoming server message
 * into text to show, keeping only items for this dataId that came from another device.
 */
package com.pelvania.cctv5ultimate.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.player.VideoPlayer;
import com.pelvania.cctv5ultimate.player.WebSocketClientDanmu;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 属性弹幕，内含弹幕的收发
 */
public class Danmu {
	/**
	 * 弹幕控件
	 */
	private IDanmakuView danmuView;
	/**
	 * 弹幕属性
	 */
	private DanmakuContext danmuContext;
	/**
	 * 弹幕解析器
	 */
	private BaseDanmakuParser mParser;
	/**
	 * Identifies the current video; an empty value makes sendServer skip the post.
	 */
	private String dataId = "";
	private Context context;
	/**
	 * webSocket客户端
	 */
	private WebSocketClientDanmu webSocketClient;

	/**
	 * 构造器
	 * 
	 * @param danmuView
	 *            弹幕控件
	 * @param context
	 * @param dataId
	 *            类似于ID
	 * @param isConnect
	 *            是否需要连接webSocket
	 */
	public Danmu(IDanmakuView danmuView, Context context, String dataId, boolean isConnect) {
		if (isConnect) {
			// Only created when isConnect is true, which is why disconnect checks for null.
			webSocketClient = new WebSocketClientDanmu(this, context);
			// 连接websocket服务端
			webSocketClient.connect();
		}
		this.dataId = dataId;
		this.danmuView = danmuView;
		this.context = context;
		init();
	}

	public void setDanmuView(IDanmakuView danmuView) {
		this.danmuView = danmuView;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 断开websocket连接
	 */
	public void disconnect() {
		if (webSocketClient != null) {
			webSocketClient.disconnect();
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 设置防弹幕重叠，null为允许重叠
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		// Overlap prevention is turned on only for right-to-left scrolling items.
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		// 弹幕属性设置
		danmuContext = DanmakuContext.create();
		// Null is passed as the maximum-lines setting, so no line limit is set here.
		danmuContext.setMaximumLines(null).preventOverlapping(overlappingEnablePair);
		// 开始弹幕
		danmuView.setCallback(new DrawHandler.Callback() {
			@Override
			public void updateTimer(DanmakuTimer timer) {
			}

			@Override
			public void drawingFinished() {
			}

			@Override
			public void danmakuShown(BaseDanmaku danmaku) {
			}

			@Override
			public void prepared() {
				// The view starts only once prepare has finished, not when prepare is called.
				danmuView.start();
			}
		});
		mParser = createParser();
		// Prepares with the empty parser, so the view begins with no items; they arrive only
		// through addDanmaku.
		danmuView.prepare(mParser, danmuContext);
	}

	/**
	 * 创建解析器
	 * 
	 * @return
	 */
	private BaseDanmakuParser createParser() {
		return new BaseDanmakuParser() {
			@Override
			protected Danmakus parse() {
				return new Danmakus();
			}
		};
	}

	/**
	 * 向服务端发送弹幕信息
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private void sendServer(String text, boolean sendable) throws UnsupportedEncodingException, Exception {
		// 当是我发的空消息时不执行
		if (!sendable || TextUtils.isEmpty(dataId) || TextUtils.isEmpty(text)) {
			// Only the post is skipped; sendText still shows the text locally.
			return;
		}
		String uid = SharedPreferences.getInstance().getString(context, "LOGIN_UID", null);
		// 用户没有登陆时不往服务端发送消息
		if (TextUtils.isEmpty(uid)) {
			Forward.goLogin(context);
			return;
		}

		// A 13-digit value is treated as a millisecond timestamp. Anything else, e.g. 0 with one
		// digit, is replaced by the server time from TimeUtils.
		long videoTime = VideoPlayer.liveTime;
		// 直播时间错误时使用时间戳
		if (String.valueOf(videoTime).length() != 13) {
			LogUtils.println("直播时间不够13位");
			videoTime = TimeUtils.getServerTimeStamp(context);
		}
		LogUtils.println("直播时间：" + TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss", videoTime));
		// 服务端参数
		String nr = "nr=" + URLEncoder.encode(text.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"), "UTF-8");
		String userId = "&uid=" + uid;
		String time = "&videoTime=" + videoTime;// 播放时间
		String vid = "&vid=" + dataId;// id号
		String dId = "&deviceId=" + DeviceUtils.getDeviceId(context);// 设备唯一号码
		// 拼接参数
		String msg = nr + userId + time + vid + dId;
		// 发送消息
		HttpUtils utils = new HttpUtils(context);
		// No listener is passed, so nothing here reacts to the reply or an error.
		utils.post("https://api.example/appserver/api.php/BarrageInfo/send", msg, null);
	}

	/**
	 * 向服务器发送弹幕信息
	 * 
	 * @param text
	 *            弹幕文本内容
	 * @param sendable
	 *            是否需要向服务端发送消息
	 */
	public void sendText(String text, boolean sendable) {
		// 向服务器发送消息
		try {
			sendServer(text, sendable);
		} catch (UnsupportedEncodingException e) {
			LogUtils.println("encode弹幕消息异常：" + e);
		} catch (Exception e) {
			LogUtils.println("向服务端发送弹幕消息异常：" + e);
		}
		// The local display runs after the send attempt whatever its result, including when
		// sending was skipped or threw.
		if (Config.DANMU_OPEN) {
			BaseDanmaku danmaku = danmuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmuContext);
			if (danmaku != null && (null != danmuView)) {
				danmaku.text = text;
				danmaku.padding = DensityUtils.dpToPx(context, 5);
				danmaku.priority = 0; // 可能会被各种过滤器过滤并隐藏显示
				danmaku.isLive = true;// 是否是直播评论，如果为是，这条评论将显示在屏幕边沿的位置
				// Scheduled 1200 ms past the view's current time.
				danmaku.time = danmuView.getCurrentTime() + 1200;
				danmaku.textSize = DensityUtils.spToPx(context, 18);
				danmaku.textColor = Color.WHITE;
				// 我发的弹幕
				if (sendable) {
					danmaku.priority = 1;
					danmaku.textSize = DensityUtils.spToPx(context, 20);
					danmaku.textColor = Color.RED;
				}
				// 向弹幕控件添加数据
				danmuView.addDanmaku(danmaku);
			}
		}
	}

	/**
	 * 通过解析服务端返回的消息，来获取弹幕内容
	 * 
	 * @param message
	 *            服务器返回的数据
	 */
	public String getMsg(String message) {
		String msg = null;
		try {
			// Any parse error is swallowed by the outer catch and yields null.
			JSONObject json = JSON.parseObject(message);
			// 弹幕内容
			String nr = json.getString("nr");
			// 当为空数据时不处理
			if (TextUtils.isEmpty(nr)) {
				return null;
			}
			String vid = json.getString("vid");
			// 发送者的设备id
			String deviceId = json.getString("deviceId");
			// 只处理当前视频的弹幕
			if (getDataId().equals(vid)) {
				// 设备id
				String ownDeviceId = DeviceUtils.getDeviceId(context);
				// 不是自己发的弹幕
				if (!ownDeviceId.equals(deviceId)) {
					// Undoes the sender's URL encoding; HTML entities added in sendServer stay as
					// they are.
					try {
						// 解码后的弹幕内容
						msg = URLDecoder.decode(nr, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		}
		return msg;

	}

	/**
	 * 获取当前弹幕视频的id
	 * 
	 * @return
	 */
	public String getDataId() {
		return dataId;
	}

}
