/*
 * Holds one scheduled broadcast event. setValue fills it from a JSON schedule entry: it turns the
 * start text into epoch millis plus display date and time strings, derives the end time from the
 * duration, and then lets an explicit end value replace that derived end. parseResult later
 * attaches score and ranking data from a separate JSON object, and clearResult drops them again.
 * getExpired compares the stored start and end against the current clock. Only id, desc and picurl
 * travel through a Parcel; every other field is lost there.
 */
package com.pelvania.cctv5winter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvania.cctv5winter.util.AppSettings;
import com.pelvania.cctv5winter.util.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

@org.fenvedor.library.db.Annotation.Table(name = "match")
@SuppressWarnings({"unchecked"})
public class Match implements Parcelable {

	public final static String CCTV1 = "CCTV1";
	public final static String CCTV5 = "CCTV5";
	public final static String CCTV5plus = "CCTV5+";
	// Stage codes come from the "stage" key in setValue. getStage returns the raw int, so values
	// other than these three pass through unchanged.
	public final static int STAGE_FINAL = 1;//决赛轮
	public final static int STAGE_GROUP = 2;
	public final static int STAGE_OUT = 3;//淘汰轮
	public final static Parcelable.Creator<Match> CREATOR = new MatchCreator();
	@org.fenvedor.library.db.Annotation.Primary
	@org.fenvedor.library.db.Annotation.Column
	private String id;
	@org.fenvedor.library.db.Annotation.Column
	private String videourl;
	@org.fenvedor.library.db.Annotation.Column
	private String picurl;
	@org.fenvedor.library.db.Annotation.Column
	private String channel;
	@org.fenvedor.library.db.Annotation.Column
	private boolean arranged;//是否已安排
	@org.fenvedor.library.db.Annotation.Column
	private long startdate;
	private String startdatestring;
	@org.fenvedor.library.db.Annotation.Column
	private long enddate;
	private String enddatestring;
	@org.fenvedor.library.db.Annotation.Column
	private String duration;
	@org.fenvedor.library.db.Annotation.Column
	private String cateId;
	@org.fenvedor.library.db.Annotation.Column
	private String cateImage = "";
	@org.fenvedor.library.db.Annotation.Column
	private String cateImage2 = "";

	@org.fenvedor.library.db.Annotation.Column
	private String name = "";
	// Set only through setEndTime and independent of enddate and enddatestring, so changing either
	// end value leaves the other as it was.
	private String endTime;//结束时间
	@org.fenvedor.library.db.Annotation.Column
	private String name_sub = "";

	@org.fenvedor.library.db.Annotation.Column
	private String desc = "";
	private String seepoint = "";

	// showlivepage, sns and isAd are read as ints from JSON, and their boolean getters treat any
	// value above zero as true.
	private int showlivepage;
	private int sns;
	private int epg_type;
	private String adUrl;
	private int isAd; // 广告位 ad=1为开启
	// Raw list filled by JsonUtil.parseRankList. It is null both when the JSON had no ranklist and
	// when the ranklist parsed to no entries.
	private ArrayList matchRankList;
	private int stage;
	private MatchResult matchResult;
	// View state flipped by toggleFullRankList. It is neither annotated as a column nor parceled,
	// so a new or unparceled instance starts at false.
	private boolean showFullRankList;//展现完整的排名列表
	private String startDateString;
	private String startTimeString;

	public Match() {
		super();
	}

