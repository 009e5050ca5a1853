/*
 * Shows the shared column list ItemRss.allItemList. Each row has a title that opens the column's
 * link through Forward and a toggle image that subscribes or unsubscribes. A row counts as
 * followed when its name is found in ItemRss.followMap. A toggle click disables the image and
 * calls ItemRss with a listener that remembers the row position. When the reply has succeed "1",
 * the listener updates followMap and redraws the row if it is on screen. After an add, it moves
 * the item to the end of the followed block. After a cancel, it reloads the list from the JSON
 * that ItemRss saved. exchangeItem reorders ItemRss.allOriginalList after a drag, saves it and
 * reloads the same way.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.ItemRss;
import com.pelvania.cctv5ultimate.entity.ItemEntity;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 左侧栏目adapter
 */
public class MyLeftAdapter extends BaseAdapter {
    private final String TAG = MyLeftAdapter.class.getSimpleName();
    /**
     * The field points to the static list itself, so moveItemAdd's remove and add change
     * ItemRss.allItemList for all code that reads it.
     */
    private List<ItemEntity> list = ItemRss.allItemList;
    private Context context;
    private ItemRss itemRss;
    /**
     * updateView uses it to map a list position to the row view currently on screen.
     */
    private ListView listView;

    public MyLeftAdapter(Context context, ListView listView) {
        this.context = context;
        itemRss = new ItemRss(context);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ItemEntity getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.view_home_list_item, null);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ItemEntity tempItem = list.get(position);
        final String tempName = tempItem.getName();
        final String tempLink = tempItem.getLink();
        String originalName = "";
        String itemId = "";
        // followMap is keyed by name; a hit also supplies the subscription id that a later cancel
        // sends.
        ItemEntity originalEntity = ItemRss.followMap.get(tempName);
        if (originalEntity != null) {
            originalName = originalEntity.getName();
            itemId = originalEntity .getId();
        }
        // With no followMap entry originalName stays "", so any non-empty name takes the add
        // branch.
        if (tempName.equals(originalName)) {
            setCancelRss(holder, position,itemId);
        } else {
            setAddRss(holder, position, tempItem);
        }
        //设置view
        holder.title.setText(tempItem.getName());
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Forward.startActivity(tempLink, tempName, context, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * 添加订阅后把项目移到目标位置
     * @param nowPosition 当前位置
     * @param targetPosition 目标位置
     */
    private void moveItemAdd(int nowPosition, int targetPosition, ItemEntity tempItem) {
        // Nothing to move, and skipping notifyDataSetChanged avoids a redundant redraw.
        if (nowPosition == targetPosition) {
            return ;
        }
        LogUtils.i(TAG, "Add 起始位置：" + nowPosition + " 目标位置 " + targetPosition);
        // The item is inserted at the target index of the list after its removal; for example,
        // moving from 5 to 2 removes index 5, inserts at 2, and the old items 2 to 4 become 3 to
        // 5.
        list.remove(nowPosition);
        list.add(targetPosition, tempItem);
        notifyDataSetChanged();
    }

    /**
     * 取消栏目后重新加载列表
     */
    private void moveItemCancel() {
        try {
            // The lists are rebuilt from the JSON that ItemRss holds; a failure is only logged,
            // and the list is redrawn as it stands.
            itemRss.jsonToList(itemRss.getAllItemJson());
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        notifyDataSetChanged();
    }

    /**
     * 根据指定位置更新View
     * @param position 当前位置
     * @param operation 操作名字 add/cancel
     * @param itemEntity 当前项目
     */
    public void updateView(int position, OPERATION operation, ItemEntity itemEntity) {
        // Only a row on screen is updated in place; a row off screen is left for the next getView.
        int visiblePosition = listView.getFirstVisiblePosition();
        // Example: with the first visible row at 3, position 7 gives offset 4 and child 4;
        // getChildAt returns null past the last child on screen.
        int offset = position - visiblePosition;
        View view = offset < 0 ? null : listView.getChildAt(offset);
        if (view == null) {
            // The followMap entry is still dropped for an off-screen row, so its next getView
            // shows it as not followed.
            if (operation == OPERATION.CANCEL) {
                ItemRss.followMap.remove(itemEntity.getName());
            }
            return;
        }
        // Building a new holder re-finds the child views and also resets the row's tag to this
        // holder.
        ViewHolder holder = new ViewHolder(view);
        switch (operation) {
            case ADD:
                String itemId = "";
                if (itemEntity != null) {
                        ItemEntity originalEntity = ItemRss.followMap.get(itemEntity.getName());
                        // The entity read here is the one AddRssListener has just put in
                        // followMap; with an empty id the row is left in its add state.
                        if( !TextUtils.isEmpty(originalEntity.getId()) ) {
                            itemId = originalEntity.getId();
                            setCancelRss(holder,position,itemId);
                        }
                }
                break;
            case CANCEL:
                ItemRss.followMap.remove(itemEntity.getName());
                setAddRss(holder, position, itemEntity);
                break;
        }
    }

    /**
     * 取消订阅
     * @param holder view holder
     * @param position 当前位置
     * @param itemId id
     */
    private void setCancelRss(final ViewHolder holder, final int position,final String itemId) {
        // Followed state: the selected image, the result text shown and the result image hidden.
        holder.img.setImageResource(R.mipmap.xuanzhong2x);
        holder.resultImg.setVisibility(View.GONE);
        holder.result.setVisibility(View.VISIBLE);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Disabled while the request runs so repeated taps send no duplicate cancel;
                // nothing in the error path enables it again, and that happens at the row's next
                // bind.
                holder.img.setEnabled(false);
                itemRss.cancelRssItem(itemId, new CancelRssListener(position));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Enabled at every bind because a recycled row may still be disabled from a click at
        // another position.
        holder.img.setEnabled(true);
    }

    /**
     * 添加订阅
     * @param item 当前项目
     * @param position 当前位置
     */
    private void setAddRss(final ViewHolder holder, final int position, final ItemEntity item) {
        // Not-followed state: the outline image, the result image shown and the result text
        // hidden.
        holder.img.setImageResource(R.mipmap.miaobian2x);
        holder.resultImg.setVisibility(View.VISIBLE);
        holder.result.setVisibility(View.GONE);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Disabled until the row is bound again, which blocks a second add while the first
                // is pending.
                holder.img.setEnabled(false);
                itemRss.addRssItem(item, new AddRssListener(position));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.img.setEnabled(true);
    }

    /**
     * 拖动item交换后的回调方法
     * @param from 起始位置
     * @param to 目标位置
     */
    public void exchangeItem(int from,int to){
        LogUtils.i(TAG, "from=" + from + " | to=" + to);
        // The raw JSON array is moved first, and the displayed list is then rebuilt from it.
        JSONArray originalList = ItemRss.allOriginalList;
        JSONObject obj = originalList.getJSONObject(from);
        originalList.remove(from);
        originalList.add(to, obj);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("succeed", "1");
        jsonObject.put("message", "");
        // Serialising and parsing again puts a separate copy of the array into the wrapper rather
        // than the shared one.
        jsonObject.put("competitions", JSON.parseArray(originalList.toJSONString()));
        // Saved under "competitions" with succeed "1" and an empty message, then read back through
        // getAllItemJson and jsonToList.
        itemRss.saveAllItem(jsonObject.toJSONString());
        try {
            itemRss.jsonToList(itemRss.getAllItemJson());
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        notifyDataSetChanged();
    }

    private static enum OPERATION {ADD, CANCEL;}

    private class ViewHolder {
        private ImageView img;
        private TextView title;
        private ImageView resultImg;
        private TextView result;

        //构造方法中初始化控件
        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.iv_img);
            title = (TextView) view.findViewById(R.id.tv_title);
            resultImg = (ImageView) view.findViewById(R.id.iv_result);
            result = (TextView) view.findViewById(R.id.tv_result);
            view.setTag(this);
        }
    }

    private class AddRssListener extends SimpleCallBack<String> {
        /**
         * The position is captured at click time and used to look the item up again when the reply
         * arrives.
         */
        private int position;

        public AddRssListener(int position) {
            this.position = position;
        }

        @Override
        public void onSuccess(String response) {
            LogUtils.i("添加项目订阅：", response);
            JSONObject jsonObject = JSON.parseObject(response);
            String succeed = jsonObject.getString("succeed");
            if ("1".equals(succeed)) {
                try {
                    // The id comes from "itemid", falling back to "id" when that is empty.
                    String itemId = jsonObject.getString("itemid");
                    if(TextUtils.isEmpty(itemId)){
                        itemId = jsonObject.getString("id");
                    }
                    ItemEntity entity = list.get(position);
                    entity.setId(itemId);
                    // The entity must be in followMap before updateView, which reads its id from
                    // there.
                    ItemRss.followMap.put(entity.getName(), entity);
                    updateView(position, OPERATION.ADD,entity);
                    // getFollowCount is read after followMap gained this entry; minus one turns
                    // the count into the index of the last followed slot, so a count of 4 gives
                    // index 3.
                    moveItemAdd(position, ItemRss.getFollowCount() - 1,entity);
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            LogUtils.i("添加项目订阅error：");
        }
    }

    private class CancelRssListener extends SimpleCallBack<String> {
        private int position;

        public CancelRssListener(int position) {
            this.position = position;
        }

        @Override
        public void onSuccess(String response) {
            LogUtils.i("取消项目订阅：", response);
            try {
                JSONObject jsonObject = JSON.parseObject(response);
                String succeed = jsonObject.getString("succeed");
                if ("1".equals(succeed)) {
                    // updateView removes the name from followMap before moveItemCancel reloads, so
                    // the rebuilt rows see it as not followed.
                    ItemEntity allItemEntity = list.get(position);
                    updateView(position,OPERATION.CANCEL, allItemEntity);
                    moveItemCancel();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            LogUtils.i("取消项目订阅error：");
        }
    }
}
