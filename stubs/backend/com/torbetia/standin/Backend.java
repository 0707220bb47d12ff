package com.torbetia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A stand-in for the app's backend (the server behind https://*.example:8080/api/user/...), written from the app's
 * callers. A loopback HTTP server keeping its state in memory; reference data comes from reference-data.json beside
 * this class. Every answer is {"status":..,"Message":..,"data":..} with HTTP code 200. start() also installs the URL
 * handler that sends every *.example address here and refuses any other non-loopback address.
 */
public class Backend {

    /** System property holding the port of the running stand-in; the URL handler reads it on each connection. */
    public static final String PORT_PROPERTY = "standin.port";
    /** Set once the URL handler is installed in this JVM (URL.setURLStreamHandlerFactory may run only once). */
    public static final String HANDLER_PROPERTY = "standin.handler";
    static final int PAGE_SIZE = 10;

    private static Backend running;

    /** An endpoint: answers one call from the state. */
    interface Endpoint {
        JsonObject answer(Call call);
    }

    /** One call: the strings of its "data" object (JSON null -> null) and, on auth endpoints, the session's user. */
    static class Call {
        Map<String, String> data = new HashMap<>();
        User user;

        String get(String key) {
            return data.get(key);
        }

        boolean has(String key) {
            return data.containsKey(key);
        }
    }

    static class User {
        String id, name, email, mobile, password, token, address = "", profileImage = "", pushToken = "";
        Double lat, lng;
        Integer countryId;
        /** distance unit ("1" miles, "2" km), notification switches and linked accounts ("1" on), as getMyProfile sends them. */
        String distance = "2", adminNoti = "1", appNoti = "1", twitter = "0", instagram = "0";
        /** The user's own bank account (bankName, accountNumber, IBAN_number, user_name); null until saved. */
        JsonObject bank;
    }

    static class Product {
        String id, owner, title, desc, price, currency, categoryId, subCategoryId, location, model = "", year = "";
        String status = "selling";
        /** The video's address and its thumbnail's image name; "" when the product has no video. */
        String videoUrl = "", videoThumb = "";
        double lat, lng;
        long created;
        List<String> images = new ArrayList<>();
        Set<String> viewedBy = new HashSet<>();
    }

    static class Message {
        String id, roomId, from, to, productId, text;
        long time;
        boolean read;
    }

    static class Rating {
        String fromUserId, toUserId, rate, review, productId;
        long time;
    }

    /** A user's report of another user. */
    static class Report {
        String from, about, type, comment;
    }

    static class Notification {
        /** contentId: the chat room (S_M) or the ad's address (A_AD_N); "" when the type has none. */
        String id, to, from, type, text, contentId, productId;
        long time;
        boolean read;
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Set<String> authEndpoints = new HashSet<>();
    /** Endpoints whose next call fails as a broken server's would: no body is HTTP 500 (failNext), a body is sent as it is (answerNext). */
    private final Map<String, String> failing = new HashMap<>();

