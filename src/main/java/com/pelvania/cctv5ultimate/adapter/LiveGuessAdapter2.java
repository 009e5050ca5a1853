/*
 * Shows a list of guessing questions, each as a row with a grid of selectable answer options, a
 * stake input, an expected-return label and a submit button. Tapping an option records the row's
 * pending guess in three JSON maps keyed by the row position as a string; the stake input
 * recomputes the return from those maps. Submitting first fetches the user's current gold balance.
 * If the balance covers the stake, it checks a local database of past guesses, possibly asks for
 * confirmation, then posts the row's guess. Successful guesses are saved locally.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.integration.MyIntegrationStrategyActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.UserGuessEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.DialogUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveGuessAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Question rows; each needs question_title, optionlist, questionnaire_id, match_id and
	 * question_typeid, and each option needs option_title, option_odds, option_id and question_id.
	 */
	private JSONArray list;
	private HttpUtils mHttpUtils;
	/**
	 * Pending request body per row position; an entry exists only while an option in that row is
	 * selected.
	 */
	private JSONObject data = new JSONObject();
	/**
	 * Selected question_id per row position, used by the stake watcher to find the odds inside
	 * guessdata.
	 */
	private JSONObject questionId = new JSONObject();
	/**
	 * UserGuessEntity per row position, saved to the database after a successful submission.
	 */
	private JSONObject entityData = new JSONObject();
	/**
	 * Created in pointsNetworkListener before reqGuessData can run, so the save there relies on
	 * that order.
	 */
	private DbUtils db;
	private List<UserGuessEntity> dbList;
	private UserGuessEntity dbEntity;
	/**
	 * mObject, mCurrposition and mPoints are set by the latest submit tap and read later by
	 * pointsNetworkListener, so a second tap before the reply arrives replaces them.
	 */
	private JSONObject mObject;
	private int mCurrposition;
	/**
	 * Index 0 confirms and index 1 cancels, matching the switch in showDialog.
	 */
	private String[] items = new String[] { "确定", "取消" };
	private String mPoints;

	public LiveGuessAdapter2(Context context, JSONArray list) {
		mHttpUtils = new HttpUtils(context);
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
	
	/**
	 * Pads title with as many full-width spaces (U+3000) as the integer in obj, so shorter names
	 * line up with longer ones in the same grid row; null adds nothing, e.g. obj 3 turns "AB" into
	 * "AB" plus three spaces.
	 */
	private String addOptionNameChar(Object obj,String title){
		String c = "　";
		String newC = "";
		int max = 0;
		if(obj == null){
			max = 0;
		}else{
			max = Integer.parseInt(obj.toString());
		}
		
		for (int i = 0; i < max; i++) {
			newC += c;
		}
		
		title += newC;
		return title;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view and holder are inflated on every call and convertView is ignored, so option
		// highlights are not restored when a row is rebuilt, while the maps keep their entries.
		final ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.item_live_guess2, null);
		holder.input = (EditText) convertView
				.findViewById(R.id.live_guess_input);
		holder.ok = (Button) convertView.findViewById(R.id.live_guess_ok);
		holder.title = (TextView) convertView
				.findViewById(R.id.live_guess_title);
		holder.points = (TextView) convertView
				.findViewById(R.id.live_guess_return);
		holder.optionLayout = (GridLayout) convertView
				.findViewById(R.id.live_guess_btn_layout);

		final JSONObject object = list.getJSONObject(position);
		String question_title = object.getString("question_title");
		holder.title.setText(question_title);
		final JSONArray optionlist = object.getJSONArray("optionlist");
		final String questionnaire_id = object.getString("questionnaire_id");

		final int optionCount = optionlist.size();
		int columnNum;
		// Uses one column per option up to a maximum of four.
		if (optionCount >= 4) {// 根据列表的数量设置GridLayout的列数
			columnNum = 4;
		} else {
			columnNum = optionCount;
		}
		holder.optionLayout.setColumnCount(columnNum);

		//处理选项竖行对齐
		int maxNameLength = 0;//选项名的最大长度
		TextView maxOptionName = null;//长度最大的选项名
		// Holds the option name views of the current grid row until the row is complete and can be
		// padded.
		List<TextView> tempOptionList = new ArrayList<TextView>(4);//每行4个选项
		
		for (int i = 0; i < optionlist.size(); i++) {
			RelativeLayout optionView = (RelativeLayout) View.inflate(context,
					R.layout.live_guess_option_2, null);
			GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();// 根据屏幕来等分控件
			// Each cell is a quarter of the screen width minus 20dp, whatever the column count;
			// e.g. a 1080px screen at density 3 gives (1080 - 60) / 4 = 255px.
			gridParams.width = (DeviceUtils.getScreenWH(context)[0] - DensityUtils
					.dpToPx(context, 20)) / 4;
			gridParams.leftMargin = DensityUtils.dpToPx(context, 5);
			gridParams.bottomMargin = DensityUtils.dpToPx(context, 5);
			holder.optionLayout.addView(optionView, gridParams);
			final TextView optionName = (TextView) optionView
					.findViewById(R.id.option_name);
			final TextView optionOdds = (TextView) optionView
					.findViewById(R.id.option_odds);
			final int curPosition = i;
			final JSONObject object2 = optionlist.getJSONObject(i);
			String option_title = object2.getString("option_title");
			String option_odds = object2.getString("option_odds");
			optionName.setText(option_title);
			optionOdds.setText("(" + option_odds + ")");

			// The tag stores how many characters the name falls short of the longest name seen so
			// far in this row. For lengths 2, 4, 3, 1 the tags are 0, 0, 1, 3.
			int optionNameLength = option_title.length();
			if(optionNameLength > maxNameLength){
				maxNameLength = optionNameLength;
				tempOptionList.add(optionName);
				maxOptionName = optionName;
				maxOptionName.setTag(maxNameLength - maxOptionName.getText().toString().length());
			}else{
				tempOptionList.add(optionName);
				optionName.setTag(maxNameLength - optionNameLength);
			}
			
			// After every fourth option the collected names are padded, unless the last option of
			// the row is the one that set maxOptionName. The list and the running maximum are then
			// reset for the next row.
			if((i + 1) % 4 == 0){
				Iterator<TextView> it = tempOptionList.iterator();
				while(it.hasNext()){
					TextView t = it.next();
					if(maxOptionName != optionName){
						String name = t.getText().toString();
						name = addOptionNameChar(t.getTag(),name);
						t.setText(name);
					}
				}
				maxNameLength = 0;
				tempOptionList.clear();
			}
			
			// Each option toggles its own selection and clears the others in the row, but only for
			// a logged-in user; otherwise the user is sent to login.
			optionView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String uid = SharedPreferences.getInstance().getString(
							context, "LOGIN_UID", "");
					if (TextUtils.isEmpty(uid)) {
						Forward.goLogin(context);
					} else {
						for (int j = 0; j < holder.optionLayout.getChildCount(); j++) {
							RelativeLayout option = (RelativeLayout) holder.optionLayout
									.getChildAt(j);
							if (j == curPosition) {
								String tag = (String) option.getTag();
								// The option view's tag is empty or null when unselected and "tag"
								// when selected.
								if (TextUtils.isEmpty(tag)) {
									
									option.setBackgroundColor(context
											.getResources().getColor(
													R.color.yellow_bg));
									
									String match_id = object
											.getString("match_id");
									String typeid = object
											.getString("question_typeid");
									String question_type = object
											.getString("question_type");
									JSONObject object2 = optionlist
											.getJSONObject(j);
									String option_id = object2
											.getString("option_id");
									String question_id = object2
											.getString("question_id");
									String option_odds = object2
											.getString("option_odds");
									String points = holder.input.getText()
											.toString();
									// The expected return is shown only when a stake is already
									// typed; odds "1.85" and stake "100" give Math.round(185.0) =
									// 185.
									if (!TextUtils.isEmpty(points)
											&& !TextUtils.isEmpty(option_odds)) {
										double point = Double
												.parseDouble(points);
										double odd = Double
												.parseDouble(option_odds);
										holder.points
												.setText(Math.round(odd * point)
														+ "金豆");
									}

									// Builds {uid, match_id, typeid, guessdata: {question_id:
									// [option_id, option_odds]}}; this is the object that
									// reqGuessData sends.
									JSONObject guessData = new JSONObject();
									JSONArray array = new JSONArray();
									array.add(option_id);
									array.add(option_odds);
									guessData.put(question_id, array);
									JSONObject object1 = new JSONObject();
									object1.put("uid", uid);
									object1.put("match_id", match_id);
									object1.put("typeid", typeid);
									object1.put("guessdata", guessData);

									UserGuessEntity entity = new UserGuessEntity();
									// The id joins uid and question_id, one record per user and
									// question.
									entity.setId(uid + question_id);
									entity.setQuestionnaire_id(questionnaire_id);
									entity.setOption_id(option_id);
									entity.setUid(uid);

									// All three maps share the row position key, so a later
									// selection in the same row overwrites the earlier one.
									entityData.put(position + "", entity);
									data.put(position + "", object1);
									questionId.put(position + "", question_id);

									option.setTag("tag");
								} else {
									
									// Deselecting removes only the data entry; entityData and
									// questionId keep their stale values, which are unused without
									// a data entry.
									option.setTag("");
									option.setBackgroundColor(context
											.getResources().getColor(
													R.color.blue_bg2));
									data.remove(position + "");
									holder.points.setText("0" + "金豆");
								}
							} else {
								// Clears every other option in the row, so at most one option per
								// row is selected.
								option.setTag("");
								option.setBackgroundColor(context
										.getResources()
										.getColor(R.color.blue_bg2));
							}
						}
					}
					
				}
			});
		}
		
		// 处理最后一行不够4个的选项名
		Iterator<TextView> it = tempOptionList.iterator();
		// Pads the names left over when the option count is not a multiple of four; for a multiple
		// of four the list is already empty.
		while (it.hasNext()) {
			final TextView t = it.next();
			String name = t.getText().toString();
			name = addOptionNameChar(t.getTag(), name);
			t.setText(name);
		}
		tempOptionList.clear();
		
		// Recomputes the expected return as the stake changes, using the odds stored in data for
		// this row.
		holder.input.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the input leaves the last shown return in place.
				if (!TextUtils.isEmpty(s)) {
					JSONObject object = (JSONObject) data.get(position + "");
					if (object != null) {
						JSONObject guessdata = object
								.getJSONObject("guessdata");
						String question_id = (String) questionId.get(position
								+ "");
						if (!TextUtils.isEmpty(question_id)) {
							JSONArray jsonArray = guessdata
									.getJSONArray(question_id);
							String odds = jsonArray.getString(1);

							double odd = Double.parseDouble(odds);
							double points = Double
									.parseDouble(s.toString());
							holder.points
									.setText(Math.round(odd * points)
											+ "金豆");
						}
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		// Requires a stake and a selected option before asking the server for the user's balance.
		holder.ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPoints = holder.input.getText()
						.toString();
				if (TextUtils.isEmpty(mPoints)) {
					ToastUtil.showToast(context,
							R.string.interact_no_points_tips);
				} else {
					mObject = (JSONObject) data.get(position + "");
					if (mObject == null) {
						ToastUtil.showToast(context,
								R.string.live_guess_no_select_tips);
					} else {
						String uid = SharedPreferences.getInstance().getString(
								context, "LOGIN_UID", "");
						// The position is kept in a field because pointsNetworkListener needs it
						// when the balance reply arrives.
						mCurrposition = position;
						mHttpUtils
								.post("https://guess.host.example/appserver/api.php/Integral/getUserIntegralCurrent",
										"uid=" + uid, pointsNetworkListener);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Asks for confirmation when the user already has a stored guess for this question; confirming
	 * submits and cancelling only closes the dialog.
	 */
	private void showDialog(final JSONObject object, final int position) {
		new AlertDialog.Builder(context).setTitle("已参与过竞猜，确认继续参与吗？")
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							reqGuessData(object, position);
							break;
						case 1:
							dialog.dismiss();
							break;
						}
					}
				}).show();
	}

	/**
	 * The body sends only the entry for the row at position from the data map. The object
	 * parameter is shadowed by the parsed response. The
	 * entity is saved locally only when succeed is "1". The server message is shown in every case.
	 */
	private void reqGuessData(final JSONObject object, final int position) {
		// Wraps the single row under its position key, e.g. {"2": {uid, match_id, typeid,
		// guessdata, invest}}.
		JSONObject rowData = new JSONObject();
		rowData.put(position + "", data.get(position + ""));
		mHttpUtils.post(
				"https://guess.host.example/appserver/api.php/Guess/userGuess",
				"data=" + rowData.toJSONString(),
				new HttpUtils.NetworkListener() {
					public void onSuccess(String data) {
						JSONObject object = JSON.parseObject(data);
						String succeed = object.getString("succeed");
						if ("1".equals(succeed)) {
							UserGuessEntity entity = (UserGuessEntity) entityData
									.get(position + "");
							try {
								// The saved entity is what the next submission's duplicate check
								// finds in the database.
								db.save(entity);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
						String message = object.getString("message");
						ToastUtil.showToast(context, message);
					}

					public void onError(int resId) {
						ToastUtil.showToast(context,
								resId);
					}
				});
	}

	class ViewHolder {
		private TextView title;
		private TextView points;
		private EditText input;
		private Button ok;
		private GridLayout optionLayout;
	}

	/**
	 * Opens the screen where the user can earn more gold.
	 */
	private DialogInterface.OnClickListener getGoldListenr = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			intent.setClass(context, MyIntegrationStrategyActivity.class);
			context.startActivity(intent);
			dialog.dismiss();
		}
	};

	/**
	 * Handles the balance reply for the row recorded in mCurrposition.
	 */
	private HttpUtils.NetworkListener pointsNetworkListener = new HttpUtils.NetworkListener() {
		public void onSuccess(String data) {
			JSONObject object = JSON.parseObject(data);
			long pointsSum = object.getJSONObject("list").getLong("integral");
			// The balance comes from list.integral; a stake larger than it shows the
			// not-enough-gold dialog instead of submitting.
			if (pointsSum < Integer.parseInt(mPoints)) {
				DialogUtils.showDoubleDialog(
						context,
						context.getResources().getString(
								R.string.not_enough_gold),
						null,
						context.getResources().getString(R.string.cancel),
						context.getResources().getString(R.string.get_gold),
						getGoldListenr);
			} else {
				db = DbUtils.create(context);
				// mObject is the same object stored in data, so the stake added here is included
				// when reqGuessData reads data.
				mObject.put("invest", mPoints);
				try {
					List<UserGuessEntity> dbList = db.findAll(UserGuessEntity.class);
					final UserGuessEntity entity = (UserGuessEntity) entityData
							.get(mCurrposition + "");
					// The user is asked for confirmation only when a stored record equals this
					// row's entity, according to UserGuessEntity's own equals; otherwise the guess
					// is posted directly.
					if (dbList == null) {
						reqGuessData(object, mCurrposition);
					} else {
						if (dbList.contains(entity)) {
							showDialog(object, mCurrposition);
						} else {
							reqGuessData(object, mCurrposition);
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}

		public void onError(int resId) {

		}
	};
}
