/*
 * Shows a selectable list of accounts, each tagged with a numeric oauthsource, and keeps the
 * chosen ones in selectedData. The constructor preselects the first account of each source in list
 * order. After that, clicks toggle selection but refuse to select an account whose source is
 * already in selectedData. getSelectedList hands out the live selectedData list, so callers see
 * later clicks without asking again. Selection state lives both in each DataBean's selected flag
 * and in selectedData, and onItemClick updates the two together.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.entity.user.AccountListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountListHolder> {
    /**
     * Backing list, held by reference rather than copied; this adapter changes the selected flags
     * of its beans.
     */
    private List<AccountListEntity.DataBean> list;
    /**
     * Sources already seen by filterData; it is filled only during construction, and clicks never
     * change it.
     */
    private List<Integer> selectList = new ArrayList<>();
    private List<AccountListEntity.DataBean> selectedData = new ArrayList<>();
    private Context context;

    public AccountListAdapter(Context context, List<AccountListEntity.DataBean> list) {
        this.context = context;
        this.list = list;
        filterData();
    }

    /**
     * Returns the field itself, not a copy, so its contents keep changing as rows are clicked.
     */
    public List<AccountListEntity.DataBean> getSelectedList() {
        return selectedData;
    }

    /**
     * 过滤账号列表
     */
    private void filterData() {
        if (CommonUtils.isListNull(list)) {
            return;
        }
        // For example, sources [1, 1, 2] select the first and third accounts, giving selectedData
        // [a, c] and selectList [1, 2]; the second account's flag is left as it was.
        for (AccountListEntity.DataBean accountListEntity : list) {
            int oauthsource = accountListEntity.getOauthsource();
            if (!selectList.contains(oauthsource)) {
                accountListEntity.setSelected(true);
                selectList.add(oauthsource);
                selectedData.add(accountListEntity);
            }
        }
    }

    @Override
    public AccountListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_merge_account, parent, false);
        return new AccountListHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountListHolder holder, int position) {
        try {
            AccountListEntity.DataBean dataBean = list.get(position);
            holder.name.setText(dataBean.getUsername());
            LoadImageUtils.loadImage(context, dataBean.getUserlogo(), holder.head);
            // 设置账号来源
            int oauthSource = dataBean.getOauthsource();
            // Sources other than 0 to 3 match no case and leave channelIcon at 0.
            int channelIcon = 0;
            switch (oauthSource) {
                case 0:
                    channelIcon = R.mipmap.ic_merge_phone;
                    break;
                case 1:
                    channelIcon = R.mipmap.ic_merge_wechat;
                    break;
                case 2:
                    channelIcon = R.mipmap.ic_merge_qq;
                    break;
                case 3:
                    channelIcon = R.mipmap.ic_merge_weibo;
                    break;
            }
            holder.channel.setImageResource(channelIcon);
            // 设置选中标记
            if (dataBean.isSelected()) {
                holder.selection.setImageResource(R.mipmap.ic_merge_selected);
            } else {
                holder.selection.setImageResource(R.mipmap.ic_merge_select);
            }
            // The listener captures this position's bean, so a rebind of the holder replaces it
            // with the new row's bean.
            holder.itemView.setOnClickListener(view -> onItemClick(dataBean));
        } catch (Exception e) {
            // Any failure while binding is logged and swallowed, leaving the row with whatever was
            // set before the exception.
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * 点击选择账号
     *
     * @param model 账号数据
     */
    private void onItemClick(AccountListEntity.DataBean model) {
        // Deselecting always succeeds and frees that source for another account.
        if (model.isSelected()) {
            selectedData.remove(model);
            model.setSelected(false);
        } else {
            // With a selected of source 1, clicking an unselected b of source 1 returns here with
            // no change; after a is deselected, the same click selects b.
            for (int i = 0; i < selectedData.size(); i++) {
                if (model.getOauthsource() == selectedData.get(i).getOauthsource()) {
                    return;
                }
            }
            selectedData.add(model);
            model.setSelected(true);
        }
        // Rebinds every row so all selection marks match the flags just changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports no rows when CommonUtils.isListNull flags the list, so size() is never called on
        // it.
        return CommonUtils.isListNull(list) ? 0 : list.size();
    }

    class AccountListHolder extends RecyclerView.ViewHolder {
        private CircleImageView head;
        private CommonTextView name;
        private CommonImageView selection;
        private CommonImageView channel;

        AccountListHolder(View itemView) {
            super(itemView);
            selection = (CommonImageView) itemView.findViewById(R.id.selection);
            head = (CircleImageView) itemView.findViewById(R.id.head);
            name = (CommonTextView) itemView.findViewById(R.id.name);
            channel = (CommonImageView) itemView.findViewById(R.id.channel);
        }
    }
}