    JsonObject reference;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    /** userId -> ids of the products the user marked. */
    final Map<String, Set<String>> favourites = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Notification> notifications = new ArrayList<>();
    /** mobile number -> the last SMS the gateway stand-in (sendOtp) was given for it. */
    final Map<String, String> sms = new HashMap<>();
    final List<Rating> ratings = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    /** userId -> ids of the users they blocked. */
    final Map<String, Set<String>> blocks = new HashMap<>();
    /** Contact-us messages as {userId, message}. */
    final List<String[]> contacts = new ArrayList<>();
    int nextId;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/user/", this::api);
        server.createContext("/images/", this::image);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        }));
        on("getAllCatrgoryListing", false, this::categories);
        on("getProductListNew", false, this::productList);
        on("getAllNotiCount", true, this::notiCount);
        on("saveLocationDetail", true, this::saveLocation);
        on("sendMessage", true, this::sendMessage);
        // the other endpoints, one class an area
        Accounts.register(this);
        ProductDetail.register(this);
        Selling.register(this);
        Chat.register(this);
        Profiles.register(this);
        Settings.register(this);
        reset();
    }

    /** Registers an endpoint; auth endpoints answer 401 unless the bearer token is a user's session. */
    void on(String name, boolean auth, Endpoint endpoint) {
        endpoints.put(name, endpoint);
        if (auth) {
            authEndpoints.add(name);
        }
    }

    /** Starts the stand-in once per class loader and points *.example addresses at it; returns the running one. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                Backend backend = new Backend();
                // Threads inherit the daemon flag, so the server's dispatcher never keeps the JVM alive.
                Thread starter = new Thread(backend.server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                running = backend;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(PORT_PROPERTY, "" + running.port());
        installUrlHandler();
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Clears users, products, images, favourites, messages and notifications, and reloads the reference data. */
    public synchronized void reset() {
        users.clear();
        products.clear();
        images.clear();
        favourites.clear();
        messages.clear();
        notifications.clear();
        sms.clear();
        ratings.clear();
        reports.clear();
        blocks.clear();
        contacts.clear();
        failing.clear();
        nextId = 0;
        reference = JsonParser.parseReader(new InputStreamReader(
                Backend.class.getResourceAsStream("reference-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement c : reference.getAsJsonArray("categories")) {
            paint(c.getAsJsonObject(), "category-" + c.getAsJsonObject().get("categoryId").getAsString() + ".png", "categoryImage");
        }
        for (JsonElement b : reference.getAsJsonArray("bankAccounts")) {
            paint(b.getAsJsonObject(), "bank-" + b.getAsJsonObject().get("id").getAsString() + ".png", "image");
        }
    }

    /** Replaces the "color" of a reference entry by a plain PNG of that colour, served under name. */
    private void paint(JsonObject entry, String name, String key) {
        images.put(name, samplePng(Integer.parseInt(entry.remove("color").getAsString().substring(1), 16)));
        entry.addProperty(key, imageUrl(name));
    }

    public synchronized String addUser(String name, String email, String mobile, String password) {
        User user = new User();
        user.id = "" + (++nextId);
        user.name = name;
        user.email = email;
        user.mobile = mobile;
        user.password = password;
        user.token = UUID.randomUUID().toString();
        users.put(user.id, user);
        return user.id;
    }

    public synchronized String sessionOf(String userId) {
        return users.get(userId).token;
    }

    /** The last SMS sent to that mobile number through sendOtp (null when none). */
    public synchronized String lastSms(String mobile) {
        return sms.get(mobile);
    }

    public synchronized String pushTokenOf(String userId) {
        return users.get(userId).pushToken;
    }

    /** Adds a selling product of the user, priced in the user's preferred currency (else the default one); png null: no photo. */
    public synchronized String addProduct(String userId, String title, String desc, String price, String categoryId,
                                          String subCategoryId, double lat, double lng, String location, byte[] png) {
        Product product = new Product();
        product.id = "" + (++nextId);
        product.owner = userId;
        product.title = title;
        product.desc = desc;
        product.price = price;
        Integer countryId = users.get(userId).countryId;
        product.currency = countryId != null ? country("" + countryId).get("code").getAsString()
                : reference.get("defaultCurrency").getAsString();
        product.categoryId = categoryId;
        product.subCategoryId = subCategoryId;
        product.lat = lat;
        product.lng = lng;
        product.location = location;
        product.created = Instant.now().toEpochMilli();
        if (png != null) {
            product.images.add(storeImage(png));
        }
        products.put(product.id, product);
        return product.id;
    }

    /** Gives the product a video at that address, with a thumbnail image. */
    public synchronized void addVideo(String productId, String videoUrl, byte[] thumbPng) {
        products.get(productId).videoUrl = videoUrl;
        products.get(productId).videoThumb = storeImage(thumbPng);
    }

    public synchronized void addFavourite(String userId, String productId) {
        favourites.computeIfAbsent(userId, k -> new HashSet<>()).add(productId);
    }

    /** A rating as addRateReview keeps it: rate "1".."5", about a product the two users traded. */
    public synchronized void addRating(String fromUserId, String toUserId, String productId, String rate, String review) {
        Rating rating = new Rating();
        rating.fromUserId = fromUserId;
        rating.toUserId = toUserId;
        rating.productId = productId;
        rating.rate = rate;
        rating.review = review;
        rating.time = Instant.now().toEpochMilli();
        ratings.add(rating);
    }

    /** The reports about the user as "from reason: comment", for the tests. */
    public synchronized List<String> reportsAbout(String userId) {
        return reports.stream().filter(r -> r.about.equals(userId)).map(r -> r.from + " " + r.type + ": " + r.comment).collect(Collectors.toList());
    }

    public synchronized void markSold(String productId) {
        products.get(productId).status = "sold";
    }

    /** Moves the product's posting time that many days back. */
    public synchronized void backdate(String productId, int days) {
        products.get(productId).created -= days * 24L * 3600 * 1000;
    }

    public synchronized void addMessage(String fromUserId, String toUserId, String productId, String text) {
        message(fromUserId, toUserId, productId, text);
    }

    /** Stores an unread message in the room of its product and its two users. */
    Message message(String from, String to, String productId, String text) {
        Message message = new Message();
        message.id = "" + (++nextId);
        message.from = from;
        message.to = to;
        message.productId = productId;
        message.roomId = roomOf(productId, from, to);
        message.text = text;
        message.time = Instant.now().toEpochMilli();
        messages.add(message);
        return message;
    }

    /** One room a product and pair of users, whoever wrote first. */
    public static String roomOf(String productId, String user1, String user2) {
        return productId + "_" + (user1.compareTo(user2) < 0 ? user1 + "_" + user2 : user2 + "_" + user1);
    }

    public synchronized void addNotification(String toUserId, String fromUserId, String type, String text) {
        addNotification(toUserId, fromUserId, type, text, "", "");
    }

    public synchronized void addNotification(String toUserId, String fromUserId, String type, String text, String contentId, String productId) {
        Notification notification = new Notification();
        notification.id = "" + (++nextId);
        notification.contentId = contentId;
        notification.productId = productId;
        notification.to = toUserId;
        notification.from = fromUserId;
        notification.type = type;
        notification.text = text;
        notification.time = Instant.now().toEpochMilli();
        notifications.add(notification);
    }

    /** Stores an uploaded image (PNG or JPEG bytes) and returns its name under /images/. */
    synchronized String storeImage(byte[] bytes) {
        String name = "img" + (++nextId) + (bytes[0] == (byte) 0xFF ? ".jpg" : ".png");
        images.put(name, bytes);
        return name;
    }

    String imageUrl(String name) {
        return "http://127.0.0.1:" + port() + "/images/" + name;
    }

    /** A 16x16 PNG of one colour (0xRRGGBB), made without AWT. */
    public static byte[] samplePng(int rgb) {
        try {
            int size = 16;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) {
                    z.write(0);
                    for (int x = 0; x < size; x++) {
                        z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            new DataOutputStream(header).write(new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    // ---- HTTP ----

    /** The next call to this endpoint gets HTTP 500 with no body, which the app's Volley requests take as a network error. */
    public synchronized void failNext(String endpoint) {
        failing.put(endpoint, null);
    }

    /** The next call to this endpoint gets this body as its 200 answer, e.g. one the app can't read. */
    public synchronized void answerNext(String endpoint, String body) {
        failing.put(endpoint, body);
    }

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/user/".length());
        synchronized (this) {
            if (failing.containsKey(name)) {
                String body = failing.remove(name);
                if (body == null) {
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                } else {
                    send(exchange, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
        }
        JsonObject reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Call call = new Call();
            JsonElement data = body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject().get("data");
            if (data != null && data.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                    call.data.put(e.getKey(), e.getValue().isJsonNull() ? null
                            : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
            String header = exchange.getRequestHeaders().getFirst("authorization");
            String token = header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
            synchronized (this) {
                call.user = users.values().stream().filter(u -> u.token.equals(token)).findFirst().orElse(null);
                if (!endpoints.containsKey(name)) {
                    reply = reply(404, "Unknown endpoint " + name, null);
                } else if (authEndpoints.contains(name) && call.user == null) {
                    reply = reply(401, "Session expired", null);
                } else {
                    reply = endpoints.get(name).answer(call);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = reply(500, "" + e, null);
        }
        send(exchange, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = images.get(exchange.getRequestURI().getPath().substring("/images/".length()));
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, bytes[0] == (byte) 0xFF ? "image/jpeg" : "image/png", bytes);
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static JsonObject reply(int status, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("Message", message);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    // ---- endpoints ----

    /** getAllCatrgoryListing: categories with their sub-categories (which carry the parent's id and image). */
    private JsonObject categories(Call call) {
        JsonArray data = new JsonArray();
        for (JsonElement e : reference.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            for (JsonElement s : category.getAsJsonArray("subCategory")) {
                s.getAsJsonObject().addProperty("categoryId", category.get("categoryId").getAsString());
                s.getAsJsonObject().addProperty("categoryImage", category.get("categoryImage").getAsString());
            }
            data.add(category);
        }
        return reply(200, "Category list", data);
    }

    /**
     * getProductListNew, three request forms: near me (has UserLatitude, no productLocation), plain (category and
     * search only) and filter (has productLocation). Selling products only, 10 a page; 404 past the last one.
     */
    private JsonObject productList(Call call) {
        User user = users.get(call.get("userId"));
        List<Product> list = products.values().stream()
                .filter(p -> p.status.equals("selling"))
                .filter(p -> !blocks.getOrDefault("" + call.get("userId"), Set.of()).contains(p.owner))
                .filter(p -> empty(call.get("categoryId")) || p.categoryId.equals(call.get("categoryId")))
                .filter(p -> empty(call.get("search")) || (p.title + "\n" + p.desc).toLowerCase().contains(call.get("search").toLowerCase()))
                .sorted(Comparator.comparingLong((Product p) -> p.created).reversed())
                .collect(Collectors.toList());
        JsonObject target = country(call.get("countryName"));
        if (target == null && user != null && user.countryId != null) {
            target = country("" + user.countryId);
        }
        if (call.has("productLocation")) {
            long age = Map.of("1", 1L, "2", 7L, "3", 30L).getOrDefault(call.get("posted"), 0L) * 24 * 3600 * 1000;
            long now = Instant.now().toEpochMilli();
            // the price range is in the currency the list shows: the target one, else the product's own
            JsonObject currency = target;
            // the place (a locality, or a picked place's "name address") matches a product location it names or that names it
            String place = empty(call.get("productLocation")) ? "" : call.get("productLocation").toLowerCase();
            list.removeIf(p -> !empty(call.get("subCategoryId")) && !p.subCategoryId.equals(call.get("subCategoryId"))
                    || !empty(place) && !place.contains(p.location.toLowerCase()) && !p.location.toLowerCase().contains(place)
                    || !empty(call.get("year")) && !p.year.equals(call.get("year"))
                    || !empty(call.get("model")) && !p.model.equalsIgnoreCase(call.get("model"))
                    || !empty(call.get("price_from")) && price(p, currency != null ? currency : country(p.currency)) < Double.parseDouble(call.get("price_from"))
                    || !empty(call.get("price_to")) && price(p, currency != null ? currency : country(p.currency)) > Double.parseDouble(call.get("price_to"))
                    || age > 0 && now - p.created > age);
            String sort = "" + call.get("sort");
            if (sort.equals("1") && user != null && user.lat != null) {
                list.sort(Comparator.comparingDouble(p -> km(user.lat, user.lng, p.lat, p.lng)));
            } else if (sort.equals("2")) {
                list.sort(Comparator.comparingDouble((Product p) -> price(p, null)).reversed());
            } else if (sort.equals("3")) {
                list.sort(Comparator.comparingDouble(p -> price(p, null)));
            }
        } else if (call.has("UserLatitude") && number(call.get("UserLatitude")) && number(call.get("UserLongitude"))
                && number(call.get("kilometers"))) {
            double lat = Double.parseDouble(call.get("UserLatitude"));
            double lng = Double.parseDouble(call.get("UserLongitude"));
            list.removeIf(p -> km(lat, lng, p.lat, p.lng) > Double.parseDouble(call.get("kilometers")));
            list.sort(Comparator.comparingDouble(p -> km(lat, lng, p.lat, p.lng)));
        }
        int page = empty(call.get("pageNo")) ? 1 : Integer.parseInt(call.get("pageNo"));
        int from = (page - 1) * PAGE_SIZE;
        if (from >= list.size()) {
            return reply(404, "No products found", null);
        }
        JsonArray data = new JsonArray();
        for (Product p : list.subList(from, Math.min(from + PAGE_SIZE, list.size()))) {
            data.add(item(p, target, call.get("userId"), call.get("deviceId")));
        }
        return reply(200, "Product list", data);
    }

    /** A product as the lists send it: own price and currency, and the price in the target currency (null = own). */
    JsonObject item(Product p, JsonObject target, String userId, String deviceId) {
        JsonObject own = country(p.currency);
        JsonObject to = target != null ? target : own;
        JsonObject item = new JsonObject();
        item.addProperty("product_id", p.id);
        item.addProperty("productTitle", p.title);
        item.addProperty("productDesc", p.desc);
        item.addProperty("productPrice", p.price);
        item.addProperty("categoryId", p.categoryId);
        item.addProperty("subCategoryId", p.subCategoryId);
        item.addProperty("userId", p.owner);
        item.addProperty("productLatitude", "" + p.lat);
        item.addProperty("productLongitude", "" + p.lng);
        item.addProperty("productLocation", p.location);
        item.addProperty("model", p.model);
        item.addProperty("productStatus", p.status);
        item.addProperty("year", p.year);
        item.addProperty("IsViewed", p.viewedBy.contains(userId) || p.viewedBy.contains(deviceId) ? "1" : "0");
        item.addProperty("Symbol", own.get("symbol").getAsString());
        item.addProperty("CurrencyCode", own.get("code").getAsString());
        item.addProperty("RPrice", BigDecimal.valueOf(price(p, to)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        item.addProperty("RSymbol", to.get("symbol").getAsString());
        item.addProperty("RCurrencyCode", to.get("code").getAsString());
        JsonArray imageList = new JsonArray();
        for (String name : p.images) {
            JsonObject image = new JsonObject();
            image.addProperty("imageId", name);
            image.addProperty("imageName", imageUrl(name));
            imageList.add(image);
        }
        item.add("imageList", imageList);
        return item;
    }

    /** getAllNotiCount: unread messages and unread other notifications of the session's user. */
    JsonObject notiCount(Call call) {
        long messageCount = messages.stream().filter(m -> m.to.equals(call.user.id) && !m.read).count();
        long othersCount = notifications.stream().filter(n -> n.to.equals(call.user.id) && !n.read).count();
        JsonObject data = new JsonObject();
        data.addProperty("allCount", "" + (messageCount + othersCount));
        data.addProperty("messageCount", "" + messageCount);
        data.addProperty("othersCount", "" + othersCount);
        return reply(200, "Notification count", data);
    }

    /** saveLocationDetail: stores the session user's latitude and longitude. */
    private JsonObject saveLocation(Call call) {
        call.user.lat = Double.parseDouble(call.get("latitude"));
        call.user.lng = Double.parseDouble(call.get("longitude"));
        JsonObject data = new JsonObject();
        data.addProperty("userId", call.user.id);
        data.addProperty("latitude", call.get("latitude"));
        data.addProperty("longitude", call.get("longitude"));
        return reply(200, "Location updated", data);
    }

    /** sendMessage: a message from the session's user about a product; the room follows from the product and users. */
    private JsonObject sendMessage(Call call) {
        if (empty(call.get("message")) || !users.containsKey(call.get("receiver_id")) || !products.containsKey(call.get("product_id"))) {
            return reply(400, "Message, receiver and product are required", null);
        }
        Message m = message(call.user.id, call.get("receiver_id"), call.get("product_id"), call.get("message"));
        return reply(200, "Message sent", messageJson(m));
    }

    /** A message as sendMessage and getMessageList send it. */
    static JsonObject messageJson(Message m) {
        JsonObject data = new JsonObject();
        data.addProperty("msg_id", m.id);
        data.addProperty("message", m.text);
        data.addProperty("create_on", DATE.format(Instant.ofEpochMilli(m.time)));
        data.addProperty("sender_id", m.from);
        data.addProperty("receiver_id", m.to);
        data.addProperty("room_id", m.roomId);
        data.addProperty("status", m.read ? "1" : "0");
        return data;
    }

    // ---- helpers ----

    /** The server's date format, as in the reference data's create_on. */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    /** The country/currency named by CountryName, code or CountryId; null when none matches. */
    JsonObject country(String name) {
        for (JsonElement e : reference.getAsJsonArray("currencies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("CountryName").getAsString().equalsIgnoreCase(name) || c.get("code").getAsString().equalsIgnoreCase(name)
                    || c.get("CountryId").getAsString().equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** The product's price in the given currency (null = in US dollars, the base the rates are given to). */
    double price(Product p, JsonObject to) {
        double base = Double.parseDouble(p.price) / country(p.currency).get("rate").getAsDouble();
        return to == null ? base : base * to.get("rate").getAsDouble();
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static boolean number(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---- URL routing ----

    /**
     * Once per JVM: http and https URLs whose host ends in ".example" go to the stand-in whose port is in
     * PORT_PROPERTY; loopback URLs go to the JDK's handlers; any other host is refused.
     */
    private static void installUrlHandler() {
        if (System.getProperty(HANDLER_PROPERTY) != null) {
            return;
        }
        try {
            Field field = URL.class.getDeclaredField("handler");
            field.setAccessible(true);
            URLStreamHandler http = (URLStreamHandler) field.get(new URL("http://x"));
            URLStreamHandler https = (URLStreamHandler) field.get(new URL("https://x"));
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("http") ? new Redirect(http, http, 80)
                    : protocol.equals("https") ? new Redirect(https, http, 443) : null);
            System.setProperty(HANDLER_PROPERTY, "installed");
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The handler for one protocol: *.example -> the stand-in, loopback -> the JDK's handler, else refused. */
    static class Redirect extends URLStreamHandler {
        final URLStreamHandler jdk, jdkHttp;
        final int defaultPort;

        Redirect(URLStreamHandler jdk, URLStreamHandler jdkHttp, int defaultPort) {
            this.jdk = jdk;
            this.jdkHttp = jdkHttp;
            this.defaultPort = defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return target(u).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            return target(u).openConnection(p);
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }

        private URL target(URL u) throws IOException {
            String host = u.getHost().toLowerCase();
            if (host.endsWith(".example")) {
                return new URL(null, "http://127.0.0.1:" + System.getProperty(PORT_PROPERTY) + u.getFile(), jdkHttp);
            }
            if (host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]") || host.equals("::1")) {
                return new URL(null, u.toExternalForm(), jdk);
            }
            throw new IOException("no outside network in this run");
        }
    }
}
