/*
 * Shows the signed-in user's system messages in a pull-to-refresh list. The user can tap a message
 * to mark it read, swipe to delete one, or delete all through a confirmation dialog. onCreate must
 * run findView, setListener and initData in that order: findView builds the HttpUtils client and
 * the delete-all button, setListener creates the response callbacks, and initData sends the first
 * fetch using those callbacks. Each request answers asynchronously into a callback that edits the
 * shared dataList, the adapter and the unread counter text. Flags and indexes set just before a
 * request (isDeleAll, realPosition, mJsonObject, deleIndex_comm) tell that callback which case it
 * is handling.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.event.MessageEvent;
import com.pelvania.cctv5ultimate.adapter.user.MyNewsSysAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.GLSwipeCommentMenu;
import com.pelvania.cctv5ultimate.widget.GLSwipeCommentMenuItem;
import com.pelvania.cctv5ultimate.widget.GLSwipeMenuCommentCreator;
import com.pelvania.cctv5ultimate.widget.GListViewComment;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;

public class MyNewsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Trace unit slot for the NetworkBench agent, whose tracing calls wrap the lifecycle methods
     * of this activity.
     */
    public NBSTraceUnit _nbs_trace;

    private CommonImageView imgBack;
    private ImageView pageStatus;
    private RelativeLayout pageStatusLayout;
    private TextView mTv_remark_news, mTv_remark_news_count;//评论回复消息
    private View mView_line_1;
    private TextView mTv_sys_news, mTv_sys_news_count;//系统消息
    private View mView_line_2;
    private GListViewComment lv_my_news;
    private MyNewsSysAdapter mAdapter;

    private HttpUtils httpUtils;

    /**
     * Messages currently shown. It starts empty so the delete-all check works before the first
     * response. Each successful fetch replaces it wholesale, possibly with null when the response
     * carries no list.
     */
    private JSONArray dataList = new JSONArray();
    private int size = 10, page = 2, page_remark = 2;
    /**
     * Chooses the branch taken in deleAllListener: true after the delete-all button, false after a
     * swipe delete. Cancelling the dialog leaves it true, but a swipe delete resets it before
     * posting its own request.
     */
    private boolean isDeleAll = false;
    /**
     * dataList index of the last tapped message, or -1 when none is pending. updateSysView reads
     * it when the mark-read response arrives and clears it there.
     */
    private int realPosition = -1;
    /**
     * deleIndex_comm holds the dataList index of the row being swipe-deleted, so the response can
     * check whether that row was unread.
     */
    private int deleIndex_comm = -1, deleIndex_remark = -1;

    private String mUid;
    private TextView tv_deleAll;
    private SimpleCallBack networkListener,
            deleAllListener, mUpdateNewsListener;

    /**
     * Row chosen for swipe deletion; on success the callback removes this exact object from
     * dataList.
     */
    private JSONObject mJsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing( this.getClass().getName() );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);
        findView();
        setListener();
        initData();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Reads the stored login uid. With no uid the login screen is opened and getSysData returns
     * without a request. mUid is read again only when initData runs again, for example from the
     * offline retry placeholder.
     */
    private void initData() {
        mUid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        if (TextUtils.isEmpty(mUid)) {
            Forward.goLogin(this);
        }
        getSysData();
    }

    @Override
    protected void rightListener() {
    }

    /**
     * Shows the placeholder over the list. With network it shows the empty image and drops any
     * retry handler. Offline it shows the no-network image and makes the placeholder a retry
     * button that swaps in the loading image and reruns initData.
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(this)) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    pageStatus.setImageResource(R.mipmap.loading2);
                    initData();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Requests page 1 with a page size of 1000, so the whole list comes from one response and
     * load-more can stay disabled. The reply goes to networkListener, which setListener must
     * already have created. Nothing is sent when there is no uid.
     */
    private void getSysData() {
        if (TextUtils.isEmpty(mUid)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("uid", mUid);
        params.put("pagesize", "1000");
        params.put("pagenum", "1");
        httpUtils.post("https://message.newsapp.example/hudong/api.php/Message/getSystemMessageList", params,
                networkListener);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void findView() {
        imgBack = (CommonImageView) this.findViewById(R.id.title_back);
        imgBack.setVisibility(View.VISIBLE);
        pageStatus = (ImageView) this.findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) this.findViewById(R.id
                .page_status_layout);
        //评论回复消息
        mTv_remark_news = (TextView) this.findViewById(R.id.tv_remark_news);
        mTv_remark_news_count = (TextView) this.findViewById(R.id
                .tv_remark_news_count);
        //评论回复消息
        mView_line_1 = this.findViewById(R.id.view_line_1);
        //系统消息
        mTv_sys_news = (TextView) this.findViewById(R.id.tv_sys_news);
        mTv_sys_news_count = (TextView) this.findViewById(R.id
                .tv_sys_news_count);
        //系统消息
        mView_line_2 = this.findViewById(R.id.view_line_2);

        lv_my_news = (GListViewComment) this.findViewById(R.id.lv_my_news);
        lv_my_news.showRightView();
        // Load-more is off, and onLoadMore only closes its footer; pull-to-refresh refetches the
        // full list through getSysData.
        lv_my_news.setCanLoadMore(false);
        lv_my_news.setCanRefresh(true);
        lv_my_news.setOnRefreshListener(new GListViewComment
                .OnGListViewListener() {
            @Override
            public void onRefresh() {
                page = 2;
                getSysData();
            }

            @Override
            public void onLoadMore() {
                lv_my_news.onLoadMoreComplete();
            }
        });

        // step 1. create a MenuCreator
        GLSwipeMenuCommentCreator creatorComm =
                new GLSwipeMenuCommentCreator() {

                    // Builds one 80 dp swipe action per row, titled as delete; it is menu index 0
                    // in the click handler below.
                    @Override
                    public void create(GLSwipeCommentMenu menu) {
                        // create "delete" item
                        GLSwipeCommentMenuItem openItem = new
                                GLSwipeCommentMenuItem(
                                MyNewsActivity.this);
                        openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                                0x3F,
                                0x25)));
                        openItem.setWidth(DensityUtils.dpToPx(MyNewsActivity
                                        .this,
                                80));
                        openItem.setTitle("删　除");
                        openItem.setTitleColor(getResources().getColor(R.color
                                .white));
                        openItem.setTitleSize(18);
                        menu.addMenuItem(openItem);
                    }
                };

        // set creator
        lv_my_news.setMenuCreator(creatorComm);
        lv_my_news.setOnMenuItemClickListener(new GListViewComment
                .OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, GLSwipeCommentMenu menu,
                                        int index) {
                // Index 0 is the only item the creator adds. The swipe position indexes dataList
                // directly, and both the row and its index are saved so the response can adjust
                // the unread count and remove that row.
                switch (index) {
                    case 0:
                        isDeleAll = false;
                        //删除
                        mJsonObject = dataList.getJSONObject(position);
                        String id = mJsonObject.getString("id");
                        deleIndex_comm = position;
                        HttpParams paramsDelete = new HttpParams();
                        paramsDelete.put("id", id);
                        // typeId "1" with an id targets a single message, while the delete-all
                        // dialog sends typeId "2" with no id to the same endpoint.
                        paramsDelete.put("typeId", "1");
                        paramsDelete.put("uid", mUid);
                        httpUtils.post("https://message.newsapp.example/hudong/api.php/Message/deleteSysMessage",
                                paramsDelete, deleAllListener);
                        break;
                }
             }
        });

        // 点击其中一条系统消息
        lv_my_news.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position,
                                    long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Subtracting 1 turns the list position into a dataList index: position 3 reads
                // dataList[2]. updateSysView adds the 1 back to find the row view once
                // mUpdateNewsListener confirms the mark-read request.
                realPosition = position - 1;
                String newsId = dataList.getJSONObject(realPosition)
                        .getString("id");
                HttpParams param = new HttpParams();
                param.put("id", newsId);
                param.put("uid", mUid);
                param.put("typeId", "1");
                httpUtils.post("https://message.newsapp.example/hudong/api.php/Message/updateUserMessage", param,
                        mUpdateNewsListener);
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        tv_deleAll = (TextView) this.findViewById(R.id.tv_deleAll);
        tv_deleAll.setVisibility(View.VISIBLE);

        // The client is created here, before setListener and initData, because every request in
        // this class goes through it.
        httpUtils = new HttpUtils(this);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The back arrow finishes directly, so unlike the system back key it posts no
                // MessageEvent.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    protected void setListener() {
        tv_deleAll.setOnClickListener(this);
        getSysNetWorkListener();
        deleAllNetWorkListener();
    }

    private void deleAllNetWorkListener() {
        // Handles both single and full deletion, chosen by isDeleAll. Responses that are empty,
        // whose succeed is not 1, or that throw (including a missing succeed during unboxing) are
        // dropped without any message.
        deleAllListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    if (TextUtils.isEmpty(s)) return;
                    JSONObject jsonObject = JSONObject.parseObject(s);

                    int succeed = jsonObject.getInteger("succeed");
                    if (succeed != 1) return;
                    //系统消息
                    if (isDeleAll) {
                        if (dataList.size() == 0) {
                            ToastUtil.showToast(MyNewsActivity.this, "没有可删除的消息");
                            return;
                        }
                        // On full deletion the local list is cleared and the unread counter is set
                        // to 0 rather than refetched.
                        ToastUtil.showToast(MyNewsActivity.this, "全部删除成功");
                        dataList.clear();
                        mTv_sys_news_count.setText("0");
                        mAdapter.notifyDataSetChanged();
                    } else {
                        //删除成功
                        ToastUtil.showToast(MyNewsActivity.this, "删除成功");
                        // Only an unread row (readflag "0") lowers the counter, and never below 0.
                        // With the counter at 5, deleting an unread row shows 4, while deleting a
                        // read row leaves 5.
                        String read_count = (String) mTv_sys_news_count
                                .getText();
                        if (TextUtils.isEmpty(read_count)) read_count = "0";
                        //删除未读消息，未读数减去1
                        JSONObject objectData = dataList.getJSONObject
                                (deleIndex_comm);
                        String readflag = objectData.getString("readflag");
                        if ("0".equals(readflag)) {
                            int count = Integer.parseInt(read_count);
                            if (count != 0) {
                                count -= 1;
                                mTv_sys_news_count.setText(String.valueOf
                                        (count));
                            }
                        }
                        // Removal uses the saved row object rather than deleIndex_comm, and the
                        // updated list is then handed back to the adapter.
                        dataList.remove(mJsonObject);
                        if (mAdapter != null) mAdapter.setData(dataList);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        };
    }

    private void getSysNetWorkListener() {
        networkListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Refresh is ended first so the pull header closes on every outcome, including
                    // empty replies.
                    lv_my_news.onRefreshComplete();
                    if (TextUtils.isEmpty(s)) {
                        showNotDataView();
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(s);
                    String succeed = jsonObject.getString("succeed");
                    String unreadNums = jsonObject.getString("unreadNums");

                    // The unread count is shown even when succeed is not "1".
                    mTv_sys_news_count.setText(unreadNums);

                    // On success dataList is replaced by the response's list. The adapter is built
                    // on the first non-empty list and is given each new list afterwards. An empty
                    // or missing list shows the placeholder and disables delete-all.
                    if ("1".equals(succeed)) {
                        pageStatusLayout.setVisibility(View.GONE);
                        //系统消息字段
                        dataList = jsonObject.getJSONArray("list");
                        if (dataList != null && !dataList.isEmpty())
                        //有消息
                        {
                            tv_deleAll.setVisibility(View.VISIBLE);
                            tv_deleAll.setEnabled(true);
                            if (mAdapter == null) {
                                mAdapter = new MyNewsSysAdapter(MyNewsActivity
                                        .this,
                                        dataList);
                                lv_my_news.setAdapter(mAdapter);
                            } else {
                                mAdapter.setData(dataList);
                            }
                        } else {
                            showNotDataView();
                            lv_my_news.setChangeEndView(View.GONE);
                            ToastUtil.showToast(MyNewsActivity.this, "暂无消息");
                            tv_deleAll.setEnabled(false);
                        }
                    } else {
                        // Any other succeed value shows the placeholder and toasts the raw
                        // response body.
                        showNotDataView();
                        ToastUtil.showToast(MyNewsActivity.this, s);
                    }
                } catch (Exception e) {
                    // Parse failures also fall back to the placeholder and are logged.
                    showNotDataView();
                    LogUtils.e(getClass().getSimpleName(), e);
                }

            }

            @Override
            public void onError(ApiException e) {
                // Network or API errors end the refresh and show the placeholder, which offers a
                // retry when offline.
                super.onError(e);
                lv_my_news.onRefreshComplete();
                showNotDataView();
            }
        };

        // Answers a tap's mark-read request; only a succeed of "1" updates the row and the
        // counter.
        mUpdateNewsListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                String succeed = jsonObject.getString("succeed");
                if ("1".equals(succeed)) {
                    updateSysView();
                }
            }
        };
    }

    /**
     * Maps realPosition to a visible child: child index = realPosition + 1 - first visible
     * position, so realPosition 4 with position 2 first visible gives child 3. If the row has
     * scrolled above the top, the difference is negative and nothing changes, not even the
     * counter. An unread row lowers the counter by one (never below 0) and gets readflag 1, so a
     * second tap does not count it again. Its unread dot is hidden in either case.
     */
    private void updateSysView() {
        try {
            int firstVisiblePosition = lv_my_news
                    .getFirstVisiblePosition();
            if ((realPosition + 1 - firstVisiblePosition) >= 0) {
                View childAt = lv_my_news
                        .getChildAt(realPosition + 1 -
                                firstVisiblePosition);
                ImageView item_news_read_comm = (ImageView) childAt
                        .findViewById(R.id
                                .item_news_read);
                String read_count = (String) mTv_sys_news_count.getText();
                if (TextUtils.isEmpty(read_count)) read_count = "0";
                if (realPosition >= 0) {
                    JSONObject objt = dataList.getJSONObject(realPosition);
                    String readIsRead = objt.getString("readflag");
                    if ("0".equals(readIsRead)) {
                        int count = Integer.parseInt(read_count);
                        if (count != 0) {
                            count -= 1;
                            mTv_sys_news_count.setText(String.valueOf(count));
                        }
                        objt.put("readflag", 1);
                    }
                    //隐藏小圆点
                    item_news_read_comm.setVisibility(View.INVISIBLE);
                }
            }
            //初始化realPosition
            realPosition = -1;
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_deleAll:
                // Delete-all is refused when nothing is loaded. The exit call is made before this
                // early return so every instrumentation enter is paired with an exit.
                if (dataList == null || dataList.isEmpty()) {
                    ToastUtil.showCenterToast(this, "您还没有系统消息！");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Set before the dialog opens so deleAllListener takes the full-delete branch when
                // the confirm request answers.
                isDeleAll = true;
                deleAllDialog();
                break;
            case R.id.rl_sys:
                setNewsState(false);
                break;
            case R.id.rl_remark:
                setNewsState(true);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Switches between the comment-reply tab and the system tab. The chosen tab's labels are
     * enabled and its underline shown, the other tab's are disabled and hidden, and the message
     * list is visible only on the system tab.
     */
    public void setNewsState(boolean isRemark) {
        if (isRemark) {
            mTv_remark_news.setEnabled(true);
            mTv_remark_news_count.setEnabled(true);
            mView_line_1.setVisibility(View.VISIBLE);

            lv_my_news.setVisibility(View.GONE);
        } else {
            mTv_remark_news.setEnabled(false);
            mTv_remark_news_count.setEnabled(false);
            mView_line_1.setVisibility(View.GONE);

            lv_my_news.setVisibility(View.VISIBLE);
        }

        mTv_sys_news.setEnabled(!isRemark);
        mTv_sys_news_count.setEnabled(!isRemark);
        mView_line_2.setVisibility(isRemark ? View.GONE : View.VISIBLE);


    }

    /**
     * Builds a confirmation dialog. The close icon and the cancel button only dismiss it. Confirm
     * sends the delete-all request for this uid and dismisses without waiting for the reply.
     */
    private void deleAllDialog() {
        final Dialog dialog = new Dialog(this, R.style.myNewsDialogStyle);
        View view = View.inflate(this, R.layout.view_my_news_dele__dialog,
                null);
        dialog.setContentView(view);
        Button cancel = (Button) view.findViewById(R.id.cancel_btn);
        Button confirm = (Button) view.findViewById(R.id.confirm_btn);
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView cancelIV = (ImageView) view.findViewById(R.id.iv_close);
        title.setText("是否删除全部系统消息?");
        dialog.show();
        cancelIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                HttpParams paramsDeleteAll = new HttpParams();
                paramsDeleteAll.put("typeId", "2");
                paramsDeleteAll.put("uid", mUid);
                httpUtils.post("https://message.newsapp.example/hudong/api.php/Message/deleteSysMessage",
                        paramsDeleteAll, deleAllListener);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through returnRefreshData before the default back handling.
        returnRefreshData();
        super.onBackPressed();
    }

    public void returnRefreshData() {
        // Posts MessageEvent(2) on the default EventBus before finishing, so subscribers elsewhere
        // can react to leaving this screen.
        EventBus.getDefault().post(new MessageEvent(2));
        this.finish();
    }

    /**
     * These lifecycle overrides only report to the NetworkBench agent around the superclass call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
