/*
 * Shows a guessing panel for a live match. A GuessView built in code fills the layout's container,
 * and its explain button opens a dimmed popup that a close button dismisses. The live id and image
 * come from the arguments each time the view is created, and later OpenGuessEvent posts on the
 * EventBus replace the panel's data. The fragment is registered with the bus from onCreateView
 * until onDestroyView.
 */
package com.pelvania.cctv5ultimate.activity.live.video.worldcup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.view.GuessView;
import com.pelvania.cctv5ultimate.entity.event.OpenGuessEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.zyyoona7.lib.EasyPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorldCupGuessFragment extends Fragment {
    private String mLiveId;
    private String mGuessImage;
    /**
     * Container the GuessView is added to; it is also the anchor for centring the explain popup.
     */
    private RelativeLayout parent;

    private GuessView guessView;//竞猜view

    /**
     * Button taken from the GuessView; initExplain needs it to be set first.
     */
    private View explainView;//说明按钮

    private EasyPopup explainWindow;//说明窗口

    /**
     * Only the live id and the image go into the argument bundle.
     */
    public static WorldCupGuessFragment newInstance(String videoliveid, String guessImage, String mClazz) {
        WorldCupGuessFragment fragment = new WorldCupGuessFragment();
        Bundle args = new Bundle();
        args.putString("videoliveid", videoliveid);
        args.putString("guessimage", guessImage);
        fragment.setArguments(args);
        return fragment;
    }

    public NBSTraceUnit _nbs_trace;

    public WorldCupGuessFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read here on each view creation rather than in onCreate.
        if (getArguments() != null) {
            mLiveId = getArguments().getString("videoliveid");
            mGuessImage = getArguments().getString("guessimage");
        }

        // Inflate the layout for this fragment
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.fragment_world_cup_guess, container, false);
        parent = frameLayout.findViewById(R.id.parent);
        guessView = new GuessView(getContext());
        // The panel starts with ifguess "0" until an OpenGuessEvent supplies another value.
        guessView.setData(mLiveId, "0", mGuessImage);
        explainView = guessView.getExplainBtn();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(guessView, layoutParams);

        // Must follow getExplainBtn, because initExplain attaches its click listener to that
        // button.
        initExplain();

        // Registration is paired with unregister in onDestroyView. EventBus throws if the same
        // subscriber is registered twice, so this order must be kept.
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
        return frameLayout;
    }

    private void initExplain() {
        //初始化说明窗口
        View explainView = LayoutInflater.from(getContext()).inflate(R.layout.view_guess_explain, null);
        TextView close = explainView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                explainWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The background dims to 0.2 while the popup is shown, and focus and outside touches are
        // enabled for the popup.
        explainWindow = new EasyPopup(getContext())
                .setContentView(explainView)
                .setBackgroundDimEnable(true)
                .setDimValue(0.2f)
                .setFocusAndOutsideEnable(true)
                .createPopup();

        this.explainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                explainWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Delivered on the main thread, so the GuessView can be updated directly. A null event or a
     * missing GuessView is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenGuessEvent(OpenGuessEvent openGuessEvent) {
        if (openGuessEvent == null)
            return;
        String videoliveid = openGuessEvent.getVideoliveid();
        String ifguess = openGuessEvent.getIfguess();
        String guessimage = openGuessEvent.getGuessimage();
        if (guessView != null) {
            // The event's id, guess flag and image replace all three values, so the panel can
            // switch to a different match.
            guessView.setData(videoliveid, ifguess, guessimage);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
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
}
