/*
 * Contract shared by the HTTP and web-service report fetchers. Each takes one ReportReqEntity and
 * returns one ReportRespEntity.
 */
package com.project;

import com.project.entity.request.ReportReqEntity;
import com.project.entity.response.ReportRespEntity;

public interface IFetchReportClient {
	
	ReportRespEntity fetchReport(ReportReqEntity reportReqEntity) throws Exception;
	
}
