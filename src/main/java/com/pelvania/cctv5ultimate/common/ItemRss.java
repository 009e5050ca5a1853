/*
 * Keeps the list of sports competitions and the user's followed subset in static fields shared by
 * all instances, and posts follow and unfollow requests. FollowItemCallback fills followMap from
 * the server's follow list, then calls reqAllItem whether it succeeds or fails. AllItemCallback
 * caches a successful competitions response and rebuilds allItemList from it, so followMap has to
 * be filled first for followed items to move to the front. Cached text from getAllItemJson can
 * also be fed to jsonToList.
 */
package com.pelvania.cctv5ultimate.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.entity.ItemEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemRss {
  final String TAG = ItemRss.class.getSimpleName();
  /**
   * Keyed by competition name, so a later entry with the same name replaces the earlier one; only
   * FollowItemCallback adds entries here.
   */
  public static Map<String, ItemEntity> followMap = new HashMap<>();
  /**
   * Display order: followed competitions first, then the rest, each group in server order.
   */
  public static List<ItemEntity> allItemList = new ArrayList<>();
  /**
   * The competitions array as the server sent it, read by findOriginalSequence to recover server
   * order.
   */
  public static JSONArray allOriginalList = new JSONArray();

  private Context context;
  private HttpUtils http;
  /**
   * Next slot for a followed competition in allItemList; reset to 0 on each jsonToList call.
   */
  private int followIndex;

  public ItemRss(Context context) {
    this.context = context;
    http = new HttpUtils(context);
  }

  public void reqFollowItem() {
  }

  public void reqAllItem() {
  }

  public static int getFollowCount() {
    return followMap.size();
  }

  public void saveAllItem(String response) {
    SharedPreferences.getInstance().putString(context, Config.ITEM_CACHE, response);
  }

  public String getAllItemJson() {
    return SharedPreferences.getInstance().getString(context, Config.ITEM_CACHE, null);
  }

  public void jsonToList(String response) throws Exception {
    followIndex = 0;
    JSONObject json = JSON.parseObject(response);
    // An unsuccessful response returns before clearing, so both lists keep their previous
    // contents.
    if (!CardGroups.isSucceed(json)) {
      return;
    }
    allItemList.clear();
    allOriginalList = json.getJSONArray("competitions");
    int length = allOriginalList.size();
    for (int i = 0; i < length; i++) {
      JSONObject jsonObject = allOriginalList.getJSONObject(i);
      ItemEntity entity = new ItemEntity();
      String itemId = jsonObject.getString("id");
      String name = jsonObject.getString("name");
      String link = jsonObject.getString("link");
      entity.setItemId(itemId);
      entity.setName(name);
      entity.setLink(link);
      // Followed items are inserted at followIndex, which keeps them at the head in server order.
      // With A, B, C where B and C are followed, B goes to 0, C to 1 and A is appended, giving B,
      // C, A.
      if (followMap.get(name) != null) {
        // 已关注，添加位置前移到链表头部
        allItemList.add(followIndex++, entity);
      } else {
        allItemList.add(entity);
      }
    }
  }

  /**
   * Returns -1 only when no array is held, and the array size when the name is absent, so unknown
   * names sort after every known one.
   */
  public static int findOriginalSequence(String name) {
    if (allOriginalList == null) {
      return -1;
    }

    int length = allOriginalList.size();
    for (int i = 0; i < length; i++) {
      if (allOriginalList.getJSONObject(i).getString("name").equals(name)) {
        return i;
      }
    }
    return allOriginalList.size();
  }

  public void addRssItem(ItemEntity entity, SimpleCallBack callBack) {
    SharedPreferences prefs = SharedPreferences.getInstance();
    // Without a stored login uid, the personal center opens and the callback is never called.
    String uid = prefs.getString(context, "LOGIN_UID", null);
    if (TextUtils.isEmpty(uid)) {
      Forward.goLogin(context);
      return;
    }
    HttpParams params = new HttpParams();
    params.put("uid", uid);
    params.put("id", entity.getItemId());
    params.put("name", entity.getName());
    params.put("link", entity.getLink());
    params.put("type", "add");
    // Both requests post to the same endpoint and differ in "type". Adding sends the entity's item
    // id as "id"; cancelling sends the given id as "itemid".
    http.post("https://api.example/hudong/api.php/Feedback/book", params, callBack);
  }

  public void cancelRssItem(String id, SimpleCallBack callBack) {
    SharedPreferences prefs = SharedPreferences.getInstance();
    String uid = prefs.getString(context, "LOGIN_UID", null);
    if (TextUtils.isEmpty(uid)) {
      Forward.goLogin(context);
      return;
    }
    HttpParams params = new HttpParams();
    params.put("uid", uid);
    params.put("itemid", id);
    params.put("type", "delete");
    http.post("https://api.example/hudong/api.php/Feedback/book", params, callBack);
  }

  static class AllItemCallback extends SimpleCallBack<String> {
    final ItemRss itemRss;
    AllItemCallback(ItemRss relevant){
      itemRss = relevant;
    }
    @Override
    public void onSuccess(String response) {
      try {
        JSONObject json = JSON.parseObject(response);
        // Checked before saving, so only successful responses reach the cache.
        if (!CardGroups.isSucceed(json)) {
          return;
        }
        itemRss.saveAllItem(response);
        itemRss.jsonToList(response);
      } catch (Exception ex) {
        LogUtils.e(itemRss.TAG, ex);
      }
    }
  }

  static class FollowItemCallback extends SimpleCallBack<String> {
    final ItemRss itemRss;
    FollowItemCallback(ItemRss relevant){
      itemRss = relevant;
    }
    @Override
    public void onSuccess(String response) {
      try {
        JSONObject json = JSON.parseObject(response);
        // Only a "succeed" value of "1" counts; anything else leaves followMap as it was and
        // goes straight to reqAllItem.
        if (!"1".equals(json.getString("succeed"))) {
          itemRss.reqAllItem();
          return;
        }
        JSONArray jsonArray = json.getJSONArray("list");
        int length = jsonArray.size();
        for (int i = 0; i < length; i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          ItemEntity entity = new ItemEntity();
          // The server's "itemid" becomes the entity's id, and its "id" becomes the item id.
          String id = jsonObject.getString("itemid");
          String itemId = jsonObject.getString("id");
          String name = jsonObject.getString("name");
          String link = jsonObject.getString("link");
          entity.setId(id);
          entity.setItemId(itemId);
          entity.setName(name);
          entity.setLink(link);
          ItemRss.followMap.put(name, entity);
        }
        itemRss.reqAllItem();
      } catch (Exception ex) {
        // A parse failure still moves on to reqAllItem, just as a network error does in onError.
        itemRss.reqAllItem();
        LogUtils.e(itemRss.TAG, ex);
      }
    }

    @Override
    public void onError(ApiException e) {
      super.onError(e);
      itemRss.reqAllItem();
    }
  }
}
