// Stand-in for the thumbs-up cross-promotion server (thumbsup.example), which isn't here. It issues
// client ids, answers each package's tasks from data/thumbsup.json (leaving out what the asking
// client has already clicked), records show and click reports, serves the pictures of
// data/thumbsup/ and redirects the item links (/thumbsup/go/<id>) to their targets.
package stubserver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThumbsHandler implements StubServer.Handler {

    /** Each show report as "package show_id", in order. */
    public static final List<String> shows = Collections.synchronizedList(new ArrayList<String>());
    /** Each click report as "package client_id a_id", in order. */
    public static final List<String> clicks = Collections.synchronizedList(new ArrayList<String>());

    private final Set<String> clients = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public StubServer.Reply handle(String method, String path, String query, byte[] body) throws Exception {
        JSONObject data = new JSONObject(StubServer.data("thumbsup.json"));
        if (path.startsWith("/thumbsup/pic/")) {
            File file = new File("stubs/server/data/thumbsup", path.substring("/thumbsup/pic/".length()));
            if (!file.getName().matches("[\\w-]+\\.png") || !file.isFile()) {
                return StubServer.Reply.text(404, "no such picture");
            }
            return new StubServer.Reply(200, "image/png", Files.readAllBytes(file.toPath()));
        }
        if (path.startsWith("/thumbsup/go/")) {
            String target = data.getJSONObject("links").optString(path.substring("/thumbsup/go/".length()), "");
            if (target.isEmpty()) {
                return new StubServer.Reply(404, "text/plain", new byte[0]);
            }
            StubServer.Reply reply = new StubServer.Reply(302, "text/plain", new byte[0]);
            reply.headers.put("Location", target);
            return reply;
        }
        if (!method.equals("POST")) {
            return StubServer.Reply.text(405, "POST only");
        }
        Map<String, String> form = StubServer.params(new String(body, "UTF-8"));
        JSONArray tasks = data.getJSONObject("tasks").optJSONArray(form.getOrDefault("package", ""));
        String client = form.getOrDefault("client_id", "");
        switch (path) {
            case "/thumbsup/clientid": {
                String id = UUID.randomUUID().toString().replace("-", "");
                clients.add(id);
                return StubServer.Reply.json(new JSONObject().put("client_id", id).toString());
            }
            case "/thumbsup/task": {
                if (!clients.contains(client)) {
                    return StubServer.Reply.text(403, "unknown client");
                }
                return StubServer.Reply.json(tasks == null ? "[]" : forClient(tasks, client).toString());
            }
            case "/thumbsup/show": {
                String showId = form.getOrDefault("show_id", "");
                Long.parseLong(form.getOrDefault("time", ""));
                if (find(tasks, "show_aid", showId) == null) {
                    return StubServer.Reply.text(404, "no such show_id");
                }
                shows.add(form.get("package") + " " + showId);
                return StubServer.Reply.json("{\"result\":\"ok\"}");
            }
            case "/thumbsup/click": {
                String aId = form.getOrDefault("a_id", "");
                if (!clients.contains(client)) {
                    return StubServer.Reply.text(403, "unknown client");
                }
                if (find(tasks, "a_id", aId) == null) {
                    return StubServer.Reply.text(404, "no such a_id");
                }
                clicks.add(form.get("package") + " " + client + " " + aId);
                return StubServer.Reply.json("{\"result\":\"ok\"}");
            }
            default:
                return StubServer.Reply.text(404, "no such path");
        }
    }

    /** The tasks without the items the client clicked; a task left with none is off. */
    private JSONArray forClient(JSONArray tasks, String client) throws Exception {
        Set<String> clicked = new HashSet<String>();
        synchronized (clicks) {
            for (String click : clicks) {
                String[] parts = click.split(" ");
                if (parts[1].equals(client)) {
                    clicked.add(parts[2]);
                }
            }
        }
        JSONArray answer = new JSONArray();
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.optJSONObject(i);
            JSONArray items = task.optJSONArray("data");
            if (items != null) {
                JSONArray left = new JSONArray();
                for (int j = 0; j < items.length(); j++) {
                    if (!clicked.contains(items.optJSONObject(j).optString("a_id"))) {
                        left.put(items.optJSONObject(j));
                    }
                }
                task.put("data", left);
                if (left.length() == 0) {
                    task.put("task", "false");
                }
            } else if (clicked.contains(task.optJSONObject("data").optString("a_id"))) {
                task.put("task", "false");
            }
            answer.put(task);
        }
        return answer;
    }

    /** The task or item of tasks whose key has value, or null. */
    private static JSONObject find(JSONArray tasks, String key, String value) {
        for (int i = 0; tasks != null && i < tasks.length(); i++) {
            JSONObject task = tasks.optJSONObject(i);
            if (task.optString(key).equals(value)) {
                return task;
            }
            JSONArray items = task.optJSONArray("data");
            JSONObject link = task.optJSONObject("data");
            for (int j = 0; items != null && j < items.length(); j++) {
                if (items.optJSONObject(j).optString(key).equals(value)) {
                    return items.optJSONObject(j);
                }
            }
            if (link != null && link.optString(key).equals(value)) {
                return link;
            }
        }
        return null;
    }
}
