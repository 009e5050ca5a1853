/*
 * Turns a server card-group JSON object into an inflated Android view: the style number picks the
 * layout resource named cardgroups_<style>, and the cards go to a matching per-style binder class.
 * Callers set the interface URL, request data, player type and live and vod lists through the
 * setters before calling getStyleView, because some styles read those fields while binding. Each
 * instance keeps the last style it built in prevStyle and hands it to style 2, so the order in
 * which groups are built affects the result. Static helpers build request JSON bodies, test
 * response success flags, read card fields, map links to ids or endpoints, and cancel timers held
 * in the shared static timerMap.
 */
package com.pelvania.cctv5ultimate;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups1;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups10;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups11;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups12;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups13;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups14;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups15;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups16;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups17;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups2;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups20;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups201;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups202;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups204;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups206;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups211;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups212;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups213;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups214;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups215;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups216;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups217;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups218;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups219;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups220;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups221;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups222;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups223;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups224;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups225;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups226;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups227;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups228;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups229;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups23;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups230;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups231;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups232;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups234;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups235;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups236;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups238;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups240;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups241;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups250;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups251;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups256;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups257;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups258;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups259;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups260;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups261;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups262;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups263;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups264;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups265;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups267;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups268;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups269;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups270;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups271;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups272;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups273;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups274;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups275;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups276;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups277;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups278;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups279;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups281;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups282;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups283;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups284;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups286;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups287;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups288;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups289;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups290;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups3;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups4;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups5;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups6;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups7;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.widget.CycleImageView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardGroups {
	private static final String TAG = CardGroups.class.getSimpleName();
	/**
	 * Process-wide registry of Handlers keyed by strings, shared by all instances; clearTimer
	 * cancels and drops every entry whose key contains a given link. Being a ConcurrentHashMap
	 * lets entries be removed while its key set is being iterated.
	 */
	public static Map<String, Handler> timerMap = new ConcurrentHashMap<>();

	/**
	 * Defaults to 2 and is forwarded only to the style 217 and 218 binders.
	 */
	private int playerType = 2;
	private Context context;
	/**
	 * Passed only to the style 212 binder; both stay null unless their setters run before
	 * getStyleView.
	 */
	private String interfaceURL, reqData;
	/**
	 * Null until the first group is built; it is written after each bind, so style 2 receives the
	 * style of the group built before it, not its own.
	 */
	private Integer prevStyle;
	/**
	 * The live and vod lists are bound only by style 218, which uses them in place of the group's
	 * cards array; both are null unless set.
	 */
	private JSONArray liveList;
	private JSONArray vodList;
	
	/**
	 * The context is used to inflate layouts, resolve resources, read preferences and construct
	 * every binder.
	 */
	public CardGroups(Context context){
		this.context = context;
	}
	
	public void setInterfaceURL(String interfaceURL){
		this.interfaceURL = interfaceURL;
	}
	
	public void setReqData(String reqData){
		this.reqData = reqData;
	}
	
	public void setPlayerType(int type){
		playerType = type;
	}
	
	public void setVodList(JSONArray list){
		vodList = list;
	}
	
	public void setLiveList(JSONArray list){
		liveList = list;
	}
	
	/**
	 * 只有linkID的情况
	 * 
	 * @param param
	 * @param id
	 * @return
	 */
	public static String getParams(String param, String id) {
		JSONObject json = new JSONObject();
		// A null id is replaced by an empty string so the key is still sent, e.g. ("id", null)
		// produces {"id":""}.
		if(id == null)
			json.put(param, "");
		else
			json.put(param, id);
		String paramJson = json.toString();
		LogUtils.i(TAG, "请求参数："+paramJson);
		return paramJson;
	}
	
	/**
	 * linkID和分页参数
	 * 
	 * @param param
	 * @param id
	 * @param size
	 * @param page
	 * @param lastId
	 * @return
	 */
	public String getParams(String param, String id, int size, int page,String lastId) {
		JSONObject json = new JSONObject();
		// Unlike the static overload, the id is put as given, with no null replacement.
		json.put(param, id);
		
		// Paging goes in a nested object; e.g. size 20, page 1, lastId "" adds
		// "paging":{"page_size":20,"page_no":1,"last_id":""} beside the id key.
		JSONObject paging = new JSONObject();
		paging.put("page_size", size);
		paging.put("page_no", page);
		paging.put("last_id", lastId);
		json.put("paging", paging);
		String paramJson = json.toString();
		LogUtils.i(TAG, "请求参数：" + paramJson);
		return paramJson;
	}
	
	/**
	 * 版本号、linkID和分页参数
	 * 
	 * @param version
	 * @param param
	 * @param id
	 * @param size
	 * @param page
	 * @param lastId
	 * @return
	 */
	public String getParams(String version,String param, String id, int size, int page,String lastId) {
		JSONObject json = new JSONObject();
		json.put(param, id);
		// Same body as the five-argument overload, plus a top-level version key.
		json.put("version", version);
		
		JSONObject paging = new JSONObject();
		paging.put("page_size", size);
		paging.put("page_no", page);
		paging.put("last_id", lastId);
		json.put("paging", paging);
		String paramJson = json.toString();
		LogUtils.i(TAG, "请求参数：" + paramJson);
		return paramJson;
	}

	public boolean isMore(JSONObject responseJson) {
		// Expects the response to hold a paged object with a more value; if either is absent, an
		// exception propagates instead of false being returned. Only more == 1 means another page
		// exists.
		JSONObject pagedJson = responseJson.getJSONObject("paged");
		if(pagedJson.getInteger("more") == 1) {
			return true;
		}
		return false;
	}
	
	public static boolean isSucceed(JSONObject json) {
		try {
			// getString turns the value into text, so both a numeric 1 and the string "1" count as
			// success; a null json or any other exception is logged and gives false.
			if("1".equals(json.getString("succeed"))) {
			return true;
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return false;
	}
	
	/**
	 * 响应状态是否成功
	 */
	public static boolean isStatus(JSONObject json) {
		try {
			// Only the exact lowercase text "succ" counts as success; other values or an exception
			// give false.
			if("succ".equals(json.getString("status"))) {
			return true;
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return false;
	}

	public String getErrorDesc(JSONObject json) {
		// Returns the localized request_data_null string resource for any response passed in.
		return context.getResources().getString(R.string.request_data_null);
	}
	
	public JSONObject getIdJsonObject(JSONArray dataArray, JSONObject parameters) {
		// Writes into parameters, as last_id, the id of the last element of dataArray, or "" for
		// an empty array, and returns the same object it mutated. E.g. [{id:"a"},{id:"b"}] sets
		// last_id to "b".
		if(dataArray.size() == 0) {
			parameters.put("last_id", "");
		} else {
			parameters.put("last_id", dataArray.getJSONObject(dataArray.size()-1).getString("id"));
		}
		return parameters;
	}
	
	/**
	 * 根据接口返回的数据列表视图判断选择哪个卡片组样式并赋值
	 */
	public View getStyleView(JSONObject cardJson, Integer nextStyle, int position) {
		// Delegates with a null link; only styles 222, 229 and 267 read the link.
		return getStyleView(cardJson, nextStyle, position, null);
	}
	
	public View getStyleView(JSONObject cardJson, Integer nextStyle, int position, String link) {
		// nextStyle is unboxed here and must not be null; 207 and 233 become 7, so they share
		// layout cardgroups_7 and the CardGroups7 binder.
		nextStyle = coverStyle(nextStyle);
		// getIdentifier returns 0 when no layout is named cardgroups_<n>, e.g. style 999 gives 0
		// and the method logs and returns null without touching prevStyle.
		int resourceId = context.getResources().getIdentifier("cardgroups_" + nextStyle, "layout", context.getPackageName()); 
		if(resourceId > 0) {
			JSONArray cardArray = cardJson.getJSONArray("cards");	
			View cardGroupsLayout = View.inflate(context, resourceId, null);
			View resultView = setCardGroups(nextStyle, cardGroupsLayout, cardArray, cardJson, position, link);
			LogUtils.i("CardGroup style :" + nextStyle);
			// Updated after binding even when setCardGroups returned null, e.g. a suppressed style
			// 212 still becomes the previous style for the next call.
			prevStyle = nextStyle;
			return resultView;
		}
		LogUtils.e(TAG, "未找到对应卡片组：" + nextStyle);
		return null;
	}
	
	/**
	 * Dispatches on the style number: each case creates a new binder with the context and calls
	 * its set method with the view and whatever data that style needs. Most cases return the
	 * inflated layout. It returns null for style 212 when the preference flag is on, and for any
	 * style that has a layout but no case here.
	 */
	private View setCardGroups(int nextStyle, View cardGroupsLayout,JSONArray cardArray, JSONObject cardsJson, int position, String link) {
		CycleImageView cycleImageView;
		boolean flag;
		Log.i("style", nextStyle + "");
		switch (nextStyle) {
		case 1 :
			// Styles 1 and 201 require their layout root to be a CycleImageView; any other root
			// type fails with a ClassCastException.
			cycleImageView = (CycleImageView) cardGroupsLayout;
			CardGroups1 groups1 = new CardGroups1(context);
			groups1.set(cycleImageView, cardArray, position);
			return cycleImageView;
		case 201 :
			cycleImageView = (CycleImageView) cardGroupsLayout;
			CardGroups201 groups201 = new CardGroups201(context);
			groups201.set(cycleImageView, cardArray, position);
			return cardGroupsLayout;
		case 202 :
			CardGroups202 groups202 = new CardGroups202(context);
			groups202.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 2 :
			CardGroups2 groups2 = new CardGroups2(context);
			// prevStyle may be null when this is the first group built by this instance.
			groups2.set(cardGroupsLayout, cardArray, prevStyle);
			return cardGroupsLayout;
		case 3 :
			CardGroups3 groups3 = new CardGroups3(context);
			groups3.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 4 :
			CardGroups4 groups4 = new CardGroups4(context);
			groups4.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 5 :
			CardGroups5 groups5 = new CardGroups5(context);
			groups5.set(cardGroupsLayout, cardArray, position);
			return cardGroupsLayout;
		// 23 and 24 share the CardGroups23 binder but inflate their own layouts, cardgroups_23 and
		// cardgroups_24.
		case 23:
		case 24:
			CardGroups23 groups23 = new CardGroups23(context);
			groups23.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 240 :
			CardGroups240 groups240 = new CardGroups240(context);
			groups240.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 241 :
			CardGroups241 groups241 = new CardGroups241(context);
			groups241.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 6 :
			CardGroups6 groups6 = new CardGroups6(context);
			groups6.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 7 :
			CardGroups7 groups7 = new CardGroups7(context);
			// Passes the group's raw style field as a string; coverStyle changed only the local
			// number, not this field.
			groups7.set(cardGroupsLayout, cardArray, cardsJson.getString("style"));
			return cardGroupsLayout;
		case 10 :
			CardGroups10 groups10 = new CardGroups10(context);
			groups10.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 11 :
			CardGroups11 groups11 = new CardGroups11(context);
			groups11.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 12 :
			CardGroups12 groups12 = new CardGroups12(context);
			groups12.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 13 :
			CardGroups13 groups13 = new CardGroups13(context);
			groups13.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 14 :
			CardGroups14 groups14 = new CardGroups14(context);
			groups14.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 15 :
			CardGroups15 groups15 = new CardGroups15(context);
			groups15.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 16 :
			CardGroups16 groups16 = new CardGroups16(context);
			groups16.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 17 :
			CardGroups17 groups17 = new CardGroups17(context);
			groups17.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 20 :
			CardGroups20 groups20 = new CardGroups20(context);
			groups20.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 204 :
			CardGroups204 groups204 = new CardGroups204(context);
			groups204.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 206 :
			CardGroups206 groups206 = new CardGroups206(context);
			groups206.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 211 :
			CardGroups211 groups211 = new CardGroups211(context);
			groups211.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 212 :
			// Style 212 is skipped entirely when the stored boolean preference flag is true
			// (default false), so the caller receives null and no view.
			flag = SharedPreferences.getInstance().getBoolean(context, "flag", false);
			if(flag) {
				return null;
			}
			CardGroups212 groups212 = new CardGroups212(context);
			// The only style that receives interfaceURL and reqData.
			groups212.set(cardGroupsLayout, cardArray, cardsJson, interfaceURL, reqData);
			return cardGroupsLayout;
		case 213 :
			CardGroups213 groups213 = new CardGroups213(context);
			groups213.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 214 :
			CardGroups214 groups214 = new CardGroups214(context);
			groups214.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 215 :
			CardGroups215 groups215 = new CardGroups215(context);
			groups215.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 216 :
			CardGroups216 groups216 = new CardGroups216(context);
			groups216.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 217 :
			CardGroups217 groups217 = new CardGroups217(context);
			// Styles 217 and 218 are the only ones given playerType, and it is passed before set
			// is called.
			groups217.setPlayerType(playerType);
			groups217.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 218 :
			CardGroups218 groups218 = new CardGroups218(context);
			groups218.setPlayerType(playerType);
			// Binds liveList and vodList from the setters instead of cardArray.
			groups218.set(cardGroupsLayout, liveList, vodList);
			return cardGroupsLayout;
		case 219 :
			CardGroups219 groups219 = new CardGroups219(context);
			groups219.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 220 :
			CardGroups220 groups220 = new CardGroups220(context);
			groups220.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 221 :
			CardGroups221 groups221 = new CardGroups221(context);
			groups221.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 222 :
			CardGroups222 groups222 = new CardGroups222(context);
			// link is null when the three-argument getStyleView was used.
			groups222.set(cardGroupsLayout, cardArray, link);
			return cardGroupsLayout;
		case 223 :
			CardGroups223 groups223 = new CardGroups223(context);
			groups223.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 224 :
			CardGroups224 groups224 = new CardGroups224(context);
			groups224.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 225 :
			CardGroups225 groups225 = new CardGroups225(context);
			groups225.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 226 :
			CardGroups226 groups226 = new CardGroups226(context);
			groups226.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 227 :
			CardGroups227 groups227 = new CardGroups227(context);
			groups227.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 228 :
			CardGroups228 groups228 = new CardGroups228(context);
			groups228.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 229:
			CardGroups229 groups229 = new CardGroups229(context);
			groups229.set(cardGroupsLayout, cardArray, link);
			return cardGroupsLayout;
		case 230:
			CardGroups230 groups230 = new CardGroups230(context);
			groups230.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 231:
			CardGroups231 groups231 = new CardGroups231(context);
			groups231.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 232:
			CardGroups232 groups232 = new CardGroups232(context);
			groups232.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 234:
			CardGroups234 groups234 = new CardGroups234(context);
			groups234.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 235:
			CardGroups235 groups235 = new CardGroups235(context);
			groups235.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 236:
			CardGroups236 groups236 = new CardGroups236(context);
			groups236.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 238:
			CardGroups238 groups238 = new CardGroups238(context);
			groups238.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 250:
			CardGroups250 groups250 = new CardGroups250(context);
			groups250.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 251:
			CardGroups251 groups251 = new CardGroups251(context);
			groups251.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 256:
			CardGroups256 groups256 = new CardGroups256(context);
			groups256.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 257:
			CardGroups257 groups257 = new CardGroups257(context);
			groups257.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 258:
			CardGroups258 groups258 = new CardGroups258(context);
			groups258.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 259:
			CardGroups259 groups259 = new CardGroups259(context);
			groups259.set(cardGroupsLayout, cardArray, cardsJson);
			return cardGroupsLayout;
		case 260:
			CardGroups260 groups260 = new CardGroups260(context);
			groups260.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 261:
			CardGroups261 groups261 = new CardGroups261(context);
			groups261.set(cardGroupsLayout, cardArray, position);
			return cardGroupsLayout;
		case 262:
			CardGroups262 groups262 = new CardGroups262(context);
			groups262.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 263:
			CardGroups263 groups263 = new CardGroups263(context);
			groups263.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 264:
			CardGroups264 groups264 = new CardGroups264(context);
			groups264.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 265:
			CardGroups265 groups265 = new CardGroups265(context);
			groups265.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 267:
			CardGroups267 groups267 = new CardGroups267(context);
			groups267.set(cardGroupsLayout, cardArray, link);
			return cardGroupsLayout;
		case 268:
			CardGroups268 groups268 = new CardGroups268(context);
			groups268.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 269:
			CardGroups269 groups269 = new CardGroups269(context);
			groups269.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 270:
			CardGroups270 groups270 = new CardGroups270(context);
			groups270.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 271:
			CardGroups271 groups271 = new CardGroups271(context);
			groups271.set(cardGroupsLayout, cardArray, position);
			return cardGroupsLayout;
		case 272:
			CardGroups272 groups272 = new CardGroups272(context);
			groups272.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 273:
			CardGroups273 groups273 = new CardGroups273(context);
			groups273.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 274:
			CardGroups274 groups274 = new CardGroups274(context);
			groups274.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 275:
			CardGroups275 groups275 = new CardGroups275(context);
			// Style 275's binder is given only the layout, with no card data.
			groups275.set(cardGroupsLayout);
			return cardGroupsLayout;
		case 276:
			CardGroups276 groups276 = new CardGroups276(context);
			groups276.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 277:
			CardGroups277 groups277 = new CardGroups277(context);
			groups277.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 278:
			CardGroups278 groups278 = new CardGroups278(context);
			groups278.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 279:
			CardGroups279 groups279 = new CardGroups279(context);
			groups279.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 281:
			CardGroups281 groups281 = new CardGroups281(context);
			groups281.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 282:
			CardGroups282 groups282 = new CardGroups282(context);
			groups282.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 283:
			CardGroups283 groups283 = new CardGroups283(context);
			groups283.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 284:
			CardGroups284 groups284 = new CardGroups284(context);
			groups284.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 286:
			CardGroups286 groups286 = new CardGroups286(context);
			groups286.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 287:
			CardGroups287 groups287 = new CardGroups287(context);
			groups287.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 288:
			CardGroups288 groups288 = new CardGroups288(context);
			groups288.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 289:
			CardGroups289 groups289 = new CardGroups289(context);
			groups289.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		case 290:
			CardGroups290 groups290 = new CardGroups290(context);
			groups290.set(cardGroupsLayout, cardArray);
			return cardGroupsLayout;
		}
		// Reached when a cardgroups_<n> layout exists but no case handles that style.
		return null;
	}

	/**
	 * 获取卡片的缩略图地址
	 */
	public static String getImgUrl(JSONObject cardJsonObject) {
		// A missing photo object throws inside the try and leaves ""; a photo without a thumb key
		// yields null.
		String imgUrl = "";
		try {
			imgUrl = cardJsonObject.getJSONObject("photo").getString("thumb");
		} catch (Exception e) {
			
		}
		
		return imgUrl;
	}
	
	/**
	 * 处理cardGroups首项数据
	 */
	public static String getDataFromCards(String columName, JSONArray jsonCardArray) {
		// A null or empty array gives ""; otherwise the named column of the first card is
		// returned, or null if that card lacks the key.
		if(jsonCardArray == null || jsonCardArray.isEmpty()) return "";
		return jsonCardArray.getJSONObject(0).getString(columName);
	}
	
	/**
	 * 将link转换成ID字段
	 */
	public static String linkToId(String link){
		try {
			if(!TextUtils.isEmpty(link) && !link.startsWith("http")){
				int index = link.indexOf("://");
				if(index <= -1){
					return link;
				}
				return link.substring(index+3);
			}
		} catch (Exception e) { LogUtils.e(e); }
		return link;
	}
	
	/**
	 * 根据LINK返回接口地址
	 */
	public static String getInterfaceURL(String link) {
		LogUtils.i("根据LINK获取接口地址："+link);
		return link.startsWith("com://") ? 
				"https://api.sports.example/mobileinf/rest/oly/comgroups" : 
					"https://api.sports.example/mobileinf/rest/oly/cardgroups";		
	}
	
	/**
	 * 清除定时任务
	 */
	public static void clearTimer(String toLink) {
		int count = 0;
		// Uses substring matching, so toLink "abc" also clears keys such as "xabc1", and an empty
		// toLink clears every timer. Each handler's pending callbacks and messages are removed
		// before its entry is dropped.
		for(String key : timerMap.keySet()){
			if(key.contains(toLink)){
				count++;
				Handler timer = timerMap.get(key);
				timer.removeCallbacksAndMessages(null);
				timerMap.remove(key);
			}
		}
		
		LogUtils.i("清除定时数量："+count);
	}

	/**
	 * Takes an int, so the Integer passed by getStyleView is unboxed on the call. Every style
	 * other than 207 and 233 is returned unchanged.
	 */
	private int coverStyle(int nextStyle){
		switch (nextStyle) {
			case 207:
			case 233:
				return 7;
		}
		return nextStyle;
	}
}
