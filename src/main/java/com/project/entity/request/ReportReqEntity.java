/*
 * Account credentials plus how many status reports to fetch in one call.
 */
package com.project.entity.request;

public class ReportReqEntity {

	private String cid;

	private String pwd;

	/**
	 * The SmsCenter takes at most this many reports from its queue; zero or less takes none.
	 */
	private int cnt;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

}
