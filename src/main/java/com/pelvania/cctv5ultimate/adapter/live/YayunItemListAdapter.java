/*
 * Shows the country list for the Yayun live list and lets a tap pick one country. The constructor
 * drops entries that have no countryname_cn, so every later index refers to the filtered array.
 * onBindViewHolder colours each row by comparing its position with selectedPosition. A tap moves
 * the selection through updateSelectedPosition and then tells the owning fragment the chosen
 * country_id and name. searchItemFromList turns a name back into an index in the same filtered
 * array.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.list.YayunLiveListFragment;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 雅运会直播列表项适配器
 *
 * <p>
 * 用于展示所有国家的列表，可通过点击国家名称切换不同国家的直播内容
 * </p>
 *
 */
public class YayunItemListAdapter extends RecyclerView.Adapter<YayunItemListAdapter.YayunItemListViewHolder> {
    private JSONArray list;
    private Context context;
    /**
     * Index of the highlighted row in the filtered list; it starts at the first row and changes
     * only through updateSelectedPosition.
     */
    private int selectedPosition = 0; // 选中的位置索引
    private YayunLiveListFragment fragment;

    /**
     * 构造函数
     * @param context 上下文对象
     * @param list 列表数据
     * @param fragment 关联的Fragment
     */
    public YayunItemListAdapter(Context context, JSONArray list, YayunLiveListFragment fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;

        // 过滤掉没有中文名称的项目
        fillterData();
    }

    /**
     * 数据预处理，过滤掉没有中文名称的项目
     * 确保列表中只包含有效的国家信息
     */
    private void fillterData() {
        // A null or empty list is kept as it is, and nothing is copied.
        if (list == null || list.isEmpty()) {
            return;
        }

        // 创建一个新的数组，只包含有有效中文名称的项目
        JSONArray itemList = new JSONArray();
        // Entries keep their order and those with a missing or empty countryname_cn are skipped,
        // so [A, (no name), B] becomes [A, B] and B moves from index 2 to 1.
        for (int i = 0; i < list.size(); i++) {
            JSONObject itemJsonObject = list.getJSONObject(i);
            if (!TextUtils.isEmpty(itemJsonObject.getString("countryname_cn"))) {
                itemList.add(itemJsonObject);
            }
        }

        // 更新列表数据
        this.list = itemList;
    }

    /**
     * 搜索并定位到指定项目位置
     * @param itemName 要搜索的项目名称
     * @return 找到项目的位置索引，未找到返回0
     */
    public int searchItemFromList(String itemName) {
        // An empty or null name gives 0, the same value as a match on the first row or no match at
        // all, so callers cannot tell these cases apart.
        if (TextUtils.isEmpty(itemName)) {
            return 0;
        }
        // A linear scan that returns the first exact match; for names [X, China, Japan], searching
        // "Japan" returns 2.
        for (int i = 0; i < list.size(); i++) {
            JSONObject itemJsonObject = list.getJSONObject(i);
            if (itemName.equals(itemJsonObject.getString("countryname_cn"))) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public YayunItemListAdapter.YayunItemListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_country_list, parent, false);

        return new YayunItemListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(YayunItemListAdapter.YayunItemListViewHolder holder, int position) {
        // Any exception while reading the entry or setting the views is caught and dropped, so the
        // row keeps what it showed when it was last bound.
        try {
            JSONObject jsonObject = list.getJSONObject(position);
            String countryname_cn = jsonObject.getString("countryname_cn");
            String country_id = jsonObject.getString("country_id");
            // The 所有项目 entry is always main_color whether or not it is selected; other rows are
            // red when selected and light_black otherwise. Only a selected ordinary row leaves the
            // background untouched.
            holder.country_name.setText(countryname_cn);

            // 处理选中状态的视觉效果
            if (position == selectedPosition) {
                // 选中项使用红色文字
                if ("所有项目".equals(countryname_cn)) {
                    // 所有项目选中时使用主色调
                    holder.country_name.setTextColor(context.getResources().getColor(R.color.main_color));
                    holder.country_name.setBackgroundResource(0);
                } else {
                    holder.country_name.setTextColor(context.getResources().getColor(R.color.red));
                }
            } else {
                // 未选中项的处理
                if ("所有项目".equals(countryname_cn)) {
                    // 所有项目未选中时仍使用主色调
                    holder.country_name.setTextColor(context.getResources().getColor(R.color.main_color));
                    holder.country_name.setBackgroundResource(0);
                } else {
                    // 普通未选中项使用浅黑色文字
                    holder.country_name.setTextColor(context.getResources().getColor(R.color.light_black));
                    holder.country_name.setBackgroundResource(0);
                }
            }

            // 设置点击监听器，点击时切换选中状态并关闭列表
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The adapter moves the highlight first, using the position captured at bind
                    // time. The fragment then gets the id, closes its country dialog, and last
                    // receives the displayed name.
                    updateSelectedPosition(position);
                    // 通知Fragment更新国家ID
                    fragment.setCompetitionsId(country_id);
                    // 关闭国家列表对话框
                    fragment.closeCountryListDialog();
                    // 更新Fragment中显示的国家名称
                    fragment.setItemName(countryname_cn);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {}
    }

    /**
     * 更新选中项的位置
     * 处理新旧选中项的视觉效果更新
     * @param position 新选中的项目位置
     */
    public void updateSelectedPosition(int position) {
        // 保存上一个选中项的位置
        int oldPosition = selectedPosition;
        // 更新选中项位置
        selectedPosition = position;
        // 通知适配器更新旧的选中项视觉效果
        notifyItemChanged(oldPosition);
        // 通知适配器更新新的选中项视觉效果
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when CommonUtils.isListNull flags the list; otherwise it returns the size of
        // the filtered list.
        if (CommonUtils.isListNull(list)) {
            return 0;
        }

        return list.size();
    }

    /**
     * 雅运会直播列表项视图持有者
     * 缓存视图组件引用，优化列表滚动性能
     */
    public class YayunItemListViewHolder extends RecyclerView.ViewHolder {
        private TextView country_name;
        private RelativeLayout root;

        /**
         * 构造函数
         * @param itemView 列表项视图
         */
        public YayunItemListViewHolder(View itemView) {
            // Looks up the name text and the clickable root once per holder, so binding only
            // reuses these references.
            super(itemView);
            // 查找视图组件
            country_name = (TextView) itemView.findViewById(R.id.country_name);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
        }
    }
}
