/*
 * One outgoing message inside a SOAP send request, carrying no credentials of its own.
 */
package com.project.entity.request;

public class SubmitMsgEntity {

	private String mobile;

	/**
	 * The SmsCenter splits content into 70-character parts with one report each: 140 characters
	 * give 2 reports, 141 give 3.
	 */
	private String content;

	private String lcode;

	/**
	 * The SmsCenter copies this value into every status report of the message, so the sender can
	 * match reports.
	 */
	private Long ssid;

	private Integer format;

	private String sign;

	/**
	 * Comes back unchanged in each report, e.g. x y&z in the tests.
	 */
	private String custom;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLcode() {
		return lcode;
	}

	public void setLcode(String lcode) {
		this.lcode = lcode;
	}

	public Long getSsid() {
		return ssid;
	}

	public void setSsid(Long ssid) {
		this.ssid = ssid;
	}

	public Integer getFormat() {
		return format;
	}

	public void setFormat(Integer format) {
		this.format = format;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

}
