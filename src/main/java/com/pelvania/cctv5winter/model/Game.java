/*
 * A contest between two players, each with a name and an image, offering a list of options; each
 * option has an id and an int read from "win". setValue fills it from JSON. isValid requires an id
 * and 1 to MAX_OPTION options. getExpired compares the start date with the current time. The
 * Parcel carries id, players, images, date and the three option arrays in matching order; endtime
 * is not carried.
 */
package com.pelvania.cctv5winter.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvania.cctv5winter.util.AppSettings;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

public class Game implements Parcelable {
	public static final Parcelable.Creator CREATOR = new GameCreator();
	public static final int MAX_OPTION = 4;
	public String date;
	public String endtime;
	private String id = "";
	private String[] optionids;
	private String[] options;
	private int[] multi;// 赔率
	public String img1;
	public String img2;
	public String player1;
	public String player2;

	public Game() {
	}
	public Game(Parcel in) {
		id = in.readString();
		player1 = in.readString();
		player2 = in.readString();
		img1 = in.readString();
		img2 = in.readString();
		date = in.readString();
		optionids = in.createStringArray();
		options = in.createStringArray();
		multi = in.createIntArray();
	}

	public int describeContents() {
		return 0;
	}

	public int getExpired() {
		long current = System.currentTimeMillis();
		try {
			long start = AppSettings.dateFormat.parse(date).getTime();
			// Gives 1 once the current time reaches the parsed date and -1 otherwise. It never
			// gives 0, and a parse failure also gives -1.
			return current >= start ? 1 : -1;
		} catch (ParseException e) {
			return -1;
		}
	}

	public String getId() {
		return this.id;
	}

	public int[] getMulti() {
		return multi;
	}

	public String[] getOptionIds() {
		return optionids;
	}

	public String[] getOptions() {
		return options;
	}

	public boolean isValid() {
		// For example, three options pass and five fail against MAX_OPTION of 4.
		return !TextUtils.isEmpty(id) && options != null && options.length != 0 && options.length <= Game.MAX_OPTION;
	}

	public void setId(String id) {
		if (id != null) {
			this.id = id;
		} else {
			this.id = "";
		}
	}
	public void setOptions(String[] options, String[] optionids) {
		this.options = options;
		this.optionids = optionids;
	}

	public void setValue(JSONObject data) {
		id = data.optString("id");
		date = data.optString("date");
		player1 =  data.optString("name1");
		player2 =  data.optString("name2");
		img1 = data.optString("img1");
		img2 = data.optString("img2");
		JSONArray array = data.optJSONArray("options");
		// With zero or one option it returns after setting the scalar fields. The option arrays
		// keep their old values, which are null on a new object, so isValid then returns false.
		if (array == null || array.length() <= 1) {
			return;
		}
		int len = array.length();
		options = new String[len];
		optionids = new String[len];
		multi = new int[len];
		for (int i = 0; i < len; i++) {
			JSONObject opt = array.optJSONObject(i);
			// A non-object element leaves null in options and optionids and 0 in multi. All three
			// arrays still have length len.
			if (opt == null) {
				continue;
			}
			options[i] = opt.optString("opt");
			optionids[i] = opt.optString("id");
			multi[i] = opt.optInt("win");
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(player1);
		dest.writeString(player2);
		dest.writeString(img1);
		dest.writeString(img2);
		dest.writeString(date);
		dest.writeStringArray(optionids);
		dest.writeStringArray(options);
		dest.writeIntArray(multi);
	}
}
