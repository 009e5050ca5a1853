/*
 * Builds the comment input bar for an article. get reads id, title, source and photo.thumb from
 * the card, wires up the send and collect controls, and returns the view. Sending reads the login
 * data, posts the form-encoded comment and, on a successful reply, passes a locally built comment
 * record to the linked CommentArea so it appears without a reload. The collect button toggles the
 * article in the Collect store, starting from its saved state. If the user is not logged in,
 * either action opens the login screen instead.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CollectArticleEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommentPublish {
	private LayoutInflater mInflater;
	private String uid;
	private Context mContext;
	private EditText commentEt;
	private HttpUtils network;
	/**
	 * One reply handler serves every send; it reads comment, user_name and user_head as set by the
	 * latest sendComment call.
	 */
	private HttpUtils.NetworkListener listener;
	private String id;
	private String title;
	private String comment;
	private String user_name;
	private String user_head;
	private TextView sendBn;
	private ImageView collectBn;
	private String photo;
	/**
	 * Current collect state, seeded from Collect in get and flipped on each click.
	 */
	private boolean isCollect;
	private String source;
	private CommentArea commentArea;

	public CommentPublish(Context mContext, CommentArea commentArea) {
		network = new HttpUtils(mContext);
		this.mContext = mContext;
		this.commentArea = commentArea;

	}

	public View get(JSONObject object) {
		id = object.getString("id");
		title = object.getString("title");
		source = object.getString("source");
		// The card must carry a photo object; its thumb URL becomes the collected article's logo.
		JSONObject param_photo = object.getJSONObject("photo");
		photo = param_photo.getString("thumb");
		mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.comment_publish, null);
		commentEt = (EditText) view.findViewById(R.id.comment_et);
		commentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The keyboard's send action posts just like the send button; returning true
				// consumes the event.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendComment();
					handled = true;
				}
				return handled;
			}
		});
		sendBn = (TextView) view.findViewById(R.id.send_bn);
		sendBn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
		listener = new HttpUtils.NetworkListener() {
			@Override
			public void onSuccess(String data) {
				InputMethodManager imm = (InputMethodManager) commentEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard once any reply arrives, whether or not the post
				// succeeded.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(commentEt.getApplicationWindowToken(), 0);
				}
				if (TextUtils.isEmpty(data)) {
					ToastUtil.showToast(mContext, R.string.comment_failed);
				} else {
					JSONObject object = JSONObject.parseObject(data);
					String succeed = object.getString("succeed");
					// Only when succeed is "1" is the box cleared and the comment added locally;
					// the server message is toasted in either case if it is present.
					if (succeed.equals("1")) {
						commentEt.setText("");
						// 发送成功后更新评论列表
						String comment_id = object.getString("comment_id");
						String videoid = object.getString("videoid");
						// The local copy is stamped with TimeUtils' server time, converted to a
						// string.
						String commenttime = TimeUtils.getServerTimeStamp(mContext) + "";
						JSONObject strObject = new JSONObject();
						strObject.put("comment_id", comment_id);
						strObject.put("videoid", videoid);
						strObject.put("uid", uid);
						strObject.put("user_head", user_head);
						strObject.put("user_name", user_name);
						strObject.put("comment_content", comment);
						strObject.put("commenttime", commenttime);
						// top "0" marks the new comment as unpinned, using the same field name as
						// the list entries.
						strObject.put("top", "0");
						// commentArea may be null, in which case only the input box is cleared.
						if (commentArea != null) {
							commentArea.addComment(strObject);
						}
					}
					String message = object.getString("message");
					if (!TextUtils.isEmpty(message)) {
						ToastUtil.showToast(mContext, message);
					}

				}

			}

			@Override
			public void onError(int errorType) {

			}
		};
		collectBn = (ImageView) view.findViewById(R.id.collect_btn);
		isCollect = Collect.getLocalCollect(mContext, id, "Article");
		if (isCollect) {
			collectBn.setBackgroundResource(R.mipmap.save_comment_color);
			LogUtils.e("speed", "isCollect  " + isCollect);
		} else {
			collectBn.setBackgroundResource(R.mipmap.save_comment);
			LogUtils.e("speed", "isCollect  " + isCollect);
		}
		collectBn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked again on every click rather than once in get.
				uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
				if (TextUtils.isEmpty(uid)) {
					Forward.goLogin(mContext);
				} else {
					CollectArticleEntity entity = new CollectArticleEntity();
					entity.setAid(id);
					entity.setArticle_title(title);
					entity.setArticle_logo(photo);
					// No article URL is available here, so an empty one is stored.
					entity.setArticle_url("");
					entity.setSource_type(source);
					// The flag flips before the Collect call and the icon after it; nothing here
					// waits on the call's result.
					if (isCollect) {
						isCollect = false;
						new Collect().deleArticle(mContext, entity, 1);
						collectBn.setBackgroundResource(R.mipmap.save_comment);
						LogUtils.e("speed", "isCollect  btv" + isCollect);
					} else {
						isCollect = true;
						new Collect().addArticle(mContext, entity);
						collectBn.setBackgroundResource(R.mipmap.save_comment_color);
						LogUtils.e("speed", "isCollect  btv" + isCollect);

					}
				}
			}
		});
		return view;
	}

	private void sendComment() {
		// Login data is read again on each send, so a login made after get is picked up.
		uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
		user_name = SharedPreferences.getInstance().getString(mContext, "USER_NICKNAME", "");
		user_head = SharedPreferences.getInstance().getString(mContext, "USER_LOGO", "");
		if (TextUtils.isEmpty(uid)) {
			Forward.goLogin(mContext);
		} else {
			comment = commentEt.getText().toString().trim();
			// Whitespace-only input trims to empty and is rejected with a toast.
			if (TextUtils.isEmpty(comment)) {
				ToastUtil.showToast(mContext, R.string.comment_no_null);
			} else {
				// Each value is URL-encoded so characters such as & or = in the comment cannot
				// split the form body.
				String data = "id=" + encodeParam(id) + "&uid=" + encodeParam(uid) + "&title=" + encodeParam(title) + "&content=" + encodeParam(comment) + "&nickname=" + encodeParam(user_name) + "&userlogo=" + encodeParam(user_head);
				network.post("https://api.example/hudong/api.php/Comment/addComment", data, listener);
			}
		}
	}

	private static String encodeParam(String value) {
		// String.valueOf turns null into the text "null", so a missing value is sent as that word;
		// e.g. "a b&c" encodes to "a+b%26c". Every Java platform must support UTF-8, so the
		// fallback that returns the raw text is not expected to run.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

}
