/*
 * Submits one SMS over HTTP. sendSMS builds a form body from a SubmitReqHttpEntity, posts it to
 * httpPath via HttpSendUtil and keeps only the status field of the JSON reply. httpPath must be
 * set before the call.
 */
package com.project.http;

import com.project.ISmsSendClient;
import com.project.entity.request.SubmitReqHttpEntity;
import com.project.entity.response.SubmitRespEntity;
import com.project.http.util.HttpSendUtil;
import com.project.util.CodingUtils;
import com.techcenter.util.JsonUtil;

import java.util.Map;

public class HttpSmsSendClient implements ISmsSendClient<SubmitReqHttpEntity>{

	private String httpPath;

	public String getHttpPath() {
		return httpPath;
	}

	public void setHttpPath(String httpPath) {
		this.httpPath = httpPath;
	}
	
	/* 拼接 URL 参数
	 */
	private String wrapURLParams(SubmitReqHttpEntity submitReqEntity) throws Exception{
		// Fields go in the order cid, pwd, mobile, content, lcode, ssid, format, sign, custom.
		// cid, pwd, mobile, content and sign pass through encodeBase64URL, custom through
		// encodeURL, and lcode, ssid and format are appended as their plain string form.
		StringBuffer params = new StringBuffer();
		params.append("cid").append("=")
			  .append(CodingUtils.encodeBase64URL(submitReqEntity.getCid())).append("&")
			  .append("pwd").append("=")
			  .append(CodingUtils.encodeBase64URL(submitReqEntity.getPwd())).append("&")
			  .append("mobile").append("=")
			  .append(CodingUtils.encodeBase64URL(submitReqEntity.getMobile())).append("&")
			  .append("content").append("=")
			  .append(CodingUtils.encodeBase64URL(submitReqEntity.getContent())).append("&")
			  .append("lcode").append("=")
			  .append(submitReqEntity.getLcode()).append("&")
			  .append("ssid").append("=")
			  .append(submitReqEntity.getSsid()).append("&")
			  .append("format").append("=")
			  .append(submitReqEntity.getFormat()).append("&")
			  .append("sign").append("=")
			  .append(CodingUtils.encodeBase64URL(submitReqEntity.getSign())).append("&")
			  .append("custom").append("=")
			  .append(CodingUtils.encodeURL(submitReqEntity.getCustom()));
		return params.toString();
	}
	
	/**
	 * Send SMS Methods, The base Transfer is Http form
	 */
	@Override
	public SubmitRespEntity sendSMS(SubmitReqHttpEntity requestEntity)throws Exception {
		String urlParams = this.wrapURLParams(requestEntity);
		String content = HttpSendUtil.sendPostRequestByForm(this.httpPath, urlParams);
		/**
		 * analysise the response result to the RespEntity.
		 */
		Map<String, String> reObj = JsonUtil.json2Map(content);
		SubmitRespEntity submitRespEntity = new SubmitRespEntity();
		// Only status is read from the reply. It must be a JSON string holding digits, because the
		// map is typed with String values and parsed with Integer.parseInt.
		submitRespEntity.setStatus(Integer.parseInt(reObj.get("status")));
		
		return submitRespEntity;
	}
	
	

}
