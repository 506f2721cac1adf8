/*
 * Fetches pending deliver messages over HTTP. fetchDeliver builds a form body with wrapURLParams,
 * posts it to httpPath through HttpSendUtil, parses the JSON reply with JsonUtil and maps each
 * data row into a DeliverMsgEntity. httpPath is the only state and is read on every request, so it
 * must be set before the first call.
 */
package com.project.http;

import com.project.IFetchDeliverClient;
import com.project.entity.request.DeliverReqEntity;
import com.project.entity.response.DeliverMsgEntity;
import com.project.entity.response.DeliverRespEntity;
import com.project.http.util.HttpSendUtil;
import com.project.util.CodingUtils;
import com.techcenter.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpFetchDeliverClient implements IFetchDeliverClient{

	/**
	 * Endpoint for every POST. It starts as null, so setHttpPath must run before fetchDeliver.
	 */
	private String httpPath;
	
	public String getHttpPath() {
		return httpPath;
	}

	public void setHttpPath(String httpPath) {
		this.httpPath = httpPath;
	}
	
	@Override
	public DeliverRespEntity fetchDeliver(DeliverReqEntity deliverReqEntity)throws Exception {
		String urlParams = this.wrapURLParams(deliverReqEntity);
		// The reply body is read as JSON with a string status and an optional data array of string
		// maps.
		String content = HttpSendUtil.sendPostRequestByForm(this.httpPath, urlParams);
		
		/**
		 * analysise the response result to the RespEntity.
		 */
		Map<String, Object> reObj = JsonUtil.json2Map(content);
		// status must come back as a numeric string. A numeric JSON type fails the String cast,
		// and a null or non-digit value makes Integer.parseInt throw.
		DeliverRespEntity deliverRespEntity = new DeliverRespEntity();
		//Set Status
		deliverRespEntity.setStatus(Integer.parseInt((String)reObj.get("status")));
		//Set Content if data is present
		if(reObj.get("data") != null){
			// When data is absent, no message list is set on the entity, so callers see whatever
			// default DeliverRespEntity holds.
			List<Map<String, String>> data = (List<Map<String, String>>)reObj.get("data");
			List<DeliverMsgEntity> deliverMsgList = new ArrayList<DeliverMsgEntity>();
			for(Map<String, String> retDetail : data){
				DeliverMsgEntity deliverMsgEntity = new DeliverMsgEntity();
				// mobile and content arrive encoded and are reversed with
				// CodingUtils.decodeBase64URL, the counterpart of the encoding used for the
				// request fields.
				deliverMsgEntity.setMobile(CodingUtils.decodeBase64URL(retDetail.get("mobile")));
				deliverMsgEntity.setContent(CodingUtils.decodeBase64URL(
						retDetail.get("content")));
				// ssid must be a decimal string. A missing key gives null, and Long.valueOf then
				// throws NumberFormatException, which aborts the whole call.
				deliverMsgEntity.setSsid(Long.valueOf(retDetail.get("ssid")));
				deliverMsgList.add(deliverMsgEntity);
			}
			deliverRespEntity.setDeliverMsgList(deliverMsgList);
		}
		return deliverRespEntity;
	}
	
	/* 拼接 URL 参数
	 */
	private String wrapURLParams(DeliverReqEntity deliverReqEntity) throws Exception{
		// Builds cid=...&pwd=...&cnt=N. Only cid and pwd pass through encodeBase64URL; cnt is
		// appended as is, so a cnt of 10 ends the body with cnt=10.
		StringBuffer params = new StringBuffer();
		params.append("cid").append("=")
			  .append(CodingUtils.encodeBase64URL(deliverReqEntity.getCid())).append("&")
			  .append("pwd").append("=")
			  .append(CodingUtils.encodeBase64URL(deliverReqEntity.getPwd())).append("&")
			  .append("cnt").append("=")
			  .append(deliverReqEntity.getCnt());
		return params.toString();
	}

}
