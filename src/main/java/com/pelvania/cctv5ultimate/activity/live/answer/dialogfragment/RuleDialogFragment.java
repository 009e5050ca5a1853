/*
 * Shows the quiz rules page in a web view inside a cancelable dialog of fixed size.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.selvezo.browser.SelvezoWebView;

/**
 * 说明:规则弹框(答题)
 */

public class RuleDialogFragment extends BaseDialogFragment {

    /**
     * Set by refreshView; it has to be set before onCreateView, because initWebView loads it while
     * the view is created.
     */
    private String ruleLink;
    private SelvezoWebView webView;

    public RuleDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_rule, container, false);

        initWebView(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(true);
        // Width and height are handed to the base class sizing helper on every start.
        setLayoutWH(355F, 426F);
    }

    private void initWebView(View rootView) {
        webView = (SelvezoWebView) rootView.findViewById(R.id.rule_web_view);
        webView.loadUrl(ruleLink);
    }

    @Override
    public void refreshView(Object model) {
        // Expects a String URL as the model; any other type throws ClassCastException.
        ruleLink = (String) model;
    }
}
