/*
 * Shows up to four commentator entries, each with a name and a round avatar, in a RecyclerView
 * laid out by FlexboxLayoutManager. Names and avatar URLs come from two lists read at the same
 * position. Only nameList decides how many rows exist. Any failure while binding a row is logged
 * and the row is left as it is.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.google.android.flexbox.FlexboxLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LiveListJieshuoAdapter extends RecyclerView.Adapter<LiveListJieshuoAdapter.JieshuoViewHolder> {


    private Context context;
    private List<String> nameList;
    private List<String> imgList;

    public LiveListJieshuoAdapter(Context context, List<String> nameList, List<String> imgList) {
        this.context = context;
        this.nameList = nameList;
        this.imgList = imgList;
    }

    @Override
    public JieshuoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_list_jieshuo, parent, false);
        return new JieshuoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JieshuoViewHolder holder, int position) {
        try {
            String name = nameList.get(position);
            // Names longer than four characters lose only their last character before "..." is
            // added, so "ABCDEF" shows as "ABCDE...".
            if (name.length() > 4) {
                holder.name.setText(name.substring(0, name.length() - 1) + "...");
            } else {
                holder.name.setText(name);
            }
            LogUtils.d(getClass().getSimpleName(),name);
            // The cast needs the RecyclerView to use FlexboxLayoutManager; otherwise the exception
            // is caught below and the avatar for this row is not loaded.
            FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // A shrink factor of 0 stops the flexbox layout from squeezing this item narrower than
            // its measured width.
            layoutParams.setFlexShrink(0);
            LoadImageUtils.loadImage(context, imgList.get(position), holder.head);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(),e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at four; six names give 4 rows. When CommonUtils.isListNull reports
        // the list as missing, the count is 0.
        return CommonUtils.isListNull(nameList) ? 0 : (nameList.size()>4) ? 4 : nameList.size();
    }

    class JieshuoViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView head;
        private CommonTextView name;

        JieshuoViewHolder(View view) {
            super(view);
            head = view.findViewById(R.id.head);
            name = view.findViewById(R.id.name);
        }
    }

}
