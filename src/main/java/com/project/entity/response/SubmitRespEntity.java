/*
 * Status of a send: 0 for a matching account, 1 otherwise.
 */
package com.project.entity.response;

public class SubmitRespEntity {

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
