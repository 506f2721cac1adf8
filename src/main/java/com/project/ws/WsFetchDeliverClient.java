/*
 * Fetches deliver messages through a web service. fetchDeliver builds a getDeliverRequest XML
 * document with dom4j, sends it to serverUrl with Spring's WebServiceTemplate, and maps the
 * reply's status and deliverMsg children into a DeliverRespEntity. serverUrl must be set first;
 * the template is created once per client and reused for every call.
 */
package com.project.ws;

import com.project.IFetchDeliverClient;
import com.project.entity.request.DeliverReqEntity;
import com.project.entity.response.DeliverMsgEntity;
import com.project.entity.response.DeliverRespEntity;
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

public class WsFetchDeliverClient implements IFetchDeliverClient {

	private final WebServiceTemplate webServiceTemplate = new WebServiceTemplate();
	
	private String serverUrl;

	@Override
	public DeliverRespEntity fetchDeliver(DeliverReqEntity deliverReqEntity)throws Exception {
		Source source = this.createDeliverSource(deliverReqEntity);

		DocumentResult result = new DocumentResult();
		// The reply payload is written into result as a dom4j Document, which
		// analysiseDeliverResult then reads.
		webServiceTemplate.sendSourceAndReceiveToResult(serverUrl, source, result);
		return this.analysiseDeliverResult(result);
	}

	/**
	 * 构造请求报文
	 * 
	 * @param deliverReqEntity
	 * @return
	 */
	private Source createDeliverSource(DeliverReqEntity deliverReqEntity) throws Exception{
		Document document = DocumentHelper.createDocument();
		Element eRoot = document.addElement("getDeliverRequest");
		Element cidElement = eRoot.addElement("cid");
		// cid and pwd are sent encoded with encodeBase64URL, as in the HTTP client. cnt is sent as
		// its string form, so 10 becomes "10".
		cidElement.addText(CodingUtils.encodeBase64URL(deliverReqEntity.getCid()));
		Element pwdElement = eRoot.addElement("pwd");
		pwdElement.addText(CodingUtils.encodeBase64URL(deliverReqEntity.getPwd()));
		Element cntElement = eRoot.addElement("cnt");
		cntElement.addText(deliverReqEntity.getCnt()+"");
		// The default namespace is declared on the root only after all children exist.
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
	private DeliverRespEntity analysiseDeliverResult(DocumentResult result) throws Exception{
		Document document = result.getDocument();
		Element eRoot = document.getRootElement();
		// status is read from a direct child of the root. A missing element gives null, and
		// parseInt then throws NumberFormatException.
		int statusCode = Integer.parseInt(eRoot.elementText("status"));

		DeliverRespEntity deliverRespEntity = new DeliverRespEntity();
		deliverRespEntity.setStatus(statusCode);
		// elements returns only direct deliverMsg children, or an empty list when there are none.
		// The entity's message list is therefore always set here, unlike in the HTTP client.
		setDeliverMsg2Entity(deliverRespEntity,
				eRoot.elements("deliverMsg"));

		return deliverRespEntity;
	}
	
	private void setDeliverMsg2Entity(DeliverRespEntity deliverRespEntity, List<Element> deliverMsgElements)
			throws Exception {
		List<DeliverMsgEntity> deliverMsgList = new ArrayList<DeliverMsgEntity>();
		for(Element element : deliverMsgElements){
			DeliverMsgEntity deliverMsg = new DeliverMsgEntity();
			// Each deliverMsg needs numeric ssid text. mobile and content are reversed with
			// decodeBase64URL.
			deliverMsg.setSsid(Long.valueOf(element.elementText("ssid")));
			deliverMsg.setMobile(CodingUtils.decodeBase64URL(element.elementText("mobile")));
			deliverMsg.setContent(CodingUtils.decodeBase64URL(element.elementText("content")));
			deliverMsgList.add(deliverMsg);
		}
		deliverRespEntity.setDeliverMsgList(deliverMsgList);
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

}
