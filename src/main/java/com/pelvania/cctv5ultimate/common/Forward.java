package com.pelvania.cctv5ultimate.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.activity.CardGroupsActivity;
import com.pelvania.cctv5ultimate.activity.album.AlbumActivity;
import com.pelvania.cctv5ultimate.activity.allplayer.PlayerDetailActivity;
import com.pelvania.cctv5ultimate.activity.chinasports.SupportChinaActivity;
import com.pelvania.cctv5ultimate.activity.column.ColumnDetailActivity;
import com.pelvania.cctv5ultimate.activity.datacenter.DataCenterActivity;
import com.pelvania.cctv5ultimate.activity.follow.TeamDetailsActivity;
import com.pelvania.cctv5ultimate.activity.guess.GuessListActivity;
import com.pelvania.cctv5ultimate.activity.live.answer.VerticalAnswerVideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.live.dongaohuischedule.DongAoHuiScheduleActivity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.live.video.vertical.VerticalVideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.live.video.worldcup.VideoLiveWorldCupDetailsActivity;
import com.pelvania.cctv5ultimate.activity.medal.YaYunHuiMedalActivity;
import com.pelvania.cctv5ultimate.activity.news.InvestigationDetailActivity;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.activity.news.TopicDetailActivity;
import com.pelvania.cctv5ultimate.activity.program.ProgramActivity;
import com.pelvania.cctv5ultimate.activity.schedule.ScheduleDetailsActivity;
import com.pelvania.cctv5ultimate.activity.user.LoginActivity;
import com.pelvania.cctv5ultimate.activity.user.MyActivity;
import com.pelvania.cctv5ultimate.activity.v5.V5RecommendActivity;
import com.pelvania.cctv5ultimate.activity.vod.VerticalVideoDetailActivity;
import com.pelvania.cctv5ultimate.activity.vod.VideoDetailActivity;
import com.pelvania.cctv5ultimate.activity.vr.VRVideoLandscapeActivity;
import com.pelvania.cctv5ultimate.activity.webview.WebViewActivity;
import com.pelvania.cctv5ultimate.activity.wintergames.MedalListActivity;
import com.pelvania.cctv5ultimate.utils.Link;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.utils.content.SelvezoLogUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;

public class Forward {

  /** 监听栏目列表位置，启动直播页面的时候传递参数 */
  public static int position = -1;

  /** 监听关联下一步目录 */
  private static String relevant = "列表页";

  /** 设置栏目列表位置 */
  public static void setPosition(int position) {
    // -1 means no position. Any other value is attached as the "position" extra by startActivity,
    // which never resets it, so it stays in effect for later calls.
    Forward.position = position;
  }

  /** 此处通过卡片数据结构分析'直播/点播'链接（链接通过程序分析出直播还是点播） */
  public static void startActivity(
      String link, String title, Context context, JSONObject liveCard) {
    // Always launches; the built Intent is dropped.
    startActivity(link, title, context, liveCard, true);
  }

