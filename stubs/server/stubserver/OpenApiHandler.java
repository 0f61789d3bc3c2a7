// Stand-in for the QQ open API (openapi.tencentyun.com), GET /v3/user/myapp_user_award only.
// Checks sig: Base64 of HMAC-SHA1, keyed with the url-encoded app key and "&", over
// "GET&" + enc(path) + "&" + enc(the other parameters sorted by name, "k=v" joined by "&"),
// where enc is url-encoding with spaces as %20. Then cmd=1 lists the user's awards for the task
// from data/award.json that are not taken yet, cmd=2 records the awardids given as taken.
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenApiHandler implements StubServer.Handler {

    /** Awards taken, as "appid taskid openid awardid"; tests clear it with reset(). */
    private static final Set<String> taken = new HashSet<String>();

    public static void reset() {
        synchronized (taken) {
            taken.clear();
        }
    }

    @Override
    public StubServer.Reply handle(String method, String path, String query, byte[] body) throws Exception {
        if (!"/v3/user/myapp_user_award".equals(path)) {
            return StubServer.Reply.text(404, "not found: " + path);
        }
        JSONObject data = new JSONObject(StubServer.data("award.json"));
        Map<String, String> params = new TreeMap<String, String>(StubServer.params(query));
        String appId = params.get("appid");
        String appKey = null;
        JSONObject games = data.getJSONObject("games");
        for (Iterator<String> it = games.keys(); it.hasNext(); ) {
            JSONObject game = games.getJSONObject(it.next());
            if (game.getString("appid").equals(appId)) {
                appKey = game.getString("appkey");
            }
        }
        if (appKey == null) {
            return error(1002, "no such appid");
        }
        String sig = params.remove("sig");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        String source = method + "&" + enc(path) + "&" + enc(plain.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((enc(appKey) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(source.getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(sig)) {
            return error(-5, "sig check failed");
        }
        String openId = params.get("openid");
        // Any non-empty openid and openkey pass here, unlike the open API, which checks that the
        // openkey is a live login session for that openid and answers 1002 when it is not.
        if (openId == null || openId.isEmpty() || params.get("openkey") == null || params.get("openkey").isEmpty()) {
            return error(1002, "not signed in");
        }
        String prefix = appId + " " + params.get("taskid") + " " + openId + " ";
        if ("1".equals(params.get("cmd"))) {
            JSONObject task = data.getJSONObject("awards").optJSONObject(appId);
            JSONArray owned = task == null ? null : task.optJSONObject(params.get("taskid")) == null ? null
                    : task.getJSONObject(params.get("taskid")).optJSONArray(openId);
            JSONArray list = new JSONArray();
            for (int i = 0; owned != null && i < owned.length(); i++) {
                synchronized (taken) {
                    if (!taken.contains(prefix + owned.getString(i))) {
                        list.put(new JSONObject().put("award_id", owned.getString(i)));
                    }
                }
            }
            return StubServer.Reply.json(new JSONObject().put("ret", 0).put("award_list", list).toString());
        }
        if ("2".equals(params.get("cmd")) && params.get("awardids") != null) {
            for (String id : params.get("awardids").split(",")) {
                synchronized (taken) {
                    taken.add(prefix + id);
                }
            }
            return StubServer.Reply.json(new JSONObject().put("ret", 0).toString());
        }
        return error(1001, "bad cmd");
    }

    private static String enc(String text) throws Exception {
        return URLEncoder.encode(text, "utf-8").replace("+", "%20");
    }

    private static StubServer.Reply error(int ret, String msg) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("ret", ret).put("msg", msg).toString());
    }
}
