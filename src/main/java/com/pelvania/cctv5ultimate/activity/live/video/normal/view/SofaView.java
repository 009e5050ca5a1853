/*
 * Overlay that inflates a single image. showSofa shows one of three pictures chosen by a type
 * string, and hideSofa clears the image and hides it.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;

public class SofaView extends RelativeLayout {

    private ImageView sofa;

    public SofaView(Context context) {
        super(context);
        init();
    }

    public SofaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SofaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化View
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_sofa, this);

        sofa = (ImageView) findViewById(R.id.sofa);
    }

    /**
     * 显示沙发
     */
    public void showSofa(String sofaType) {
        // A null or empty type returns early, leaving visibility and image as they were.
        if(TextUtils.isEmpty(sofaType)){
            return;
        }

        sofa.setVisibility(VISIBLE);

        // Any type other than "0", "1" or "2" keeps id 0, the same id hideSofa uses to clear the
        // image, so the view turns visible with no picture.
        int type = 0;
        if ("1".equals(sofaType)) {
            type = R.mipmap.wupinglun;
        } else if ("2".equals(sofaType)) {
            type = R.mipmap.wupinglun3;
        } else if ("0".equals(sofaType)) {
            type = R.mipmap.wupinglun2;
        }

        sofa.setImageResource(type);
    }

    /**
     * 隐藏沙发
     */
    public void hideSofa() {
        sofa.setImageResource(0);
        sofa.setVisibility(GONE);
    }
}
