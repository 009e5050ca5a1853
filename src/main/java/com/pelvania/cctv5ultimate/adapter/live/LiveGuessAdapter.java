/*
 * Displays the options of a live-stream guessing poll and lets the user submit one choice. The
 * mode comes from isAnswer. The value "0" means the poll is still open and every row uses the
 * selectable layout. Any other value is treated as the id of the correct option, and every row
 * shows the result layout with vote percentages. While the poll is open, tapping a row marks it
 * selected via clickOption, and that row's ok button posts the choice to Interface.COMMIT_GUESS in
 * clickOk. The flags isOptionEnable and okState are set from userSelectId at construction and from
 * the server reply; they decide whether rows can still be tapped and how they are colored.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.LiveGuessEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.text.NumberFormat;
import java.util.List;

/**
 * 直播 竞猜
 */
public class LiveGuessAdapter extends RecyclerView.Adapter<LiveGuessAdapter.GuessHolder> {

    private Context context;
    private List<LiveGuessEntity.DataBean.OptionsBean> list;
    /**
     * Id of the option the user already picked; setOptionEnable calls equals on it, so it needs to
     * be non-null.
     */
    private String userSelectId;
    /**
     * Poll state: "0" while the poll is open, otherwise the id of the correct option.
     */
    private String isAnswer;
    /**
     * Sum of all option vote counts, used as the denominator for each percentage.
     */
    private int totalGuess;
    private String uniId;
    private String vid;
    private boolean isOptionEnable = true;
    private LiveGuessEntity.DataBean.OptionsBean selectBean;
    private int okState = -1;//-1 初始状态; 0 竞猜成功状态
    /**
     * Running sum of the percentages shown so far by guessOver; the last row displays 100 minus
     * this value.
     */
    private int totalPercent;

    public LiveGuessAdapter(Context context, List<LiveGuessEntity.DataBean.OptionsBean> list, String userSelectId, String isAnswer, String vid, String uniId) {
        this.list = list;
        this.context = context;
        this.userSelectId = userSelectId;
        this.isAnswer = isAnswer;
        this.uniId = uniId;
        this.vid = vid;
        // Totals are computed before anything is bound, because guessOver divides by totalGuess.
        calculateTotal();
        setOptionEnable();
    }


    private void setOptionEnable() {
        for (int i = 0; i < list.size(); i++) {
            LiveGuessEntity.DataBean.OptionsBean bean = list.get(i);
            // A prior pick locks the poll: that option is marked selected, rows are disabled and
            // okState becomes 0. The loop stops at the first match.
            if (userSelectId.equals(bean.getO_id())) {
                bean.setSelected(true);
                isOptionEnable = false;
                okState = 0;
                break;
            }
        }
    }

    private void calculateTotal() {
        for (LiveGuessEntity.DataBean.OptionsBean bean : list) {
            totalGuess += bean.getO_num();
        }
    }

    private boolean isGuessOver() {
        return !"0".equals(isAnswer);
    }


    // 0  结束 ; 1  未结束
    @Override
    public int getItemViewType(int position) {
        // The position is not used and every row shares one type, so all rows switch layout
        // together when the poll closes.
        return isGuessOver() ? 0 : 1;
    }

