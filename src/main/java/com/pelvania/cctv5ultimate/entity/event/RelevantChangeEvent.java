/*
 * Carries a video type string, an update-config string, a collect entity and a share entity. Each
 * is set and read on its own with no validation, and any left unset reads back null.
 */
package com.pelvania.cctv5ultimate.entity.event;

import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;

/**
 * 收藏/分享Event
 */
public class RelevantChangeEvent {

	private String videoType;
	private String updateConfig;
	/**
	 * Either entity may be null; nothing here requires one of them to be set.
	 */
	private CollectVideoEntity collectVideoEntity;
	private ShareEntity shareEntity;

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getUpdateConfig() {
		return updateConfig;
	}

	public void setUpdateConfig(String updateConfig) {
		this.updateConfig = updateConfig;
	}

	public CollectVideoEntity getCollectVideoEntity() {
		return collectVideoEntity;
	}

	public void setCollectVideoEntity(CollectVideoEntity collectVideoEntity) {
		this.collectVideoEntity = collectVideoEntity;
	}

	public ShareEntity getShareEntity() {
		return shareEntity;
	}

	public void setShareEntity(ShareEntity shareEntity) {
		this.shareEntity = shareEntity;
	}
}
