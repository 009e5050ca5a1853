/*
 * Diary entry that setValue fills from a JSON object, with helpers that format it for display. The
 * date is held as epoch milliseconds plus a short display string, both parsed and formatted
 * through AppSettings. The day and month header strings are set by showDay or showSochiDay and
 * reset by clearShowDay. Parcelling carries only id, title, desc and images, so the other fields
 * take their defaults on the receiving side.
 */
package com.pelvania.cctv5winter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvania.cctv5winter.util.AppSettings;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Diary implements Parcelable {

	public static final Parcelable.Creator CREATOR = new DiaryCreator();
	
	private String id = "";
	private String title;
	private String content;
	private long date;
	/** 短日期，如7.12 ， 用于给人看 */
	private String dateString = "";
	private String location;
	private String name;
	private int loveNum;
	private int viewedNum;
	private String[] images;
	private String day = "";
	private String month = "";
	private String desc;

	public Diary() {
	}

	/**
	 * Reads only four fields, in the order writeToParcel writes them.
	 */
	public Diary(Parcel in) {
		id = in.readString();
		title = in.readString();
		desc=in.readString();
		images = in.createStringArray();
	}

	public void clearShowDay() {
		day = "";
		month = "";
	}

	public int describeContents() {
		return 0;
	}

	public String getContent() {
		return content;
	}

	public long getDate() {
		return date;
	}

	public String getDateString() {
		return dateString;
	}

	public String getDay() {
		return day;
	}

	public String getDesc() {
		return desc;
	}

	public String getId() {
		return id;
	}

	public String getImage(int index) {
		// Gives null when no images were set or the index is past the end, for example index 2 on
		// a two-element array.
		if (images != null && index <  images.length) {
			return images[index];
		}
		return null;
	}

	public String getLocation() {
		return location;
	}

	public String getLongDateString() {
		return AppSettings.dateFormat.format(new Date(date));
	}

	public int getLoveNum() {
		return loveNum;
	}

	public String getLoveString() {
		return AppSettings.formatCount(loveNum);
	}

	public String getMonth() {
		return month;
	}

	public String getName() {
		return name;
	}

	/**
	 * A date of 0, either never set or left unchanged by a failed parse, yields "" instead of a
	 * formatted epoch.
	 */
	public String getShortestDateString() {
		return date > 0 ? AppSettings.formatShortDate(date) : "";
	}

	public String getTitle() {
		return title;
	}

	public int getViewedNum() {
		return viewedNum;
	}

	public String getViewedString() {
		return AppSettings.formatCount(viewedNum);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(long timestamp) {
		try {
			// date is assigned before formatting, so if formatShortDate throws, date is updated
			// but dateString keeps its old value.
			this.date = timestamp;
			this.dateString = AppSettings.formatShortDate(timestamp);
		} catch (Exception e) {
		}
	}

	public void setDate(String time) {
		try {
			// If parsing throws, the exception is swallowed and both date and dateString keep
			// their previous values.
			Date date = AppSettings.dateFormat.parse(time);
			this.date = date.getTime();
			this.dateString = AppSettings.formatShortDate(this.date);
		} catch (Exception e) {

		}
	}

	public void setId(String id) {
		if (id != null) {
			this.id = id;
		} else {
			this.id = "";
		}
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLoveNum(int loveNum) {
		this.loveNum = loveNum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValue(JSONObject data) {
		this.setId(data.optString("id"));
		this.setDate(data.optString("date"));
		this.setTitle(data.optString("title"));
		JSONArray array = data.optJSONArray("imgs");
		if (array != null && array.length() > 0) {
			int len = array.length();
			String[] imgs = new String[len];
			for (int i = 0; i < len; i++) {
				imgs[i] = array.optJSONObject(i).optString("img");
			}
			// The images are kept only when the first url is non-empty; later empty entries stay
			// as "". With [{"img":""},{"img":"a"}], images is left unchanged.
			if (!imgs[0].equals("")) {
				this.setImages(imgs);
			}
		}
		// optInt gives 0 when the key is absent, so a missing count reads as zero.
		this.setLoveNum(data.optInt("love"));
		this.setViewedNum(data.optInt("view"));
		this.setLocation(data.optString("location"));
		desc = data.optString("desc");
	}

	public void setViewedNum(int viewedNum) {
		this.viewedNum = viewedNum;
	}

	public void showDay(int month, int day) {
		// The two-argument form puts the whole date in month and clears day: (7, 12) gives month
		// "7月12日" and day "".
		this.month = month + "月" + day + "日";
		this.day = "";
	}

	public void showDay(int year, int month, int day) {
		// The three-argument form gives, for (2014, 2, 9), day "2月9日" and month "2014年".
		this.day = month + "月" + day + "日";
		this.month = year + "年";
	}

	public void showSochiDay(int month, int day) {
		// The day number is day minus 7, so (2, 9) gives "Day 2" and month "索契2月9日". Any day below
		// 8 gives zero or a negative number.
		this.day = "Day " + (day - 7);
		this.month = "索契" + month + "月" + day + "日";
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(desc);
		dest.writeStringArray(images);
	}
}
