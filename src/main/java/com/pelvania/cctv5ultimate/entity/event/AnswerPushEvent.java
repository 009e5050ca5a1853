/*
 * Wraps one LiveAnswerSocketQuestionEntity. The setter stores the given reference and the getter
 * returns it unchanged, or null before any set.
 */
package com.pelvania.cctv5ultimate.entity.event;

import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerSocketQuestionEntity;

/**
 * 直播答题更新消息列表推送广播Event*
 */

public class AnswerPushEvent {
	LiveAnswerSocketQuestionEntity questionEntity;

	public LiveAnswerSocketQuestionEntity getQuestionEntity() {
		return questionEntity;
	}


	public void setQuestionEntity(final LiveAnswerSocketQuestionEntity questionEntity) {
		this.questionEntity = questionEntity;
	}
}
