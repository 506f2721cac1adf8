/*
 * Checks each of the six clients end to end against an SmsCenter started in this JVM for the
 * account demo/secret. Each test starts its own centre on a free port and stops it afterwards, so
 * report and inbound queues begin empty and exact counts can be asserted. Sends are checked by
 * fetching their reports and comparing mobile, ssid, custom and error code; inbound messages are
 * posted to the centre's form endpoint first and then fetched. A wrong password is checked on one
 * send and one report fetch.
 */
package com.project;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.project.entity.request.DeliverReqEntity;
import com.project.entity.request.ReportReqEntity;
import com.project.entity.request.SubmitMsgEntity;
import com.project.entity.request.SubmitReqHttpEntity;
import com.project.entity.request.SubmitReqWsEntity;
import com.project.entity.response.DeliverMsgEntity;
import com.project.entity.response.ReportMsgEntity;
import com.project.http.HttpFetchDeliverClient;
import com.project.http.HttpFetchReportClient;
import com.project.http.HttpSmsSendClient;
import com.project.http.util.HttpSendUtil;
import com.project.util.CodingUtils;
import com.project.ws.WsFetchDeliverClient;
import com.project.ws.WsFetchReportClient;
import com.project.ws.WsSmsSendClient;

import smscenter.SmsCenter;

/**
 * The six clients against the SMS centre stand-in, started in this JVM.
 */
public class SmsClientsTest {

	private SmsCenter center;

	private String url;

	@BeforeEach
	public void start() throws Exception {
		// Port 0 lets the server pick a free port, read back by getPort for the base URL.
		center = new SmsCenter(0, "demo", "secret");
		url = "http://127.0.0.1:" + center.getPort();
	}

	@AfterEach
	public void stop() {
		// Stopping after each test frees the port and drops any entries left in the queues.
		center.stop();
	}

	@Test
	public void httpSendIsReportedOverHttp() throws Exception {
		HttpSmsSendClient client = new HttpSmsSendClient();
		client.setHttpPath(url + "/http/send");
		// Content hello is 5 characters, so (5 + 69) / 70 = 1 and exactly one report is queued.
		assertEquals(0, client.sendSMS(httpSubmit("secret")).getStatus());

		HttpFetchReportClient reportClient = new HttpFetchReportClient();
		reportClient.setHttpPath(url + "/http/report");
		List<ReportMsgEntity> reports = reportClient.fetchReport(reportReq("secret")).getReportMsgList();
		assertEquals(1, reports.size());
		// custom a b&c holds a space and an ampersand, so this checks that it survives the form
		// request and the form answer.
		assertReport(reports.get(0), "13800000001", 7L, "a b&c");
		// none pending: the centre leaves data out
		assertEquals(0, reportClient.fetchReport(reportReq("secret")).getReportMsgList().size());
	}

	@Test
	public void wsSendIsReportedOverWs() throws Exception {
		WsSmsSendClient client = new WsSmsSendClient();
		client.setServerUrl(url + "/ws");
		SubmitReqWsEntity request = new SubmitReqWsEntity();
		request.setCid("demo");
		request.setPwd("secret");
		request.setSubmitMsgList(Arrays.asList(submitMsg("13900000001", 1L), submitMsg("13900000002", 2L)));
		assertEquals(0, client.sendSMS(request).getStatus());

		WsFetchReportClient reportClient = new WsFetchReportClient();
		reportClient.setServerUrl(url + "/ws");
		List<ReportMsgEntity> reports = reportClient.fetchReport(reportReq("secret")).getReportMsgList();
		// The report queue is first in, first out, so the reports come back in the order the
		// messages were listed.
		assertEquals(2, reports.size());
		assertReport(reports.get(0), "13900000001", 1L, "x y&z");
		assertReport(reports.get(1), "13900000002", 2L, "x y&z");
	}

