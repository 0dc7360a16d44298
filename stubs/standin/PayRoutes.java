// Part of the stand-in for the vendor's servers (see VendorServer): the pay gateway (order backup,
// pre-pay QR, result query, the H5 pay page). Orders stay unpaid: no request, script or server
// command pays one; only a test's own call to VendorServer.markPaid does.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PayRoutes {
    private final SecureRandom random = new SecureRandom();
    private final String base;
    private final LoginRoutes login;
    /** By the game's order id (outTradeNo): amount (yuan), user, paid. */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** The gateway's trade numbers, each to its order id. */
    private final Map<String, String> trades = new ConcurrentHashMap<>();

    PayRoutes(String base, LoginRoutes login) {
        this.base = base;
        this.login = login;
    }

    void register(Map<String, VendorServer.Handler> handlers) {
        handlers.put("/pay-gateway/backupAction_exchange", (p, body) -> {
            String orderNo = p.get("longOrderNo");
            if (orderNo == null || orderNo.isEmpty() || p.get("totalAmount") == null) {
                return LoginRoutes.fail(400, "缺少订单号或金额");
            }
            String user = p.containsKey("loginUserName") ? p.get("loginUserName") : "";
            orders.put(orderNo, new JSONObject().put("amount", p.get("totalAmount")).put("user", user).put("paid", false));
            login.addOrder(user, orderNo, URLEncoder.encode(p.containsKey("body") ? p.get("body") : "", "UTF-8"), p.get("totalAmount"), "1");
            VendorServer.say("order " + orderNo + " " + p.get("totalAmount") + " unpaid");
            return LoginRoutes.ok(new JSONObject().put("longOrderNo", orderNo));
        });
        handlers.put("/pay-gateway/gatewayAction_prePay.action", (p, body) -> {
            JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            String orderNo = request.optString("outTradeNo");
            if (!orders.containsKey(orderNo)) {
                return new JSONObject().put("status", "1").put("message", "订单不存在");
            }
            StringBuilder trade = new StringBuilder("XY");
            for (int i = 0; i < 16; i++) {
                trade.append(random.nextInt(10));
            }
            trades.put(trade.toString(), orderNo);
            return new JSONObject().put("status", "0").put("xiaoyTradeNo", trade).put("sign", "")
                    .put("codeUrl", base + "pay-gateway/scan?trade=" + trade + "&payChannel=" + request.optString("payChannel"));
        });
        handlers.put("/pay-gateway/gatewayAction_query.action", (p, body) -> {
            JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            String orderNo = trades.get(request.optString("xiaoyTradeNo"));
            if (orderNo == null) {
                return new JSONObject().put("status", "1").put("message", "交易不存在");
            }
            boolean paid = orders.get(orderNo).getBoolean("paid");
            return new JSONObject().put("status", "0").put("payStatus", paid ? "2" : "1").put("xiaoyTradeNo", request.optString("xiaoyTradeNo"));
        });
    }

    /**
     * The H5 pay page for reqJson (the pay request): the goods and amount, and the order's state;
     * a paid order tells the app through its "youhao" object.
     */
    byte[] page(Map<String, String> p) throws JSONException {
        JSONObject request = new JSONObject(p.containsKey("reqJson") ? p.get("reqJson") : "{}");
        JSONObject order = orders.get(request.optString("outTradeNo"));
        boolean paid = order != null && order.getBoolean("paid");
        String html = "<html><body><h3>" + request.optString("body") + "</h3><p>"
                + String.format("%.2f", request.optInt("totalFee") / 100.0) + " 元</p><p>"
                + (order == null ? "订单不存在" : paid ? "支付成功" : "等待支付") + "</p>"
                + (paid ? "<script>youhao.h5PayResult('1','支付成功')</script>" : "") + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /** For a test's own call: the person paid the order. */
    void markPaid(String orderNo) throws JSONException {
        orders.get(orderNo).put("paid", true);
        for (JSONObject entry : login.orders) {
            if (entry.getString("orderNo").equals(orderNo)) {
                entry.put("flag", "2");
            }
        }
    }
}
