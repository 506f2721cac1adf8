/*
 * Runs each of the six SMS clients once against a centre whose base URL, account id and password
 * come from the command line, printing every status and returned entry. Two messages go one at a
 * time over the HTTP form client and two more in a single SOAP request. Status reports and then
 * inbound messages are fetched over HTTP and SOAP in turn. The report and deliver request objects
 * are shared by the HTTP and SOAP calls, so a field set for one call carries into the next.
 */
import java.util.Arrays;

import com.project.entity.request.DeliverReqEntity;
import com.project.entity.request.ReportReqEntity;
import com.project.entity.request.SubmitMsgEntity;
import com.project.entity.request.SubmitReqHttpEntity;
import com.project.entity.request.SubmitReqWsEntity;
import com.project.entity.response.DeliverMsgEntity;
import com.project.entity.response.DeliverRespEntity;
import com.project.entity.response.ReportMsgEntity;
import com.project.entity.response.ReportRespEntity;
import com.project.http.HttpFetchDeliverClient;
import com.project.http.HttpFetchReportClient;
import com.project.http.HttpSmsSendClient;
import com.project.ws.WsFetchDeliverClient;
import com.project.ws.WsFetchReportClient;
import com.project.ws.WsSmsSendClient;

/**
 * Uses the six clients against an SMS centre. args: centre URL (e.g. http://127.0.0.1:8080), cid, pwd
 */
public class SmsExample {

	public static void main(String[] args) throws Exception {
		// Needs all three arguments in this order; with fewer, indexing args throws
		// ArrayIndexOutOfBoundsException before any client runs.
		String centre = args[0], cid = args[1], pwd = args[2];

		HttpSmsSendClient httpSend = new HttpSmsSendClient();
		httpSend.setHttpPath(centre + "/http/send");
		// ssid 1 and 2 go over HTTP and 3 and 4 over SOAP below, so each message has its own ssid
		// to match its status reports; the mobile is the prefix plus the ssid, e.g. 13800000001
		// for ssid 1.
		for (long ssid = 1; ssid <= 2; ssid++) {
			SubmitReqHttpEntity submit = new SubmitReqHttpEntity();
			submit.setCid(cid);
			submit.setPwd(pwd);
			submit.setMobile("1380000000" + ssid);
			submit.setContent("Hello over HTTP, message " + ssid);
			submit.setLcode("");
			submit.setSsid(ssid);
			submit.setFormat(8);
			submit.setSign("example");
			submit.setCustom("http #" + ssid);
			System.out.println("HTTP send " + ssid + ": status " + httpSend.sendSMS(submit).getStatus());
		}

		WsSmsSendClient wsSend = new WsSmsSendClient();
		wsSend.setServerUrl(centre + "/ws");
		SubmitReqWsEntity submitWs = new SubmitReqWsEntity();
		submitWs.setCid(cid);
		submitWs.setPwd(pwd);
		// Both messages share one cid/pwd in one request; the SmsCenter in this document queues
		// their reports in list order.
		submitWs.setSubmitMsgList(Arrays.asList(message(3), message(4)));
		System.out.println("SOAP send 3 and 4: status " + wsSend.sendSMS(submitWs).getStatus());

		HttpFetchReportClient httpReport = new HttpFetchReportClient();
		httpReport.setHttpPath(centre + "/http/report");
		ReportReqEntity reportReq = new ReportReqEntity();
		reportReq.setCid(cid);
		reportReq.setPwd(pwd);
		// Against the SmsCenter, HTTP and SOAP read one shared report queue, each taking up to cnt
		// from the front: with one report per short message, HTTP prints ssid 1 and 2 and the SOAP
		// call, reusing this request, prints ssid 3 and 4.
		reportReq.setCnt(2);
		print("HTTP reports", httpReport.fetchReport(reportReq));
		WsFetchReportClient wsReport = new WsFetchReportClient();
		wsReport.setServerUrl(centre + "/ws");
		print("SOAP reports", wsReport.fetchReport(reportReq));

		HttpFetchDeliverClient httpDeliver = new HttpFetchDeliverClient();
		httpDeliver.setHttpPath(centre + "/http/deliver");
		DeliverReqEntity deliverReq = new DeliverReqEntity();
		deliverReq.setCid(cid);
		deliverReq.setPwd(pwd);
		deliverReq.setCnt(1);
		print("HTTP delivered", httpDeliver.fetchDeliver(deliverReq));
		WsFetchDeliverClient wsDeliver = new WsFetchDeliverClient();
		wsDeliver.setServerUrl(centre + "/ws");
		// cnt changes on the shared request only after the HTTP fetch, so HTTP asks for one
		// inbound message and SOAP for up to ten.
		deliverReq.setCnt(10);
		print("SOAP delivered", wsDeliver.fetchDeliver(deliverReq));
	}

	private static SubmitMsgEntity message(long ssid) {
		SubmitMsgEntity msg = new SubmitMsgEntity();
		msg.setMobile("1390000000" + ssid);
		msg.setContent("Hello over SOAP, message " + ssid);
		msg.setLcode("");
		msg.setSsid(ssid);
		msg.setFormat(8);
		msg.setSign("example");
		msg.setCustom("soap #" + ssid);
		return msg;
	}

	/**
	 * One line per report, with part number over total, e.g. 1/1 for a message that fits in one
	 * part.
	 */
	private static void print(String title, ReportRespEntity resp) {
		System.out.println(title + ": status " + resp.getStatus());
		for (ReportMsgEntity msg : resp.getReportMsgList()) {
			System.out.println("  ssid " + msg.getSsid() + " csid " + msg.getCsid() + " " + msg.getMobile() + " "
					+ msg.getErrorcode() + " " + msg.getPknumber() + "/" + msg.getPktotal() + " custom " + msg.getCustom());
		}
	}

	/**
	 * The list is checked for null first, so a reply with no inbound messages prints only the
	 * status line.
	 */
	private static void print(String title, DeliverRespEntity resp) {
		System.out.println(title + ": status " + resp.getStatus());
		if (resp.getDeliverMsgList() != null) {
			for (DeliverMsgEntity msg : resp.getDeliverMsgList()) {
				System.out.println("  ssid " + msg.getSsid() + " from " + msg.getMobile() + ": " + msg.getContent());
			}
		}
	}

}