	/**
	 * 解析比赛结果
	 *
	 * @param json
	 */
	public void parseResult(JSONObject json) {
		// Each part is optional, and a part absent from the JSON leaves the matching field
		// untouched rather than clearing it.
		JSONObject score = json.optJSONObject("score");
		if (score != null) {
			matchResult = new MatchResult();
			matchResult.setValue(score);
		}
		JSONArray rank = json.optJSONArray("ranklist");
		if (rank != null) {
			matchRankList = new ArrayList();
			JsonUtil.parseRankList(rank, matchRankList);
			// An empty list is set back to null so that hasResult stays false when the server
			// sends an empty ranking.
			if (matchRankList.size() == 0) {
				matchRankList = null;
			}
		}
		// The nested match object overwrites the picture, subtitle and description that setValue
		// stored earlier.
		JSONObject jsonMatch = json.optJSONObject("match");
		if (jsonMatch != null) {
			setPicurl(jsonMatch.optString("img"));
			setNameSub(jsonMatch.optString("match"));
			setDesc(jsonMatch.optString("desc"));
		}
	}

	public void clearResult() {
		this.matchResult = null;
		this.matchRankList = null;
	}

	// True when either a score or a non-empty ranking has been attached, and false again after
	// clearResult.
	public boolean hasResult() {
		return matchRankList != null || matchResult != null;
	}

	// These are substring checks on the channel text, so a channel of "CCTV5+" also makes hasCCTV5
	// true. Channel must be set before these are called.
	public boolean hasCCTV1() {
		return channel.contains(CCTV1);
	}

	public boolean hasCCTV5() {
		return channel.contains(CCTV5);
	}

	public boolean hasCCTV5plus() {
		return channel.contains(CCTV5plus);
	}

	// Reads id, desc and picurl in the same order writeToParcel writes them; the two must change
	// together.
	public Match(Parcel in) {
		this.id = in.readString();
		this.desc = in.readString();
		this.picurl = in.readString();
	}