	@Test
	public void httpFetchDeliver() throws Exception {
		// Non-ASCII content checks that the text keeps its characters from form post through to
		// the deliver answer.
		mo("13700000001", "你好，短信中心");
		HttpFetchDeliverClient client = new HttpFetchDeliverClient();
		client.setHttpPath(url + "/http/deliver");
		assertDeliver(client.fetchDeliver(deliverReq()).getDeliverMsgList(), "13700000001", "你好，短信中心");
	}

	@Test
	public void wsFetchDeliver() throws Exception {
		mo("13700000002", "收到，谢谢");
		WsFetchDeliverClient client = new WsFetchDeliverClient();
		client.setServerUrl(url + "/ws");
		assertDeliver(client.fetchDeliver(deliverReq()).getDeliverMsgList(), "13700000002", "收到，谢谢");
	}

	@Test
	public void wrongPwdIsRefused() throws Exception {
		HttpSmsSendClient sendClient = new HttpSmsSendClient();
		sendClient.setHttpPath(url + "/http/send");
		// Status 1 with nothing queued, since the centre submits only when the account matches.
		assertEquals(1, sendClient.sendSMS(httpSubmit("wrong")).getStatus());

		WsFetchReportClient reportClient = new WsFetchReportClient();
		reportClient.setServerUrl(url + "/ws");
		// A refused fetch is answered with status 1 and takes no reports.
		assertEquals(1, reportClient.fetchReport(reportReq("wrong")).getStatus());
	}

	private SubmitReqHttpEntity httpSubmit(String pwd) {
		SubmitReqHttpEntity request = new SubmitReqHttpEntity();
		request.setCid("demo");
		request.setPwd(pwd);
		request.setMobile("13800000001");
		request.setContent("hello");
		request.setLcode("");
		request.setSsid(7L);
		request.setFormat(8);
		request.setSign("test");
		request.setCustom("a b&c");
		return request;
	}

	private SubmitMsgEntity submitMsg(String mobile, Long ssid) {
		SubmitMsgEntity msg = new SubmitMsgEntity();
		msg.setMobile(mobile);
		msg.setContent("hello");
		msg.setLcode("");
		msg.setSsid(ssid);
		msg.setFormat(8);
		msg.setSign("test");
		msg.setCustom("x y&z");
		return msg;
	}

	private ReportReqEntity reportReq(String pwd) {
		ReportReqEntity request = new ReportReqEntity();
		request.setCid("demo");
		request.setPwd(pwd);
		// cnt 10 exceeds anything a test queues, so one fetch takes every pending report.
		request.setCnt(10);
		return request;
	}

	private DeliverReqEntity deliverReq() {
		DeliverReqEntity request = new DeliverReqEntity();
		request.setCid("demo");
		request.setPwd("secret");
		request.setCnt(10);
		return request;
	}

	/**
	 * Posts to the centre's inbound endpoint as a phone would; values are URL-encoded so that an
	 * ampersand or non-ASCII text does not break the form.
	 */
	private void mo(String mobile, String content) throws Exception {
		HttpSendUtil.sendPostRequestByForm(url + "/mo",
				"mobile=" + CodingUtils.encodeURL(mobile) + "&content=" + CodingUtils.encodeURL(content));
	}

	private static void assertReport(ReportMsgEntity report, String mobile, Long ssid, String custom) {
		assertEquals(mobile, report.getMobile());
		assertEquals(ssid, report.getSsid());
		assertEquals(custom, report.getCustom());
		// Every report the SmsCenter makes carries DELIVRD.
		assertEquals("DELIVRD", report.getErrorcode());
	}

	private static void assertDeliver(List<DeliverMsgEntity> delivers, String mobile, String content) {
		// Each test posts one inbound message on a fresh centre, so exactly one comes back.
		assertEquals(1, delivers.size());
		assertEquals(mobile, delivers.get(0).getMobile());
		assertEquals(content, delivers.get(0).getContent());
	}

}
