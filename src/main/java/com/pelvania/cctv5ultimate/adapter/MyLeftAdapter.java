/*
 * Binds the side menu's list of subscribable items and lets each row be followed or unfollowed
 * through ItemRss. Rows come from the static ItemRss.allItemList, and a row counts as followed
 * when ItemRss.followMap holds an entry under the same name. Tapping a row's icon sends an add or
 * cancel request whose listener carries the row position. On success the listener updates
 * followMap and redraws that row through updateView, then either moves the item to index
 * ItemRss.getFollowCount() - 1 or reloads the list from the stored JSON. exchangeItem reorders
 * ItemRss.allOriginalList, saves it and reloads the list.
 */
package com.pelvania.cctv5ultimate.adapter;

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
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 侧拉菜单的列表适配器
 */
public class MyLeftAdapter extends BaseAdapter {
    private final String TAG = MyLeftAdapter.class.getSimpleName();
    private Context context;
    /**
     * Refers to the shared static list taken at construction, so removals and insertions made here
     * change that same list object.
     */
    private List<ItemEntity> list = ItemRss.allItemList;
    private ItemRss itemRss;
    /**
     * Used by updateView to find the on-screen child view for an adapter position.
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
    public ItemEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_home_list_item, null);
            holder = new ViewHolder(convertView);
        }
        holder = (ViewHolder) convertView.getTag();

        final ItemEntity item = list.get(position);
        final String name = item.getName();
        final String link = item.getLink();

        // followMap is keyed by item name; the followed entry's id is what a later cancel request
        // sends.
        ItemEntity followItem = ItemRss.followMap.get(name);
        String followName = "";
        String id = "";
        if (followItem != null) {
            followName = followItem.getName();
            id = followItem.getId();
        }

        /**
         * 如果是已订阅，此时显示取消订阅图标，反之是已取消订阅，显示添加订阅图标
         */
        if (name.equals(followName)) {
            setCancelRss(holder, position, id);
        } else {
            setAddRss(holder, position, item);
        }
        holder.title.setText(item.getName());
        // The title opens the item's link through Forward whatever its follow state; the trace
        // engine calls bracket the click for instrumentation.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Forward.startActivity(link, name, context, null);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * 订阅时，选中项移入已订阅列表中
     */
    private void moveItemAdd(int curPos, int toPos, ItemEntity item) {
        // Removing first and then inserting shifts the items in between, e.g. curPos 5 and toPos 2
        // put the item at 2 and move the old items 2 to 4 down to 3 to 5.
        if (curPos != toPos) {
            LogUtils.println(TAG, "Add 起始位置：" + curPos + " 目标位置 " + toPos);
            list.remove(curPos);
            list.add(toPos, item);
            notifyDataSetChanged();
        }
    }

