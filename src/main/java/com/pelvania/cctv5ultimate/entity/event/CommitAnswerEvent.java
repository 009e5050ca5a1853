/*
 * Stores answer data as JSON text made when setAnswerData runs, so later edits to the passed
 * object are not reflected.
 */
package com.pelvania.cctv5ultimate.entity.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 点击直播答题广播
 */

public class CommitAnswerEvent {

	String answerData;

	public void setAnswerData(JSONObject entity){
		answerData = JSON.toJSONString(entity);
	}
	public String getAnswerData(){
		return answerData;
	}
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}

}
