/*
 * A fragment page that receives an id and a tag through its arguments Bundle, reads them back in
 * onCreate, and inflates fragment_section as its view. Its start and pause hooks report to the NBS
 * agent.
 */
package com.pelvania.cctv5ultimate.activity.section;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pelvania.cctv5ultimate.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class SectionFragment extends Fragment{

    public NBSTraceUnit _nbs_trace;
    private int id;
    private int tag;
    FrameLayout rootView;
    /**
     * Values passed through setArguments instead of a constructor survive the framework recreating
     * the fragment, because onCreate reads them back from getArguments.
     */
    public static SectionFragment newInstance(int id,int tag){
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        bundle.putInt("tag",tag);
        SectionFragment sectionFragment = new SectionFragment();
        sectionFragment.setArguments(bundle);
        return  sectionFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // This relies on newInstance having set the arguments; a fragment built with the bare
        // constructor has none.
        id = getArguments().getInt("id");
        tag = getArguments().getInt("tag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_section,container,false);
        ButterKnife.bind(view);
        // Closes the trace begun in onCreate.
        NBSTraceEngine.exitMethod();
        return view;
    }

    private void requestData(String id){

    }

    @Override
    public void onPause() {
        // isVisible is passed so that the agent records whether the page was on screen when it
        // paused.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
