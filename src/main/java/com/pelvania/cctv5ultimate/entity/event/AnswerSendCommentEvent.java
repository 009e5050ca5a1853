/*
 * Carries the send button, input box and comment text. getData turns the text into a JSON string,
 * adding the user token and live id read from SharedPreferences at call time.
 */
package com.pelvania.cctv5ultimate.entity.event;

import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

/**
 * 点击直播答题发送评论Event
 */

public class AnswerSendCommentEvent {
	private Button send;
	private EditText input;
	private String content;

	public Button getSend() {
		return send;
	}

	public void setSend(Button send) {
		this.send = send;
	}

	public EditText getInput() {
		return input;
	}

	public void setInput(EditText input) {
		this.input = input;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}


	/**
	 * Gives type "3" and a msg object with content, usertoken and liveid; an unsaved token or id
	 * becomes "". E.g. content "hi" with no saved token gives usertoken "".
	 */
	public String getData(){
		JSONObject entity = new JSONObject();
		entity.put("type","3");
		JSONObject entityMsg = new JSONObject();
		entityMsg.put("content",getContent());
		String usertoken = SharedPreferences.getInstance().getString(MyApplication.getInstance(),"USERTOKEN_KEY","");
		String liveid = SharedPreferences.getInstance().getString(MyApplication.getInstance(),"LIVE_ANSWER_DATA_KEY","");
		entityMsg.put("usertoken",usertoken);
		entityMsg.put("liveid",liveid);
		entity.put("msg",entityMsg);


		return JSON.toJSONString(entity);
	}
}
