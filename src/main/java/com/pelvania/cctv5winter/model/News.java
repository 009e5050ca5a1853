/*
 * Represents one news feed item, which may be a video, article, album, audio, ad or another kind
 * named by the type codes. setValue copies fields from a JSON item and parses its publish time
 * into epoch millis while keeping the raw text. parseAlbumThumbs adds per-picture titles and
 * images for albums. showDay and showSochiDay fill the day and month labels, and clearShowDay
 * blanks them again. Fourteen values travel through a Parcel in one fixed order, shared by
 * writeToParcel and the Parcel constructor.
 */
package com.pelvania.cctv5winter.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvania.cctv5winter.util.AppSettings;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

@org.fenvedor.library.db.Annotation.Table(name = "news")
public class News implements Parcelable {
	/**
	 * Type codes are compared against the "type" value from JSON. Only TYPE_ALBUM changes how
	 * setValue parses, and the codes are not contiguous: 12, 15, 20, 21 and 30 to 32 sit outside 0
	 * to 4.
	 */
	public final static int TYPE_VIDEO = 0;
	public final static int TYPE_CONTENT = 1;
	public final static int TYPE_ALBUM = 2;
	public final static int TYPE_AUDIO = 3;
	public final static int TYPE_AD = 4;
	public final static int TYPE_AD_VIDEO = 21;

	public final static int TYPE_MAGMA = 15;
	public final static int TYPE_GUESS = 20;

	public final static int TYPE_EPG = 30;
	public final static int TYPE_SUBJECT = 31;
	public final static int TYPE_GOODS_STORE = 32;
	public final static int TYPE_SHORT_TEXT = 12;

	public final static int TYPE_LIVE = 99;
	public final static Parcelable.Creator<News> CREATOR = new NewsCreator();
	@org.fenvedor.library.db.Annotation.Primary
	@org.fenvedor.library.db.Annotation.Column
	private String id;
	@org.fenvedor.library.db.Annotation.Column
	private String title; //标题
	@org.fenvedor.library.db.Annotation.Column
	private String videourl; //视频地址
	@org.fenvedor.library.db.Annotation.Column
	private String picurl; //图片地址
	@org.fenvedor.library.db.Annotation.Column
	private String desc; //简介
	@org.fenvedor.library.db.Annotation.Column
	private int type; //类型
	@org.fenvedor.library.db.Annotation.Column
	private String cateid;
	@org.fenvedor.library.db.Annotation.Column
	private String content; //内容
	@org.fenvedor.library.db.Annotation.Column
	private String vid;
	@org.fenvedor.library.db.Annotation.Column
	private String url;

	@org.fenvedor.library.db.Annotation.Column
	private int readed; //是否被阅读

	/**
	 * Label strings that start empty and are filled by showDay or showSochiDay. They are neither
	 * columns nor parceled, so they must be set again on a restored item.
	 */
	private String day = ""; //由日期产生的“天”
	private String month = ""; //由日期产生的“月”

	@org.fenvedor.library.db.Annotation.Column
	private long pub_date;
	private String pub_dateString = "";
	@org.fenvedor.library.db.Annotation.Column
	private int comments;

	@org.fenvedor.library.db.Annotation.Column
	private int comment;

	/**
	 * from, img2, img3 and the album arrays are set only from JSON and are not written to a
	 * Parcel.
	 */
	private String from = "";
	private String img2;
	private String img3;

	/**
	 * Parallel arrays, where index i of titles describes index i of images.
	 */
	private String[] albumImgs;
	private String[] albumTitles;

	public News() {
		super();
	}

	/**
	 * Reads the same fourteen values, in the same order, that writeToParcel writes. Adding a field
	 * means changing both methods together.
	 */
	public News(Parcel in) {
		this.id = in.readString();
		this.title = in.readString();
		this.videourl = in.readString();
		this.picurl = in.readString();
		this.desc = in.readString();
		this.type = in.readInt();
		this.cateid = in.readString();
		this.content = in.readString();
		this.vid = in.readString();
		this.comments = in.readInt();
		this.comment = in.readInt();
		this.pub_date = in.readLong();
		this.readed = in.readInt();
		this.url = in.readString();
	}

