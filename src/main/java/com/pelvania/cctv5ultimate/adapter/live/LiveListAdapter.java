/*
 * Builds live-list rows on top of BaseAdapter by mapping each view type to one of four
 * LiveListStyle view holders. isDiffHeader tells whether a row starts a new header group. Data
 * comes from BaseAdapter's getDataList, whose items isDiffHeader casts to VideolivelistBean.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.activity.live.list.viewholder.LiveListStyle001;
import com.pelvania.cctv5ultimate.activity.live.list.viewholder.LiveListStyle002;
import com.pelvania.cctv5ultimate.activity.live.list.viewholder.LiveListStyle003;
import com.pelvania.cctv5ultimate.activity.live.list.viewholder.LiveListStyle004;
import com.pelvania.cctv5ultimate.base.BaseAdapter;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.entity.LiveListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;

public class LiveListAdapter extends BaseAdapter {

    public LiveListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 to 4 pick a style holder, and LiveListStyle004 also receives this adapter; any
        // other type is logged and falls back to BaseAdapter.
        switch (viewType) {
            case 1:
                return new LiveListStyle001(context, parent);
            case 2:
                return new LiveListStyle002(context, parent);
            case 3:
                return new LiveListStyle003(context, parent);
            case 4:
                return new LiveListStyle004(context, parent, this);
            default:
                LogUtils.i("未找到的相关样式：" + viewType);
                break;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public boolean isDiffHeader(int position) {
        // Needs a previous item and a valid index: position 0 or a position past the last item
        // returns false.
        if (!CommonUtils.isListNull(getDataList()) && position >= 1 && getItemCount() >= (position + 1)) {
            LiveListEntity.VideolivelistBean bean1 = ((LiveListEntity.VideolivelistBean) getDataList().get(position - 1));
            LiveListEntity.VideolivelistBean bean2 = ((LiveListEntity.VideolivelistBean) getDataList().get(position));
            if (bean1 != null && bean2 != null) {
                try {
                    // Two rows are in the same group when the last two characters of their header
                    // names match. For example, names ending "AB" and "AC" differ, so the result
                    // is true. A header that is null or shorter than two characters throws here
                    // and is treated as no change.
                    String chinese1 = bean1.getHeaderName().substring(bean1.getHeaderName().length() - 2, bean1.getHeaderName().length());
                    String chinese2 = bean2.getHeaderName().substring(bean2.getHeaderName().length() - 2, bean2.getHeaderName().length());
                    if (!chinese1.equals(chinese2)) return true;
                } catch (Exception e) {
                }

            }
        }
        return false;
    }
}
