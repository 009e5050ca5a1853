/*
 * A goods item priced in points (积分), filled from JSON by setValue and passed between components
 * as a Parcelable. The flags applied, disscount and type are stored as ints and exposed as
 * booleans. writeToParcel and the Parcel constructor handle the same eleven fields in the same
 * order. applyid, applied and type are not parcelled, so after unparcelling applyid is null,
 * hasApplied is false and isVirtual is true.
 */
package com.pelvania.cctv5winter.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class Goods implements Parcelable {

	public static final Parcelable.Creator CREATOR = new GoodsCreator();

	private String id = "";
	private String name = null;
	private int price;
	private String image;
	private String imageBig;// 高清图
	private String startDate;
	private String endDate;
	private int num;
	private String desc;
	private int rank;
	private String applyid;
	private int applied;
	private int disscount;
	private int type;

	public Goods() {
	}

	/**
	 * Mirrors writeToParcel's order exactly; any new parcelled field must go into both at the same
	 * position.
	 */
	public Goods(Parcel in) {
		id = in.readString();
		name = in.readString();
		price = in.readInt();
		image = in.readString();
		imageBig = in.readString();
		startDate = in.readString();
		endDate = in.readString();
		num = in.readInt();
		desc = in.readString();
		rank = in.readInt();
		disscount = in.readInt();
	}

	public int describeContents() {
		return 0;
	}

	public String getApplyId() {
		return applyid;
	}

	public String getDesc() {
		return desc;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getId() {
		return this.id;
	}

	public String getImage() {
		return image;
	}

	public String getImageBig() {
		return imageBig;
	}

	public String getName() {
		return name;
	}

	public int getNum() {
		return num;
	}

	public int getPrice() {
		return price;
	}

	public CharSequence getPriceString() {
		// For a price of 300 this gives "300积分".
		return price + "积分";
	}

	public int getRank() {
		return rank;
	}

	public String getStartDate() {
		return startDate;
	}

	public boolean hasApplied() {
		// Only 1 counts as applied; any other value, such as 2, gives false.
		return this.applied == 1;
	}

	public boolean isDisscount() {
		return this.disscount == 1;
	}

	public boolean isVirtual() {
		// Type 0 is virtual. Because an int field defaults to 0, an item whose type was never set
		// also reports virtual.
		return this.type == 0;
	}

	public void setApplied(boolean applied) {
		this.applied = applied ? 1 : 0;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDisscount(boolean disscount) {
		this.disscount = disscount ? 1 : 0;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setId(String id) {
		if (id != null) {
			this.id = id;
		} else {
			this.id = "";
		}
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setValue(JSONObject data) {
		this.id = data.optString("id");
		this.name = data.optString("name");
		this.image = data.optString("img");
		this.imageBig = data.optString("img_big");
		this.price = data.optInt("price");
		this.applyid = data.optString("goodsid");
		this.applied = data.optInt("applied");
		this.type = data.optInt("type");
		this.desc = data.optString("desc");
		this.rank = data.optInt("rank");
		this.disscount = data.optInt("discount");
		try {
			// num is assigned first, so it survives when either substring below throws.
			this.num = data.optInt("amount");
			String stime = data.optString("start");
			// substring(5) drops the first five characters, so "2014-02-09" becomes "02-09". A
			// string shorter than five characters throws, which leaves startDate and endDate
			// unchanged; a failure on "start" also skips "end".
			this.startDate= stime.substring(5, stime.length());
			String etime = data.optString("end");
			this.endDate = etime.substring(5, etime.length());// 去掉年份
		} catch (Exception e) {
		}
		String date = data.optString("date");
		// A non-empty "date" replaces whatever startDate the range parsing set, so it wins even
		// when "start" was present. It is stored whole, with no trimming.
		if (!TextUtils.isEmpty(date)) {
			this.startDate = date;
		}
	}

	/**
	 * The write order must stay identical to the Parcel constructor's reads.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(price);
		dest.writeString(image);
		dest.writeString(imageBig);
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeInt(num);
		dest.writeString(desc);
		dest.writeInt(rank);
		dest.writeInt(disscount);
	}
}
