/*
 * Fallback list item that inflates item_default_view and binds nothing. Both findView and setData
 * are empty, so the same static layout is shown for any item or position.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.base.BaseViewType;

import java.util.List;

/**
 * description: 没有找到的默认显示布局
 */

public class DefaultItemView extends BaseViewHolder<BaseViewType> {

    public DefaultItemView(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_default_view);
    }

    @Override
    public void findView(View itemView) {

    }

    @Override
    public void setData(BaseViewType item, int position, List<Object> payLoads, String type) {

    }
}