  /** 此处通过卡片数据结构分析'直播/点播'链接（链接通过程序分析出直播还是点播） */
  public static Intent startActivity(
      String link, String title, Context context, JSONObject liveCard, boolean start) {
    LogUtils.i("Link", link);
    if (link == null) return null;
    link = link.trim();
    if (TextUtils.isEmpty(link)) {
      return null;
    }

    // A null title becomes "", so the "title" extra is never null on the paths below.
    if (title == null) {
      title = "";
    }

    /** 判断是否是H5页面 */
    if (Link.match(link, Link.LinkType.WEBVIEW)) {
      // Web and VR links return here, so they skip the tag update, the shared extras and the
      // pre-launch pause.
      return startWebView(link, title, context, liveCard, start);
    }

    /** 判断是否vr 视频 */
    if (Link.match(link, Link.LinkType.VR)) {
      return openVRVideoLandscape(link, title, context, start);
    }

    if (liveCard != null) {
      // The tag is set from the card even when the link later matches no branch.
      Config.UmEvent.TAG = liveCard.getString("tag");
    }

    Intent intent = null;
    int index = link.indexOf("://");
    String param = link.substring(index + 3);
    // Marks player screens, the only ones that get the 100 ms pause before launch. The first test
    // below that passes wins, so a link fitting several tests goes to the earliest one.
    boolean inPlayer = false;
    // 判断是点播
    if (Link.match(link, Link.LinkType.VOD)) {
      // "collect" is stored as false for on-demand video and as true in the LIVE branch, before
      // the Intent is built.
      SharedPreferences.getInstance().putBoolean(context, "collect", false);
      intent = new Intent(context, VideoDetailActivity.class);
      inPlayer = true;

    } else if (Link.match(link, Link.LinkType.VERTICAL_VOD)) {
      intent = new Intent(context, VerticalVideoDetailActivity.class);
      inPlayer = true;
    } else if (Link.match(link, Link.LinkType.VERTIVCAL_LIVE)) {
      intent = new Intent(context, VerticalVideoLiveDetailActivity.class);
      inPlayer = true;
    } else if (Link.match(link, Link.LinkType.ANSWER)) {
      SharedPreferences prefs = SharedPreferences.getInstance();
      // The uid is read through the application instance, not the passed context. An empty uid
      // opens LoginActivity instead and leaves inPlayer false, so no pause happens.
      String uid = prefs.getString(MyApplication.getInstance(), "LOGIN_UID", "");
      if (TextUtils.isEmpty(uid))
        intent = new Intent(context, LoginActivity.class);
      else {
        intent = new Intent(context, VerticalAnswerVideoLiveDetailActivity.class);
        inPlayer = true;
      }
    } else if (link.startsWith("app://v5")) {
      intent = new Intent(context, V5RecommendActivity.class);
    } else if (link.startsWith("app://VR")) {
      // 此类链接不跳转
    } else if (Link.match(link, Link.LinkType.ALBUM)) {
      intent = new Intent(context, AlbumActivity.class);
    } else if (Link.match(link, Link.LinkType.NEWS)) {
      // Clearing the card means news screens never get the "card" extra, though the tag above was
      // already taken from it.
      liveCard = null;
      intent = new Intent(context, NewsDetailActivity.class);
      inPlayer = true;
    } else if (Link.match(link, Link.LinkType.CARD)) {
      intent = new Intent(context, CardGroupsActivity.class);
      intent.putExtra("TYPENAME", "列表页");
    } else if (link.startsWith("program://program")) {
      intent = new Intent(context, ProgramActivity.class);
    } else if (link.startsWith("guess://")) {
      intent = new Intent(context, GuessListActivity.class);
    } else if (Link.match(link, Link.LinkType.LIVE)) {
      SharedPreferences.getInstance().putBoolean(context, "collect", true);
      intent = new Intent(context, VideoLiveDetailActivity.class);
      inPlayer = true;
    } else if (link.startsWith("medallist://medallist")) {
      intent = new Intent(context, MedalListActivity.class);
    } else if (link.startsWith("playerlist://playerlist")) {
      intent = new Intent(context, SupportChinaActivity.class);
    } else if (link.startsWith("schedule://schedule")) {
      intent = new Intent(context, DongAoHuiScheduleActivity.class);
    } else if (link.startsWith("raceCard://")) {
      intent = new Intent(context, ScheduleDetailsActivity.class);
    } else if (link.startsWith("medal://")) {
      intent = new Intent(context, YaYunHuiMedalActivity.class);
    } else if (link.startsWith("country://")) {
      intent = new Intent(context, TeamDetailsActivity.class);
    } else if (link.startsWith("player://")) {

      intent = new Intent(context, PlayerDetailActivity.class);
    } else if (link.startsWith("cupdata://")) {

      intent = new Intent(context, DataCenterActivity.class);
    } else if (Link.match(link, Link.LinkType.WORLDCUP)) {
      // 进入世界杯直播界面
      intent = new Intent(context, VideoLiveWorldCupDetailsActivity.class);
      inPlayer = true;
    } else if (link.startsWith("MP://")) {
      String user = link.substring(link.indexOf("://") + 3);
      IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      if (user.contains(",")) {
        String[] split = user.split(",");
        req.userName = split[0];
        req.path = split[1];
      } else {
        req.userName = user;
      }
      req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
      api.sendReq(req);
    } else if (link.startsWith("dc://")) {

      intent = new Intent(context, InvestigationDetailActivity.class);
    } else if (link.startsWith("ht://")) {

      intent = new Intent(context, TopicDetailActivity.class);
    } else if (link.startsWith("newfaxianapp://")) {

      intent = new Intent(context, ColumnDetailActivity.class);
    }

    if (intent != null) {
      // A card-list link ends up with relevant as "TYPENAME" whenever relevant is non-empty,
      // because the later putExtra replaces the one set in its branch.
      if (position != -1) intent.putExtra("position", position);
      intent.putExtra("title", title);
      intent.putExtra("param", param);
      intent.putExtra("link", link);
      intent.putExtra("interfaceURL", CardGroups.getInterfaceURL(link));
      // A null or empty relevant leaves "TYPENAME" out, except for card lists, which keep their
      // own value.
      if (!TextUtils.isEmpty(relevant)) {
        intent.putExtra("TYPENAME", relevant);
      }
      if (liveCard != null) intent.putExtra("card", liveCard.toJSONString());
      if (start) {
        // 只有进入播放器页面前才休眠
        if (inPlayer) {
          // The pause runs on the calling thread just before startActivity. If it is interrupted,
          // the error is logged and the launch still goes ahead.
          try {
            TimeUnit.MILLISECONDS.sleep(100);
          } catch (InterruptedException e) {
            SelvezoLogUtils.e("进入播放器activity之前休眠100毫秒，减少播放器崩溃现象异常", e);
          }
        }
        context.startActivity(intent);
      }
    }

    return intent;
  }

