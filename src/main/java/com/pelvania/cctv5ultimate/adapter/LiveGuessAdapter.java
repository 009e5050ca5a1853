/*
 * Renders each guessing question as a title over a GridLayout of option buttons, at most four per
 * row. For every option, a one-shot layout listener evens out heights within each group of four,
 * using the shared maxHeight field and a per-question list of pending buttons. Clicking an option
 * toggles it as the single selection of its question, tracking state through the button tag. The
 * choice is reported to, or withdrawn from, the VideoLiveDetailGuessFragment passed in. Each
 * getView call inflates a new row rather than reusing the view it receives.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.VideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.live.VideoLiveDetailGuessFragment;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class LiveGuessAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private JSONArray list;
    private Fragment fragment;
    /**
     * Tallest measured option in the group of four being collected. It is shared by all rows and
     * reset to 0 after each group is sized.
     */
    private int maxHeight = 0;

    public LiveGuessAdapter(Context context, JSONArray list, Fragment fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.item_live_guess, null);
        holder.title = (TextView) view.findViewById(R.id.live_guess_title);
        holder.optionLayout = (GridLayout) view
                .findViewById(R.id.live_guess_btn_layout);
        final JSONObject object = list.getJSONObject(position);
        String question_title = object.getString("question_title");
        holder.title.setText(question_title);
        final JSONArray optionlist = object.getJSONArray("optionlist");
        int optionCount = optionlist.size();
        int columnNum;
        // Six options give 4 columns over two rows; two options give 2 columns.
        if (optionCount >= 4) {
            columnNum = 4;
        } else {
            columnNum = optionCount;
        }
        holder.optionLayout.setColumnCount(columnNum);
        // Holds this question's buttons until a group of four, or the last option, is ready to
        // share one height.
        final List<TextView> tempOptionList = new ArrayList<TextView>(4);
        for (int j = 0; j < optionlist.size(); j++) {
            final RelativeLayout optionView = (RelativeLayout) View
                    .inflate(context, R.layout.live_guess_option_2, null);
            final TextView btn = (TextView) optionView
                    .findViewById(R.id.option_name);
            final TextView optionOdds = (TextView) optionView
                    .findViewById(R.id.option_odds);
            optionOdds.setText("");
            final int finalJ = j;
            GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
            // Each option is a quarter of element 0 of getScreenWH minus two 20 dp insets,
            // whatever the column count. For example, 1080 with dpToPx(20) at 60 gives (1080 - 60
            // - 60) / 4 = 240.
            gridParams.width = (DeviceUtils.getScreenWH(context)[0]
                    - DensityUtils.dpToPx(context, 20) - DensityUtils.dpToPx(
                    context, 20))
                    / 4;
            gridParams.leftMargin = DensityUtils.dpToPx(context, 5);
            gridParams.bottomMargin = DensityUtils.dpToPx(context, 5);
            btn.setTextColor(context.getResources().getColor(R.color.white));
            btn.setBackgroundColor(context.getResources().getColor(
                    R.color.blue_bg2));
            // An empty tag marks an unselected option; "tag" marks the selected one.
            btn.setTag("");
            btn.setTextSize(14);
            holder.optionLayout.addView(optionView, gridParams);
            final int curPosition = j;
            JSONObject object2 = optionlist.getJSONObject(j);
            String option_title = object2.getString("option_title");
            btn.setText(option_title);

            final ViewTreeObserver vto = btn.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    try {
                        // Removing itself makes the listener run only once. If the observer is no
                        // longer alive the removal throws, and the message is shown as a toast.
                        vto.removeOnGlobalLayoutListener(this);
                    } catch (Exception e) {
                        ToastUtil.showToast(context, e.getLocalizedMessage());
                    }

                    // equalize the heights of the options in each row of four
                    int height = optionView.getMeasuredHeight();
                    if (height > maxHeight) {
                        maxHeight = height;
                    }
                    tempOptionList.add(btn);
                    // A group closes on every fourth option or on the last one. With six options,
                    // finalJ 3 sizes the first four and finalJ 5 sizes the last two. This relies
                    // on the callbacks of one question arriving in option order.
                    if ((finalJ + 1) % 4 == 0
                            || finalJ + 1 == optionlist.size()) {
                        for (TextView t : tempOptionList) {
                            t.setHeight(maxHeight);
                        }
                        tempOptionList.clear();
                        maxHeight = 0;
                    }
                }
            });

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    System.out.println("===|" + curPosition);
                    // Walks every option of this question: the clicked one is toggled and all
                    // others are reset to unselected, so at most one stays selected.
                    for (int j = 0; j < holder.optionLayout.getChildCount(); j++) {
                        TextView btn = (TextView) holder.optionLayout.getChildAt(j)
                                .findViewById(R.id.option_name);

                        if (j == curPosition) {
                            String tag = btn.getTag().toString();
                            String match_id = object.getString("match_id");
                            String typeid = object.getString("question_typeid");
                            JSONObject object1 = optionlist
                                    .getJSONObject(curPosition);
                            String option_id = object1.getString("option_id");
                            String question_id = object1
                                    .getString("question_id");
                            String option_odds = object1
                                    .getString("option_odds");
                            if (TextUtils.isEmpty(tag)) {
                                btn.setBackgroundColor(context.getResources()
                                        .getColor(R.color.yellow_bg));
                                // The choice is reported only when the context is a
                                // VideoLiveDetailActivity and a fragment was given. The fragment
                                // must be a VideoLiveDetailGuessFragment or the cast fails.
                                if (context instanceof VideoLiveDetailActivity) {
                                    if (fragment != null) {
                                        VideoLiveDetailGuessFragment fra = (VideoLiveDetailGuessFragment) fragment;
                                        fra.putData(match_id, option_id,
                                                question_id, option_odds,
                                                typeid);
                                    }
                                }
                                btn.setTag("tag");
                            } else {
                                // Clicking the selected option again deselects it and asks the
                                // fragment to drop the answer for this question_id. This path has
                                // no check on the context type.
                                btn.setBackgroundColor(context.getResources()
                                        .getColor(R.color.blue_bg2));
                                btn.setTag("");
                                if (fragment != null) {
                                    VideoLiveDetailGuessFragment fra = (VideoLiveDetailGuessFragment) fragment;
                                    fra.clearData(question_id);
                                }

                            }
                        } else {
                            btn.setTag("");
                            btn.setBackgroundColor(context.getResources()
                                    .getColor(R.color.blue_bg2));
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return view;

    }

    class ViewHolder {
        private TextView title;
        private GridLayout optionLayout;
    }
}
