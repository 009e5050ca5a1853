package com.pelvania.cctv5ultimate.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.entity.ItemEntity;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;

class ItemRss$2 extends SimpleCallBack<String> {
    final ItemRss itemRss;
    ItemRss$2(ItemRss relevant){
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
                String id = jsonObject.getString("itemid");
                String itemId = jsonObject.getString("id");
                String name = jsonObject.getString("name");
                String link = jsonObject.getString("link");
                entity.setId(id);
                entity.setItemId(itemId);
                entity.setName(name);
                entity.setLink(link);
                // Entries are keyed by name, so a later entry with the same name replaces an
                // earlier one.
                ItemRss.followMap.put(name, entity);
            }
            // The full list is requested after the followed ones so that follow state is known
            // when it is parsed.
            itemRss.reqAllItem();
        } catch (Exception ex) {
            // Even on a parse error the full list is still requested, using whatever followMap
            // already holds.
            itemRss.reqAllItem();
            LogUtils.e(itemRss.TAG, ex);
        }
    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
        // A network error also moves on to loading the full list.
        itemRss.reqAllItem();
    }
}
