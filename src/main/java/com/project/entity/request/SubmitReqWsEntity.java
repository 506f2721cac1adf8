/*
 * Account credentials with a list of messages, all submitted in one SOAP call.
 */
package com.project.entity.request;

import java.util.List;

public class SubmitReqWsEntity {

	private String cid;

	private String pwd;

	/**
	 * Reports are queued per message in list order, and the tests read them back in that same
	 * order.
	 */
	private List<SubmitMsgEntity> submitMsgList;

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

	public List<SubmitMsgEntity> getSubmitMsgList() {
		return submitMsgList;
	}

	public void setSubmitMsgList(List<SubmitMsgEntity> submitMsgList) {
		this.submitMsgList = submitMsgList;
	}

}
