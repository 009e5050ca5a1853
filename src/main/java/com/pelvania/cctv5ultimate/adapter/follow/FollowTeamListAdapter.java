/*
 * Shows a list of teams with a check mark on each one the user follows. It keeps the followed
 * names in a list and reports every follow or unfollow through a static SetFollowCallback,
 * together with a running count. Until the first row tap, binding checks the first three rows and
 * the favourite team and reports each of them as followed. After a tap, a row's mark simply
 * mirrors whether its name is in the list. Taps need a stored login id, otherwise a login dialog
 * opens, and the favourite team cannot be unfollowed.
 */
package com.pelvania.cctv5ultimate.adapter.follow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.follow.FollowListFragment;
import com.pelvania.cctv5ultimate.activity.follow.dragmonitor.SetFollowCallback;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.SetFollowEntity;
import com.pelvania.cctv5ultimate.entity.TeamLikeEntity;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.pelvania.cctv5ultimate.widget.CupDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的球队列表适配器
 */
public class FollowTeamListAdapter extends RecyclerView.Adapter<FollowTeamListAdapter.MyViewHolder> {
    /**
     * Static, so it is shared by every instance. It must be set before binding, because the first
     * three rows and the favourite row call it without a null check.
     */
    private static SetFollowCallback setFollowCallback;
    private FollowListFragment followListFragment;
    private Context mContext;
    private TeamLikeEntity teamLikeEntity;
    /**
     * Running count of followed teams passed to the callback; it rises on every automatic follow
     * during binding, but not again when an already-followed row is rebound.
     */
    private int index = 0;
    /**
     * False until any row is tapped. It chooses between the initial default-follow pass and
     * showing marks from mlist.
     */
    private boolean flag = false;
    /**
     * Followed team names. addTeam keeps them unique, and membership is decided by name, not by
     * country id.
     */
    private List<String> mlist = new ArrayList<>();

    public static void setOnFollowCallback(SetFollowCallback setFollowCallback) {
        FollowTeamListAdapter.setFollowCallback = setFollowCallback;
    }

