/*
 * Builds and shows the app's dialogs, and holds a private request for card data. Three methods
 * build confirm or choice dialogs through CustomIOSDialog.Builder. showShareDialog fills the
 * screen width with a share sheet pinned to the bottom, whose tiles send a ShareEntity through one
 * Share instance. addCard posts the user's token and a live id, then saves the returned card
 * fields through LiveAnswerUserInfoUtils. Each method builds and shows its own dialog, and no
 * state is kept between calls.
 */
package com.pelvania.cctv5ultimate.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.widget.CustomIOSDialog;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Dialog的统一处理
 *
 */
public class DialogUtils {

	public static void showSingleDialog(Context context, String title,
			String message, DialogInterface.OnClickListener onPositiveButtonClickListener) {
		CustomIOSDialog.Builder builder = new CustomIOSDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.confirm, onPositiveButtonClickListener);
		CustomIOSDialog dialog = builder.create();
		// This runs after create() and before show(), so keep that order when editing; only the
		// positive button is set on this builder.
		builder.onlyShowConfirmDialog();
		dialog.show();
	}
	public static void showDoubleDialog(Context context, String title,
			String message, String positiveText, String negativeText, DialogInterface.OnClickListener onCancelButtonClickListener) {
		CustomIOSDialog.Builder builder = new CustomIOSDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// The positive button gets a null listener, so the caller's listener runs only when the
		// negative button is pressed.
		builder.setPositiveButton(positiveText, null);
		builder.setNegativeButton(negativeText, onCancelButtonClickListener);
		CustomIOSDialog dialog = builder.create();
		dialog.show();
	}
	
	public static CustomIOSDialog showNewDoubleDialog(Context context, String title,
			String message, String positiveText, String negativeText,
			DialogInterface.OnClickListener onPositiveButtonClickListener,
			DialogInterface.OnClickListener onNegativeButtonClickListener) {
		CustomIOSDialog.Builder builder = new CustomIOSDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// toString() keeps only the characters and drops the bold span, so the button gets plain
		// text; the parse also decodes entities, so "&amp;" becomes "&".
		positiveText = Html.fromHtml("<b>" + positiveText + "</b>").toString();
		builder.setPositiveButton(positiveText,
				onPositiveButtonClickListener);
		builder.setNegativeButton(negativeText,
				onNegativeButtonClickListener);
		CustomIOSDialog dialog = builder.create();
		// The dialog can't be cancelled, so the user has to press one of the two buttons.
		dialog.setCancelable(false);
		dialog.show();
		// The dialog is returned so the caller can dismiss it or check whether it is showing.
		return dialog;
	}




	/**
	 * @param context activity的上下文
	 */
	public static void showShareDialog(final ShareEntity entity,final Context context) {
		// Type 1 hides the browser and email tiles.
		showShareDialog(1, entity, context);
	}

	/**
	 * @param type 1:不分享到浏览器、邮箱；其他：都分享
	 * @param context activity的上下文
	 */
	public static void showShareDialog(final int type,final ShareEntity entity,final Context context) {
		// show() comes before the window setup so that the view_share layout set below replaces
		// the content AlertDialog installs when it is created.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		Window window = dlg.getWindow();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The width is the full display width; with BOTTOM gravity the dialog spans the screen
		// edge to edge at the bottom.
		int width = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(params);
		// A null background removes the default dialog frame, so only the layout's own drawing
		// shows.
		window.setBackgroundDrawable(null);
		// 设置显示视图
		window.setContentView(R.layout.view_share);
		RelativeLayout transfer_qq = (RelativeLayout) window.findViewById(R.id.qq);
		RelativeLayout transfer_wechat = (RelativeLayout) window.findViewById(R.id.wechat);
		RelativeLayout transfer_weibo = (RelativeLayout) window.findViewById(R.id.sina);
		RelativeLayout transfer_pyq = (RelativeLayout) window.findViewById(R.id.circle);
		RelativeLayout transfer_email = (RelativeLayout) window.findViewById(R.id.email);
		RelativeLayout transfer_browser = (RelativeLayout) window.findViewById(R.id.browser);
		// GONE also frees the space of the hidden tiles; any type other than 1 keeps all six
		// tiles.
		if(type==1) {
			transfer_browser.setVisibility(View.GONE);
			transfer_email.setVisibility(View.GONE);
 		}
		// A single Share instance is captured by the listener and used for every tile.
		final Share share = new Share(context);
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The instrumentation enter and exit calls wrap the whole handler, so they must
				// stay first and last.
				NBSActionInstrumentation.onClickEventEnter(view, this);
				switch (view.getId()) {
					// The browser tile both records the share and opens the entity's URL through
					// Forward.
					case R.id.browser:
						share.shareToBrowser(entity);
						Forward.openUrl(entity.getUrl(), context);
						dlg.dismiss();
						break;
					case R.id.qq:
						share.shareToPlatform(entity, QQ.NAME);
						dlg.dismiss();
						break;
					case R.id.wechat:
						share.shareToPlatform(entity, Wechat.NAME);
						dlg.dismiss();
						break;
					case R.id.sina:
						share.shareToPlatform(entity, SinaWeibo.NAME);
						dlg.dismiss();
						break;
					case R.id.circle:
						share.shareToPlatform(entity, WechatMoments.NAME);
						dlg.dismiss();
						break;
					case R.id.email:
						share.shareToPlatform(entity, Email.NAME);
						dlg.dismiss();
						break;
					// An unknown view id does nothing and leaves the dialog open; only the six
					// tiles below get this listener.
					default:
						break;
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		};
		transfer_qq.setOnClickListener(onClickListener);
		transfer_weibo.setOnClickListener(onClickListener);
		transfer_wechat.setOnClickListener(onClickListener);
		transfer_pyq.setOnClickListener(onClickListener);
		transfer_email.setOnClickListener(onClickListener);
		transfer_browser.setOnClickListener(onClickListener);
	}

	/**
	 * Posts the stored user token, which defaults to an empty string when it is not set, along
	 * with the live id, type "1" and an empty invite code.
	 */
	private static void addCard(final Context context,String cctvId){
		HttpParams httpParams = new HttpParams();
		httpParams.put("usertoken", SharedPreferences.getInstance().getString(context, "USERTOKEN_KEY", ""));
		httpParams.put("liveid",cctvId);
		httpParams.put("type","1");
		httpParams.put("invitedcode", "");
		new HttpUtils(context).post("https://api.example/hudong/liveApi.php/user/getCard", httpParams,
				new SimpleCallBack<String>() {
					@Override
					public void onSuccess(String datas) {
						// An empty response is ignored, and nothing is saved.
						if(TextUtils.isEmpty(datas)) return;
						try{
							JSONObject jsonObject = JSONObject.parseObject(datas);
							// The card limit and allow_continue are saved for any successful
							// reply; the card count is saved only when status is "1", and status
							// "2" shows the limit-reached toast instead.
							if(CardGroups.isSucceed(jsonObject)) {
								String status = jsonObject.getString("status");
								String cardLimt=jsonObject.getString("revival_card_limit");
								LiveAnswerUserInfoUtils.saveUserData(LiveAnswerUserInfoUtils.CARD_LIMT,cardLimt);
								String continueAnswerAuth=jsonObject.getString("allow_continue");
								LiveAnswerUserInfoUtils.saveUserData(LiveAnswerUserInfoUtils.ALLOW_CONTINUE,continueAnswerAuth);
								if("1".equals(status)) {
									String cardNum=jsonObject.getString("revival_card_num");
									LiveAnswerUserInfoUtils.saveUserData(LiveAnswerUserInfoUtils.CARD_NUM,cardNum);
								}else if("2".equals(status)){
									ToastUtil.showToast("分享获得复活卡次数已达上限");
								}

							}
						} catch (Exception e){
							e.printStackTrace();
						}
					}

					@Override
					public void onError(ApiException e) {
						super.onError(e);
					}
				});
	}
}
