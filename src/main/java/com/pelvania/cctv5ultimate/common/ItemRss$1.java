package com.pelvania.cctv5ultimate.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;

class ItemRss$1 extends SimpleCallBack<String> {
    final ItemRss itemRss;
    ItemRss$1(ItemRss relevant){
        itemRss = relevant;
    }
    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = JSON.parseObject(response);
            // The response is only cached and parsed when it reports success, so a failure leaves
            // the cache unchanged.
            if (!CardGroups.isSucceed(json)) {
                return;
            }
            itemRss.saveAllItem(response);
            // A parse failure here is only logged; the cache written above keeps the new response.
            itemRss.jsonToList(response);
        } catch (Exception ex) {
            LogUtils.e(itemRss.TAG, ex);
        }
    }
}
