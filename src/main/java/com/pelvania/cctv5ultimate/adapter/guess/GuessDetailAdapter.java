/*
 * Renders the options of one guess question as rows, each with a title, a percentage bar, a
 * percent label and an optional answer label. The constructor takes the option list plus two
 * string lists (titles and amounts) read by row position, a status string and a question type.
 * With status "0" only the user's own choice is highlighted; otherwise rows are coloured by
 * whether they are the correct answer and whether the user picked them. Each option's amount
 * string is rounded to a whole percent that drives both the bar and the label.
 */
package com.pelvania.cctv5ultimate.adapter.guess;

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
    private String guess_type;
    private String question_type;
    private List<String> amountList;
    private List<String> titleList;

    public GuessDetailAdapter(Context context, List<OptionItem> list, String statue,
                              String question_type, List<String> titleList, List<String> amountList) {
        this.context = context;
        this.list = list;
        this.statue = statue;
        this.titleList = titleList;
        this.question_type = question_type;
        this.amountList = amountList;
    }

    /**
     * Stores the array and asks the list to redraw; rows are still built from the option list
     * passed to the constructor.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        convertView = View.inflate(context, R.layout.item_guess_detail, null);
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.result = (TextView) convertView.findViewById(R.id.result);
        holder.text = (TextView) convertView.findViewById(R.id.text);
        holder.result_count = (TextView) convertView.findViewById(R.id.result_count);
        holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);


        OptionItem item = list.get(position);
        item.getOption_odds();
        String chekcked = item.getCheck();
        String option_is_answer = item.getOption_is_answer();
        // Status "0" hides the answer label and only colours a checked option ("1") blue;
        // unchecked rows keep the layout's default look.
        if ("0".equals(statue)) {
            holder.result.setVisibility(View.GONE);

            if ("1".equals(chekcked)) {
                holder.progress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_guess_detail_blue));
                holder.title.setTextColor(context.getResources().getColor(R.color.olm_main_blue));
                holder.result_count.setTextColor(context.getResources().getColor(R.color.olm_main_blue));
                holder.result.setTextColor(context.getResources().getColor(R.color.olm_main_blue));
            }

        } else {

            // Otherwise the flags decide the look: an option flagged as the answer gets the green
            // bar and "correct answer" text, and a checked option flagged "0" gets the red bar and
            // "wrong choice" text.
            holder.result.setVisibility(View.VISIBLE);
            //所有真实结果为正确答案
            if ("1".equals(option_is_answer)) {
                holder.progress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_guess_detail_green));
                holder.title.setTextColor(context.getResources().getColor(R.color.newversion_blue));
                holder.result_count.setTextColor(context.getResources().getColor(R.color.newversion_blue));
                holder.result.setText("正确答案");
                holder.result.setTextColor(context.getResources().getColor(R.color.newversion_blue));
                //选择了真是不正确答案=选择错误
            } else if ("1".equals(chekcked) && "0".equals(option_is_answer)) {
                holder.progress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_guess_detail_red));
                holder.title.setTextColor(context.getResources().getColor(R.color.erroranswer));
                holder.result_count.setTextColor(context.getResources().getColor(R.color.erroranswer));
                holder.result.setText("选择错误");
                holder.result.setTextColor(context.getResources().getColor(R.color.erroranswer));
                //没选择，并且为正确答案，则为正确答案，回显灰色
            } else if ("0".equals(chekcked) && "1".equals(option_is_answer)) {
                holder.progress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_guess_detail_gray));
                holder.title.setTextColor(context.getResources().getColor(R.color.olm_text_green));
                holder.result_count.setTextColor(context.getResources().getColor(R.color.olm_text_green));
                holder.result.setText("正确答案");
                holder.result.setTextColor(context.getResources().getColor(R.color.olm_text_green));

            }
        }

        String option_amount = item.getOption_amount();

        int rightResult_count = 0;
        LogUtils.i("option_amount:" + option_amount);
        TextUtils.isEmpty(amountList.get(position));
        // Rounds to a whole percent using only the first digit after the dot: "33.6" gives 33 and
        // digit 6, which is 5 or more, so 34; "33.4" stays 33; "40" parses directly. The string
        // must be a plain decimal numeral, since Integer.parseInt throws NumberFormatException
        // otherwise; a null or empty amount leaves the count at 0.
        if (!TextUtils.isEmpty(option_amount)) {
            if (option_amount.contains(".")) {

                String afterpoint = option_amount.substring(option_amount.indexOf(".") + 1, option_amount.length());

                //四舍五入取整的中界限为5
                int putin = Integer.parseInt(afterpoint.substring(0, 1));


                rightResult_count = Integer.parseInt(option_amount.substring(0, option_amount.indexOf(".")));
                if (putin >= 5) {
                    rightResult_count = rightResult_count + 1;
                }

            } else {
                rightResult_count = Integer.parseInt(option_amount);

            }
        }
        holder.progress.setProgress(rightResult_count);
        //如果为空或者为0都是为==100（重点）
        if (TextUtils.isEmpty(option_amount) || option_amount.equals("0")) {
            holder.progress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_guess_detail_gray));
            holder.progress.setProgress(100);
        }

        holder.result_count.setText(rightResult_count + "%");

        // titleList must have an entry for every option position or get throws
        // IndexOutOfBoundsException; an empty title hides the text view.
        holder.text.setText(titleList.get(position));

        if (TextUtils.isEmpty(holder.text.getText().toString())) {
            holder.text.setVisibility(View.GONE);
        }

        //对title进行布局
        if ("0".equals(question_type)) {
            holder.title.setText(item.getOption_title());
        } else if ("3".equals(question_type)) {
            holder.title.setText(item.getOption_title());
        } else if ("4".equals(question_type)) {
            holder.title.setText(item.getOption_title());
        }

        holder.result_count.setText(rightResult_count + "%");


        return convertView;
    }

    /**
     * Holds the row's view lookups for the length of one getView call; it is never stored as a
     * tag.
     */
    private class ViewHolder {
        private TextView title;
        private TextView result;
        private TextView text;
        private TextView result_count;
        private ProgressBar progress;
    }
}