    /**
     * 取消订阅时，重新加载列表
     */
    private void moveItemCancel() {
        try {
            // A parse failure is only logged, and the adapter still refreshes with whatever the
            // list then holds.
            itemRss.jsonToList(itemRss.getAllItemJson());
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        notifyDataSetChanged();
    }

    /**
     * 更改当前选项状态
     */
    public void updateView(int itemIndex, OPERATION operation, ItemEntity item) {
        // Adapter positions map to ListView children by subtracting the first visible position; a
        // row above the visible range is skipped entirely, including the followMap removal.
        int visiblePosition = listView.getFirstVisiblePosition();
        if (itemIndex - visiblePosition >= 0) {
            View view = listView.getChildAt(itemIndex - visiblePosition);
            // A position past the last visible child has no view; on CANCEL the name still leaves
            // followMap, so the row shows the add state when it is next bound.
            if (view == null) {
                if (operation == OPERATION.CANCEL) {
                    ItemRss.followMap.remove(item.getName());
                }
                return;
            }
            // Building a ViewHolder here looks the child views up again and re-tags the view with
            // the new holder.
            ViewHolder holder = new ViewHolder(view);
            switch (operation) {
                case ADD:
                    if (item != null) {
                        // The caller has just put this name into followMap, so the entry is read
                        // back from there; the cancel state is only drawn when its id is
                        // non-empty.
                        ItemEntity followItem = ItemRss.followMap.get(item.getName());
                        if (!TextUtils.isEmpty(followItem.getId()))
                            setCancelRss(holder, itemIndex, followItem.getId());
                    }
                    break;
                case CANCEL:
                    ItemRss.followMap.remove(item.getName());
                    setAddRss(holder, itemIndex, item);
                    break;
            }
        }
    }

    /**
     * Draws the followed state and arms the icon to cancel by id. The icon is disabled on tap, so
     * repeated taps send no second request, and it is re-enabled only when the row is drawn again
     * by this method or setAddRss.
     */
    private void setCancelRss(final ViewHolder holder, final int position, final String id) {
        holder.img.setImageResource(R.mipmap.xuanzhong2x);
        holder.resultImg.setVisibility(View.GONE);
        holder.result.setVisibility(View.VISIBLE);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                holder.img.setEnabled(false);
                itemRss.cancelRssItem(id, new CancelRssListener(position));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.img.setEnabled(true);
    }

    /**
     * Draws the not-followed state and arms the icon to send an add request for this item, with
     * the same disable-on-tap behaviour as setCancelRss.
     */
    private void setAddRss(final ViewHolder holder, final int position, final ItemEntity item) {
        holder.img.setImageResource(R.mipmap.miaobian2x);
        holder.resultImg.setVisibility(View.VISIBLE);
        holder.result.setVisibility(View.GONE);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                holder.img.setEnabled(false);
                itemRss.addRssItem(item, new AddRssListener(position));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.img.setEnabled(true);
    }

    /**
     * 交换项目顺序
     */
    public void exchangeItem(int from, int to) {
        LogUtils.println(TAG, "from=" + from + " | to=" + to);

        // Reorders the original JSON list in place; e.g. from 1 and to 3 turn [a, b, c, d] into
        // [a, c, d, b], since the removal shifts later items before the insert.
        JSONArray attentionInfoList = ItemRss.allOriginalList;
        JSONObject temp = attentionInfoList.getJSONObject(from);
        attentionInfoList.remove(from);
        attentionInfoList.add(to, temp);

        // The reordered array is wrapped in an object with succeed, message and competitions keys,
        // saved through ItemRss and read back with jsonToList, so the displayed list follows the
        // new order.
        JSONObject root = new JSONObject();
        root.put("succeed", "1");
        root.put("message", "");
        // Serialising and re-parsing puts a separate copy of the array into the root rather than
        // the shared list object itself.
        root.put("competitions", JSON.parseArray(attentionInfoList.toJSONString()));
        itemRss.saveAllItem(root.toJSONString());
        try {
            itemRss.jsonToList(itemRss.getAllItemJson());
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds a row's title, follow icon and the two result views whose visibility flips between the
     * followed and not-followed states.
     */
    private class ViewHolder {
        private TextView title;
        private ImageView img;
        private TextView result;
        private ImageView resultImg;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.iv_img);
            title = (TextView) view.findViewById(R.id.tv_title);
            resultImg = (ImageView) view.findViewById(R.id.iv_result);
            result = (TextView) view.findViewById(R.id.tv_result);
            view.setTag(this);
        }
    }

    private enum OPERATION {
        ADD, CANCEL
    }

    /**
     * Handles the add response for the row index captured when the icon was tapped.
     */
    private class AddRssListener implements HttpUtils.NetworkListener {
        private int position;

        /**
         * @param position 子项在分类列表中的位置索引
         */
        public AddRssListener(int position) {
            this.position = position;
        }

        @Override
        public void onSuccess(String data) {
            LogUtils.println("添加项目订阅：", data);
            JSONObject root = JSON.parseObject(data);
            String succeed = root.getString("succeed");
            if ("1".equals(succeed)) {
                try {
                    // The new id comes from itemid, falling back to id when itemid is empty or
                    // missing; it is stored on the item so a later cancel can send it.
                    String id = root.getString("itemid");
                    if (TextUtils.isEmpty(id))
                        id = root.getString("id");

                    ItemEntity item = list.get(position);
                    item.setId(id);
                    // Must come before updateView, whose ADD branch reads this entry back from
                    // followMap.
                    ItemRss.followMap.put(item.getName(), item);
                    // The redraw runs before moveItemAdd because updateView finds the view by the
                    // item's old position.
                    updateView(position, OPERATION.ADD, item);
                    moveItemAdd(position, ItemRss.getFollowCount() - 1, item);
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        }

        @Override
        public void onError(int resId) {
            LogUtils.println("添加项目订阅error：", context.getResources().getString(resId));
        }
    }

    private class CancelRssListener implements HttpUtils.NetworkListener {
        private int position;

        /**
         * @param position 子项在分类列表中的位置索引
         */
        public CancelRssListener(int position) {
            this.position = position;
        }

        @Override
        public void onSuccess(String data) {
            LogUtils.println("取消项目订阅：", data);
            try {
                JSONObject root = JSON.parseObject(data);
                String succeed = root.getString("succeed");
                if ("1".equals(succeed)) {
                    // The item is looked up by the captured position before moveItemCancel reloads
                    // the list from stored JSON.
                    ItemEntity item = list.get(position);
                    updateView(position, OPERATION.CANCEL, item);
                    moveItemCancel();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }

        @Override
        public void onError(int resId) {
            LogUtils.println("取消项目订阅error：", context.getResources().getString(resId));
        }
    }

}
