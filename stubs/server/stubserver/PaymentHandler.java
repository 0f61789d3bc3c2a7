// Stand-in for the payment servers (payment.example: order ids and error log uploads;
// games.example: the game center's pack list and online log), answering from the request and
// data/payment.json.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentHandler implements StubServer.Handler {

    /** Each crash report uploaded to payment.example, in order. */
    public static final List<JSONObject> errorLogs = Collections.synchronizedList(new ArrayList<JSONObject>());

    private static final Map<String, Long> orderCounts = new HashMap<String, Long>();

    private final String host;

    public PaymentHandler(String host) {
        this.host = host;
    }

    @Override
    public StubServer.Reply handle(String method, String path, String query, byte[] body) throws Exception {
        JSONObject data = new JSONObject(StubServer.data("payment.json"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (host.equals("payment.example") && method.equals("POST") && path.equals("/single_mobile/order")) {
            return order(data.getJSONObject("games"), new JSONObject(text));
        }
        if (host.equals("payment.example") && method.equals("POST") && path.equals("/errorlog/upload")) {
            JSONArray logs = new JSONObject(text).getJSONArray("logs");
            for (int i = 0; i < logs.length(); i++) {
                JSONObject log = logs.getJSONObject(i);
                if (!log.has("crashTime")) {
                    return status(0, "log without crashTime");
                }
                errorLogs.add(log);
            }
            return status(1, "saved " + logs.length());
        }
        if (host.equals("games.example") && method.equals("GET") && path.equals("/gamecenter/packlist")) {
            String pkg = StubServer.params(query).get("pkg");
            JSONObject param = data.getJSONObject("packlist").optJSONObject(pkg == null ? "" : pkg);
            return StubServer.Reply.json(new JSONObject().put("param", param == null ? new JSONObject() : param).toString());
        }
        if (host.equals("games.example") && method.equals("POST") && path.equals("/gamecenter/online")) {
            JSONObject log = new JSONObject(text);
            if (log.optString("uid").isEmpty() || log.optString("pkg").isEmpty()) {
                return status(0, "uid and pkg needed");
            }
            return status(1, "ok");
        }
        return StubServer.Reply.text(404, "no such path: " + method + " " + path);
    }

    /** A new numeric order id for a known game's charge point sent with its own price. */
    private static StubServer.Reply order(JSONObject games, JSONObject req) throws Exception {
        JSONObject game = games.optJSONObject(req.optString("gameid"));
        if (game == null) {
            return status(0, "unknown game");
        }
        String price = game.getJSONObject("charges").optString(req.optString("chargeId"), null);
        if (price == null) {
            return status(0, "unknown charge point");
        }
        if (Double.parseDouble(price) != req.optDouble("price", -1)) {
            return status(0, "wrong price");
        }
        long orderId;
        synchronized (orderCounts) {
            String gameid = req.optString("gameid");
            long n = orderCounts.containsKey(gameid) ? orderCounts.get(gameid) : 0;
            orderCounts.put(gameid, n + 1);
            orderId = game.getLong("orderStart") + n;
        }
        JSONObject reply = new JSONObject().put("status", 1)
                .put("data", new JSONObject().put("orderId", String.valueOf(orderId)));
        return StubServer.Reply.json(reply.toString());
    }

    private static StubServer.Reply status(int status, String msg) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("status", status).put("msg", msg).toString());
    }
}
