/*
 * Stand-in for the SMS centre, which can't be had here (it hands messages on to a phone network).
 * It serves, on 127.0.0.1, the HTTP form and SOAP formats that the clients write and read, for one
 * account, and keeps the status reports and the inbound messages in memory until they are fetched.
 */
package smscenter;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SmsCenter {

	private static final String NS = "http://www.example.org/sms-center";

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final String cid;

	private final String pwd;

	private final HttpServer server;

	private final Deque<Map<String, String>> reports = new ArrayDeque<Map<String, String>>();

	private final Deque<Map<String, String>> delivers = new ArrayDeque<Map<String, String>>();

	/** The centre's own numbers: csid of a report, ssid of a delivered message. */
	private long sequence;

	/**
	 * Starts the centre on 127.0.0.1:port (0 takes a free port) for the account cid/pwd. Requests
	 * are served one at a time on the server's own thread.
	 */
	public SmsCenter(int port, String cid, String pwd) throws IOException {
		this.cid = cid;
		this.pwd = pwd;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				String path = exchange.getRequestURI().getPath();
				switch (path) {
				case "/ws": ws(exchange); break;
				case "/mo": mo(exchange); break;
				case "/http/send": case "/http/report": case "/http/deliver": http(exchange, path.substring(6)); break;
				default: reply(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
				}
			} catch (Exception e) {
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * 表单接口: send, report, deliver
	 */
	private void http(HttpExchange exchange, String job) throws Exception {
		Map<String, String> form = form(exchange);
		boolean known = login(form.get("cid"), form.get("pwd"));
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("status", known ? "0" : "1");
		if (job.equals("send")) {
			if (known) {
				submit(decode(form.get("mobile")), decode(form.get("content")), form.get("ssid"), form.get("custom"));
			}
		} else {
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			for (Map<String, String> entry : take(job.equals("report") ? reports : delivers, known ? form.get("cnt") : "0")) {
				data.add(wire(entry, true));
			}
			if (!data.isEmpty()) {
				answer.put("data", data);
			}
		}
		reply(exchange, 200, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(answer));
	}

	/**
	 * SOAP 1.1 接口: sendSmsRequest, getReportRequest, getDeliverRequest
	 */
	private void ws(HttpExchange exchange) throws Exception {
		Element request = new SAXReader().read(exchange.getRequestBody()).getRootElement().element("Body").elements().get(0);
		String job = request.getName();
		boolean known = login(request.elementText("cid"), request.elementText("pwd"));
		Document document = DocumentHelper.createDocument();
		Element body = document.addElement("soapenv:Envelope", "http://schemas.xmlsoap.org/soap/envelope/")
				.addElement("soapenv:Body", "http://schemas.xmlsoap.org/soap/envelope/");
		Element response = body.addElement(job.replace("Request", "Response"), NS);
		response.addElement("status", NS).addText(known ? "0" : "1");
		if (job.equals("sendSmsRequest")) {
			if (known) {
				for (Element msg : request.elements("submitMsg")) {
					submit(decode(msg.elementText("mobile")), decode(msg.elementText("content")), msg.elementText("ssid"),
							msg.elementText("custom"));
				}
			}
		} else {
			boolean report = job.equals("getReportRequest");
			for (Map<String, String> entry : take(report ? reports : delivers, known ? request.elementText("cnt") : "0")) {
				Element msg = response.addElement(report ? "reportMsg" : "deliverMsg", NS);
				for (Map.Entry<String, String> field : wire(entry, false).entrySet()) {
					msg.addElement(field.getKey(), NS).addText(field.getValue());
				}
			}
		}
		reply(exchange, 200, "text/xml; charset=utf-8", document.asXML().getBytes(UTF_8));
	}

	/**
	 * A phone sends an inbound message (mobile, content) to the account.
	 */
	private void mo(HttpExchange exchange) throws Exception {
		Map<String, String> form = form(exchange);
		Map<String, String> deliver = new LinkedHashMap<String, String>();
		deliver.put("ssid", String.valueOf(++sequence));
		deliver.put("mobile", form.get("mobile"));
		deliver.put("content", form.get("content"));
		delivers.add(deliver);
		reply(exchange, 200, "text/plain", ("queued " + deliver.get("ssid") + "\n").getBytes(UTF_8));
	}

	private boolean login(String encodedCid, String encodedPwd) {
		return cid.equals(decode(encodedCid)) && pwd.equals(decode(encodedPwd));
	}

	/**
	 * Queues one status report for each part of the content, 70 characters a part.
	 */
	private void submit(String mobile, String content, String ssid, String custom) {
		int pktotal = Math.max(1, (content.length() + 69) / 70);
		for (int pknumber = 1; pknumber <= pktotal; pknumber++) {
			Map<String, String> report = new LinkedHashMap<String, String>();
			report.put("ssid", ssid);
			report.put("csid", String.valueOf(++sequence));
			report.put("mobile", mobile);
			report.put("custom", custom);
			report.put("errorcode", "DELIVRD");
			report.put("pknumber", String.valueOf(pknumber));
			report.put("pktotal", String.valueOf(pktotal));
			reports.add(report);
		}
	}

	/**
	 * Takes up to cnt entries from the front of the queue.
	 */
	private static List<Map<String, String>> take(Deque<Map<String, String>> queue, String cnt) {
		List<Map<String, String>> taken = new ArrayList<Map<String, String>>();
		for (int left = Integer.parseInt(cnt); left > 0 && !queue.isEmpty(); left--) {
			taken.add(queue.poll());
		}
		return taken;
	}

	/**
	 * An entry as it goes on the wire: mobile and content in Base64-URL, custom URL-encoded in a form
	 * answer.
	 */
	private static Map<String, String> wire(Map<String, String> entry, boolean form) {
		Map<String, String> wire = new LinkedHashMap<String, String>(entry);
		wire.computeIfPresent("mobile", (name, value) -> encode(value));
		wire.computeIfPresent("content", (name, value) -> encode(value));
		if (form) {
			wire.computeIfPresent("custom", (name, value) -> URLEncoder.encode(value, UTF_8));
		}
		return wire;
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
		return form;
	}

	private static String encode(String text) {
		return Base64.getUrlEncoder().encodeToString(text.getBytes(UTF_8));
	}

	private static String decode(String text) {
		return new String(Base64.getUrlDecoder().decode(text), UTF_8);
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * args: port cid pwd
	 */
	public static void main(String[] args) throws Exception {
		SmsCenter center = new SmsCenter(Integer.parseInt(args[0]), args[1], args[2]);
		String base = "http://127.0.0.1:" + center.getPort();
		System.out.println("SMS centre stand-in for account " + args[1] + ":");
		System.out.println("  HTTP: " + base + "/http/send " + base + "/http/report " + base + "/http/deliver");
		System.out.println("  SOAP: " + base + "/ws");
		System.out.println("  inbound (form mobile, content): " + base + "/mo");
	}

}
