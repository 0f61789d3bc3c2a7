// Stand-in for the game's gift server (giftserver.example:8100). From data/award.json:
// GET /apporder/getLiBao?app_id=GAME gives the game's QQ app (appid, appkey, taskid, award page url,
// the user's ip); POST /apporder/getLiBaoResult (form app_id, reward_id = award ids joined by ",")
// gives the reward of each award id.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftServerHandler implements StubServer.Handler {

    @Override
    public StubServer.Reply handle(String method, String path, String query, byte[] body) throws Exception {
        JSONObject data = new JSONObject(StubServer.data("award.json"));
        if ("GET".equals(method) && "/apporder/getLiBao".equals(path)) {
            JSONObject game = data.getJSONObject("games").optJSONObject(StubServer.params(query).get("app_id"));
            if (game == null) {
                return StubServer.Reply.json(new JSONObject().put("status", 0).put("msg", "no such game").toString());
            }
            return StubServer.Reply.json(new JSONObject().put("status", 1).put("data", game).toString());
        }
        if ("POST".equals(method) && "/apporder/getLiBaoResult".equals(path)) {
            Map<String, String> form = StubServer.params(new String(body, StandardCharsets.UTF_8));
            JSONObject rewards = data.getJSONObject("rewards").optJSONObject(form.get("app_id"));
            String ids = form.get("reward_id");
            if (rewards == null || ids == null || ids.isEmpty()) {
                return StubServer.Reply.json(new JSONObject().put("status", 0).put("msg", "no such app or award").toString());
            }
            JSONArray list = new JSONArray();
            for (String id : ids.split(",")) {
                if (!rewards.has(id)) {
                    return StubServer.Reply.json(new JSONObject().put("status", 0).put("msg", "no such award: " + id).toString());
                }
                list.put(new JSONObject().put("award_id", id).put("reward", rewards.getString(id)));
            }
            return StubServer.Reply.json(new JSONObject().put("status", 1).put("data", list).toString());
        }
        return StubServer.Reply.text(404, "not found: " + method + " " + path);
    }
}
