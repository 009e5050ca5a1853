/*
 * Hosts a topic detail screen: it reads the topic parameter, link and title from the launching
 * intent, places a TopicDetailFragment built from the parameter and the topic API address into
 * R.id.fragment, and reports a visit count for the id derived from the link. onCreate runs these
 * steps in a fixed order, since the fragment and the count need the values that initParams sets.
 * Lifecycle and back-key events are forwarded to the shared video manager so that any player on
 * the page follows the activity. Instrumentation calls bracket the lifecycle methods.
 */
package com.pelvania.cctv5ultimate.activity.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.VRCountNet;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.PressDownImageView;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class TopicDetailActivity extends BaseActivity {
	private final String TAG = TopicDetailActivity.class.getSimpleName();
	private Context context;
	private PressDownImageView title_back_img1;
	private String interfaceURL;
	private String param;
	private String title;
	private String imgUrl;
	private String link;
	private TopicDetailFragment fragment;
	private String source;
	private RelativeLayout pageStatusLayout;
	private ImageView pageStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and ends with exitMethod at the end, so the whole
		// setup is measured.
		NBSTraceEngine.startTracing(this.getClass().getName());

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail_cardgroups);
		context = this;
		findView();
		setListener();
		// initParams must run before addFragment and the count call, because both read param,
		// interfaceURL and link.
		initParams();
		addFragment();
		// initParams replaces a missing link with an empty string before it is turned into an id
		// here.
		VRCountNet.vrCountAcces(context, CardGroups.linkToId(link));
		NBSTraceEngine.exitMethod();
	}

	private void addFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// After a recreation the system may already have restored a fragment into the container;
		// it is looked up so it can be removed rather than left under the new one.
		if (fragment == null)
			fragment = (TopicDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		if (fragment != null)
			transaction.remove(fragment);
		fragment = new TopicDetailFragment(param, interfaceURL);
		transaction.add(R.id.fragment, fragment);
		// commitAllowingStateLoss lets the transaction go through even after the state has been
		// saved, at the cost of the change possibly being lost on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onPause() {
		setSelvezoContentInfo();
		super.onPause();
	}

	@Override
	protected void findView() {
		title_back_img1 = (PressDownImageView) findViewById(R.id.title_back_img1);
	}

	@Override
	protected void setListener() {
		title_back_img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

	}

	@Override
	protected void rightListener() {

	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		setSelvezoContentInfo();
		super.onResume();
	}

	private void initParams() {
		try {
			// Any of the extras may be absent; param and title then stay null, while link gets a
			// default below.
			param = getIntent().getStringExtra("param");
			link = getIntent().getStringExtra("link");
			if (link == null)
				link = "";
			// The topic endpoint is fixed; only param varies from topic to topic.
			interfaceURL = "https://activity.5club.cctv.cn/hudong/topicApi.php/topic/getTopic";
			title = getIntent().getStringExtra("title");
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}

	}

	@Override
	public void onBackPressed() {
		LogUtils.i("onBackPressed：" + CCTVVideoManager.getInstance().isPagePlayer(this));
		// When the video manager reports a player on this page, the back key is handed to it
		// instead of closing the activity.
		if (CCTVVideoManager.getInstance().isPagePlayer(this)) {
			CCTVVideoManager.getInstance().onBackPressed(this);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onRestart() {

		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		LogUtils.i("onRestart");
		CCTVVideoManager.getInstance().onRestart(this);
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();

	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		LogUtils.i("onStop");
		// If isLeave reports the user is leaving, the manager stops playback for this activity;
		// otherwise the page's video view, if there is one, is told that playback completed.
		if (CommonUtils.isLeave(this)) {
			CCTVVideoManager.getInstance().onStop(this);
		} else {
			if (CCTVVideoManager.getInstance().getVideoView(this) != null)
				CCTVVideoManager.getInstance().getVideoView(this).onPlayAllCompletion();
		}
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		LogUtils.i("onDestroy");
		// Lets the video manager release what it holds for this activity before it is destroyed.
		CCTVVideoManager.getInstance().onDestroy(this);
		super.onDestroy();
	}

	private void setSelvezoContentInfo() {

	}

	@Override
	protected  void onPostCreate(Bundle savedInstanceState){
		NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	@Override
	protected void onStart(){
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}
	/**
	 * Trace unit field used by the instrumentation.
	 */
	public  NBSTraceUnit _nbs_trace;
}
