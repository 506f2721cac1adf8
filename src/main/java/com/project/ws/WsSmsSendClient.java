/*
 * Submits a batch of SMS through a web service. sendSMS builds a sendSmsRequest document holding
 * encoded cid and pwd plus one submitMsg element per SubmitMsgEntity, sends it to serverUrl with
 * WebServiceTemplate and reads only status from the reply. createSendSMSSource relies on
 * entity2Element both to add the messages and to declare the root namespace.
 */
package com.project.ws;

import com.project.ISmsSendClient;
import com.project.entity.request.SubmitMsgEntity;
import com.project.entity.request.SubmitReqWsEntity;
import com.project.entity.response.SubmitRespEntity;
import com.project.util.CodingUtils;

import javax.xml.transform.Source;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.io.DocumentResult;
import org.dom4j.io.DocumentSource;
import org.springframework.ws.client.core.WebServiceTemplate;

public class WsSmsSendClient implements ISmsSendClient<SubmitReqWsEntity>{
	private final WebServiceTemplate webServiceTemplate = new WebServiceTemplate();
	
	private String serverUrl;
	
	@Override
	public SubmitRespEntity sendSMS(SubmitReqWsEntity requestEntity)throws Exception {
		Source source = this.createSendSMSSource(requestEntity);

		DocumentResult result = new DocumentResult();
		webServiceTemplate.sendSourceAndReceiveToResult(serverUrl, source, result);
		return this.analysiseSendSMSResult(result);
	}

	/**
	 * 构造请求报文
	 * @param requestEntity
	 * @return
	 */
	private Source createSendSMSSource(SubmitReqWsEntity requestEntity) throws Exception {
		Document document = DocumentHelper.createDocument();
		Element eRoot = document.addElement("sendSmsRequest");
		Element cidElement = eRoot.addElement("cid");
		cidElement.addText(CodingUtils.encodeBase64URL(requestEntity.getCid()));
		Element pwdElement = eRoot.addElement("pwd");
		pwdElement.addText(CodingUtils.encodeBase64URL(requestEntity.getPwd()));
		// entity2Element appends the messages and also declares the namespace, so this call must
		// run before the DocumentSource is built.
		entity2Element(requestEntity, eRoot);
		return new DocumentSource(document);
	}
	
	private SubmitRespEntity analysiseSendSMSResult(final DocumentResult result){
		Document document = result.getDocument();
		Element eRoot = document.getRootElement();
		// Only the root's status child is read. Missing or non-numeric text makes parseInt throw
		// NumberFormatException.
		int statusCode = Integer.parseInt(eRoot.elementText("status"));
		
		SubmitRespEntity submitRespEntity = new SubmitRespEntity();
		submitRespEntity.setStatus(statusCode);
		return submitRespEntity;
	}
	
	/**
	 * 将发送实体转为报文形式
	 * 
	 * @param requestEntity
	 * @param eRoot
	 * @throws Exception
	 */
	private void entity2Element(SubmitReqWsEntity requestEntity, Element eRoot) throws Exception {
		// getSubmitMsgList must not be null, or the for-each throws NullPointerException. An empty
		// list sends a request with only cid and pwd.
		for (SubmitMsgEntity submitMsgEntity : requestEntity.getSubmitMsgList()) {
			Element submitMsgElement = eRoot.addElement("submitMsg");
			Element mobileElement = submitMsgElement.addElement("mobile");
			// mobile, content and sign are encoded with encodeBase64URL. lcode and custom go in as
			// given, and ssid and format as String.valueOf text, so an ssid of 42 becomes "42".
			mobileElement.addText(
					CodingUtils.encodeBase64URL(submitMsgEntity.getMobile()));
			Element contentElement = submitMsgElement.addElement("content");
			contentElement.addText(
					CodingUtils.encodeBase64URL(submitMsgEntity.getContent()));
			Element lcodeElement = submitMsgElement.addElement("lcode");
			lcodeElement.addText(submitMsgEntity.getLcode());
			Element ssidElement = submitMsgElement.addElement("ssid");
			ssidElement
					.addText(String.valueOf(submitMsgEntity.getSsid()));
			Element formatElement = submitMsgElement.addElement("format");
			formatElement.addText(String.valueOf(
					submitMsgEntity.getFormat()));
			Element signElement = submitMsgElement.addElement("sign");
			signElement.addText(CodingUtils.encodeBase64URL(
					submitMsgEntity.getSign()));
			Element customElement = submitMsgElement.addElement("custom");
			customElement.addText(submitMsgEntity.getCustom());
		}
		// The namespace is declared after every submitMsg is added, as in the fetch clients.
		Namespace ns = new Namespace("", "http://www.example.org/sms-center");
		eRoot.add(ns);
	}
	
	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	
}
