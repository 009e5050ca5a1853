/*
 * Binds program rows into RecyclerView items that show a title, a type and a start time formatted
 * as HH:mm. The constructor keeps the caller's list reference. Later changes to that list appear
 * only after the adapter is notified. getItemCount checks the list through CommonUtils before
 * sizing it.
 */
package com.pelvania.cctv5ultimate.activity.program.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.program.entity.ProgramListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.util.List;

/**
 * Program List Adapter
 */
public class ProgramListAdapter extends RecyclerView.Adapter<ProgramListAdapter.ViewHolder> {

    private Context mContext;
    private List<ProgramListEntity> mList;

    public ProgramListAdapter(Context context, List<ProgramListEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView attaches the item itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_program, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgramListAdapter.ViewHolder holder, int position) {
        ProgramListEntity programEntity = this.mList.get(position);
        holder.playTitle.setText(programEntity.getPlayTitle());
        holder.playType.setText(programEntity.getPlayType());
        // The stored time string goes through TimeUtils.format with an hour:minute pattern, so
        // only the clock time is shown.
        holder.playTime.setText(TimeUtils.format(programEntity.getPlayTime(), "HH:mm"));
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the CommonUtils check reports the list as null, so size() is never called
        // on it.
        if (CommonUtils.isListNull(this.mList))
            return 0;
        return this.mList.size();
    }

    /**
     * Looks up the three text views once per holder, so binding a recycled row does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView playTitle;
        private TextView playType;
        private TextView playTime;

        public ViewHolder(View itemView) {
            super(itemView);
            playTitle = itemView.findViewById(R.id.playTitle);
            playType = itemView.findViewById(R.id.playType);
            playTime = itemView.findViewById(R.id.playTime);
        }
    }

}