  /**
   * Passes the raw link as "playUrl" and sets only title and playUrl, with no position, param or
   * card extras.
   */
  private static Intent openVRVideoLandscape(String link, String title, Context context, boolean start) {
    Intent intent = new Intent(context, VRVideoLandscapeActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("playUrl", link);
    if (start) context.startActivity(intent);
    return intent;
  }

  /** 打开浏览 */
  private static Intent startWebView(
      String link, String title, Context context, JSONObject liveCard, boolean start) {

    if (TextUtils.isEmpty(link)) return null;

    String params = "";

    // "params" is the text after the last "?", so "page?a=1&b=2" gives "a=1&b=2". The "url" and
    // "link" extras keep the full link with its query.
    int index = link.lastIndexOf("?");
    if (index > -1) {
      // 此处注意去除参数
      params = link.substring(index + 1);
    }

    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("params", params);
    intent.putExtra("title", title);
    intent.putExtra("url", link);
    intent.putExtra("link", link);

    // A null card makes toJSONString throw, which is swallowed, so the Intent goes out without
    // "card".
    try {
      intent.putExtra("card", liveCard.toJSONString());
    } catch (Exception e) {

    }

    if (start) context.startActivity(intent);

    return intent;
  }

  /** 打开浏览器 */
  public static void openUrl(String url, Context context) {

    if (TextUtils.isEmpty(url)) return;

    // The URL is reported through VRCountNet before the external viewer opens; an empty URL
    // returns before either step.
    VRCountNet.vrCountAcces(context, url);
    Uri uri = Uri.parse(url);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    context.startActivity(intent);
  }

  /** 跳转到个人中心 */
  public static void goLogin(Context context) {
    // Opens MyActivity; ItemRss calls this when no login uid is stored.
    Intent intent = new Intent(context, MyActivity.class);
    context.startActivity(intent);
  }

  public static void setRelevant(String relevant) {
    Forward.relevant = relevant;
  }

  public static String getRelevant() {
    return Forward.relevant;
  }
}
