/*
 * Shows up to six images from a URL list in a grid of two rows, and opens an image browser over
 * the whole list when any image is tapped. init inflates the layout and tags each ImageView "img1"
 * to "img6". setData then finds slot i by the tag "img"+(i+1), hides empty slots and may hide the
 * second row. The browser interface field is cleared on each setData and shared by every slot's
 * click listener.
 */
package com.pelvania.cctv5ultimate.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.photobrowser.MJavascriptInterface;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentMoreImgsView extends RelativeLayout {
    private ImageView img1, img2, img3, img4, img5, img6;
    private RelativeLayout parent;
    private LinearLayout line1, line2;
    private MJavascriptInterface topMJavascriptInterface;

    public CommentMoreImgsView(Context context) {
        super(context);
        init();
    }

    public CommentMoreImgsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setData(final List<String> imgList) {
        // Cleared first so a view given new data never opens the browser with the list from an
        // earlier setData call.
        topMJavascriptInterface = null;
        if (CommonUtils.isListNull(imgList)) {
            parent.setVisibility(View.GONE);
            return;
        }
        parent.setVisibility(View.VISIBLE);
        // The second row is shown again on every call, which undoes a hide from earlier data; it
        // is hidden below only if the fourth slot is empty.
        line2.setVisibility(View.VISIBLE);
        // Always walks all six slots, so slots past the list size are hidden rather than keeping
        // old images. Example: two URLs leave slots 1–2 shown and 3–6 INVISIBLE, and line2 becomes
        // GONE at index 3. URLs past the sixth are never shown in the grid.
        for (int i = 0; i < 6; i++) {
            String url = null;
            if (i < imgList.size()) {
                url = imgList.get(i);
            }
            if (TextUtils.isEmpty(url)) {
                ((ImageView) findViewWithTag("img" + (i + 1))).setVisibility(View.INVISIBLE);
                if (i == 3) {
                    line2.setVisibility(View.GONE);
                }
            } else {
                final ImageView img = (ImageView) findViewWithTag("img" + (i + 1));
                // Copied per iteration so each listener opens its own slot's URL.
                final String imgUrl = url;
                img.setVisibility(View.VISIBLE);
                // Loads the image asynchronously into the view.
                ImageLoader.getInstance().displayImage(url, img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The browser interface is built on the first click after each setData,
                        // from that call's full imgList. Later clicks reuse it.
                        if (topMJavascriptInterface == null) {
                            // The array holds every entry of imgList, including any past the
                            // sixth.
                            topMJavascriptInterface = new MJavascriptInterface(getContext(), imgList.toArray(new String[imgList.size()]));
                        }
                        topMJavascriptInterface.openImage(imgUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    private void init() {
        // Attaches the layout as this view's children, so the findViewById calls below resolve
        // inside it.
        inflate(getContext(), R.layout.view_comment_more_imgs, this);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        img6 = (ImageView) findViewById(R.id.img6);
        // These tags are what setData looks up; changing them breaks the slot lookup.
        img1.setTag("img1");
        img2.setTag("img2");
        img3.setTag("img3");
        img4.setTag("img4");
        img5.setTag("img5");
        img6.setTag("img6");
        parent = (RelativeLayout) findViewById(R.id.parent);
        line1 = (LinearLayout) findViewById(R.id.line1);
        line2 = (LinearLayout) findViewById(R.id.line2);
    }


}