	public void setValue(JSONObject o) {
		setId(o.optString("id"));
		setTitle(o.optString("title"));
		setDesc(o.optString("desc"));
		setPicurl(o.optString("img"));
		setType(o.optInt("type"));
		// img2 and img3 are read only for albums; for other types they keep their previous values,
		// normally null.
		if (type == News.TYPE_ALBUM) {
			img2 = o.optString("img2");
			img3 = o.optString("img3");
		}
		// The raw time text is kept as pub_dateString even when it cannot be parsed into pub_date.
		setDate(o.optString("time"));
		setFrom(o.optString("from"));
		setUrl(o.optString("url"));
	}

	/**
	 * 隐藏天
	 */
	public void clearShowDay() {
		day = "";
		month = "";
	}

	/**
	 * 显示天
	 *
	 * @param year
	 * @param month 月
	 * @param date  日
	 */
	public void showDay(int year, int month, int date) {
		// For month 2 and date 9, day becomes "2月9日" and month becomes the year followed by "年".
		this.day = month + "月" + date + "日";
		this.month = year + "年";
	}

	/**
	 * 显示索契天
	 *
	 * @param month 月
	 * @param date  日
	 */
	public void showSochiDay(int month, int date) {
		// day is assigned first and then reused inside month. Month 2 and date 10 give day "Day 3"
		// and month "索契2月Day 3日".
		this.day = "Day " + (date - 7);
		this.month = "索契" + month + "月" + day + "日";
	}

	public void parseAlbumThumbs(JSONObject json) {
		JSONArray a = json.optJSONArray("album");
		// A missing or empty album array leaves the previous arrays in place instead of clearing
		// them.
		if (a != null && a.length() > 0) {
			String t[] = new String[a.length()];
			String img[] = new String[a.length()];
			for (int i = 0; i < a.length(); i++) {
				JSONObject entry = a.optJSONObject(i);
				t[i] = entry.optString("title");
				img[i] = entry.optString("img");
			}
			setAlbumImgs(img);
			setAlbumTitles(t);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCateid() {
		return cateid;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int c) {
		this.comment = c;
	}

	public long getDate() {
		return pub_date;
	}

	public String getDateString() {
		return pub_dateString;
	}

	/**
	 * The text is stored first. An empty or null value leaves pub_date unchanged, and a parse
	 * failure prints the stack trace but keeps the new text.
	 */
	public void setDate(String pub_date) {
		try {
			this.pub_dateString = pub_date;
			if (!TextUtils.isEmpty(pub_date))
				this.pub_date = AppSettings.DATE_TIME_FORMAT.parse(pub_date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public int getReaded() {
		return readed;
	}

	public void setReaded(int b) {
		readed = b;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFrom() {
		return this.from;
	}

	public void setFrom(String s) {
		from = s;
	}

	/**
	 * Index 0 is the main picture and 1 and 2 are the album extras. Any other index returns an
	 * empty string.
	 */
	public String getImg(int i) {
		String img = "";
		switch (i) {
			case 0:
				img = picurl;
				break;
			case 1:
				img = img2;
				break;
			case 2:
				img = img3;
				break;
		}
		return img;
	}

	public String[] getAlbumImgs() {
		return albumImgs;
	}

	public void setAlbumImgs(String[] picurl) {
		albumImgs = picurl;
	}

	public String[] getAlbumTitles() {
		return albumTitles;
	}

	public void setAlbumTitles(String[] t) {
		albumTitles = t;
	}

	public String getDay() {
		return day;
	}

	public String getMonth() {
		return month;
	}

	/**
	 * Any non-News argument, including null, gives false. Otherwise the ids are compared, with
	 * equals called on the other item's id.
	 */
	@Override
	public boolean equals(Object o) {
		News rhs = null;
		if (o != null && (o instanceof News)) {
			rhs = (News) o;
			return rhs.getId().equals(getId());
		} else {
			return false;
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fourteen values in the order that the Parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(videourl);
		dest.writeString(picurl);
		dest.writeString(desc);
		dest.writeInt(type);
		dest.writeString(cateid);
		dest.writeString(content);
		dest.writeString(vid);
		dest.writeInt(comments);
		dest.writeInt(comment);
		dest.writeLong(pub_date);
		dest.writeInt(readed);
		dest.writeString(url);
	}

}
