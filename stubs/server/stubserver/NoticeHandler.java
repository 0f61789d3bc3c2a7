// Stand-in for the notice server (notice.example): GET /notice/list?appid=&ts=&sig= answers the
// app's notices from data/notices.json, once the signature MD5(appid + app key + ts) checks out.
package stubserver;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class NoticeHandler implements StubServer.Handler {

    @Override
    public StubServer.Reply handle(String method, String path, String query, byte[] body) throws Exception {
        if (!"/notice/list".equals(path)) {
            return StubServer.Reply.text(404, "no such path");
        }
        Map<String, String> params = StubServer.params(query);
        JSONObject app = new JSONObject(StubServer.data("notices.json")).optJSONObject(String.valueOf(params.get("appid")));
        if (app == null) {
            return StubServer.Reply.text(404, "unknown app");
        }
        String expected = md5(params.get("appid") + app.getString("key") + params.get("ts"));
        if (!expected.equals(params.get("sig"))) {
            return StubServer.Reply.text(403, "bad sig");
        }
        return StubServer.Reply.json(new JSONObject().put("ret", 0).put("notices", app.getJSONArray("notices")).toString());
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
