package com.calbenex.missio.stubs.server;

import com.calbenex.missio.stubs.server.Accounts.Account;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's chat server (the CometChat install that the chat SDK, com.solberix,
 * talks to), which can't be had: a small working replacement that answers the SDK's form POSTs
 * (login, settings, the heartbeat, the conversation list, history, send, block, unblock and the
 * blocked list) with the JSON the SDK parses. It runs as the /chat context of MissioServer's
 * HttpServer, the path of the app's setting chat_site_url, and shares MissioServer's users and
 * tokens: the app signs in to chat with its auth token as user name and password. Sessions,
 * messages and blocks are kept in memory.
 */
final class ChatServer {
    /** The path of the app's setting chat_site_url. */
    static final String PATH = "/chat";
    /** Settings: no comet, a heartbeat every 3 s. */
    private static final String SETTINGS = "{\"config\":{\"USE_COMET\":\"0\",\"minHeartbeat\":\"3000\",\"REFRESH_BUDDYLIST\":\"60\"}}";
    /** Messages per history page. */
    private static final int PAGE = 50;

    private final Accounts accounts;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** basedata (session key) to user id. */
    private final Map<String, Integer> sessions = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /** The users each user has blocked. */
    private final Map<Integer, Set<Integer>> blocked = new HashMap<>();

    private static final class Message {
        int id;
        int from;
        int to;
        long sent;
        String text;
        /** False when the addressee had blocked the sender: the addressee never gets it. */
        boolean delivered;
        /** Whether the addressee has read it: fetched its conversation's history. */
        boolean read;

        boolean visibleTo(int user) {
            return from == user || to == user && delivered;
        }
    }

    ChatServer(Accounts accounts) {
        this.accounts = accounts;
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath().substring(PATH.length()).replaceFirst("^/", "");
        int status = 200;
        String body;
        synchronized (this) {
            Integer me = sessions.get(params.get("basedata"));
            if (path.equals("extensions/mobileapp/login.php")) {
                body = login(params.get("username"), params.get("password"));
            } else if (path.equals("extensions/mobileapp/json.php")) {
                body = SETTINGS;
            } else if (me == null) {
                // a heartbeat is told to stop; other calls fail
                status = path.equals("cometchat_receive.php") && params.containsKey("timestamp") ? 200 : 401;
                body = "{\"loggedout\":\"1\"}";
            } else if (path.equals("cometchat_receive.php")) {
                body = params.containsKey("buddylist") ? gson.toJson(map("buddylist", conversations(me)))
                        : params.containsKey("chatbox") ? history(me, number(params.get("chatbox")), number(params.get("prepend")))
                        : heartbeat(me, number(params.get("timestamp")), "1".equals(params.get("initialize")));
            } else if (path.equals("cometchat_send.php") && accounts.get((int) number(params.get("to"))) != null) {
                body = gson.toJson(send(me, (int) number(params.get("to")), Objects.toString(params.get("message"), "")));
            } else if (path.equals("plugins/block/index.php")) {
                body = gson.toJson(block(me, params.get("action"), params.get("to")));
            } else {
                status = 404;
                body = "{}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            params.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                    equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A new session for the user whom both the user name and the password (the auth token) sign in; "0" rejects. */
    private String login(String username, String password) {
        Account account = accounts.forToken(password);
        if (account == null || account != accounts.forToken(username)) {
            return "{\"basedata\":\"0\"}";
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, account.id);
        return gson.toJson(map("basedata", session));
    }

    private Map<String, Object> user(int id) {
        Account account = accounts.get(id);
        String name = (Objects.toString(account.firstName, "") + " " + Objects.toString(account.lastName, "")).trim();
        return map("id", String.valueOf(id), "n", name, "a", Objects.toString(account.image, ""));
    }

    /** The users this user has messages with, the latest conversation first. */
    private Map<String, Object> conversations(int me) {
        Map<String, Object> users = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            int other = message.from == me ? message.to : message.from;
            if (message.visibleTo(me) && !users.containsKey(String.valueOf(other))) {
                users.put(String.valueOf(other), user(other));
            }
        }
        return users;
    }

    /** The last page of messages between the two users before the id prepend (-1: the newest); it reads them. */
    private String history(int me, long other, long prepend) {
        List<Message> page = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            Message message = messages.get(i);
            if (message.visibleTo(me) && (message.from == other || message.to == other) && (prepend < 0 || message.id < prepend)) {
                message.read |= message.to == me;
                page.add(0, message);
            }
        }
        return page.isEmpty() ? "[]" : gson.toJson(map("messages", messages(page)));
    }

    /**
     * The messages to the user after timestamp that the user hasn't read; with initialize, the user's profile
     * and the id the beats start after: just before the first unread message, else the newest.
     */
    private String heartbeat(int me, long timestamp, boolean initialize) {
        List<Message> fresh = new ArrayList<>();
        for (Message message : messages) {
            if ((initialize || message.id > timestamp) && message.to == me && message.delivered && !message.read) {
                fresh.add(message);
            }
        }
        if (initialize) {
            long start = fresh.isEmpty() ? messages.size() : fresh.get(0).id - 1;
            return gson.toJson(map("initialize", String.valueOf(start), "userstatus", user(me)));
        }
        return fresh.isEmpty() ? "[]" : gson.toJson(map("messages", messages(fresh)));
    }

    /** The messages under their ids. */
    private Map<String, Object> messages(List<Message> list) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (Message message : list) {
            json.put(String.valueOf(message.id), map("id", String.valueOf(message.id), "from", String.valueOf(message.from),
                    "message", message.text, "sent", String.valueOf(message.sent)));
        }
        return json;
    }

    private Map<String, Object> send(int me, int to, String text) {
        Message message = new Message();
        message.id = messages.size() + 1;
        message.from = me;
        message.to = to;
        message.sent = System.currentTimeMillis() / 1000;
        message.text = text;
        message.delivered = !blocked.getOrDefault(to, Set.of()).contains(me);
        messages.add(message);
        return map("id", String.valueOf(message.id), "m", text);
    }

    /** Blocks or unblocks the user "to" (action block or unblock); without an action, the users blocked. */
    private Map<String, Object> block(int me, String action, String to) {
        Set<Integer> mine = blocked.computeIfAbsent(me, k -> new HashSet<>());
        if (action == null) {
            Map<String, Object> users = new LinkedHashMap<>();
            for (int id : mine) {
                users.put(String.valueOf(id), user(id));
            }
            return users;
        }
        int other = (int) number(to);
        boolean done = accounts.get(other) != null && other != me && (action.equals("block") || action.equals("unblock"));
        if (done && action.equals("block")) {
            mine.add(other);
        } else if (done) {
            mine.remove(other);
        }
        return map("id", Objects.toString(to, ""), "result", done ? "1" : "0");
    }

    /** GET api/users/me/unread: per sender, the messages delivered to the user and not read yet. */
    synchronized Map<String, Object> unread(Account me) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (Message message : messages) {
            if (message.to == me.id && message.delivered && !message.read) {
                counts.merge(String.valueOf(message.from), 1, Integer::sum);
                total++;
            }
        }
        return map("total", total, "unread", counts);
    }
}
