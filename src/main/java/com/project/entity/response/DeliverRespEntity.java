/*
 * Answer to a deliver fetch: a status code and the inbound messages taken.
 */
package com.project.entity.response;

import java.util.List;

public class DeliverRespEntity {

	/**
	 * The SmsCenter sets 0 when cid and pwd match and 1 when they do not.
	 */
	private int status;

	private List<DeliverMsgEntity> deliverMsgList;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<DeliverMsgEntity> getDeliverMsgList() {
		return deliverMsgList;
	}

	public void setDeliverMsgList(List<DeliverMsgEntity> deliverMsgList) {
		this.deliverMsgList = deliverMsgList;
	}

}
