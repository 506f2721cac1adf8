/*
 * Answer to a report fetch: status code and the reports taken from the queue.
 */
package com.project.entity.response;

import java.util.List;

public class ReportRespEntity {

	/**
	 * 0 for a matching account, 1 otherwise; a refused fetch takes no reports.
	 */
	private int status;

	private List<ReportMsgEntity> reportMsgList;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<ReportMsgEntity> getReportMsgList() {
		return reportMsgList;
	}

	public void setReportMsgList(List<ReportMsgEntity> reportMsgList) {
		this.reportMsgList = reportMsgList;
	}

}
