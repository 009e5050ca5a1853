/*
 * Shows a single survey: it posts the survey id to the research API, parses the JSON reply into an
 * InvestigationEntity, and fills the title, date, participant count and the InvOperationView2
 * body, or else falls back to a status panel for the empty or offline case. onCreateView inflates
 * the layout once and hands it to the base class. findView binds the widgets and the refresh hook,
 * and init builds the HTTP, card and share helpers before firing the first reqData. Both reqData
 * callbacks touch the bound views, so findView must have run before a reply arrives. research_id
 * is the one value carried across recreation, through the saved-instance bundle.
 */
package com.pelvania.cctv5ultimate.activity.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.entity.InvestigationEntity;
import com.pelvania.cctv5ultimate.activity.news.view.InvOperationView2;
import com.pelvania.cctv5ultimate.base.BaseFragment;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class InvestigationDetailFragment extends BaseFragment {
	private TextView btn;
	/**
	 * Survey id sent as the research_id post parameter; it is set by the one-argument constructor
	 * and restored in onCreate when the system recreates the fragment.
	 */
	private String research_id;
	private final String TAG = InvestigationDetailFragment.class.getSimpleName();
	private CardGroups cardGroups;
	private View contentView;
	private long endTime;
	private UmengEventUtils mUeUtils;
	/**
	 * Server-based timestamp taken in init when the screen starts loading.
	 */
	private long startTime;
	private ShareUtils shareUtils;
	private String interfaceURL;
	private HttpUtils network;
	private ScrollView main;
	private InvOperationView2 invView;
	private TextView invTitle, invDate, invNumber;// 标题，日期
	private ImageView pageStatus;
	private RelativeLayout pageStatusLayout;
	private Context context;
	private TextView refresh;
	private String typename;
	private String param;
	private String title;
	private String imgUrl;
	private String link;
	private String source;
	private String shareUrl;
	private CCTVContent selvezoContentInfo = new CCTVContent();

	/**
	 * The system builds it this way when it recreates the fragment; research_id then comes back
	 * from the saved state in onCreate.
	 */
	public InvestigationDetailFragment() {
	}

	/**
	 * 
	 * @param research_id
	 *            调查ID
	 */
	public InvestigationDetailFragment(String research_id) {
		super();
		this.research_id = research_id;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the id that onSaveInstanceState wrote under the same "research_id" key;
			// with a null bundle the constructor value stays.
			research_id = savedInstanceState.getString("research_id");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("research_id", research_id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is cached in contentView, so a later onCreateView returns the same
		// hierarchy and the widget fields bound to it stay valid.
		if (contentView == null) {
			LogUtils.i("onCreateView Null");
			contentView = inflater.inflate(R.layout.fragment_investigation, container, false);
			super.setContentView(contentView);
		} else {
			LogUtils.i("onCreateView not Null");
		}
		return contentView;
	}

	@Override
	public void init() {
		network = new HttpUtils(getActivity());
		cardGroups = new CardGroups(getActivity());
		shareUtils = new ShareUtils(getActivity());
		startTime = TimeUtils.getServerTimeStamp(getActivity());
		// reqData uses network, so the helper has to be created before this call.
		reqData();
	}

	@Override
	public void reqData() {
		HttpParams httpParams = new HttpParams();
		httpParams.put("research_id", research_id);
		network.post("https://activity.5club.cctv.cn/hudong/researchApi.php/research/getResearch", httpParams,
				new SimpleCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						// The reply's succeed field is compared with the string "1"; any other
						// value, null included, takes the empty-state branch.
						InvestigationEntity invEntity = JSON.parseObject(t, InvestigationEntity.class);
						if ("1".equals(invEntity.getSucceed())) {
							pageStatusLayout.setVisibility(View.GONE);
							main.setVisibility(View.VISIBLE);
							invTitle.setText(invEntity.getData().getResearch().getResearch_title());
							// research_pubtime must be a numeric string for Long.parseLong; only
							// the setData call below sits inside the try.
							invDate.setText(TimeUtils.getYearDate(Long.parseLong(invEntity.getData().getResearch().getResearch_pubtime())));
							invNumber.setText("参与人数：" + invEntity.getData().getStatistics().getJoin_num() + "人");
							// The submit button is passed to invView on each successful reply,
							// before setData runs.
							invView.setSubmitBtn(btn);
							try {
								invView.setData(invEntity, research_id);
							}catch (Exception e){
								e.printStackTrace();
							}

						} else {
							// Without survey data the submit button is hidden and the status panel
							// offers a retry.
							btn.setVisibility(View.GONE);
							showNotDataView();
						}

					}

					@Override
					public void onError(ApiException e) {
						super.onError(e);
						// A network or API failure takes the same empty-state path as an
						// unsuccessful reply.
						showNotDataView();
						btn.setVisibility(View.GONE);
						LogUtils.d("调查接口异常");
					}
				});
	}

	@Override
	public void findView() {
		main = (ScrollView) contentView.findViewById(R.id.main);
		invView = (InvOperationView2) contentView.findViewById(R.id.inv_view);
		invTitle = (TextView) contentView.findViewById(R.id.inv_title);
		invDate = (TextView) contentView.findViewById(R.id.inv_date);
		invNumber = (TextView) contentView.findViewById(R.id.inv_number);
		pageStatus = (ImageView) contentView.findViewById(R.id.page_status);
		refresh = (TextView) contentView.findViewById(R.id.refresh_btn);
		pageStatusLayout = (RelativeLayout) contentView.findViewById(R.id.page_status_layout);
		btn = (TextView) contentView.findViewById(R.id.btn);
		// Refresh hides the content, shows the loading image, resets invView and requests the
		// survey again; the status panel is hidden only once a successful reply arrives.
		invView.setRefreshBtn(refresh, new OnClickRefreshListener() {
			@Override
			public void onRefresh() {
				main.setVisibility(View.GONE);
				pageStatus.setVisibility(View.VISIBLE);
				pageStatus.setImageResource(R.mipmap.loading2);
				invView.refreshView();
				reqData();

			}
		});

	}

	/**
	 * Callback that InvOperationView2 invokes when its refresh button is pressed.
	 */
	public interface OnClickRefreshListener {
		void onRefresh();
	}

	/**
	 * 点击刷新数据
	 */
	private void showNotDataView() {
		pageStatusLayout.setVisibility(View.VISIBLE);
		// The image tells the two failure cases apart: not_data when the device is online,
		// not_network otherwise.
		if (DeviceUtils.isNetworkAvailable(getActivity()))
			pageStatus.setImageResource(R.mipmap.not_data);
		else
			pageStatus.setImageResource(R.mipmap.not_network);
		// The listener is set anew on each call, replacing the previous one; a tap swaps in the
		// loading image and retries, and the panel stays visible until a success hides it.
		pageStatusLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				pageStatus.setImageResource(R.mipmap.loading2);
				reqData();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}
}
