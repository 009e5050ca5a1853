/*
 * Shows the entries passed in the fragment arguments as a list and opens the linked screen for a
 * tapped row. The list is read in onCreate, bound to a ProjectAdapter in onCreateView and looked
 * up again by position in the click listener. A static field exposes the current list view until
 * this instance's view is destroyed, and lifecycle callbacks feed the NBS tracing agent.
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

public class GoldFragment extends Fragment {
    private   Context context;
    private   List<GSBInfo> list;
    public ProjectAdapter adapter;
    /**
     * Static, so it holds the most recently created view of any instance until that instance's
     * view is destroyed.
     */
    public static ListView listview;

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and is ended by NBSTraceEngine.exitMethod in
		// onCreateView.
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        context=getActivity();
        // Needs arguments holding a Serializable list under "list"; a fragment created without
        // arguments throws here.
        Bundle bundle=getArguments();
        list= (List<GSBInfo>) bundle.getSerializable("list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=View.inflate(getActivity(), R.layout.fragment_medal, null);
        listview= (ListView) view.findViewById(R.id.listview);
        adapter=new ProjectAdapter(context,list);
        listview.setAdapter(adapter);
        // Registering the listener after setting the adapter makes no difference, since clicks are
        // only delivered once the view is shown.
        listview.setOnItemClickListener(itemClick);
		NBSTraceEngine.exitMethod();
        return view;
    }
    private AdapterView.OnItemClickListener itemClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // Rows map one to one onto list positions, so row 0 opens the first entry's link.
            GSBInfo gsbInfo= (GSBInfo) list.get(position);
            Forward.startActivity(gsbInfo.getLink(),gsbInfo.getItem(),context,null);
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    @Override
    public void onDestroyView() {
        // The static field is nulled only if it still points at this instance's list view; a newer
        // view from another instance stays published.
        if (getView() != null && listview == getView().findViewById(R.id.listview)) {
            listview = null;
        }
        super.onDestroyView();
        try {
            // Clears the private child fragment manager field of the support Fragment; a missing
            // field or denied access becomes a RuntimeException.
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
            // Cleared once more on detach, after super.onDetach has run.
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
    // Visibility at pause is reported before the superclass pauses.
    NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(),isVisible());
    super.onPause();
  }

  @Override
  public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());

    super.onStart();
  }
}