    @Override
    public GuessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Passes viewType in place of a position; because getItemViewType ignores its argument,
        // the result still depends only on isAnswer.
        if (getItemViewType(viewType) == 0) {
            layoutId = R.layout.item_live_guess_option_over;
        } else {
            layoutId = R.layout.item_live_guess_option;
        }
        View root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new GuessHolder(root);
    }

    @Override
    public void onBindViewHolder(GuessHolder holder, int position) {
        // Any exception while binding, such as a NumberFormatException from the percentage parse,
        // is logged and leaves the row partly bound.
        try {
            if (getItemViewType(position) == 0) {
                guessOver(holder, position);
            } else {
                guessNotOver(holder, position);
            }
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }

    }

    private void guessOver(GuessHolder holder, int position) {
        final LiveGuessEntity.DataBean.OptionsBean bean = list.get(position);
        holder.titleOver.setText("");
        holder.titleOver.append(getZimuByPosition(position));
        holder.titleOver.append("   ");
        holder.titleOver.append(bean.getO_title());
        int bg;
        int title;
        int percent;
        String oid = bean.getO_id();
        // Coloring priority: the correct option is green, the user's own wrong pick is red, and
        // all others are gray. If the user picked the correct option, green wins.
        if (oid.equals(isAnswer)) {
            bg = R.drawable.bg_guess_option_green;
            title = R.color.white;
            percent = R.color.white;
        } else if (oid.equals(userSelectId)) {
            bg = R.drawable.bg_guess_option_red;
            title = R.color.white;
            percent = R.color.white;
        } else {
            bg = R.drawable.bg_guess_option_gray;
            title = R.color.black;
            percent = R.color.orange_3;
        }
        holder.overBg.setBackgroundDrawable(context.getResources().getDrawable(bg));
        holder.titleOver.setTextColor(context.getResources().getColor(title));
        holder.percent.setTextColor(context.getResources().getColor(percent));
        int num = bean.getO_num();
        // The last row takes the remainder so the column adds up to 100. With vote counts 1, 1, 1,
        // the first two rows show 33 each and add 66 to totalPercent, so the last row shows 100 -
        // 66 = 34. The remainder is only right if the earlier rows were bound before the last one.
        if (position + 1 == list.size()) {
            holder.percent.setText(100 - totalPercent + "%");
        } else {
            // Zero votes skip the division; any nonzero count implies totalGuess is above zero, so
            // the division never uses a zero total.
            if (num == 0) {
                holder.percent.setText(num + "%");
            } else {
                int v = Integer.parseInt(caculatePercent(num, totalGuess));
                holder.percent.setText(v + "%");
                totalPercent += v;
            }

        }

    }

    /**
     * Labels the first four options A to D in bold via Html.fromHtml; later positions get no
     * label.
     */
    private CharSequence getZimuByPosition(int position) {
        CharSequence s;
        switch (position) {
            case 0:
                s = Html.fromHtml("<b>A</b>");
                break;
            case 1:
                s = Html.fromHtml("<b>B</b>");
                break;
            case 2:
                s = Html.fromHtml("<b>C</b>");
                break;
            case 3:
                s = Html.fromHtml("<b>D</b>");
                break;

            default:
                s = "";
                break;
        }
        return s;
    }

    private void guessNotOver(final GuessHolder holder, final int position) {
        final LiveGuessEntity.DataBean.OptionsBean bean = list.get(position);
        holder.title.setText("");
        holder.title.append(getZimuByPosition(position));
        holder.title.append("   ");
        holder.title.append(bean.getO_title());

        boolean select = bean.isSelected();
        int title = R.color.black;
        int bg = R.drawable.bg_guess_option_gray;
        // Highlighted rows get the blue background with white text; other rows keep the gray
        // default with black text.
        if (1 == okState) {
            holder.ok.setVisibility(View.VISIBLE);
            title = R.color.white;
            bg = R.drawable.bg_guess_option_blue;
        } else if (0 == okState) {
            if (select) {
                holder.ok.setVisibility(View.VISIBLE);
                title = R.color.white;
                bg = R.drawable.bg_guess_option_blue;
            } else {
                holder.ok.setVisibility(View.INVISIBLE);
            }
            holder.ok.setVisibility(View.INVISIBLE);

        } else {
            holder.ok.setVisibility(View.INVISIBLE);
            // In the initial state, the selected row shows its ok button only while options are
            // enabled, that is, before a submit is in flight.
            if (select) {
                holder.ok.setVisibility(isOptionEnable ? View.VISIBLE : View.INVISIBLE);
                title = R.color.white;
                bg = R.drawable.bg_guess_option_blue;
            } else {
                holder.ok.setVisibility(View.INVISIBLE);
            }
        }
        holder.title.setBackgroundDrawable(context.getResources().getDrawable(bg));
        holder.title.setTextColor(context.getResources().getColor(title));
        // Disabling the row root stops clickOption from firing once a guess is locked or while a
        // submit is pending.
        holder.root.setEnabled(isOptionEnable);
        // position is captured at bind time; notifyDataSetChanged rebinds every row, so the
        // captured value stays current.
        holder.root.setOnClickListener(view -> {
            clickOption(holder, position);
        });
        holder.ok.setOnClickListener(view -> {
            clickOk(holder, bean);
        });
    }

    private void clickOk(final GuessHolder holder, LiveGuessEntity.DataBean.OptionsBean bean) {
        // Disables every option and hides the button before the request so the same choice cannot
        // be sent twice.
        holder.ok.setVisibility(View.INVISIBLE);
        isOptionEnable = false;
        notifyDataSetChanged();
        String usertoken = SharedPreferences.getInstance().getString(context, "USERTOKEN_KEY", "");
        // Without a saved user token the user is sent to login and the optimistic disable is
        // undone.
        if (TextUtils.isEmpty(usertoken)) {
            Forward.goLogin(context);
            holder.ok.setVisibility(View.VISIBLE);
            isOptionEnable = true;
            notifyDataSetChanged();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("usertoken", usertoken);
        params.put("unique_id", uniId);
        params.put("option_id", bean.getO_id());
        params.put("vid", vid);

        SimpleCallBack<String> back = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject jsonObject = JSON.parseObject(s);
                // A "succeed" value of "0" is handled by re-enabling the options for another try.
                // Any other value locks the poll with okState 0. In both cases the server's
                // message is shown.
                if ("0".equals(jsonObject.getString("succeed"))) {
                    isOptionEnable = true;
                    okState = -1;
                } else {
                    okState = 0;
                }
                ToastUtil.showToast(jsonObject.getString("message"));
                notifyDataSetChanged();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                isOptionEnable = true;
                okState = -1;
                notifyDataSetChanged();
            }
        };
        new HttpUtils(context).post(Interface.COMMIT_GUESS, params, back);


    }

    /**
     * Returns a / b as a rounded whole-number percentage string, formatted for the default locale.
     * For example, 2 of 3 votes gives 66.67, which is formatted as "67".
     */
    private String caculatePercent(int a, int b) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        // 设置精确到小数点后0位
        numberFormat.setMaximumFractionDigits(0);
        return numberFormat.format((float) a / (float) b * 100);
    }

    private void clickOption(GuessHolder holder, int position) {
        // Only the tapped option stays selected; the final notifyDataSetChanged rebinds every row,
        // so guessNotOver recolors rows from the selected flags.
        for (int i = 0; i < list.size(); i++) {
            LiveGuessEntity.DataBean.OptionsBean bean = list.get(i);
            if (i == position) {
                bean.setSelected(true);
                holder.title.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                bean.setSelected(false);
                holder.title.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CommonUtils.isListNull(list) ? 0 : list.size();
    }

    class GuessHolder extends RecyclerView.ViewHolder {
        private CommonTextView title, titleOver;
        private RelativeLayout root, overBg;
        private CommonTextView ok;
        private CommonTextView percent;

        public GuessHolder(View itemView) {
            super(itemView);
            percent = itemView.findViewById(R.id.percent);
            titleOver = itemView.findViewById(R.id.title_over);
            overBg = itemView.findViewById(R.id.over_bg);
            ok = itemView.findViewById(R.id.ok);
            // Both layouts share this holder; views missing from the inflated layout come back
            // null and are touched only by the matching bind method.
            title = (CommonTextView) itemView.findViewById(R.id.title);
            root = itemView.findViewById(R.id.root);
        }
    }

}
