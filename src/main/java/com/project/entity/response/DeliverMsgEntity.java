/*
 * One inbound message that a phone sent to the account, as returned by a deliver fetch.
 */
package com.project.entity.response;

public class DeliverMsgEntity {

	private String mobile;

	private String content;

	/**
	 * A number the SmsCenter assigns from the same counter it uses for report csid values.
	 */
	private Long ssid;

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

	public Long getSsid() {
		return ssid;
	}

	public void setSsid(Long ssid) {
		this.ssid = ssid;
	}

}
