package com.calbenex.missio.stubs.server;

import com.calbenex.missio.stubs.server.Accounts.Account;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app's API server, which can't be had: a small working replacement, on the
 * JDK's com.sun.net.httpserver, that answers every end point the app's request builders name with
 * the JSON shapes the app parses. Its state is held in memory, seeded from missio-seed.json beside
 * this file; project and user images are plain placeholder PNGs it draws itself, and uploaded
 * photos and videos are kept and served back. Card charges go to BillingStandIn, which declines
 * them unless a test says otherwise.
 * <p>
 * It listens on 127.0.0.1 at the port of the app's setting api_base_url
 * (src/main/res/values/settings.xml). {@link #start()} starts it once per JVM; tests and the start
 * of the app call it.
 */
public final class MissioServer {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String[] BILLING_KEYS = {"firstName", "lastName", "address1", "address2", "country",
            "city", "state", "zip", "cardType", "cardNumber", "cardExpiryDate"};
    private static final List<String> BILLING_REQUIRED = Arrays.asList("firstName", "lastName", "address1",
            "country", "city", "zip", "cardNumber", "cardExpiryDate");

    private static MissioServer running;

    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Accounts accounts = new Accounts();
    private final ChatServer chat = new ChatServer(accounts);
    private final Map<String, Proj> projects = new LinkedHashMap<>();
    private final Map<Integer, Org> organizations = new LinkedHashMap<>();
    private final List<Upd> updates = new ArrayList<>();
    private final Map<String, Tx> transactions = new HashMap<>();
    private final Map<String, Media> media = new HashMap<>();
    private final JsonObject seed;
    private int nextUpdateId = 1;
    private int nextTransactionId = 1001;

    /** A project: its JSON as the app reads it, with the counts kept in it, and who did what. */
    private static final class Proj {
        JsonObject json;
        long end;
        final List<Integer> organizationIds = new ArrayList<>();
        final Set<Integer> followers = new HashSet<>();
        final Set<Integer> givers = new HashSet<>();
        final Set<Integer> sharers = new HashSet<>();
        final Set<Integer> actors = new HashSet<>();
    }

    /** An organization; seed organizations are read into it by Gson. */
    private static final class Org {
        int id;
        String name;
        String type;
        String city;
        String state;
        String zip;
        String countryCode;
        final Set<Integer> followers = new HashSet<>();
    }

    /** An update posted to a project or an organization. */
    private static final class Upd {
        int id;
        long at;
        String message;
        String mediaType;
        String mediaUrl;
        int author;
        String source;
        int sourceId;
    }

    /** A donation: created by "give", paid by processing it. */
    private static final class Tx {
        String id;
        String projectId;
        int userId;
        double amount;
        double generalFund;
        double fee;
        boolean paid;
    }

    private static final class Media {
        final String contentType;
        final byte[] data;

        Media(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** A failure, answered with its status and {"success":false,"message":...}. */
    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Starts the server unless it runs already. It is started in the JVM's own class loader, so
     * every Robolectric sandbox (each has its own copy of these classes) shares the one server.
     */
    public static void start() {
        try {
            Class.forName(MissioServer.class.getName(), true, ClassLoader.getSystemClassLoader())
                    .getMethod("startInThisClassLoader").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the API server stand-in did not start", e);
        }
    }

    public static synchronized void startInThisClassLoader() throws Exception {
        if (running == null) {
            running = new MissioServer(baseUrl());
        }
    }

    /** For tests: the push token the server keeps for the user with this email (null until one is sent). */
    public static String pushToken(String email) {
        try {
            return (String) Class.forName(MissioServer.class.getName(), true, ClassLoader.getSystemClassLoader())
                    .getMethod("pushTokenInThisClassLoader", String.class).invoke(null, email);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String pushTokenInThisClassLoader(String email) {
        synchronized (running) {
            return running.accounts.byEmail(email).pushToken;
        }
    }

    /** The app's setting api_base_url, read from its resource file. */
    private static String baseUrl() throws Exception {
        File file = new File(System.getProperty("basedir", "."), "src/main/res/values/settings.xml");
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                .getElementsByTagName("string");
        for (int i = 0; i < strings.getLength(); i++) {
            Element string = (Element) strings.item(i);
            if ("api_base_url".equals(string.getAttribute("name"))) {
                return string.getTextContent().trim();
            }
        }
        throw new IllegalStateException("no api_base_url in " + file);
    }

    private MissioServer(String base) throws Exception {
        this.base = base;
        seed = new JsonParser().parse(new InputStreamReader(
                MissioServer.class.getResourceAsStream("missio-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        load();
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(base).getPort()), 0);
        server.createContext("/", this::handle);
        server.createContext(ChatServer.PATH, chat::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "missio-server");
            thread.setDaemon(true);
            return thread;
        }));
        // started from a daemon thread, so that the server's own thread is one too and never
        // keeps the JVM alive
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private void load() {
        long now = System.currentTimeMillis();
        for (JsonElement element : seed.getAsJsonArray("users")) {
            Account account = gson.fromJson(element, Account.class);
            account.image = url(account.image);
            accounts.add(account);
        }
        for (JsonElement element : seed.getAsJsonArray("projects")) {
            Proj project = new Proj();
            project.json = element.getAsJsonObject();
            project.end = now + project.json.remove("days_remaining").getAsInt() * DAY;
            project.json.addProperty("added_date", date(now - project.json.remove("added_days_ago").getAsInt() * DAY));
            project.json.addProperty("project_end_date", date(project.end));
            for (JsonElement id : project.json.remove("organization_ids").getAsJsonArray()) {
                project.organizationIds.add(id.getAsInt());
            }
            if (project.json.has("featured_image_url")) {
                project.json.addProperty("featured_image_url", url(project.json.get("featured_image_url").getAsString()));
            }
            project.json.add("project_images_url", urls(project.json.getAsJsonArray("project_images_url")));
            projects.put(project.json.get("id").getAsString(), project);
        }
        for (Org organization : gson.fromJson(seed.get("organizations"), Org[].class)) {
            organizations.put(organization.id, organization);
        }
        for (JsonElement element : seed.getAsJsonArray("updates")) {
            JsonObject o = element.getAsJsonObject();
            Upd update = new Upd();
            update.id = nextUpdateId++;
            update.at = now - o.get("minutesAgo").getAsLong() * 60_000;
            update.message = o.get("message").getAsString();
            update.author = o.get("author").getAsInt();
            update.source = o.get("source").getAsString();
            update.sourceId = o.get("sourceId").getAsInt();
            updates.add(update);
        }
        for (JsonElement element : seed.getAsJsonArray("news")) {
            JsonObject news = element.getAsJsonObject();
            news.add("images", urls(news.getAsJsonArray("images")));
        }
    }

    private String url(String path) {
        return path == null || path.startsWith("http") ? path : base + path;
    }

    private JsonArray urls(JsonArray paths) {
        JsonArray urls = new JsonArray();
        for (JsonElement path : paths) {
            urls.add(new JsonPrimitive(url(path.getAsString())));
        }
        return urls;
    }

    private static String date(long millis) {
        return format("yyyy-MM-dd'T'HH:mm:ss'Z'", millis);
    }

    private static String format(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    // ---- HTTP ----

    /** One request, read: path, parameters, uploaded files and the signed-in caller. */
    private final class Call {
        final String method;
        final String[] path;
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        final Account me;
        final List<String> args = new ArrayList<>();

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().replaceFirst("^/api/", "").split("/");
            parse(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                for (Part part : multipart(body, contentType)) {
                    if (part.fileName == null) {
                        params.computeIfAbsent(part.name, k -> new ArrayList<>())
                                .add(new String(part.data, StandardCharsets.UTF_8));
                    } else {
                        files.put(part.name, part);
                    }
                }
            } else {
                parse(new String(body, StandardCharsets.UTF_8));
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            me = accounts.forToken(authorization == null ? null : authorization.replaceFirst("^Bearer ", ""));
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        /** Whether the request is this method ("*" for any) on this path ("*" matches one segment). */
        boolean at(String method, String pattern) {
            String[] parts = pattern.split("/");
            if (!(method.equals("*") || method.equals(this.method)) || parts.length != path.length) {
                return false;
            }
            args.clear();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("*")) {
                    args.add(path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }

        String arg(int i) {
            return args.get(i);
        }

        /** The last value sent under the key (a repeated key counts once, with its last value). */
        String param(String key) {
            List<String> values = params.get(key);
            return values == null ? null : values.get(values.size() - 1);
        }

        /** All values sent under the key, with or without "[]". */
        List<String> params(String key) {
            List<String> values = new ArrayList<>(params.getOrDefault(key, Collections.emptyList()));
            values.addAll(params.getOrDefault(key + "[]", Collections.emptyList()));
            return values;
        }

        String required(String key) {
            String value = param(key);
            if (value == null || value.trim().isEmpty()) {
                throw new Failure(422, key + " is required");
            }
            return value.trim();
        }

        int intParam(String key, int otherwise) {
            String value = param(key);
            try {
                return value == null ? otherwise : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new Failure(422, key + " must be a number");
            }
        }

        /** The signed-in caller; a protected end point without a valid token ends here with 401. */
        Account user() {
            if (me == null) {
                throw new Failure(401, "Not authorized");
            }
            return me;
        }
    }

    private static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    private static List<Part> multipart(byte[] body, String contentType) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) {
            throw new Failure(400, "multipart body without a boundary");
        }
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = header(headers, "[; ]name=\"([^\"]*)\"");
            part.fileName = header(headers, "filename=\"([^\"]*)\"");
            part.contentType = header(headers, "(?i)Content-Type:\\s*([^\\r\\n;]+)");
            part.data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            parts.add(part);
            at = next;
        }
        return parts;
    }

    private static String header(String headers, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(headers);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    private static int indexOf(byte[] data, byte[] sought, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - sought.length; i++) {
            for (int j = 0; j < sought.length; j++) {
                if (data[i + j] != sought[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                if (path.startsWith("/img/") && path.endsWith(".png")) {
                    contentType = "image/png";
                    body = png(path.substring(5));
                } else if (path.startsWith("/media/")) {
                    Media file = media(path.substring(7));
                    contentType = file.contentType;
                    body = file.data;
                } else if (path.startsWith("/api/")) {
                    body = gson.toJson(api(new Call(exchange))).getBytes(StandardCharsets.UTF_8);
                } else {
                    throw new Failure(404, "Not found");
                }
            }
        } catch (Failure failure) {
            status = failure.status;
            body = gson.toJson(map("success", false, "message", failure.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            body = gson.toJson(map("success", false, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return map("success", true, "data", data);
    }

    /** A plain solid square, one colour per numbered thing (project-3 and project-3-2 share one). */
    private static byte[] png(String name) {
        Matcher number = Pattern.compile("\\d+").matcher(name);
        int n = number.find() ? Integer.parseInt(number.group()) : name.hashCode();
        int rgb = Color.HSBtoRGB(n * 0.618034f + name.charAt(0) * 0.1f, 0.55f, 0.8f);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An uploaded file; a video's preview (same name, .png) is a placeholder image. */
    private Media media(String name) {
        Media file = media.get(name);
        if (file == null && name.endsWith(".png") && media.containsKey(name.replaceFirst("\\.png$", ".mp4"))) {
            file = new Media("image/png", png(name));
        }
        if (file == null) {
            throw new Failure(404, "Not found");
        }
        return file;
    }

    private String store(String name, Part part) {
        media.put(name, new Media(part.contentType == null ? "application/octet-stream" : part.contentType, part.data));
        return base + "media/" + name;
    }

    // ---- the API ----

    private Object api(Call c) {
        if (c.at("POST", "register")) {
            return register(c);
        } else if (c.at("POST", "login")) {
            Account account = accounts.login(c.required("email"), c.required("password"));
            if (account == null) {
                throw new Failure(422, "Wrong email or password");
            }
            return ok(map("userId", account.id, "token", accounts.issueToken(account)));
        } else if (c.at("POST", "login/*")) {
            boolean twitter = c.arg(0).equals("twitter");
            String key = twitter ? c.required("user_id") : c.required("access_token");
            // Twitter tells no email address: a new Twitter user has to send one
            Account account = accounts.social(c.arg(0) + ":" + key, c.param("email"), twitter);
            if (account == null) {
                throw new Failure(422, "An email address is needed to register with Twitter");
            }
            return ok(map("userId", account.id, "token", accounts.issueToken(account)));
        } else if (c.at("POST", "forgot")) {
            Account account = accounts.byEmail(c.required("email"));
            return map("success", account != null, "data", map(), "message", account != null
                    ? "A link to reset the password was sent to " + account.email : "No account uses this email");
        } else if (c.at("POST", "pushtoken")) {
            c.user().pushToken = c.required("token");
            return ok(map());
        } else if (c.at("GET", "users/me")) {
            return ok(map("user", user(c.user())));
        } else if (c.at("POST", "users/me")) {
            return c.files.isEmpty() ? updateSelf(c) : uploadPicture(c);
        } else if (c.at("GET", "users/me/geo")) {
            Account me = c.user();
            return ok(me.lat == null ? map() : map("lat", me.lat, "lon", me.lon));
        } else if (c.at("POST", "users/me/geo")) {
            Account me = c.user();
            me.lat = number(c, "lat");
            me.lon = number(c, "lon");
            return ok(map());
        } else if (c.at("GET", "users/me/billing")) {
            return ok(billing(c.user()));
        } else if (c.at("POST", "users/me/billing")) {
            return updateBilling(c);
        } else if (c.at("GET", "users/me/unread")) {
            return ok(chat.unread(c.user()));
        } else if (c.at("GET", "users/alike")) {
            return ok(alikeUsers(c));
        } else if (c.at("GET", "users")) {
            return ok(users(c));
        } else if (c.at("GET", "users/*")) {
            return ok(map("user", user(account(c.arg(0)))));
        } else if (c.at("GET", "users/*/updates")) {
            c.user();
            return ok(page(c, feed(account(c.arg(0)))));
        } else if (c.at("GET", "users/*/projects/*")) {
            return ok(userProjects(c, account(c.arg(0)), c.arg(1)));
        } else if (c.at("GET", "updates")) {
            Account author = account(c.required("userId"));
            List<Upd> posted = new ArrayList<>();
            for (Upd update : updates) {
                if (update.author == author.id) {
                    posted.add(update);
                }
            }
            return ok(page(c, posted));
        } else if (c.at("GET", "projects")) {
            return ok(searchProjects(c));
        } else if (c.at("GET", "projects/featured")) {
            List<JsonObject> featured = new ArrayList<>();
            for (Proj project : projects.values()) {
                if (project.json.has("featured_image_url")) {
                    featured.add(project(project, c.me));
                }
            }
            return ok(featured);
        } else if (c.at("GET", "projects/followed")) {
            Account me = c.user();
            List<JsonObject> followed = new ArrayList<>();
            for (Proj project : projects.values()) {
                if (project.followers.contains(me.id)) {
                    followed.add(project(project, me));
                }
            }
            return ok(followed);
        } else if (c.at("GET", "projects/categories")) {
            return ok(seed.get("categories"));
        } else if (c.at("GET", "projects/*")) {
            return ok(project(project(c.arg(0)), c.me));
        } else if (c.at("GET", "projects/*/alike")) {
            return ok(alikeProjects(c, project(c.arg(0))));
        } else if (c.at("*", "projects/*/follow") || c.at("*", "projects/*/unfollow")) {
            return follow(c, project(c.arg(0)), c.path[2].equals("follow"));
        } else if (c.at("GET", "projects/*/updates")) {
            return ok(page(c, updatesOf("project", Integer.parseInt(project(c.arg(0)).json.get("id").getAsString()))));
        } else if (c.at("POST", "projects/*/updates")) {
            Proj project = project(c.arg(0));
            return postUpdate(c, "project", Integer.parseInt(project.json.get("id").getAsString()));
        } else if (c.at("GET", "projects/*/act")) {
            project(c.arg(0));
            return ok(seed.get("actPresets"));
        } else if (c.at("POST", "projects/*/act")) {
            return act(c, project(c.arg(0)));
        } else if (c.at("POST", "projects/*/share")) {
            Proj project = project(c.arg(0));
            Account me = c.user();
            c.required("platform");
            add(project, "share_count", 1);
            project.sharers.add(me.id);
            me.shares++;
            return ok(map());
        } else if (c.at("POST", "projects/*/give")) {
            return give(c, project(c.arg(0)));
        } else if (c.at("GET", "projects/*/give/*")) {
            return ok(transaction(transaction(c), c.me));
        } else if (c.at("POST", "projects/*/give/*")) {
            return pay(c, transaction(c));
        } else if (c.at("GET", "organizations")) {
            return ok(searchOrganizations(c));
        } else if (c.at("GET", "organizations/*")) {
            return ok(organization(organization(c.arg(0)), c.me));
        } else if (c.at("POST", "organizations/*/follow")) {
            organization(c.arg(0)).followers.add(c.user().id);
            return ok(map());
        } else if (c.at("POST", "organizations/*/unfollow")) {
            organization(c.arg(0)).followers.remove(c.user().id);
            return ok(map());
        } else if (c.at("GET", "organizations/*/updates")) {
            return ok(page(c, updatesOf("organization", organization(c.arg(0)).id)));
        } else if (c.at("POST", "organizations/*/updates")) {
            return postUpdate(c, "organization", organization(c.arg(0)).id);
        } else if (c.at("GET", "ticker")) {
            return ok(tickers());
        } else if (c.at("GET", "news")) {
            return ok(seed.get("news"));
        } else if (c.at("GET", "pope")) {
            return ok(seed.get("popeMessage"));
        } else if (c.at("GET", "parishes")) {
            // the one answer without the envelope: a plain array
            List<Object> parishes = new ArrayList<>();
            for (Org organization : organizations.values()) {
                if ("parish".equals(organization.type) && organization.zip.equalsIgnoreCase(c.required("zip"))) {
                    parishes.add(map("city", organization.city, "parish_no", String.valueOf(organization.id),
                            "parish_name", organization.name, "state", organization.state));
                }
            }
            return parishes;
        }
        throw new Failure(404, "No such end point: " + c.method + " " + String.join("/", c.path));
    }

    private static double number(Call c, String key) {
        try {
            return Double.parseDouble(c.required(key));
        } catch (NumberFormatException e) {
            throw new Failure(422, key + " must be a number");
        }
    }

    // ---- users ----

    private Object register(Call c) {
        String email = c.required("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Failure(422, "The email address is not valid");
        }
        Account account = accounts.register(email, c.required("password"), c.required("firstName"),
                c.required("lastName"));
        if (account == null) {
            throw new Failure(409, "Email already registered");
        }
        return ok(map("token", accounts.issueToken(account)));
    }

    private Account account(String id) {
        Account account;
        try {
            account = accounts.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            account = null;
        }
        if (account == null) {
            throw new Failure(404, "No such user");
        }
        return account;
    }

    private JsonObject user(Account a) {
        int open = 0;
        int completed = 0;
        int helped = 0;
        for (Proj project : projects.values()) {
            if (project.json.get("project_leader").getAsInt() == a.id) {
                if ("complete".equals(status(project))) {
                    completed++;
                } else {
                    open++;
                }
            }
            if (project.givers.contains(a.id)) {
                helped += project.json.get("howmanybenefit").getAsInt();
            }
        }
        return gson.toJsonTree(map("id", a.id, "firstName", a.firstName, "lastName", a.lastName,
                "fullName", join(" ", a.firstName, a.lastName), "email", a.email, "image", a.image,
                "location", join(", ", a.city, a.state), "country", a.country, "city", a.city, "state", a.state,
                "zip", a.zip, "orgId", a.orgId, "isCatholic", a.isCatholic, "isProjectLeader", open + completed > 0,
                "isCompanion", a.companion, "projectsOpen", open, "projectsCompleted", completed,
                "donations", a.donations, "shares", a.shares, "activities", a.activities,
                "peopleHelped", helped)).getAsJsonObject();
    }

    private static String join(String separator, String... parts) {
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                present.add(part);
            }
        }
        return String.join(separator, present);
    }

    private Object updateSelf(Call c) {
        Account me = c.user();
        String email = c.param("email");
        if (email != null) {
            Account other = accounts.byEmail(email);
            if (other != null && other != me) {
                throw new Failure(409, "Email already registered");
            }
            me.email = email;
        }
        me.firstName = or(c.param("firstName"), me.firstName);
        me.lastName = or(c.param("lastName"), me.lastName);
        me.country = or(c.param("country"), me.country);
        me.city = or(c.param("city"), me.city);
        me.state = or(c.param("state"), me.state);
        me.zip = or(c.param("zip"), me.zip);
        me.isCatholic = or(c.param("isCatholic"), me.isCatholic);
        me.image = or(c.param("image"), me.image);
        if (c.param("password") != null) {
            me.password = c.required("password");
        }
        if (c.param("newPassword") != null) {
            if (me.password == null || !me.password.equals(c.param("currentPassword"))) {
                throw new Failure(422, "The current password is wrong");
            }
            me.password = c.required("newPassword");
        }
        if (c.param("organizationId") != null) {
            int organizationId = c.intParam("organizationId", 0);
            if (organizationId > 0) {
                organization(String.valueOf(organizationId));
            }
            me.orgId = Math.max(organizationId, 0);
        }
        return ok(map("user", user(me)));
    }

    private static String or(String value, String otherwise) {
        return value != null ? value : otherwise;
    }

    private Object uploadPicture(Call c) {
        Account me = c.user();
        Part image = c.files.get("image");
        if (image == null) {
            throw new Failure(422, "image is required");
        }
        me.image = store("avatar-" + me.id + "-" + System.nanoTime() + ".jpg", image);
        return ok(map("user", user(me)));
    }

    private List<JsonObject> users(Call c) {
        String search = lower(c.param("search"));
        List<String> focus = c.params("projectFocus");
        String country = c.param("countryCode");
        List<JsonObject> found = new ArrayList<>();
        for (Account account : accounts.all()) {
            JsonObject user = user(account);
            if (search != null && !(user.get("fullName").getAsString() + " " + account.email).toLowerCase().contains(search)) {
                continue;
            }
            if (country != null && !country.isEmpty() && !country.equalsIgnoreCase(account.country)) {
                continue;
            }
            if (!focus.isEmpty() && !focuses(account, focus)) {
                continue;
            }
            found.add(user);
        }
        sort(found, or(c.param("order"), "lastName"), "DESC".equalsIgnoreCase(c.param("dir")));
        return found;
    }

    /** Whether the user leads or follows a project of one of these sub-categories. */
    private boolean focuses(Account account, List<String> subcategories) {
        for (Proj project : projects.values()) {
            boolean involved = project.followers.contains(account.id)
                    || project.json.get("project_leader").getAsInt() == account.id;
            if (involved && subcategories.contains(project.json.get("subcategory_no").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> alikeUsers(Call c) {
        Account me = c.user();
        boolean any = c.param("geo") == null && c.param("zip") == null && c.param("interest") == null
                && c.param("affiliation") == null;
        List<JsonObject> alike = new ArrayList<>();
        for (Account other : accounts.all()) {
            if (other == me) {
                continue;
            }
            boolean sharedInterest = false;
            for (Proj project : projects.values()) {
                sharedInterest |= project.followers.contains(me.id) && project.followers.contains(other.id);
            }
            if ((any || "true".equals(c.param("geo"))) && me.city != null && me.city.equalsIgnoreCase(other.city)
                    || (any || "true".equals(c.param("zip"))) && me.zip != null && me.zip.equalsIgnoreCase(other.zip)
                    || (any || "true".equals(c.param("interest"))) && sharedInterest
                    || (any || "true".equals(c.param("affiliation"))) && me.orgId > 0 && me.orgId == other.orgId) {
                alike.add(user(other));
            }
        }
        return alike;
    }

    private Map<String, Object> billing(Account me) {
        Map<String, Object> billing = new LinkedHashMap<>();
        if (me.billing != null) {
            billing.putAll(me.billing);
            billing.put("cardNumber", masked(me.billing.get("cardNumber")));
        }
        return billing;
    }

    private static String masked(String cardNumber) {
        return cardNumber == null ? null
                : cardNumber.substring(0, cardNumber.length() - 4).replaceAll(".", "*") + cardNumber.substring(cardNumber.length() - 4);
    }

    private Object updateBilling(Call c) {
        Account me = c.user();
        Map<String, String> billing = new LinkedHashMap<>();
        for (String key : BILLING_KEYS) {
            billing.put(key, BILLING_REQUIRED.contains(key) ? c.required(key) : c.param(key));
        }
        String number = billing.get("cardNumber").replaceAll("[ -]", "");
        if (!number.matches("\\d{12,19}") || !luhn(number)) {
            throw new Failure(422, "The card number is not valid");
        }
        if (!billing.get("cardExpiryDate").matches("(0[1-9]|1[0-2])-\\d{4}")) {
            throw new Failure(422, "The expiry date must be MM-YYYY");
        }
        if (!cardValid(billing.get("cardExpiryDate"))) {
            throw new Failure(422, "The card has expired");
        }
        String securityCode = c.param("cardCvn");
        if (securityCode != null && !securityCode.matches("\\d{3,4}")) {
            throw new Failure(422, "The security code is not valid");
        }
        billing.put("cardNumber", number);
        me.billing = billing;
        return ok(billing(me));
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** Whether a card expiring at the end of this month (MM-YYYY) can still be charged. */
    private static boolean cardValid(String expiry) {
        return expiry != null && !YearMonth.of(Integer.parseInt(expiry.substring(3)), Integer.parseInt(expiry.substring(0, 2)))
                .isBefore(YearMonth.now(ZoneOffset.UTC));
    }

    // ---- projects ----

    private Proj project(String id) {
        Proj project = projects.get(id);
        if (project == null) {
            throw new Failure(404, "No such project");
        }
        return project;
    }

    private static int daysRemaining(Proj project) {
        return (int) Math.max(0, Math.ceil((project.end - System.currentTimeMillis()) / (double) DAY));
    }

    private static double percentFunded(Proj project) {
        return project.json.get("total_contributions").getAsDouble() / project.json.get("project_cost").getAsDouble();
    }

    private static String status(Proj project) {
        JsonElement status = project.json.get("project_status");
        return status != null ? status.getAsString() : percentFunded(project) >= 1 ? "funded" : "active";
    }

    private static void add(Proj project, String key, double amount) {
        double value = project.json.get(key).getAsDouble() + amount;
        project.json.addProperty(key, value == Math.rint(value) ? (Number) (long) value : value);
    }

    /** The project as the app reads it, with its figures worked out and the caller's flags. */
    private JsonObject project(Proj p, Account me) {
        JsonObject project = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : p.json.entrySet()) {
            project.add(entry.getKey(), entry.getValue());
        }
        project.addProperty("days_remaining", daysRemaining(p));
        project.addProperty("percent_funded", percentFunded(p));
        project.addProperty("project_status", status(p));
        Account leader = accounts.get(p.json.get("project_leader").getAsInt());
        if (leader != null) {
            JsonObject user = user(leader);
            project.add("leader", user);
            project.add("project_leader_name", user.get("fullName"));
        }
        List<Object> organizationInfos = new ArrayList<>();
        for (int id : p.organizationIds) {
            Org organization = organizations.get(id);
            organizationInfos.add(map("id", id, "name", organization.name, "type", organization.type));
        }
        project.add("organizations", gson.toJsonTree(organizationInfos));
        project.add("donations", seed.get("donations"));
        project.addProperty("following", me != null && p.followers.contains(me.id));
        project.addProperty("gave", me != null && p.givers.contains(me.id));
        project.addProperty("shared", me != null && p.sharers.contains(me.id));
        project.addProperty("acted", me != null && p.actors.contains(me.id));
        return project;
    }

    /** Filters: OR within one (several values of a key), AND across them; then the sort asked for. */
    private List<JsonObject> searchProjects(Call c) {
        String search = lower(c.param("search"));
        List<String> days = c.params("daysRemaining");
        List<String> funded = c.params("percentFunded");
        List<String> subcategories = c.params("subcategory");
        String country = c.param("countryCode");
        List<JsonObject> found = new ArrayList<>();
        for (Proj p : projects.values()) {
            JsonObject project = project(p, c.me);
            if (search != null && !text(project, "project_name", "description", "city", "country",
                    "institution_name").contains(search)) {
                continue;
            }
            if (!days.isEmpty() && days.stream().noneMatch(range -> inDays(range, daysRemaining(p), status(p)))) {
                continue;
            }
            if (!funded.isEmpty() && funded.stream().noneMatch(range -> inPercent(range, percentFunded(p) * 100))) {
                continue;
            }
            if (!subcategories.isEmpty() && !subcategories.contains(p.json.get("subcategory_no").getAsString())) {
                continue;
            }
            if (country != null && !country.isEmpty() && !country.equalsIgnoreCase(p.json.get("country_code").getAsString())) {
                continue;
            }
            found.add(project);
        }
        sort(found, or(c.param("order"), "added_date"), !"ASC".equalsIgnoreCase(c.param("dir")));
        return found;
    }

    private static String lower(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim().toLowerCase(Locale.ROOT);
    }

    private static String text(JsonObject object, String... keys) {
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            if (object.has(key)) {
                text.append(object.get(key).getAsString().toLowerCase(Locale.ROOT)).append('\n');
            }
        }
        return text.toString();
    }

    /** Days-left filter: "0-5", "5-10", "10-20" (above the first, up to the second), "20+", "complete". */
    private static boolean inDays(String range, int days, String status) {
        String value = range.trim();
        if (value.equals("complete")) {
            return "complete".equals(status);
        }
        if (value.matches("20(\\+|%2B)?")) {
            // "20+" comes pre-encoded as "20%2B", or as "20 " when the plus was read as a space
            return days > 20;
        }
        int[] bounds = bounds(value);
        return days > bounds[0] && days <= bounds[1];
    }

    /** Funding filter in percent: "0-25" ... "75-100" (from the first, below the second), "funded". */
    private static boolean inPercent(String range, double percent) {
        if (range.trim().equals("funded")) {
            return percent >= 100;
        }
        int[] bounds = bounds(range.trim());
        return percent >= bounds[0] && percent < bounds[1];
    }

    private static int[] bounds(String range) {
        Matcher matcher = Pattern.compile("(\\d+)-(\\d+)").matcher(range);
        if (!matcher.matches()) {
            throw new Failure(422, "Unknown filter value " + range);
        }
        return new int[]{Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))};
    }

    /** Sorts by a key of the JSON: numbers by value, other values by text, missing values first. */
    private static void sort(List<JsonObject> list, String key, boolean descending) {
        Comparator<JsonObject> order = (a, b) -> {
            JsonElement x = a.get(key);
            JsonElement y = b.get(key);
            boolean xMissing = x == null || x.isJsonNull();
            boolean yMissing = y == null || y.isJsonNull();
            if (xMissing || yMissing) {
                return Boolean.compare(!xMissing, !yMissing);
            }
            if (x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber() && y.isJsonPrimitive() && y.getAsJsonPrimitive().isNumber()) {
                return Double.compare(x.getAsDouble(), y.getAsDouble());
            }
            return (x.isJsonPrimitive() ? x.getAsString() : x.toString())
                    .compareToIgnoreCase(y.isJsonPrimitive() ? y.getAsString() : y.toString());
        };
        list.sort(descending ? order.reversed() : order);
    }

    private List<JsonObject> alikeProjects(Call c, Proj like) {
        List<JsonObject> alike = new ArrayList<>();
        for (Proj project : projects.values()) {
            if (project != like && (project.json.get("subcategory_no").equals(like.json.get("subcategory_no"))
                    || project.json.get("country_code").equals(like.json.get("country_code")))) {
                alike.add(project(project, c.me));
            }
        }
        return alike;
    }

    /** A user's projects: those the user leads, follows or gave to, by state. */
    private List<JsonObject> userProjects(Call c, Account user, String state) {
        if (!Arrays.asList("ongoing", "ended", "complete").contains(state)) {
            throw new Failure(404, "No such project list: " + state);
        }
        List<JsonObject> found = new ArrayList<>();
        for (Proj project : projects.values()) {
            boolean involved = project.json.get("project_leader").getAsInt() == user.id
                    || project.followers.contains(user.id) || project.givers.contains(user.id);
            boolean complete = "complete".equals(status(project));
            boolean ended = !complete && daysRemaining(project) == 0;
            boolean wanted = state.equals("complete") ? complete : state.equals("ended") ? ended : !complete && !ended;
            if (involved && wanted) {
                found.add(project(project, c.me));
            }
        }
        return found;
    }

    private Object follow(Call c, Proj project, boolean follow) {
        Account me = c.user();
        if (follow ? project.followers.add(me.id) : project.followers.remove(me.id)) {
            add(project, "follower_count", follow ? 1 : -1);
        }
        return ok(map("success", true, "follower_count", project.json.get("follower_count").getAsLong()));
    }

    private Object act(Call c, Proj project) {
        Account me = c.user();
        if (c.param("actPreset") != null) {
            int preset = c.intParam("actPreset", 0);
            boolean known = false;
            for (JsonElement element : seed.getAsJsonArray("actPresets")) {
                known |= element.getAsJsonObject().get("id").getAsInt() == preset;
            }
            if (!known) {
                throw new Failure(422, "No such act");
            }
        } else {
            c.required("otherActText");
        }
        add(project, "act_count", 1);
        project.actors.add(me.id);
        me.activities++;
        return ok(map());
    }

    private Object give(Call c, Proj project) {
        Account me = c.user();
        JsonObject rates = seed.getAsJsonObject("give");
        Tx transaction = new Tx();
        transaction.amount = number(c, "amount");
        if (transaction.amount <= 0) {
            throw new Failure(422, "The amount must be more than 0");
        }
        transaction.id = String.valueOf(nextTransactionId++);
        transaction.projectId = project.json.get("id").getAsString();
        transaction.userId = me.id;
        transaction.generalFund = "true".equals(c.param("generalFund"))
                ? cents(transaction.amount * rates.get("generalFundPercent").getAsDouble() / 100) : 0;
        transaction.fee = cents((transaction.amount + transaction.generalFund) * rates.get("feePercent").getAsDouble() / 100);
        transactions.put(transaction.id, transaction);
        return ok(transaction(transaction, me));
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private Tx transaction(Call c) {
        Account me = c.user();
        Tx transaction = transactions.get(c.arg(1));
        if (transaction == null || !transaction.projectId.equals(c.arg(0)) || transaction.userId != me.id) {
            throw new Failure(404, "No such donation");
        }
        return transaction;
    }

    private Map<String, Object> transaction(Tx t, Account me) {
        Map<String, String> card = me.billing;
        return map("transactionId", t.id, "creditCardValid", card != null && cardValid(card.get("cardExpiryDate")),
                "donationAmount", t.amount, "generalFundAmount", t.generalFund, "transactionFee", t.fee,
                "totalAmount", cents(t.amount + t.generalFund + t.fee),
                "cardNumber", card == null ? null : masked(card.get("cardNumber")),
                "cardType", card == null ? null : card.get("cardType"));
    }

    private Object pay(Call c, Tx transaction) {
        Account me = c.user();
        if (transaction.paid) {
            throw new Failure(409, "This donation was already made");
        }
        if (me.billing == null || !cardValid(me.billing.get("cardExpiryDate"))) {
            throw new Failure(422, "No valid card on file");
        }
        if (!BillingStandIn.charge(me.billing.get("cardNumber"), transaction.amount + transaction.generalFund + transaction.fee)) {
            throw new Failure(402, "The card was declined");
        }
        transaction.paid = true;
        Proj project = projects.get(transaction.projectId);
        add(project, "give_count", 1);
        add(project, "total_contributions", transaction.amount);
        project.givers.add(me.id);
        me.donations++;
        return ok(map());
    }

    private List<Map<String, Object>> tickers() {
        int funded = 0;
        int complete = 0;
        double raised = 0;
        long followers = 0;
        for (Proj project : projects.values()) {
            funded += percentFunded(project) >= 1 ? 1 : 0;
            complete += "complete".equals(status(project)) ? 1 : 0;
            raised += project.json.get("total_contributions").getAsDouble();
            followers += project.json.get("follower_count").getAsLong();
        }
        NumberFormat format = NumberFormat.getIntegerInstance(Locale.US);
        return Arrays.asList(map("title", "Projects Funded", "value", format.format(funded)),
                map("title", "Completed Projects", "value", format.format(complete)),
                map("title", "Raised", "value", "$" + format.format(raised)),
                map("title", "Followers", "value", format.format(followers)));
    }

    // ---- organizations ----

    private Org organization(String id) {
        Org organization;
        try {
            organization = organizations.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            organization = null;
        }
        if (organization == null) {
            throw new Failure(404, "No such organization");
        }
        return organization;
    }

    private JsonObject organization(Org o, Account me) {
        List<JsonObject> members = new ArrayList<>();
        for (Account account : accounts.all()) {
            if (account.orgId == o.id) {
                members.add(user(account));
            }
        }
        List<JsonObject> own = new ArrayList<>();
        for (Proj project : projects.values()) {
            if (project.organizationIds.contains(o.id)) {
                own.add(project(project, me));
            }
        }
        return gson.toJsonTree(map("id", o.id, "name", o.name, "type", o.type, "location", join(", ", o.city, o.state),
                "countryCode", o.countryCode, "following", me != null && o.followers.contains(me.id),
                "member", me != null && me.orgId == o.id, "users", members, "projects", own)).getAsJsonObject();
    }

    private List<JsonObject> searchOrganizations(Call c) {
        String search = lower(c.param("search"));
        List<String> subcategories = c.params("subcategory");
        String country = c.param("countryCode");
        List<JsonObject> found = new ArrayList<>();
        for (Org o : organizations.values()) {
            if (search != null && !(o.name + " " + o.city).toLowerCase(Locale.ROOT).contains(search)
                    || country != null && !country.isEmpty() && !country.equalsIgnoreCase(o.countryCode)) {
                continue;
            }
            boolean inSubcategory = subcategories.isEmpty();
            for (Proj project : projects.values()) {
                inSubcategory |= project.organizationIds.contains(o.id)
                        && subcategories.contains(project.json.get("subcategory_no").getAsString());
            }
            if (inSubcategory) {
                found.add(organization(o, c.me));
            }
        }
        sort(found, or(c.param("order"), "name"), "DESC".equalsIgnoreCase(c.param("dir")));
        return found;
    }

    // ---- updates ----

    private List<Upd> updatesOf(String source, int id) {
        List<Upd> found = new ArrayList<>();
        for (Upd update : updates) {
            if (update.source.equals(source) && update.sourceId == id) {
                found.add(update);
            }
        }
        return found;
    }

    /** What a user follows: own posts, and updates of projects and organizations the user leads, follows or belongs to. */
    private List<Upd> feed(Account user) {
        List<Upd> found = new ArrayList<>();
        for (Upd update : updates) {
            boolean relevant = update.author == user.id;
            if (update.source.equals("project")) {
                Proj project = projects.get(String.valueOf(update.sourceId));
                relevant |= project.followers.contains(user.id) || project.json.get("project_leader").getAsInt() == user.id;
            } else {
                relevant |= organizations.get(update.sourceId).followers.contains(user.id) || user.orgId == update.sourceId;
            }
            if (relevant) {
                found.add(update);
            }
        }
        return found;
    }

    /** Newest first, then the page asked for by offset and limit. */
    private List<JsonObject> page(Call c, List<Upd> list) {
        List<Upd> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingLong((Upd u) -> u.at).thenComparingInt(u -> u.id).reversed());
        int offset = Math.max(0, c.intParam("offset", 0));
        int end = Math.min(sorted.size(), offset + Math.max(0, c.intParam("limit", sorted.size())));
        List<JsonObject> page = new ArrayList<>();
        for (int i = offset; i < end; i++) {
            page.add(update(sorted.get(i)));
        }
        return page;
    }

    private JsonObject update(Upd u) {
        Map<String, Object> source;
        if (u.source.equals("project")) {
            JsonObject project = projects.get(String.valueOf(u.sourceId)).json;
            JsonElement image = project.has("featured_image_url") ? project.get("featured_image_url")
                    : project.getAsJsonArray("project_images_url").get(0);
            source = map("id", u.sourceId, "type", u.source, "name", project.get("project_name"), "image", image);
        } else {
            source = map("id", u.sourceId, "type", u.source, "name", organizations.get(u.sourceId).name,
                    "image", base + "img/organization-" + u.sourceId + ".png");
        }
        return gson.toJsonTree(map("id", u.id, "message", u.message, "createdAt", format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", u.at),
                "mediaType", u.mediaType, "mediaUrl", u.mediaUrl, "user", user(accounts.get(u.author)),
                "updateSource", source)).getAsJsonObject();
    }

    private Object postUpdate(Call c, String source, int sourceId) {
        Account me = c.user();
        Part file = c.files.get("file");
        String message = c.param("message");
        if (file == null && (message == null || message.trim().isEmpty())) {
            throw new Failure(422, "An update needs a message, a photo or a video");
        }
        Upd update = new Upd();
        update.id = nextUpdateId++;
        update.at = System.currentTimeMillis();
        update.message = message;
        update.author = me.id;
        update.source = source;
        update.sourceId = sourceId;
        if (file != null) {
            update.mediaType = file.contentType;
            boolean video = Objects.equals(file.contentType, "video/mp4");
            update.mediaUrl = store("update-" + update.id + (video ? ".mp4" : ".jpg"), file);
        }
        updates.add(update);
        return ok(map());
    }
}
