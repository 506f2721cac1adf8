/*
 * Fetches status reports over HTTP. fetchReport posts the form built by wrapURLParams to httpPath,
 * reads the JSON reply and turns each data row into a ReportMsgEntity before setting status.
 * Unlike the deliver client, an absent data array still yields an empty report list on the entity.
 * httpPath must be set before calling.
 */
package com.project.http;

import com.project.IFetchReportClient;
import com.project.entity.request.ReportReqEntity;
import com.project.entity.response.ReportMsgEntity;
import com.project.entity.response.ReportRespEntity;
import com.project.http.util.HttpSendUtil;
import com.project.util.CodingUtils;
import com.techcenter.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpFetchReportClient implements IFetchReportClient{

	private String httpPath;
	
	public String getHttpPath() {
		return httpPath;
	}

	public void setHttpPath(String httpPath) {
		this.httpPath = httpPath;
	}
	
	@Override
	public ReportRespEntity fetchReport(ReportReqEntity reportReqEntity)throws Exception {
		String urlParams = this.wrapURLParams(reportReqEntity);
		String content = HttpSendUtil.sendPostRequestByForm(this.httpPath, urlParams);
		/**
		 * analysise the response result to the RespEntity.
		 */
		Map<String, Object> reObj = JsonUtil.json2Map(content);
		List<Map<String, String>> data = (List<Map<String, String>>)reObj.get("data");
		// A response without data (nothing pending) gives an empty list.
		if(data == null){
			data = new ArrayList<Map<String, String>>();
		}
		List<ReportMsgEntity> reportMsgList = new ArrayList<ReportMsgEntity>();
		for(Map<String, String> retDetail : data){
			ReportMsgEntity reportMsgEntity = new ReportMsgEntity();
			// Each field is decoded by its key: mobile with decodeBase64URL, custom with
			// decodeURL, and errorcode is kept raw. A parse failure in any row aborts the whole
			// call.
			reportMsgEntity.setCsid(Long.valueOf(retDetail.get("csid")));
			reportMsgEntity.setCustom(CodingUtils.decodeURL(retDetail.get("custom")));
			reportMsgEntity.setErrorcode(retDetail.get("errorcode"));
			reportMsgEntity.setMobile(CodingUtils.decodeBase64URL(retDetail.get("mobile")));
			// pknumber and pktotal go through Byte.valueOf, so values outside -128..127, such as
			// "200", throw NumberFormatException.
			reportMsgEntity.setPknumber(Byte.valueOf(retDetail.get("pknumber")));
			reportMsgEntity.setPktotal(Byte.valueOf(retDetail.get("pktotal")));
			reportMsgEntity.setSsid(Long.valueOf(retDetail.get("ssid")));
			reportMsgList.add(reportMsgEntity);
		}
		ReportRespEntity reportRespEntity = new ReportRespEntity();
		// Status is parsed only after all rows, so a bad row throws before status is checked.
		// status must be a numeric string.
		reportRespEntity.setStatus(Integer.parseInt((String)reObj.get("status")));
		reportRespEntity.setReportMsgList(reportMsgList);
		
		return reportRespEntity;
	}
	
	/* 拼接 URL 参数
	 */
	private String wrapURLParams(ReportReqEntity reportReqEntity) throws Exception{
		// Same layout as the deliver request: cid and pwd are encoded with encodeBase64URL and cnt
		// is appended raw, so a cnt of 20 ends the body with cnt=20.
		StringBuffer params = new StringBuffer();
		params.append("cid").append("=")
			  .append(CodingUtils.encodeBase64URL(reportReqEntity.getCid())).append("&")
			  .append("pwd").append("=")
			  .append(CodingUtils.encodeBase64URL(reportReqEntity.getPwd())).append("&")
			  .append("cnt").append("=")
			  .append(reportReqEntity.getCnt());
		return params.toString();
	}

}
