/*
 * Holds a venue record with Chinese and English names, a description and an image, and setValue
 * fills these from JSON. Content and the publish date are set through separate setters. Only id
 * and desc travel through a Parcel.
 */
package com.pelvania.cctv5winter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvania.cctv5winter.util.AppSettings;

import java.text.ParseException;

import org.json.JSONObject;

@org.fenvedor.library.db.Annotation.Table(name = "stadium")
public class Stadium implements Parcelable {
	public final static Parcelable.Creator<Stadium> CREATOR = new StadiumCreator();
	@org.fenvedor.library.db.Annotation.Primary
	@org.fenvedor.library.db.Annotation.Column
	private String id;
	@org.fenvedor.library.db.Annotation.Column
	private String desc; //简介
	@org.fenvedor.library.db.Annotation.Column
	private String namecn;
	@org.fenvedor.library.db.Annotation.Column
	private String nameen;
	@org.fenvedor.library.db.Annotation.Column
	private String image; //图片地址
	private String content; //内容
	private long pub_date;
	private String pub_dateString = "";

	public Stadium() {
		super();
	}

	/**
	 * Reads id and desc in the order writeToParcel writes them; the names, image, content and date
	 * come back null or zero.
	 */
	public Stadium(Parcel in) {
		this.id = in.readString();
		this.desc = in.readString();
	}

	/**
	 * Takes the image from the "img" key. Content and date are not read here and need their own
	 * setters.
	 */
	public void setValue(JSONObject o) {
		setId(o.optString("id"));
		setNamecn(o.optString("namecn"));
		setNameen(o.optString("nameen"));
		setDesc(o.optString("desc"));
		setImage(o.optString("img"));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}


	public long getDate() {
		return pub_date;
	}

	public String getDateString() {
		return pub_dateString;
	}

	/**
	 * Parses with DATE_FORMAT rather than a date-time pattern. The raw text is stored first, so a
	 * parse failure keeps the new text while pub_date keeps its previous value.
	 */
	public void setDate(String pub_date) {
		try {
			this.pub_dateString = pub_date;
			this.pub_date = AppSettings.DATE_FORMAT.parse(pub_date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	public String getNamecn() {
		return namecn;
	}

	public void setNamecn(String namecn) {
		this.namecn = namecn;
	}

	public String getNameen() {
		return nameen;
	}

	public void setNameen(String nameen) {
		this.nameen = nameen;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor, id first and desc second.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(desc);
	}

}