	public void setValue(JSONObject o) {
		setCategoryId(cateId);
		setId(o.optString("id"));
		setNameSub(o.optString("match"));
		setDesc(o.optString("desc"));
		setPicurl(o.optString("img"));
		setChannel(o.optString("channel"));
		// The start must be parsed before setDuration, because setDuration adds the duration to
		// startdate.
		setStartDate(o.optString("start"));
		setDuration(o.optString("duration"));
		// optString returns an empty string when "end" is absent, and then the duration-derived
		// end stays; otherwise the parsed end replaces it.
		String ed = o.optString("end");
		if (!ed.equals(""))
			setEndDate(ed);
		setSeepoint(o.optString("seepoint"));
		setShowlivepage(o.optInt("showLivePage"));
		sns = o.optInt("sns");
		epg_type = o.optInt("type");
		stage = o.optInt("stage");
		adUrl = o.optString("adurl");
		isAd = o.optInt("ad");
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public long getStartdate() {
		return startdate;
	}

	public boolean isArranged() {
		return arranged;
	}

	public void setArranged(boolean b) {
		this.arranged = b;
	}

	// startTimeString is formatted before startdate is assigned, so if that first format throws,
	// the exception is swallowed and no start field changes.
	public void setStartDate(long startdate) {
		try {
			Date d = new Date(startdate);
			startTimeString = AppSettings.TIME_FORMAT.format(d);
			this.startdate = startdate;
			startDateString = AppSettings.DATE_FORMAT.format(d);
		} catch (Exception e) {

		}
	}

	// Parses with DATE_TIME_FORMAT. Unparseable text throws before any assignment, so all three
	// start fields keep their previous values.
	public void setStartDate(String date) {
		try {
			Date d = AppSettings.DATE_TIME_FORMAT.parse(date);
			startdate = d.getTime();
			startTimeString = AppSettings.TIME_FORMAT.format(d);
			startDateString = AppSettings.DATE_FORMAT.format(d);
		} catch (Exception e) {

		}
	}

	public String getCateImage() {
		return cateImage;
	}

	public void setCateImage(String cateImage) {
		this.cateImage = cateImage;
	}

	public String getCateImage2() {
		return cateImage2;
	}

	public void setCateImage2(String cateImage2) {
		this.cateImage2 = cateImage2;
	}

	// Sets only the millis; enddatestring is not reformatted here.
	public void setEndDate(long date) {
		this.enddate = date;
	}

	// The end text is parsed into millis and formatted back with the same pattern. On a parse
	// failure the stack trace is printed and both end fields are kept.
	public void setEndDate(String date) {
		try {
			Date d = AppSettings.DATE_TIME_FORMAT.parse(date);
			enddate = d.getTime();
			enddatestring = AppSettings.DATE_TIME_FORMAT.format(new Date(enddate));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Accepts "mm:ss" or "hh:mm:ss" and adds it to startdate. For example, "01:30:00" adds (3600 +
	// 1800) * 1000 = 5,400,000 ms. A single part such as "90" fails on d[1], and the caught
	// exception leaves every field unchanged.
	public void setDuration(String duration) {
		try {
			String[] d = duration.split(":");
			if (d.length == 2) {
				int m = Integer.parseInt(d[0]);
				int s = Integer.parseInt(d[1]);
				// The 1000l literal makes the multiplication long, so the millisecond total is
				// computed in long arithmetic.
				enddate = startdate + (m * 60 + s) * 1000l;
			} else {
				int h = Integer.parseInt(d[0]);
				int mm = Integer.parseInt(d[1]);
				int s = Integer.parseInt(d[2]);
				enddate = startdate + (h * 3600 + mm * 60 + s) * 1000l;
			}
			enddatestring = AppSettings.DATE_TIME_FORMAT.format(new Date(enddate));
			// Keeps the first five characters, so "01:30:00" is stored as "01:30". A text shorter
			// than five characters throws here after enddate is already updated, leaving duration
			// unchanged.
			this.duration = duration.substring(0, 5);
		} catch (Exception e) {
		}
	}

	public long getEnddate() {
		return enddate;
	}

	public String getStartDate() {
		return startDateString;
	}

	public String getStartTime() {
		return startTimeString;
	}

	public String getDuration() {
		return duration;
	}

	public String getCategoryId() {
		return this.cateId;
	}

	public void setCategoryId(String id) {
		this.cateId = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getNameSub() {
		return name_sub;
	}

	public void setNameSub(String s) {
		this.name_sub = s;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isLiveGame() {
		return epg_type == 1;
	}

	// Returns -1 once the end has passed, 0 while the event is running and 1 before it starts. For
	// example, with start 1000, end 2000 and now 1500, the result is 0.
	public int getExpired() {
		long now = Calendar.getInstance().getTimeInMillis();
		long end = getEnddate();
		long start = getStartdate();
		return now > end ? -1 : (now > start ? 0 : 1);
	}

	public String getSeepoint() {
		return this.seepoint;
	}

	public void setSeepoint(String seepoint) {
		this.seepoint = seepoint;
	}

	public void setShowlivepage(int showlivepage) {
		this.showlivepage = showlivepage;
	}


	public int getStage() {
		return stage;
	}

	public void toggleFullRankList() {
		this.showFullRankList = !showFullRankList;
	}

	public boolean isShowFullRankList() {
		return this.showFullRankList;
	}

	public void showFullRankList(boolean b) {
		this.showFullRankList = b;
	}

	public boolean isShowlivepage() {
		return showlivepage > 0;
	}

	public MatchResult getResult() {
		return matchResult;
	}

	public void setResult(MatchResult result) {
		this.matchResult = result;
	}

	public boolean hasSNS() {
		return sns > 0;
	}

	public ArrayList getRankList() {
		return this.matchRankList;
	}


	public String getAdURL() {
		return adUrl;
	}

	public boolean isAd() {
		return isAd > 0;
	}

	// Expects a Match argument. Two matches are equal only when both ids are non-null, this id is
	// non-empty and the ids match; a match with an empty id is not even equal to itself.
	@Override
	public boolean equals(Object o) {
		Match rhs = (Match) o;
		String id = getId();
		return (id != null && rhs.getId() != null && !id.equals("") && id.equals(rhs.getId()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Writes id, desc and picurl in the order that the Parcel constructor reads them back.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(desc);
		dest.writeString(picurl);
	}
}
