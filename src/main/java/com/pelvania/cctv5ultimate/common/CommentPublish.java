/*
 * Drives the bottom comment bar. get() reads the card's id, title and source, inflates the bar and
 * prepares the listener for send results. sendComment reads the stored login uid, nickname and
 * logo, and sends the user to login if there is no uid. Otherwise it rejects empty or
 * last-accepted text, then disables the send button, hides the keyboard and posts the form. The
 * listener re-enables the button, clears the field on success and shows the server's message.
 * get() must run before the keyboard methods or a send, since they use the field and listener it
 * sets.
 */
package com.pelvania.cctv5ultimate.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;

/**
 * 发表评论
 */
public class CommentPublish {

	private Context mContext;
	private EditText commentEt;
	private TextView sendBn;
	private ImageView collectBn;
	private LayoutInflater mInflater;
	private CommentList commentArea;
	private String id;
	private String title;
	private String photo;
	private String source;
	private HttpUtils network;
	/**
	 * Text of the last comment the server accepted. It starts empty, so the first non-empty
	 * comment never counts as a repeat.
	 */
	private String pinglunContent = "";
	/**
	 * Trimmed text of the send in progress, read by the listener when the server accepts it.
	 */
	private String comment;
	private String uid;
	private boolean isCollect;
	private String user_name;
	private String user_head;
	private HttpUtils.NetworkListener listener;

	public CommentPublish(Context mContext, CommentList commentArea) {
		network = new HttpUtils(mContext);
		this.mContext = mContext;
		this.commentArea = commentArea;
	}

	public void openKeyBoard() {
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE; the keyboard is opened for
		// the comment field with SHOW_FORCED.
		InputMethodManager imm = (InputMethodManager) commentEt.getContext().getSystemService("input_method");
		imm.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);

	}

	public void closeKeyBoardListener() {
		// Installs a focus listener that does nothing, replacing any listener the field had.
		commentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}

	/**
	 * Reads id, title and source from the card and returns a freshly inflated bottom bar; only
	 * its input field is bound here, the button fields are not. It also sets the listener that
	 * handles the result of a send.
	 */
	public View get(JSONObject object) {
		id = object.getString("id");
		title = object.getString("title");
		source = object.getString("source");
		photo = CardGroups.getImgUrl(object);
		mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.bottom_send, null);
		commentEt = (EditText) view.findViewById(R.id.comment_et);
		listener = new HttpUtils.NetworkListener() {
			@Override
			public void onSuccess(String data) {
				// Runs for every reply, undoing the disable done before the post.
				sendBn.setEnabled(true);
				// An empty reply counts as failure and gets the generic failure toast.
				if (TextUtils.isEmpty(data)) {
					ToastUtil.showToast(mContext, R.string.comment_failed);
				} else {
					JSONObject object = JSONObject.parseObject(data);
					if ("1".equals(object.getString("succeed"))) {
						commentEt.setText("");
						// Kept so that sending the same text again is refused as a repeat.
						pinglunContent = comment;
					}
					// The server's message is shown whether or not succeed was 1, so refusals are
					// reported too.
					String message = object.getString("message");
					if (!TextUtils.isEmpty(message)) {
						ToastUtil.showToast(mContext, message);
					}
				}
			}

			@Override
			public void onError(int errorType) {
				sendBn.setEnabled(true);
				ToastUtil.showToast(mContext, errorType);
			}
		};
		return view;
	}

	/**
	 * 发表评论
	 */
	private void sendComment() {
		// Read fresh on each send, so a login done after get() is picked up.
		uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
		user_name = SharedPreferences.getInstance().getString(mContext, "USER_NICKNAME", "");
		user_head = SharedPreferences.getInstance().getString(mContext, "USER_LOGO", "");
		if (TextUtils.isEmpty(uid)) {
			// With no stored uid the user is sent to log in and nothing is posted.
			Forward.goLogin(mContext);
		} else {
			// Trimmed, so text of only spaces counts as empty.
			comment = commentEt.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				ToastUtil.showToast(mContext, R.string.comment_no_null);
			} else if (comment.equals(pinglunContent)) {
				ToastUtil.showToast(mContext, R.string.comment_repeat_tips);
			} else {
				// Values are URL-encoded and joined into the form body.
				String data = "id=" + encode(id) + "&uid=" + encode(uid) + "&title=" + encode(title) + "&content="
						+ encode(comment) + "&nickname=" + encode(user_name) + "&userlogo=" + encode(user_head);
				// Stays disabled until the listener runs, which blocks a second tap from posting
				// again while the first send is pending.
				sendBn.setEnabled(false);
				InputMethodManager imm = (InputMethodManager) commentEt.getContext().getSystemService("input_method");
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(commentEt.getApplicationWindowToken(), 0);
				}
				network.post("https://api.example/appserver/api.php/Comment/addComment", data, listener);
			}
		}
	}

	/**
	 * A null value becomes the text null through String.valueOf before it is encoded.
	 */
	private static String encode(String value) {
		// HttpUtils.post reads the body back with Uri.decode, which leaves a '+' as it is, so a
		// space must go as %20.
		return Uri.encode(String.valueOf(value));
	}
}
