/*
 * Status report for one part of a sent message, tying the centre's number to the sender's ssid.
 */
package com.project.entity.response;

public class ReportMsgEntity {

	private Long ssid;

	/**
	 * The SmsCenter gives each report, including each part of a split message, its own new csid.
	 */
	private Long csid;

	private String mobile;

	private String custom;

	/**
	 * The SmsCenter writes DELIVRD into every report it makes.
	 */
	private String errorcode;

	/**
	 * Part index from 1 up to pktotal: content of 150 characters gives pktotal 3 and three reports
	 * numbered 1, 2 and 3; a Byte holds at most 127.
	 */
	private Byte pknumber;

	private Byte pktotal;

	public Long getSsid() {
		return ssid;
	}

	public void setSsid(Long ssid) {
		this.ssid = ssid;
	}

	public Long getCsid() {
		return csid;
	}

	public void setCsid(Long csid) {
		this.csid = csid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public Byte getPknumber() {
		return pknumber;
	}

	public void setPknumber(Byte pknumber) {
		this.pknumber = pknumber;
	}

	public Byte getPktotal() {
		return pktotal;
	}

	public void setPktotal(Byte pktotal) {
		this.pktotal = pktotal;
	}

}
