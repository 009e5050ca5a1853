/*
 * Holds one fixture between two countries, with their images, the start text, the score, two
 * category labels, the channel and a live id, filled from a JSON entry by setValue. Ten strings
 * travel through a Parcel in the same order in writeToParcel and the Parcel constructor; liveId is
 * not among them.
 */
package com.pelvania.cctv5winter.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class WCSchedule implements Parcelable {
	public final static Parcelable.Creator<WCSchedule> CREATOR = new WCScheduleCreator();
	public String country1;
	public String img1;
	public String country2;
	public String img2;
	public String date;
	/**
	 * setValue never assigns id, so it is set only by the Parcel constructor.
	 */
	private String id;
	private String channel = "";
	private String score;
	private String liveId;
	private String cate;
	private String cate2;

	public WCSchedule() {
		super();
	}

	/**
	 * Reads ten strings in exactly the order writeToParcel writes them. liveId is not parceled, so
	 * it is null after a restore.
	 */
	public WCSchedule(Parcel in) {
		this.id = in.readString();
		this.country1 = in.readString();
		this.country2 = in.readString();
		this.img1 = in.readString();
		this.img2 = in.readString();
		this.date = in.readString();
		this.score = in.readString();
		this.cate = in.readString();
		this.cate2 = in.readString();
		this.channel = in.readString();
	}

	public void setValue(JSONObject o) {
		country1 = o.optString("country1");
		country2 = o.optString("country2");
		img1 = o.optString("img1");
		img2 = o.optString("img2");
		// Any date text longer than 12 characters loses its last three characters, so a
		// 19-character value becomes 16. Shorter text is kept whole, and a missing key gives an
		// empty string.
		date = o.optString("date");
		if (date.length() > 12)
			date = date.substring(0, date.length() - 3);
		score = o.optString("score");
		liveId = o.optString("liveid");
		cate = o.optString("cate");
		cate2 = o.optString("cate2");
		channel = o.optString("channel");
	}

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public String getCate2() {
		return cate2;
	}

	public void setCate2(String cate2) {
		this.cate2 = cate2;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getChannel() {
		return channel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(country1);
		dest.writeString(country2);
		dest.writeString(img1);
		dest.writeString(img2);
		dest.writeString(date);
		dest.writeString(score);
		dest.writeString(cate);
		dest.writeString(cate2);
		dest.writeString(channel);
	}

}
