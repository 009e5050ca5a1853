/*
 * Base fragment for lazy loading that turns lifecycle and ViewPager visibility callbacks into
 * overridable hooks and calls reqData when the argument flags ask for it. initPrepare works as a
 * two-step gate. The first call, from onActivityCreated or from the first
 * setUserVisibleHint(true), only marks the fragment prepared. The second call fires
 * onFirstUserVisible, so first-visible loading waits until view setup and visibility have both
 * happened, in either order. The fragment also caches the attached Context, detaches a stored
 * content view on onDestroyView, and reports sessions to tracing instrumentation.
 */
package com.pelvania.cctv5ultimate.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class BaseFragment extends Fragment {

    /**
     * 参数键：Activity创建完成后是否加载数据
     */
    protected static final String IS_ACTIVITY_CREATED_REQ_KEY = "isActivityCreatedReq";

    /**
     * 参数键：Fragment第一次变成用户可见时，是否去加载数据
     */
    protected static final String IS_FIRST_USER_VISIBLE_REQ = "isFirstUserVisibleReq";

    /**
     * The two argument flags start as false and true when no arguments are set.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Activity的onActivityCreated是否已经回调过
     */
    private boolean isActivityCreated;

    /**
     * Activity创建完成后是否加载数据
     */
    private boolean isActivityCreatedReq;

    /**
     * 是否第一次执行onResumeVisible()
     */
    private boolean isFirstResume = true;

    /**
     * Fragment是否第一次变成用户可见时，去加载数据
     */
    private boolean isFirstUserVisibleReq = true;

    /**
     * Activity对应的context
     */
    protected Context context;

    /**
     * The tag is taken from toString() at construction, so log lines are tagged per instance.
     */
    private final String TAG = toString();




    /**
     * 此处根据需求传递条件
     * 例如传递
     *  boolean isActivityCreatedReq 表示Activity创建完成后是否加载数据
     *  boolean isFirstUserVisibleReq 表示Fragment是否第一次变成用户可见时，去加载数据
     */
    public BaseFragment newInstance(boolean isActivityCreatedReq,boolean isFirstUserVisibleReq) {
        BaseFragment fragment = new BaseFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_ACTIVITY_CREATED_REQ_KEY, isActivityCreatedReq);
        args.putBoolean(IS_FIRST_USER_VISIBLE_REQ, isFirstUserVisibleReq);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If arguments exist but a key is missing, getBoolean returns false. A missing
            // first-visible key therefore turns off first-visible loading, although that flag
            // defaults to true.
            isActivityCreatedReq = getArguments().getBoolean(IS_ACTIVITY_CREATED_REQ_KEY);
            isFirstUserVisibleReq = getArguments().getBoolean(IS_FIRST_USER_VISIBLE_REQ);

        }

    }

    /**
     * 初始化数据
     */
    public void reqData() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 返回onAttach时保存的context
     * @return the context
     */
    @Override
    public Context getContext() {
        // The context is set in onAttach and never cleared, so this is null before the first
        // attach and still returns the old context after detach.
        return context;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), (this.isVisible()));
        super.onPause();
    }




    /**
     * Fragment view
     */
    private View contentView = null;

    /**
     * @param rootView
     */
    public void setContentView(View rootView) {
        contentView = rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //onCreated执行完毕
        if (!isActivityCreated) {
            isActivityCreated = true;
            onFirstActivityCreated();
            initPrepare();
        }
    }

    /**
     * 可见时展示数据
     */
    @Deprecated
    public void onResumeVisible() {
        // The first call is swallowed, so the initial resume is not reported as becoming visible
        // again; later calls report it only while the visible hint is set.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }
    @Deprecated
    public void onPauseInvisible() {
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }





    /**
     * 表示第一次去加载数据
     */
    private boolean isFirstVisible = true;
    /**
     * 表示用户第一次不可见
     */
    private boolean isFirstInvisible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /*对用户可见时*/
        if (isVisibleToUser) {
            // The first true hint goes to initPrepare instead of onUserVisible; every later true
            // hint calls onUserVisible.
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            // The first false hint, which a pager typically sends for pages that are not current,
            // goes to onFirstUserInvisible instead of onUserInvisible.
            if (isFirstInvisible) {
                isFirstInvisible = false;
                //初始化PagerAdapter的时候第一页
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * 表示Fragment的View是否已经初始化完毕
     */
    private boolean isPrepared;

    /**
     * 准备方法。第二次调用时视为第一次对用户可见
     */
    public synchronized void initPrepare() {
        // Example: a pager sends hint true before onActivityCreated, so that first call sets
        // isPrepared; onActivityCreated then calls again and onFirstUserVisible fires. If no true
        // hint ever arrives, only one call happens and onFirstUserVisible never fires here.
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    /**
     * 第一次对用户可见时调用
     */
    public void onFirstUserVisible() {
        LogUtils.i(TAG, "onFirstUserVisible");
        if (isFirstUserVisibleReq) {
            reqData();
        }
    }

    /**
     * 可见
     */
    public void onUserVisible() {
        LogUtils.i(TAG, "onUserVisible");
    }

    /**
     * 第一次不可见
     */
    public void onFirstUserInvisible() {
        LogUtils.i(TAG, "onFirstUserInvisible");
    }

    /**
     * 不可见执行
     */
    public void onUserInvisible() {
        LogUtils.i(TAG, "onUserInvisible");
    }

    /**
     * 第一次执行
     */
    public void onFirstActivityCreated() {
        LogUtils.i(TAG, "onFirstActivityCreated");
        findView();
        setListener();
        init();
        // If both argument flags are true, reqData runs here and again from onFirstUserVisible.
        if (isActivityCreatedReq) {
            reqData();
        }
    }

    /**
     * 将contentView从父布局中移除
     */
    private void removeCurView() {
        // contentView is only set through setContentView; removing it from its parent leaves the
        // stored view free to be added to a new container.
        if(contentView == null) {
            return;
        }
        LogUtils.i("removeCurView");
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent!=null) {
            parent.removeView(contentView);
        }
    }
    @Override
    public void onDestroyView() {
        LogUtils.i("onDestroyView");
        removeCurView();
        super.onDestroyView();
    }

    /**
     * 找到Fragment的所有View控件
     */
    public void findView() {

    }

    /**
     * 初始化
     */
    public void init() {

    }

    /**
     * 设置监听
     */
    public void setListener() {
    }

    /**
     * 设置编辑模式
     * @param editMode
     */
    public void setEditMode(int editMode) {
    }


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
