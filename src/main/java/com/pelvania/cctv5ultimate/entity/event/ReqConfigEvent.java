/*
 * Carries ten configuration strings, each with its own getter and setter and no parsing or
 * defaults, so a field never set reads back null. Values stay as raw text; callers decide whether
 * one is a flag, a description or content.
 */
package com.pelvania.cctv5ultimate.entity.event;

/**
 * 请求接口配置Event*
 */
public class ReqConfigEvent {
	/**
	 * Every field is independent; setting one never touches another.
	 */
	private String datacenter_ifdisplay;
	private String subscribe_desc;
	private String subscribe;
	private String guess;
	private String livescore;
	private String oly_nav;
	private String index_nav;
	private String faxian;
	/**
	 * new_faxian is kept apart from faxian, and the two may differ.
	 */
	private String new_faxian;
	private String index_cotent;

	public String getDatacenter_ifdisplay() {
		return datacenter_ifdisplay;
	}

	public void setDatacenter_ifdisplay(String datacenter_ifdisplay) {
		this.datacenter_ifdisplay = datacenter_ifdisplay;
	}

	public String getSubscribe_desc() {
		return subscribe_desc;
	}

	public void setSubscribe_desc(String subscribe_desc) {
		this.subscribe_desc = subscribe_desc;
	}

	public String getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(String subscribe) {
		this.subscribe = subscribe;
	}

	public String getGuess() {
		return guess;
	}

	public void setGuess(String guess) {
		this.guess = guess;
	}

	public String getLivescore() {
		return livescore;
	}

	public void setLivescore(String livescore) {
		this.livescore = livescore;
	}

	public String getOly_nav() {

		return oly_nav;
	}

	public void setOly_nav(String oly_nav) {
		this.oly_nav = oly_nav;
	}

	public String getIndex_nav() {

		return index_nav;
	}

	public void setIndex_nav(String index_nav) {
		this.index_nav = index_nav;
	}

	public String getFaxian() {
		return faxian;
	}

	public void setFaxian(String faxian) {
		this.faxian = faxian;
	}

	public String getIndex_cotent() {

		return index_cotent;
	}

	/**
	 * The accessors keep the field's spelling index_cotent, so callers must use that exact name.
	 */
	public void setIndex_cotent(String index_cotent) {
		this.index_cotent = index_cotent;
	}

	public String getNew_faxian() {
		return new_faxian;
	}

	public void setNew_faxian(String new_faxian) {
		this.new_faxian = new_faxian;
	}
}
