/*
 * Shows DLNA devices as a list of name rows and reports a tapped device through OnItemClick. The
 * list is supplied from outside by setDeviceList, read back by getOldList and held by reference. A
 * device in the library's filter sets keeps its position and count but shows no name and reacts to
 * no tap.
 */
package com.pelvania.cctv5ultimate.activity.dlan.dlanpopup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class DeviceListItemAdapter extends RecyclerView.Adapter<DeviceListItemAdapter.ViewHolder> {
    /**
     * Must be set through setOnListClickLintener before any row is tapped, because the row click
     * handler calls it without a null check.
     */
    private OnItemClick onItemClick;
    private List<DeviceItem> deviceList;
    private boolean isScrol = false;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dlan_device_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows whose UDN or friendly name is in the SelvezoDlna filter sets return before binding,
        // after clearing the text and click listener a recycled holder may still carry.
        final DeviceItem item = deviceList.get(position);
        // The UDN string and the friendly name are the two keys checked against the filter sets
        // below.
        String uuid = item.getDevice().getIdentity().getUdn().toString();
        String name = item.getDevice().getDetails().getFriendlyName();
        if (SelvezoDlna.getFilterId().contains(uuid) || SelvezoDlna.getFilterName().contains(name)) {
            holder.nameView.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.nameView.setText(name);
        // The divider is hidden only on the final position; with three devices, position 2 hides
        // it while positions 0 and 1 show it.
        if (position == deviceList.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onItemClick.onItemClick(item);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means no rows until setDeviceList has been called.
        if (deviceList == null) {
            return 0;
        }
        return deviceList.size();
    }

    public void setDeviceList(List<DeviceItem> list) {
        // Replaces the list reference, and while isScrol stays false a full rebind of every row
        // follows.
        deviceList = list;
        if (!isScrol)
            notifyDataSetChanged();
    }

    public List<DeviceItem> getOldList(){
        return deviceList;
    }


    public void setOnListClickLintener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setScrolling(boolean scrol) {
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View line;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            line = itemView.findViewById(R.id.line);
        }
    }

    public interface OnItemClick {
        void onItemClick(DeviceItem dmr);
    }

}
