/*
 * Fetches status reports through a web service. fetchReport builds a getReportRequest document
 * with cid, pwd and cnt, exchanges it with serverUrl through WebServiceTemplate, and maps status
 * plus every reportMsg child into a ReportRespEntity. serverUrl must be set before calling.
 */
package com.project.ws;

import com.project.IFetchReportClient;
import com.project.entity.request.ReportReqEntity;
import com.project.entity.response.ReportMsgEntity;
import com.project.entity.response.ReportRespEntity;
import com.project.util.CodingUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Source;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.io.DocumentResult;
import org.dom4j.io.DocumentSource;
import org.springframework.ws.client.core.WebServiceTemplate;

public class WsFetchReportClient implements IFetchReportClient{

	private final WebServiceTemplate webServiceTemplate = new WebServiceTemplate();
	
	private String serverUrl;
	
	@Override
	public ReportRespEntity fetchReport(ReportReqEntity reportReqEntity)throws Exception {
		Source source = this.createReportSource(reportReqEntity);

		DocumentResult result = new DocumentResult();
		webServiceTemplate.sendSourceAndReceiveToResult(serverUrl, source, result);
		return this.analysiseReportResult(result);
	}

	/**
	 * 构造请求报文
	 * 
	 * @param reportReqEntity
	 * @return
	 */
	private Source createReportSource(ReportReqEntity reportReqEntity) throws Exception{
		Document document = DocumentHelper.createDocument();
		Element eRoot = document.addElement("getReportRequest");
		Element cidElement = eRoot.addElement("cid");
		// Encoding matches the other clients: cid and pwd go through encodeBase64URL and cnt is
		// plain text, so 20 becomes "20".
		cidElement.addText(CodingUtils.encodeBase64URL(reportReqEntity.getCid()));
		Element pwdElement = eRoot.addElement("pwd");
		pwdElement.addText(CodingUtils.encodeBase64URL(reportReqEntity.getPwd()));
		Element cntElement = eRoot.addElement("cnt");
		cntElement.addText(reportReqEntity.getCnt()+"");
		// The namespace is declared on the root after the children are added, the same as in the
		// deliver request.
		Namespace ns = new Namespace("", "http://www.example.org/sms-center");
		eRoot.add(ns);
		return new DocumentSource(document);
	}
	
	/**
	 * 解析返回报文
	 * 
	 * @param result
	 * @return
	 */
	private ReportRespEntity analysiseReportResult(DocumentResult result) throws Exception{
		Document document = result.getDocument();
		Element eRoot = document.getRootElement();
		// status must be a direct child holding digits. Otherwise parseInt throws and no entity is
		// returned.
		int statusCode = Integer.parseInt(eRoot.elementText("status"));

		ReportRespEntity reportRespEntity = new ReportRespEntity();
		reportRespEntity.setStatus(statusCode);
		// With no reportMsg children the list is empty, so the report list is always set.
		setReportMsg2Entity(reportRespEntity,
				eRoot.elements("reportMsg"));

		return reportRespEntity;
	}
	
	/**
	 * update Entity Param with Analysised Wser's Document.
	 * @param reportRespEntity
	 * @param reportMsgElements
	 * @throws Exception
	 */
	private static void setReportMsg2Entity(ReportRespEntity reportRespEntity, List<Element> reportMsgElements)
			throws Exception {
		List<ReportMsgEntity> reportMsgList = new ArrayList<ReportMsgEntity>();
		for(Element element : reportMsgElements){
			ReportMsgEntity reportMsg = new ReportMsgEntity();
			// custom is taken as raw text here, whereas the HTTP client runs it through decodeURL.
			// mobile still goes through decodeBase64URL.
			reportMsg.setCustom(element.elementText("custom"));
			reportMsg.setMobile(CodingUtils.decodeBase64URL(element.elementText("mobile")));
			reportMsg.setSsid(Long.valueOf(element.elementText("ssid")));
			reportMsg.setCsid(Long.valueOf(element.elementText("csid")));
			reportMsg.setErrorcode(element.elementText("errorcode"));
			// pknumber and pktotal use Byte.valueOf, which limits them to -128..127. A value such
			// as "300" throws NumberFormatException and aborts the whole list.
			reportMsg.setPknumber(Byte.valueOf(element.elementText("pknumber")));
			reportMsg.setPktotal(Byte.valueOf(element.elementText("pktotal")));
			reportMsgList.add(reportMsg);
		}
		reportRespEntity.setReportMsgList(reportMsgList);
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

}
