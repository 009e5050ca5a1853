/*
 * Shows one list of GSBInfo rows passed in the "list" argument and opens a row's link and item
 * through Forward when it is tapped. onCreate reads the argument and onCreateView builds the list
 * with a ProjectAdapter over it. On teardown the static list view reference is cleared if it
 * belongs to this instance, and the private child fragment manager field is nulled by reflection.
 */
package com.pelvania.cctv5ultimate.activity.medal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.ProjectAdapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.reflect.Field;
import java.util.List;

public class SilverFragment extends Fragment {

	public NBSTraceUnit _nbs_trace;

	private Context context;

	/**
	 * Static, so it holds the list view of whichever instance inflated last, until that
	 * instance's view is destroyed.
	 */
	public static ListView listview;

	public ProjectAdapter adapter;

	private List<GSBInfo> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The arguments must contain "list"; getArguments() returns null when none were set, and
		// this line then throws.
		list = (List<GSBInfo>) getArguments().getSerializable("list");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so layout params from the container are not applied to the root
		// view.
		View view = View.inflate(getActivity(), R.layout.fragment_medal, null);
		listview = (ListView) view.findViewById(R.id.listview);
		adapter = new ProjectAdapter(context, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(itemClick);
		NBSTraceEngine.exitMethod();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Clears the static field only if it still points at this instance's list, so a list view
		// from a newer instance is kept.
		if (getView() != null && listview == getView().findViewById(R.id.listview)) {
			listview = null;
		}
		super.onDestroyView();

		// Clear the support library's private child fragment manager via reflection
		try {
			// A RuntimeException is thrown if the support Fragment class has no field of this
			// name; onDetach repeats the same step.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
		super.onStart();
	}

	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NBSActionInstrumentation.onItemClickEnter(view, position, this);
			// position indexes list directly, because the adapter was built from this same list.
			GSBInfo info = list.get(position);
			Forward.startActivity(info.getLink(), info.getItem(), context, null);
			NBSActionInstrumentation.onItemClickExit();
		}
	};
}
