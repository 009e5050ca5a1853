/*
 * Feeds a ViewPager with image cards that repeat without end. The page count is Integer.MAX_VALUE,
 * and each position maps onto the list by modulo. instantiateItem inflates a new page, loads the
 * card's thumbnail through ImageLoader, and shows the title bar only when the card has a title.
 * Page clicks go to the callback given to setCard256CallbackOnClick. destroyItem removes the page
 * view from the container.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.Card256Entity;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.widget.Card256CallbackOnClick;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyVpAdater extends PagerAdapter {

    private List<Card256Entity> list;
    private Context context;
    private LayoutInflater inflater;
    private Card256CallbackOnClick card256CallbackOnClick;

    public void setCard256CallbackOnClick(Card256CallbackOnClick card256CallbackOnClick) {
        this.card256CallbackOnClick = card256CallbackOnClick;
    }

    public MyVpAdater(Context context, List<Card256Entity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE means the pager never runs out of pages. Positions are
        // folded onto the list with position % list.size(), so the list must not be empty.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the inflated view itself, as instantiateItem returns it, so an
        // identity check is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View inflate = inflater.inflate(R.layout.vp_item, container, false);
        ImageView iv = inflate.findViewById(R.id.iv);
        RelativeLayout title_bg = inflate.findViewById(R.id.title_bg);
        // The image width fills the parent. The height is the second element of the array that
        // ScaleUtils.countScale returns for these arguments.
        iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScaleUtils.countScale(context, 566, 319, 1.0, 90)[1]));

        // The modulo maps the position onto a card. For example, with 3 cards, position 7 shows
        // card 7 % 3 = 1, the second card.
        ImageLoader.getInstance().displayImage(list.get(position % list.size()).getThumb(), iv);

        TextView tv_title = inflate.findViewById(R.id.title);
        if (!TextUtils.isEmpty(list.get(position % list.size()).getTitle())) {
            tv_title.setText(list.get(position % list.size()).getTitle());
            title_bg.setVisibility(View.VISIBLE);
        } else {
            title_bg.setVisibility(View.GONE);
        }
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The callback is called without a null check, so setCard256CallbackOnClick must
                // run before any page can be clicked.
                card256CallbackOnClick.OnClickData(list.get(position % list.size()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
