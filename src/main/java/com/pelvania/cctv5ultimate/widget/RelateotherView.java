/*
 * Compound view that inflates a layout holding an icon and a title. Callers set the title text and
 * pick the icon from a media type string.
 */
package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;

public class RelateotherView extends RelativeLayout {
    private ImageView icon;
    private TextView title;

    public RelateotherView(Context context) {
        super(context);
        init();
    }

    public RelateotherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RelateotherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from each constructor so icon and title are bound before any setter runs.
     */
    private void init() {
        inflate(getContext(), R.layout.view_relateother, this);
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
    }

    public void setTextTitle(String text) {
        if(title!=null){
            title.setText(text);
        }
    }

    public void setIconImage(String mymediaType) {
        // Only the exact string "video" picks the video icon. Any other value, null included,
        // falls to the second image, because the constant is the receiver of equals.
        if("video".equals(mymediaType)){

            icon.setImageResource(R.mipmap.shipins);
        }else{
            icon.setImageResource(R.mipmap.tuwens);
        }
    }
}
