/*
 * Base support-library fragment that turns the platform lifecycle and pager visibility hints into
 * one-shot hooks for lazy loading. Subclasses override findView, setListener, init and reqData,
 * and onActivityCreated runs the first three once per instance. reqData fires either there or at
 * the first visible moment, depending on the constructor flags. That first visible moment needs
 * both the activity to be created and the first true visibility hint, in either order, and
 * initPrepare is where the two meet. A stored content view is detached from its parent when the
 * view is destroyed, and a tracing agent is told about creation, start and pause.
 */
package com.pelvania.cctv5ultimate.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class BaseFragment extends Fragment {

    /**
     * Object's default toString includes the identity hash, so each instance logs under its own
     * tag.
     */
    private final String TAG = this.toString();

    // 布局是否创建
    private boolean isPrepared;

    // activity是否创建
    private boolean isActivityCreated;

    /**
     * Makes onResumeVisible ignore its first call, so only later calls can report onUserVisible.
     */
    private boolean isFirstResume = true;
    private View contentView = null;

    /**
     * These separate the first true and the first false visibility hint from later ones; each
     * flips to false on first use and is never reset.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;

    // 第一次显示时是否请求数据
    private boolean isFirstUserVisibleReq = true;
    /**
     * Left false by the no-argument constructor, so by default data is requested only on first
     * visibility.
     */
    private boolean isActivityCreatedReq;

    /**
     * Keeps the defaults: no request after activity creation, and a request on first visibility.
     */
    public BaseFragment() {
    }

    /**
     * 构造方法
     *
     * @param isActivityCreatedReq   是否在#onActivityCreated中调用reqData方法
     * @param isFirstUserVisibleReq onFirstUserVisible中调用reqData方法
     */
    public BaseFragment(boolean isActivityCreatedReq, boolean isFirstUserVisibleReq) {
        this.isActivityCreatedReq = isActivityCreatedReq;
        this.isFirstUserVisibleReq = isFirstUserVisibleReq;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        // The session stop is reported before the superclass pauses, just as onStart reports its
        // start before super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }


    /**
     * 保存内容视图，销毁视图时将其从父布局中移除
     *
     * @param contentView 内容视图
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void reqData() {
    }

    public void findView() {
    }

    public void setListener() {
    }

    public void init() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isActivityCreated stays true after the view is recreated, so view lookup and listener
        // setup run once per instance, not once per view.
        if (!isActivityCreated) {
            isActivityCreated = true;
            onFirstActivityCreated();
            // Counts as one of the two events that initPrepare waits for.
            initPrepare();
        }
    }

    @Deprecated
    public void onResumeVisible() {
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (getUserVisibleHint()) {
                onUserVisible();
            }
        }
    }

    @Deprecated
    public void onPauseInvisible() {
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * Called once after activity creation and once on the first true visibility hint. The first
     * caller only sets isPrepared, and the second triggers onFirstUserVisible. Example: a pager
     * marks the page visible before its activity is created, so the hint sets the flag and
     * onActivityCreated then fires the hook.
     */
    public synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    /**
     * 第一次显示的时候调用
     */
    public void onFirstUserVisible() {
        LogUtils.println(TAG, "onFirstUserVisible");
        if (isFirstUserVisibleReq) {
            reqData();
        }
    }

    public void onUserVisible() {
        LogUtils.println(TAG, "onUserVisible");
    }

    public void onFirstUserInvisible() {
        LogUtils.println(TAG, "onFirstUserInvisible");
    }

    public void onUserInvisible() {
        LogUtils.println(TAG, "onUserInvisible");
    }

    public void onFirstActivityCreated() {
        LogUtils.println(TAG, "onFirstActivityCreated");
        findView();
        setListener();
        init();
        if (isActivityCreatedReq) {
            reqData();
        }
    }

    private void removeCurView() {
        if (contentView != null) {
            LogUtils.println("removeCurView");
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
    }

    @Override
    public void onDestroyView() {
        LogUtils.println("onDestroyView");
        // A View that still has a parent can't be added to another, so detaching lets a kept
        // contentView be added to a new container later.
        removeCurView();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
