/*
 * Compound view that inflates a fixed layout into itself and exposes setters for its title, a
 * divider line, a number and a select-text label. The number's value drives whether the
 * select-text label is shown, so callers only need to set the count.
 */
package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;

public class RedLineRightTitleView extends RelativeLayout {
    private TextView title;
    private View line;
    private TextView selectText;
    private TextView number;

    public RedLineRightTitleView(Context context) {
        super(context);
        init();
    }

    public RedLineRightTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedLineRightTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTitleText(String text) {
        title.setText(text);
    }
    /**
     * The number view is looked up again on every call and skipped if the layout lacks it. The
     * string "0" hides the select text and any other string, such as "3", shows it. A null text
     * throws at equals.
     */
    public void setNumberText(String text){
        number = (TextView) findViewById(R.id.number);
        if(number!=null){
            number.setText(text);
        }
        if(text.equals("0")){
            hideSelectText();
        }else{
            displaySelectText();
        }
    }

    public void hideLine() {
        line.setVisibility(GONE);
    }
    public void hideSelectText() {
        selectText.setVisibility(GONE);
    }
    public void displaySelectText() {
        selectText.setVisibility(VISIBLE);
    }

    /**
     * Every constructor runs this so title, line and selectText are bound before any setter uses
     * them without a null check.
     */
    private void init() {
        inflate(getContext(), R.layout.view_red_line_right_title, this);
        title = (TextView) findViewById(R.id.title);
        line = findViewById(R.id.line);
        selectText = (TextView) findViewById(R.id.tv_select_comment);
    }


}
