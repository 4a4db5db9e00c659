// Stand-in for the maker's billing server: the order query that PaymentQueryTask sends
// (GET PATH?appId=..&orderNos=a,b&pkg=..). No payment is ever made here, so every asked order
// is answered with result 0 (no paid order): {"code":0,"msg":"","orders":[{"orderNo":..,"platOrderNo":"","result":0}]}.
package com.weltaria.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Reads the last orderNos value in the query, splits it on commas and skips empty parts, so a
 * missing or empty list gets an empty orders array.
 */
public class BillingHandler implements HttpHandler {

	public static final String PATH = "/PayServer/pay/queryOrder.do";

	@SuppressWarnings("unchecked")
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String orderNos = "";
		String query = exchange.getRequestURI().getQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("orderNos=")) {
					orderNos = pair.substring("orderNos=".length());
				}
			}
		}
		JSONArray orders = new JSONArray();
		for (String orderNo : orderNos.split(",")) {
			if (orderNo.isEmpty()) {
				continue;
			}
			JSONObject order = new JSONObject();
			order.put("orderNo", orderNo);
			order.put("platOrderNo", "");
			order.put("result", 0);
			orders.add(order);
		}
		JSONObject answer = new JSONObject();
		answer.put("code", 0);
		answer.put("msg", "");
		answer.put("orders", orders);
		byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
