package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.ItemRss;
import com.pelvania.cctv5ultimate.entity.ItemEntity;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Renders one card group as pages of pageSize items laid out two per row, with a bottom bar whose
 * refresh button shows the next page and wraps back to the first.
 */
public class CardGroups213 {

	private Context context;
	private final String TAG = CardGroups213.class.getSimpleName();
	private JSONArray cards;
	private LinearLayout rootView;// 卡头布局，添加播放布局和刷新部分
	private LinearLayout dataView;// 卡片数据布局
	private LinearLayout rowLayout;// 行布局
	private LinearLayout.LayoutParams rowLp;// 行布局参数
	/**
	 * Both group() and setData() assume pages of exactly this many items, so changing it changes
	 * the padding and the paging.
	 */
	private int pageSize = 4;// 每页个数
	private int pageNo = 1;// 当前页
	private int countPageNum = 0;// 总页数
	private int cardCount = 0;// 卡片组总数
	/**
	 * Number of cards that group() appended to pad the last page; a refresh removes this many
	 * cards from the front before padding again.
	 */
	private int coverEnd = 0;
	private String groupLink = ""; //组标题的link
	private String groupTitle = ""; //组标题的title

	public CardGroups213(Context context) {
		this.context = context;
	}

	private void test() {
		JSONObject card0 = JSON.parseObject(cards.getJSONObject(0).toJSONString());
		card0.put("title", "测试title1");
		cards.add(card0);
	}

	/**
	 * The card list passed in is changed in place: group() appends padding cards to it and removes
	 * cards on refresh.
	 */
	public void set(View convertView, JSONArray cards, JSONObject group) {
		this.cards = cards;
		count();
		try {
			this.groupLink = group.getString("link"); //组标题的link
			this.groupTitle = group.getString("title"); //组标题的title
			this.rootView = (LinearLayout) convertView;
			dataView = (LinearLayout) rootView.findViewById(R.id.data_layout);
			rowLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			rowLayout = new LinearLayout(context);
			// Padding has to run before setData() so that the page about to be shown never reads
			// past the end of cards.
			group(false);
			count();
			setData();
			addBottomView(rootView);
		} catch (

		Exception e) {
			LogUtils.e(TAG, e);
		}
	}

	private void count() {
		cardCount = cards.size();
		countPageNum = (cardCount + pageSize - 1) / pageSize;
	}

	private void orderBy() {
		int mark = 0;
		for (int i = 0; i < cardCount; i++) {
			JSONObject card = cards.getJSONObject(i);
			String tag = card.getString("tag");
			if (TextUtils.isEmpty(tag)) {
				continue;
			}
			String[] tags = tag.split(",");
			for (int j = 0; j < tags.length; j++) {
				tag = tags[j];
				// 判断是否是关注内容
				ItemEntity followItem = ItemRss.followMap.get(tag);
				if (followItem != null) {
					String followItemName = followItem.getName();
					if (tag.equals(followItemName)) {
						cards.remove(i);
						cards.add(mark, card);
						mark++;
						break;
					}
				}
			}
		}
	}

	/**
	 * Pads cards to a multiple of pageSize by appending copies of the first cards. Example: 10
	 * cards with pageSize 4 gives a remainder of 2, so coverEnd becomes 2, the first two cards are
	 * appended, and the list grows to 12.
	 */
	private void group(boolean isRefresh) {
		LogUtils.i("换一批  - 需要补的条数", "" + coverEnd);
		// On refresh, the cards padded in last time are dropped from the front, so the next cycle
		// starts two cards later when coverEnd is 2.
		if (isRefresh) {
			for (int i = 0; i < coverEnd; i++) {
				LogUtils.i("换一批  - 删除：" + i, cards.getJSONObject(i).getString("title"));
				cards.remove(0);
			}
			count();
		}
		// With no cards, coverEnd keeps its previous value.
		if (cardCount > 0) {
			coverEnd = cardCount % pageSize;
		}
		if (coverEnd > 0) {
			coverEnd = pageSize - coverEnd;
		}
		for (int i = 0; i < coverEnd; i++) {

			JSONObject card = cards.getJSONObject(i);
			LogUtils.i("换一批  - 添加", card.getString("title"));
			cards.add(card);
		}
		count();
	}

	/**
	 * Shows the page at the current pageNo, then moves pageNo forward, wrapping back to 1 after
	 * countPageNum.
	 */
	private void setData() {
		dataView.removeAllViews();
		// Start index of the current page; for example, pageNo 3 with pageSize 4 gives indices 8 to
		// 11.
		int i = (pageNo * pageSize) - pageSize;
		int end = i + pageSize;
		pageNo += 1;
		if (pageNo > countPageNum)
			pageNo = 1;
		LogUtils.i(countPageNum + "");
		LogUtils.i(i + "");
		LogUtils.i(end + "");
		for (; i < end;) {
			View v = View.inflate(context, R.layout.item_cardgroups_213, null);
			ImageView img = (ImageView) v.findViewById(R.id.img);
			TextView title = (TextView) v.findViewById(R.id.title);
			TextView video_duration = (TextView) v.findViewById(R.id.duration);
			int[] scale = ScaleUtils.countScale(context, 16, 9, 2.0, 30);
			img.getLayoutParams().width = scale[0];
			img.getLayoutParams().height = scale[1];
			final JSONObject card = cards.getJSONObject(i);
			final String title2 = card.getString("title");
			final String link = card.getString("link");
			title.setText(card.getString("title"));
			final JSONObject video = card.getJSONObject("video");
			if (video != null) {
				String duration = video.getString("duration");
				if (!TextUtils.isEmpty(duration)) {
					video_duration.setVisibility(View.VISIBLE);
					video_duration.setText(TimeUtils.formatDuration(duration));
				}
			}
			ImageLoader.getInstance().displayImage(CardGroups.getImgUrl(card), img);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			rowLayout.addView(v, rowLp);
			i += 1;
			// Because each page starts at a multiple of pageSize, an even i after the increment
			// closes a two-item row; an odd end closes the last half row.
			if (i % 2 == 0) {
				dataView.addView(rowLayout);
				rowLayout = new LinearLayout(context);
			} else if (i == end) {
				dataView.addView(rowLayout);
			}
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					Config.UmEvent.CARDID = "213";
					Forward.startActivity(link, title2, context, card);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
		LogUtils.i(TAG, pageNo + "");
		// Once the last page has been shown, the list is padded again so the next cycle lines up
		// on page boundaries.
		if (pageNo == 1) {
			group(true);
		}
	}

	private void addBottomView(LinearLayout root) {
		View v = View.inflate(context, R.layout.cardgroups_213_bottom, null);
		root.addView(v);
		RelativeLayout more_layout = (RelativeLayout) v.findViewById(R.id.more_layout);
		RelativeLayout refresh_layout = (RelativeLayout) v.findViewById(R.id.refresh_layout);
		more_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				Forward.startActivity(groupLink, groupTitle, context, null);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		refresh_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Refresh only re-renders from the shared pageNo and cards; the views of the
				// previous page are cleared at the top of setData().
				setData();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

}