    public FollowTeamListAdapter(Context context, TeamLikeEntity teamLikeEntity) {
        this.mContext = context;
        this.teamLikeEntity = teamLikeEntity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(mContext, R.layout.item_follow_tean_list, null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        TeamLikeEntity.CardsBean cardsBean = teamLikeEntity.getCards().get(position);
        final String id = cardsBean.getCountry_id();
        final String imgUrl = cardsBean.getNational_flag();
        final String teamName = cardsBean.getCountryname_cn();
        // The stored favourite team name, compared by name with each row below and again in the
        // tap handler.
        final String likeName = SharedPreferences.getInstance().getString(mContext, "countryname_cn", "");
        // After a tap, the mark shows only if the name is already in mlist. showView returns true
        // when the name is absent, which is why the branches look inverted.
        if (flag == true) {
            if (showView(teamName))  //判断哪些关注
                setViewShow(holder.view, holder.img_duihao, false);
            else
                setViewShow(holder.view, holder.img_duihao, true);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, holder.item_team_head);
        }
        if (!TextUtils.isEmpty(teamName)) {
            holder.tv_name.setText(teamName);
        }
        // Only one of the two flag branches runs per bind. Example with five rows and no
        // favourite: binding rows 0, 1 and 2 reports counts 1, 2 and 3, and rows 3 and 4 stay
        // unchecked. Rebinding row 0 later reports nothing, since its name is already listed.
        if (flag == false) {
            // Rows 0 to 2 are checked on every initial-pass bind, even when already listed. The
            // name check only prevents a second report.
            if (position < 3) {
                setViewShow(holder.view, holder.img_duihao, true);//初始进来默认关注了3个 这里可以点击取消
                if (showView(teamName)) {
                    index++;
                    addTeam(teamName);
                    setFollowCallback.setFollowCallbackData(true, index, id, imgUrl, teamName);
                }

            } else
                setViewShow(holder.view, holder.img_duihao, false);
        }
        // The trailing image is INVISIBLE on the last row, so it keeps its space, and GONE on
        // every other row.
        if (position == teamLikeEntity.getCards().size() - 1) {
            holder.img_view.setVisibility(View.INVISIBLE);
        } else {
            holder.img_view.setVisibility(View.GONE);
        }
//        已登录且当前球队为喜爱球队时 需要勾选 同时计数 加入集合 并回调
        if (!TextUtils.isEmpty(SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", ""))) {
            // This runs after both flag branches, so the favourite row is checked even when it is
            // past the first three. It is reported only if its name is not yet listed, so a
            // favourite among the first three counts once.
            if (likeName.equals(teamName)) {//只能喜爱一个队，当前球队position为喜爱球队时候
                setViewShow(holder.view, holder.img_duihao, true);
                if (showView(teamName)) {
                    addTeam(teamName);
                    index++;
                    setFollowCallback.setFollowCallbackData(true, index, id, imgUrl, teamName);
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Set before the login check, so even a tap while logged out ends the initial pass
                // for later binds.
                flag = true;
                if (TextUtils.isEmpty(SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", ""))) {
                    showLoginDialog();
                } else {
                    // The mark's visibility is the row's follow state. GONE means not followed, so
                    // this tap follows the team.
                    if (holder.view.getVisibility() == View.GONE) {
                        setViewShow(holder.view, holder.img_duihao, true);
                        index++;
                        setFollowCallback.setFollowCallbackData(true, index, id, imgUrl, teamName);
                        addTeam(teamName);
                    } else {
                        // Unfollowing the favourite team is refused with a toast, and the count,
                        // list and mark stay unchanged. The early return still closes the click
                        // instrumentation.
                        if (likeName.equals(teamName)) {//只能喜爱一个队，当前球队position为喜爱球队时候
                            ToastUtil.showAmazingIconToast("怎么能不关注喜爱球队呢？");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // The count drops before the callback, so the callback sees the new total,
                        // for example 4 becomes 3.
                        index--;
                        setFollowCallback.setFollowCallbackData(false, index, id, imgUrl, teamName);
                        removeTeam(teamName);
                        setViewShow(holder.view, holder.img_duihao, false);
                    }

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return the card count, so an empty card list gives 0 rows.
        return teamLikeEntity.getCards().size() == 0 ? 0 : teamLikeEntity.getCards().size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        CircleImageView item_team_head;
        TextView tv_name;
        CircleImageView view;
        ImageView img_duihao, img_view;


        public MyViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            item_team_head = (CircleImageView) itemView.findViewById(R.id.img);
            tv_name = (TextView) itemView.findViewById(R.id.tv);
            view = (CircleImageView) itemView.findViewById(R.id.view);
            img_duihao = (ImageView) itemView.findViewById(R.id.img_duihao);
            img_view = (ImageView) itemView.findViewById(R.id.img_view);
        }
    }

    /**
     * 未登录提示框
     */
    private void showLoginDialog() {
        // Builds a prompt that cannot be cancelled by back or outside taps. Its confirm button
        // opens login only if the user is still logged out and then closes the prompt; the other
        // button just closes it.
        View view = View.inflate(mContext, R.layout.cup_dialog_layout, null);
        ImageView cupImg = (ImageView) view.findViewById(R.id.img);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvQueDing = (TextView) view.findViewById(R.id.f_quchecbutton_btn_queding);
        TextView tvQuXiao = (TextView) view.findViewById(R.id.f_quchecbutton_btn_quxiao);


//        设置dialog提示框
        final CupDialog builder = new CupDialog(mContext, 0, 0, view, R.style.DialogTheme);
        cupImg.setVisibility(View.GONE);
        tvQueDing.setText("去登录");
        tvTitle.setText("请先登录");
        tvContent.setText("登录后可关注球队，获取一手资讯");
        builder.setCancelable(false);
        builder.show();
        tvQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The login id is read again at tap time, so a login completed while the dialog is
                // open skips the login screen.
                if (TextUtils.isEmpty(SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", ""))) {
                    Forward.goLogin(mContext);
                }
                builder.cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                builder.cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private SetFollowEntity setFollowEntity(String id, String img, String name) {
        SetFollowEntity setFollowEntity = new SetFollowEntity();
        setFollowEntity.setState_id(id);
        setFollowEntity.setState_name(name);
        setFollowEntity.setState_flag(img);
        return setFollowEntity;
    }

    /**
     * Returns true when the name is not in mlist. The loop scans every entry with no early exit.
     */
    private boolean showView(String value) {
        boolean iscontain = true;
        for (int i = 0; i < mlist.size(); i++) {
            if (value.equals(mlist.get(i))) {
                iscontain = false;
            }
        }
        return iscontain;
    }

    private void addTeam(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        boolean iscontain = true;
        for (int i = 0; i < mlist.size(); i++) {
            if (value.equals(mlist.get(i))) {
                iscontain = false;
            }
        }
        if (iscontain)
            mlist.add(value);
    }

    /**
     * Because addTeam keeps names unique, at most one entry matches and is removed.
     */
    private void removeTeam(String value) {
        for (int i = 0; i < mlist.size(); i++) {
            if (value.equals(mlist.get(i))) {
                mlist.remove(i);
            }
        }
    }

    /**
     * Toggles the mark pair together; GONE frees their space in the row.
     */
    private void setViewShow(CircleImageView view, ImageView imageView, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
    }
}
