/*
 * Binds a list of OptionItem guess options to rows, each with a title, an optional description, a
 * percentage and a progress bar. When statue is "0", the result label is hidden and only the
 * option the user checked turns blue. For any other statue, the label is shown and each option is
 * coloured by its answer and check flags. The description and amount lists are read at the same
 * position as the option list, so each must be at least as long as it.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.OptionItem;
import com.pelvania.cctv5ultimate.utils.LogUtils;

import java.util.List;

public class GuessDetailAdapter extends BaseAdapter {

	private Context context;
	
	private List<OptionItem> list;
	
	private JSONArray arr;
	private String statue;
	
	private List<String> titleList;
	
	private String question_type, guess_type;
	
	private List<String> amountList;
	
	public GuessDetailAdapter(Context context, List<OptionItem> list, String statue, String question_type, List<String> titleList, List<String> amountList) {
		this.context = context;
		this.list = list;
		this.statue = statue;
		this.titleList = titleList;
		this.question_type = question_type;
		this.amountList = amountList;
	}
	
	/**
	 * Keeps arr and calls notifyDataSetChanged so the attached list view re-binds its rows.
	 */
	public void setData(JSONArray arr, String statue) {
		this.arr = arr;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is ignored, so each row starts
		// from the layout defaults; the branches below only need to set the non-default styling.
		ViewHolder holder = new ViewHolder();
		convertView = View.inflate(context, R.layout.item_guess_detail, null);
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.result = (TextView) convertView.findViewById(R.id.result);
		holder.text = (TextView) convertView.findViewById(R.id.text);
		holder.result_count = (TextView) convertView.findViewById(R.id.result_count);
		holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
		
		OptionItem item = list.get(position);
		String odds = item.getOption_odds(); 
		String check = item.getCheck();
		String isanswer = item.getOption_is_answer(); 
		
		// With statue "0", options are styled only by the user's check flag; answer flags are not
		// consulted.
		if ("0".equals(statue)) {
			holder.result.setVisibility(View.GONE);
			
			if ("1".equals(check)) {
				holder.progress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_guess_detail_blue));
				holder.title.setTextColor(context.getResources().getColor(R.color.olm_main_blue));
				holder.result_count.setTextColor(context.getResources().getColor(R.color.olm_main_blue));
				holder.result.setTextColor(context.getResources().getColor(R.color.olm_main_blue));
				
			}
		}else {
			holder.result.setVisibility(View.VISIBLE);
			
			// The answer flag is tested first, so an option that is both correct and checked gets
			// the green bar and the correct-answer label rather than the red one.
			if ("1".equals(isanswer)) {//isAnswer
				holder.progress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_guess_detail_green));
				holder.title.setTextColor(context.getResources().getColor(R.color.newversion_blue));
				holder.result_count.setTextColor(context.getResources().getColor(R.color.newversion_blue));
				holder.result.setText("正确答案");
				holder.result.setTextColor(context.getResources().getColor(R.color.newversion_blue));
				
			}else if ("1".equals(check) && "0".equals(isanswer)) {//选择了,没猜中
				holder.progress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_guess_detail_red));
				holder.title.setTextColor(context.getResources().getColor(R.color.erroranswer));
				holder.result_count.setTextColor(context.getResources().getColor(R.color.erroranswer));
				holder.result.setText("选择错误");
				holder.result.setTextColor(context.getResources().getColor(R.color.erroranswer));
				
			}else if ("0".equals(check) && "1".equals(isanswer)) {//答案
				holder.progress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_guess_detail_gray));
				holder.title.setTextColor(context.getResources().getColor(R.color.olm_text_green));
				holder.result_count.setTextColor(context.getResources().getColor(R.color.olm_text_green));
				holder.result.setText("正确答案");
				holder.result.setTextColor(context.getResources().getColor(R.color.olm_text_green));
			}
		}
		
		// Shows the raw amount with a percent sign, e.g. "35" becomes "35%".
		holder.result_count.setText(new StringBuilder().append(item.getOption_amount()).append("%").toString());
		
		String option_amount = item.getOption_amount();
		
		LogUtils.println("option_amount:" + option_amount);
		
		// Indexed by the same position as list, so amountList.get throws IndexOutOfBoundsException
		// if it is shorter.
		String amount = amountList.get(position);
		
		if (TextUtils.isEmpty(amount)) {
			
		}
		
		if (!TextUtils.isEmpty(option_amount)) {
			// parseInt needs a whole-number string; a value such as "35.5" throws
			// NumberFormatException. For example, "35" sets progress to 35.
			holder.progress.setProgress(Integer.parseInt(option_amount));
		}
		
		// Runs after the colour branches, so an empty or "0" amount overrides any green, red or
		// blue drawable with a gray bar filled to 100 instead of showing an empty bar.
		if(TextUtils.isEmpty(option_amount) || option_amount.equals("0")){
			holder.progress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_guess_detail_gray));
			holder.progress.setProgress(100);
		}
		
		
		// titleList must line up with list by position; an empty entry hides the description view
		// just below.
		holder.text.setText(titleList.get(position));//即选项描述
		
		String text = holder.text.getText().toString();
		
		if (TextUtils.isEmpty(text)) {
			holder.text.setVisibility(View.GONE);
		}
		
		// Type "0" appends the odds in parentheses, e.g. title "A" with odds "2.5" gives "A(2.5)".
		// Types "3" and "4" show the bare title, and any other type leaves the layout's title
		// text.
		if ("0".equals(question_type)) {
			
			holder.title.setText(new StringBuilder().append(item.getOption_title()).append("(").append(odds).append(")").toString());
			
		}else if ("3".equals(question_type)) {
			
			holder.title.setText(item.getOption_title());
			
		}else if ("4".equals(question_type)) {
			
			holder.title.setText(item.getOption_title());
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		
		private TextView title, result, text, result_count;
		
		private ProgressBar progress;
		
	}

}
