package com.evvenix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's API server, which is not available here. It listens on this machine at
 * the address of ChatNewActivity.API_URL and answers each call (the form field "api") from the data
 * in stubs/server/api-data.json, which it loads at start and keeps in memory. Calls that act for a
 * user find the user by the "token" that user.login gave out.
 */
public class ApiServer {

    /**
     * Page size of paged lists.
     */
    static final int LIST_SIZE = 5;

    private static HttpServer server;
    private static JSONObject data;
    private static final Map<String, String> tokens = new HashMap<String, String>();
    private static final ImServer im = new ImServer();

    /**
     * Starts the server, or reloads its data when it already runs.
     */
    public static synchronized void start() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/api-data.json")),
                StandardCharsets.UTF_8), Feature.OrderedField);
        tokens.clear();
        im.reset();
        if (server == null) {
            URI address = URI.create(ChatNewActivity.API_URL);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", address.getPort()), 0);
            server.createContext(address.getPath(), ApiServer::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        byte[] answer;
        synchronized (ApiServer.class) {
            Object value;
            try {
                value = answer(form.get("api"), form);
            } catch (RuntimeException e) {
                e.printStackTrace();
                value = error("500", String.valueOf(e));
            }
            answer = JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String field : body.toString("UTF-8").split("&")) {
            int split = field.indexOf('=');
            if (split > 0) {
                form.put(URLDecoder.decode(field.substring(0, split), "UTF-8"),
                        URLDecoder.decode(field.substring(split + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static Object answer(String api, Map<String, String> form) {
        switch (String.valueOf(api)) {
            case "user.login":
                return login(form.get("params[name]"));
            case "user.info":
                return userInfo(form.get("params[user_id]"));
            case "topic.labels":
                return ok(data.getJSONObject("labels").get(form.get("params[alias]")));
            case "topic.gametopiclist":
                return gameTopics(form);
            case "topic.detail":
                return topicDetail(form.get("params[id]"));
            case "live.rooms":
                return ok(page(data.getJSONArray("rooms"), form));
            case "live.stars":
                return ok(page(stars(), form));
            case "live.detail":
                return ok(find("rooms", "room_id", form.get("params[room_id]")));
            case "advert.list":
                return ok(new JSONObject().fluentPut("list", data.getJSONObject("adverts").get(form.get("params[position]"))));
            case "live.focus":
            case "live.setfocus":
            case "live.setremind":
                return follow(api, form);
            default:
                return String.valueOf(api).startsWith("im.") ? im.answer(api, form) : error("404", "unknown api " + api);
        }
    }

    static JSONObject ok(Object value) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "200");
        answer.put("data", value);
        return answer;
    }

    static JSONObject error(String code, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", message);
        return answer;
    }

    static JSONObject data() {
        return data;
    }

    /**
     * The element of the array `table` whose `key` equals value, or null.
     */
    static JSONObject find(String table, String key, String value) {
        for (Object row : data.getJSONArray(table)) {
            if (((JSONObject) row).getString(key).equals(value)) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /**
     * The signed-in user's id for the form's token, or null.
     */
    static String userOf(Map<String, String> form) {
        return tokens.get(String.valueOf(form.get("token")));
    }

    /**
     * Page params[page] (from 1) of params[page_size] rows.
     */
    private static List<Object> page(List<Object> rows, Map<String, String> form) {
        int size = Integer.parseInt(form.get("params[page_size]"));
        int from = Math.min(rows.size(), (Integer.parseInt(form.get("params[page]")) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /**
     * The anchor of every room.
     */
    private static List<Object> stars() {
        List<Object> stars = new ArrayList<Object>();
        for (Object row : data.getJSONArray("rooms")) {
            JSONObject room = (JSONObject) row;
            stars.add(new JSONObject(true).fluentPut("room_id", room.get("room_id"))
                    .fluentPut("anchor", room.get("anchor")).fluentPut("avatar", room.get("source_anchor_head_cover")));
        }
        return stars;
    }

    /**
     * The signed-in user's follow and reminder flags of params[room_id]: live.focus reads them,
     * live.setfocus and live.setremind set one ("1" or "0").
     */
    private static JSONObject follow(String api, Map<String, String> form) {
        String userId = userOf(form);
        if (userId == null) {
            return error("401", "请先登录");
        }
        JSONObject follows = data.getJSONObject("follows");
        if (!follows.containsKey(userId)) {
            follows.put(userId, new JSONObject());
        }
        String roomId = form.get("params[room_id]");
        JSONObject flags = follows.getJSONObject(userId).getJSONObject(roomId);
        if (flags == null) {
            flags = new JSONObject(true).fluentPut("is_focus", "0").fluentPut("is_remind", "0");
            follows.getJSONObject(userId).put(roomId, flags);
        }
        if ("live.setfocus".equals(api)) {
            flags.put("is_focus", form.get("params[is_focus]"));
        } else if ("live.setremind".equals(api)) {
            flags.put("is_remind", form.get("params[is_remind]"));
        }
        return ok(flags);
    }

    private static JSONObject login(String name) {
        JSONObject user = find("users", "name", String.valueOf(name));
        if (user == null) {
            return error("404", "用户不存在");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getString("id"));
        JSONObject session = new JSONObject(true);
        session.put("user_id", user.getString("id"));
        session.put("token", token);
        return ok(session);
    }

    private static JSONObject userInfo(String userId) {
        JSONObject user = find("users", "id", String.valueOf(userId));
        return user == null ? error("404", "用户不存在") : ok(user);
    }

    /**
     * A hero's topics of one category, newest (highest my_sort) first, in pages of LIST_SIZE that
     * continue after params[lastSort] ("0" for the first page).
     */
    private static JSONObject gameTopics(Map<String, String> form) {
        long lastSort = Long.parseLong(form.get("params[lastSort]"));
        List<JSONObject> topics = new ArrayList<JSONObject>();
        for (Object row : data.getJSONArray("topics")) {
            JSONObject topic = (JSONObject) row;
            if (topic.getString("hero_id").equals(form.get("params[id]"))
                    && topic.getString("category").equals(form.get("params[type]"))
                    && (lastSort == 0 || topic.getLongValue("my_sort") < lastSort)) {
                topics.add(topic);
            }
        }
        topics.sort((a, b) -> Long.compare(b.getLongValue("my_sort"), a.getLongValue("my_sort")));
        JSONObject answer = ok(topics.subList(0, Math.min(LIST_SIZE, topics.size())));
        answer.put("list_size", LIST_SIZE);
        return answer;
    }

    private static JSONObject topicDetail(String topicId) {
        JSONObject topic = find("topics", "id", String.valueOf(topicId));
        if (topic == null) {
            return error("404", "话题不存在");
        }
        JSONObject author = find("users", "id", topic.getString("user_id"));
        JSONObject detail = new JSONObject(true);
        detail.putAll(topic);
        detail.put("user_name", author.getString("nickname"));
        detail.put("avatar_url", author.getString("avatar"));
        detail.put("userLogoFrameId", author.getString("avatar_frame"));
        detail.put("gender", author.getString("gender"));
        JSONArray images = new JSONArray();
        for (Object url : topic.getJSONArray("images")) {
            images.add(new JSONObject().fluentPut("url", url));
        }
        detail.put("images", images);
        return ok(detail);
    }
}
