/*
 * Inflates a layout holding a SelvezoWebView and loads the given URL with a fixed user agent and a
 * JavaScript bridge. The view is sized to the screen width and to the screen height minus 159dp.
 * An empty URL leaves the page unloaded, though the view is still sized.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.ScreenUtils;
import com.selvezo.browser.SelvezoJsInterface;
import com.selvezo.browser.SelvezoWebView;
import com.selvezo.browser.entity.AppInfoEntity;
import com.selvezo.browser.entity.UserInfoEntity;
import com.selvezo.browser.entity.XiuZanInfoEntity;
import com.selvezo.browser.listener.SelvezoJsListener;

/**
 * Builds a full-page card hosting a SelvezoWebView with the app's user agent and JS bridge.
 */
public class CardGroupsWebView {

	private WebSettings mSettings;
	private Context context;

	/**
	 * Each callback returns null.
	 */
	private SelvezoJsListener selvezoJsListener = new SelvezoJsListener() {
		
		@Override
		public UserInfoEntity getUserInfo() {
			return null;
		}
		
		@Override
		public XiuZanInfoEntity getXiuZanInfo() {
			return null;
		}
		
		@Override
		public AppInfoEntity getAppInfo() {
			return null;
		}
	};

	public CardGroupsWebView(Context context) {
		this.context = context;
	}

	public View set(String url) {
		View convertView = View.inflate(context, R.layout.mywebview, null);
		SelvezoWebView webView = (SelvezoWebView) convertView
				.findViewById(R.id.webView);
		initWebview(webView, url);

		// At density 3, the 59, 40 and 60 dp bands become 177, 120 and 180 px, so a 1920 px tall
		// screen leaves 1443 px for the page.
		webView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getWidth(context), ScreenUtils.getHeight(context)
				- dp2px(context, 59) - dp2px(context, 40)
				- dp2px(context, 60)));

		return convertView;
	}

	private int dp2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 59dp at density 2.75 is
		// 162.25, which gives 162.
		return (int) (dipValue * scale + 0.5f);
	}

	private void initWebview(SelvezoWebView webView, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		webView.setUA("cctv_app_phone_cctv5");
		// The bridge is built with a null listener.
		webView.addJsInterface(new JsInterface(webView, null));
		webView.loadUrl(url);
	}
	
	public class JsInterface extends SelvezoJsInterface {
		
		public JsInterface(SelvezoWebView webView, SelvezoJsListener selvezoJsListener) {
			super(webView, selvezoJsListener);
		}
		
		@Override
		@JavascriptInterface
		public void setRefreshEnabled(String value) {
			// The superclass handles the call first; the value is then parsed as JSON and its
			// isRefreshEnabled flag is read.
			super.setRefreshEnabled(value);
			JSONObject object = toJSON(value);
			if (object == null) {
				return;
			}
			boolean isRefreshEnabled = object
					.getBoolean("isRefreshEnabled");
		}
		
		/** 字符串转换成json对象 **/
		private JSONObject toJSON(String input) {
			// Null, blank or unparseable input returns null instead of throwing.
			try {
				if (input == null || input.trim().length() == 0) {
					return null;
				}
				return JSON.parseObject(input);
			} catch (Exception e) {
			}
			return null;
		}
		
	}

}
