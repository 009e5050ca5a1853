/*
 * Holds a lazily created list of BaseViewType items for a RecyclerView. Each item's getViewType
 * supplies its view type, but every type is inflated as a DefaultItemView. Binding goes through
 * the payload overload, which hands the holder the item, its position, the payloads and the stored
 * live tag. addData and clean change the list without notifying the RecyclerView, so callers must
 * call a notify method themselves; only setDataList refreshes.
 */
package com.pelvania.cctv5ultimate.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.cardgroups.DefaultItemView;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder>{
    private List<BaseViewType> dataList;
    protected Context context;
    private String liveTag = "";

    public BaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * 新增数据
     * @param dataList
     */
    public void addData(List<BaseViewType> dataList) {
        getDataList().addAll(dataList);
    }

    /**
     * 新增数据
     */
    public void addData(BaseViewType data) {
        List<BaseViewType> dataList = new ArrayList<>();
        dataList.add(data);
        addData(dataList);
    }

    public void setLiveTag(String liveTag) {
        this.liveTag = liveTag;
    }

    /**
     * 清空数据
     */
    public void clean() {
        getDataList().clear();
    }

    public List<BaseViewType> getDataList() {
        // The list is created on first access, so add, clear and count work before any list is
        // set, and after setDataList(null) as well.
        if (dataList == null){
            dataList = new ArrayList<BaseViewType>();
        }
        return dataList;
    }

    /**
     * The given list is kept by reference, so changes the caller makes to it later show up in the
     * adapter.
     */
    public void setDataList(List<BaseViewType> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultItemView(context, parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position, final List<Object> payloads){
        // The empty two-argument bind is bypassed; all binding happens here, with the tag set
        // through setLiveTag, which starts as an empty string.
        holder.setData(getDataList().get(position), position, payloads, liveTag);
    }


    @Override
    public int getItemCount() {
        return getDataList().size();
    }


}
