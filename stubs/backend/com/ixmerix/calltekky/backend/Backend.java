/*
 * Stand-in, for tests and local runs, for two outside services the app calls:
 *  - the app's backend API (JsonServiceHandler.BASE_URL, every "Services/..." path of JsonApiService),
 *    served here under http://127.0.0.1:<port>/api/ (point the app at it with -Dcalltekky.api.url);
 *  - the Google Maps place-autocomplete web API (MapJsonApiService.onGetPlaces,
 *    GET maps/api/place/autocomplete/json), served under http://127.0.0.1:<port>/ (-Dcalltekky.maps.url).
 * It is a small working server, not a list of canned replies: it keeps accounts, OTPs, requests and their
 * statuses, tracking, notifications, chat, cards, wallet, transactions, ratings and messages in memory,
 * seeded from stubs/seed.json (system property calltekky.seed), and computes every answer from the request
 * and that state. Uploaded pictures are kept in memory and served back from /uploads/<name>.
 * Start alone, from the project root after test-compile (port from args[0], else -Dcalltekky.backend.port, else 8080):
 *   java -cp target/test-classes:<nanohttpd-2.3.1.jar>:<gson.jar> com.ixmerix.calltekky.backend.Backend 8080
 * In tests: new Backend(0), start(), then set calltekky.api.url / calltekky.maps.url from getPort(); reset() between tests.
 */
package com.ixmerix.calltekky.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public class Backend extends NanoHTTPD {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=UTF-8";
    private final Random random = new SecureRandom();

    private JsonObject seed;
    private String currency;
    private int pageSize;
    private long seq;
    private final List<JsonObject> customers = new ArrayList<>(), cards = new ArrayList<>(), orders = new ArrayList<>(),
            tracks = new ArrayList<>(), notifications = new ArrayList<>(), chats = new ArrayList<>(),
            transactions = new ArrayList<>(), ratings = new ArrayList<>(), contacts = new ArrayList<>();
    /** OTPs sent (by mail or SMS, never in a reply): sign-up by e-mail, password reset and first request by customer id. */
    private final Map<String, String> signupOtps = new HashMap<>(), resetOtps = new HashMap<>(), requestOtps = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    public Backend(int port) {
        super("127.0.0.1", port);
        reset();
    }

    @Override
    public void start() {
        try {
            super.start(SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return getListeningPort();
    }

    /**
     * For the tests only: stands for the customer's mailbox and phone. The OTP last sent to an e-mail
     * address (sign-up) or a customer id (password reset, first request), or null.
     */
    public synchronized String sentOtp(String to) {
        return signupOtps.containsKey(to) ? signupOtps.get(to) : resetOtps.containsKey(to) ? resetOtps.get(to) : requestOtps.get(to);
    }

    /** Drops all state and reloads the seed file. */
    public synchronized void reset() {
        try {
            String path = System.getProperty("calltekky.seed", "stubs/seed.json");
            seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        currency = str(seed, "currency").isEmpty() ? "AED" : str(seed, "currency");
        pageSize = seed.has("page_size") ? seed.get("page_size").getAsInt() : 10;
        seq = seed.has("first_id") ? seed.get("first_id").getAsLong() : 5000;
        Object[][] lists = {{customers, "customers"}, {cards, "cards"}, {orders, "orders"}, {tracks, "track_history"},
                {notifications, "notifications"}, {chats, "chats"}, {transactions, "transactions"}, {ratings, "ratings"}, {contacts, "contact_messages"}};
        for (Object[] l : lists) {
            @SuppressWarnings("unchecked") List<JsonObject> list = (List<JsonObject>) l[0];
            list.clear();
            for (JsonElement e : arr(seed, (String) l[1])) list.add(e.getAsJsonObject().deepCopy());
        }
        signupOtps.clear();
        resetOtps.clear();
        requestOtps.clear();
        images.clear();
        if (seed.has("images")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
                images.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("calltekky.backend.port", 8080);
        final Backend backend = new Backend(port);
        backend.start();
        System.out.println("Call Tekky backend stand-in: api http://127.0.0.1:" + backend.getPort() + "/api/  maps http://127.0.0.1:" + backend.getPort() + "/");
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (session.getMethod() == Method.GET && uri.startsWith("/uploads/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = images.get(uri.substring("/uploads/".length()));
                }
                if (bytes == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such image");
                String mime = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' ? "image/png" : "image/jpeg";
                return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(bytes), bytes.length);
            }
            if (session.getMethod() == Method.GET && uri.equals("/maps/api/place/autocomplete/json")) {
                // Only the input parameter is read; key, language, location and the rest are
                // ignored, so a request without an API key still gets predictions here, while
                // Google's Places autocomplete service answers such a request with status
                // REQUEST_DENIED.
                List<String> input = session.getParameters().get("input");
                synchronized (this) {
                    return newFixedLengthResponse(Response.Status.OK, JSON, GSON.toJson(places(input == null ? "" : input.get(0))));
                }
            }
            if (session.getMethod() == Method.POST && uri.startsWith("/api/Services/")) {
                // NanoHTTPD reads text without a charset as US-ASCII: the app's text is UTF-8.
                String type = session.getHeaders().get("content-type");
                if (type != null && !type.toLowerCase(Locale.ROOT).contains("charset")) {
                    session.getHeaders().put("content-type", type + "; charset=UTF-8");
                }
                Map<String, String> files = new LinkedHashMap<>();
                session.parseBody(files);
                JsonObject in = new JsonObject();
                Map<String, byte[]> uploads = new LinkedHashMap<>();
                if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                    // NanoHTTPD keeps every part that has a Content-Type (all of Retrofit's) in a temp file
                    // ("" when empty); its parameter value is the part's file name, null for a text part.
                    Map<String, List<String>> params = session.getParameters();
                    for (Map.Entry<String, List<String>> p : params.entrySet()) {
                        if (!files.containsKey(p.getKey()) && !p.getValue().isEmpty()) in.addProperty(p.getKey(), p.getValue().get(0));
                    }
                    for (Map.Entry<String, String> f : files.entrySet()) {
                        byte[] bytes = f.getValue().isEmpty() ? new byte[0] : Files.readAllBytes(Paths.get(f.getValue()));
                        List<String> names = params.get(f.getKey());
                        if (names != null && !names.isEmpty() && names.get(0) == null) in.addProperty(f.getKey(), new String(bytes, StandardCharsets.UTF_8));
                        else uploads.put(f.getKey(), bytes);
                    }
                } else if (files.get("postData") != null && !files.get("postData").trim().isEmpty()) {
                    in = new JsonParser().parse(files.get("postData")).getAsJsonObject();
                }
                JsonObject answer;
                synchronized (this) {
                    answer = handle(uri.substring("/api/Services/".length()), in, uploads);
                }
                if (answer != null) return newFixedLengthResponse(Response.Status.OK, JSON, GSON.toJson(answer));
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, JSON, GSON.toJson(fail("Unknown call: " + session.getMethod() + " " + uri)));
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, JSON, GSON.toJson(fail("Bad request: " + e)));
        }
    }

    private JsonObject handle(String call, JsonObject in, Map<String, byte[]> uploads) {
        switch (call) {
            case "login": return login(in);
            case "signup": return signUp(in);
            case "forgot_password": return forgotPassword(in);
            case "update_password": return updatePassword(in);
            case "update_profile": return updateProfile(in, uploads);
            case "logout": return logout(in);
            case "get_device_id": return deviceId(in);
            case "get_services": return services(in);
            case "get_brand": return brands(in);
            case "get_device_model": return deviceModels(in);
            case "get_support": return supports(in);
            case "cargo_category": return cargoCategories();
            case "get_request": return directPurchase(in);
            case "add_request": return addRequest(in, uploads);
            case "apply_promo_code": return applyPromoCode(in);
            case "update_payment": return payment(in);
            case "request_details": return orderList(in);
            case "request_dashboard": return orderDetails(in);
            case "cancel_request": return cancelOrder(in);
            case "delete_request": return deleteOrder(in);
            case "request_track": return track(in);
            case "track_history": return trackHistory(in);
            case "notification_list": return notificationList(in);
            case "user_notification_count": return notificationCount(in);
            case "notification_read": return notificationRead(in);
            case "connection_list": return connections(in);
            case "chat_list": return chatList(in);
            case "send_message": return sendMessage(in);
            case "user_card_list": return cardList(in);
            case "save_my_card": return saveCard(in);
            case "user_card_remove": return removeCard(in);
            case "add_topup": return topUp(in);
            case "user_payment": return transactionList(in);
            case "user_rating": return rate(in);
            case "contact_us": return contactUs(in);
            case "about_us": case "terms_and_conditions": case "privacy_policy": case "how_it_work": return page(call);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject login(JsonObject in) {
        String user = str(in, "user_name");
        JsonObject c = byEmail(user);
        if (c == null) {
            for (JsonObject x : customers) {
                if (!digits(user).isEmpty() && (digits(user).equals(digits(str(x, "phone"))) || digits(user).equals(digits(str(x, "phone_code") + str(x, "phone"))))) c = x;
            }
        }
        if (c == null || !str(c, "password").equals(raw(in, "password"))) {
            return fail("Invalid email or password");
        }
        if (!str(in, "device_id").isEmpty()) c.addProperty("device_id", str(in, "device_id"));
        return ok("Logged in successfully", with("customer", customerOut(c)));
    }

    private JsonObject signUp(JsonObject in) {
        String email = str(in, "email").toLowerCase(Locale.ROOT), code = str(in, "mobile_code"), phone = str(in, "mobile_number");
        if (str(in, "first_name").isEmpty() || email.isEmpty() || phone.isEmpty() || str(in, "password").isEmpty()) {
            return fail("First name, email, phone number and password are required");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Enter a valid email address");
        if (byEmail(email) != null) return fail("This email is already registered");
        for (JsonObject c : customers) {
            if (digits(str(c, "phone")).equals(digits(phone)) && digits(str(c, "phone_code")).equals(digits(code))) {
                return fail("This phone number is already registered");
            }
        }
        if (!bool(in, "is_validate")) {
            signupOtps.put(email, otp(email));
            return ok("OTP has been sent to your registered email and phone", null);
        }
        if (!str(in, "otp").equals(signupOtps.get(email))) return fail("Invalid OTP. Please try again");
        signupOtps.remove(email);
        JsonObject c = new JsonObject();
        c.addProperty("customer_id", nextId());
        c.addProperty("first_name", str(in, "first_name"));
        c.addProperty("last_name", str(in, "last_name"));
        c.addProperty("email", email);
        c.addProperty("password", raw(in, "password"));
        c.addProperty("phone_code", code);
        c.addProperty("phone", phone);
        c.addProperty("gender", "1".equals(str(in, "gender")) ? "1" : "0");
        c.addProperty("country_code", str(in, "country_code"));
        c.addProperty("profile_img", "");
        c.addProperty("device_id", str(in, "device_id"));
        c.addProperty("wallet_amount", "0");
        customers.add(c);
        return ok("Registration has been done successfully", with("customer", customerOut(c)));
    }

    private JsonObject forgotPassword(JsonObject in) {
        String email = str(in, "email");
        if (!bool(in, "is_validate")) {
            JsonObject c = byEmail(email);
            if (c == null) return fail("This email is not registered");
            resetOtps.put(str(c, "customer_id"), otp(email));
            return ok("OTP has been sent to your registered email", with("customer_id", str(c, "customer_id")));
        }
        JsonObject c = customer(in);
        if (c == null || (!email.isEmpty() && !email.equalsIgnoreCase(str(c, "email")))) return fail("Customer not found");
        if (!str(in, "otp").equals(resetOtps.get(str(c, "customer_id")))) return fail("Invalid OTP. Please try again");
        // without a password the call only checks the OTP (the OTP screen); with one it also sets it
        if (!in.has("password")) return ok("OTP verified", with("customer_id", str(c, "customer_id")));
        String password = raw(in, "password");
        if (password.trim().isEmpty()) return fail("Enter a new password");
        resetOtps.remove(str(c, "customer_id"));
        c.addProperty("password", password);
        return ok("Your password has been reset", with("customer_id", str(c, "customer_id")));
    }

    private JsonObject updatePassword(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        String old = raw(in, "old_password"), pw = raw(in, "new_password");
        if (!str(c, "password").equals(old)) return fail("Current password is incorrect");
        if (pw.trim().isEmpty()) return fail("Enter a new password");
        if (pw.equals(old)) return fail("The new password must differ from the current one");
        c.addProperty("password", pw);
        return ok("Password updated successfully", null);
    }

    private JsonObject updateProfile(JsonObject in, Map<String, byte[]> uploads) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        if (str(in, "first_name").isEmpty()) return fail("Enter first name");
        c.addProperty("first_name", str(in, "first_name"));
        c.addProperty("last_name", str(in, "last_name"));
        if (str(in, "gender").matches("[01]")) c.addProperty("gender", str(in, "gender"));
        byte[] picture = uploads.get("profile_image");
        if (picture != null && picture.length > 0) c.addProperty("profile_img", store("profile_" + str(c, "customer_id"), picture));
        return ok("Profile updated successfully", with("customer", customerOut(c)));
    }

    private JsonObject logout(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        c.addProperty("device_id", "");
        return ok("Logged out successfully", null);
    }

    private JsonObject deviceId(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        return ok("Device id", with("device_id", str(c, "device_id")));
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject services(JsonObject in) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(seed, "services")) {
            JsonObject s = e.getAsJsonObject();
            if (str(in, "category_id").isEmpty() || str(s, "category_id").isEmpty() || str(s, "category_id").equals(str(in, "category_id"))) {
                JsonObject o = pick(s, "service_id", "service_name", "is_direct_purchase");
                o.addProperty("service_image", url(str(s, "service_image")));
                list.add(o);
            }
        }
        JsonObject r = with("service_list", list);
        JsonArray colors = new JsonArray();
        for (JsonElement e : arr(seed, "colors")) colors.add(pick(e.getAsJsonObject(), "color_id", "color_name", "archive", "timestamp"));
        r.add("color_list", colors);
        return ok(list.size() == 0 ? "No services available" : "Services", r);
    }

    private JsonObject brands(JsonObject in) {
        if (service(str(in, "service_id")) == null) return fail("Service not found");
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(seed, "brands")) {
            JsonObject b = e.getAsJsonObject();
            if (!str(b, "service_id").equals(str(in, "service_id"))) continue;
            boolean models = find(arr(seed, "device_models"), "brand_id", str(b, "brand_id")) != null;
            JsonObject o = pick(b, "brand_id", "service_id", "brand_name");
            o.addProperty("category_id", str(service(str(b, "service_id")), "category_id"));
            o.addProperty("modeldevice", models ? "1" : "0");
            o.addProperty("is_model", models);
            list.add(o);
        }
        return ok(list.size() == 0 ? "No brands for this service" : "Brands", with("brand", list));
    }

    private JsonObject deviceModels(JsonObject in) {
        if (find(arr(seed, "brands"), "brand_id", str(in, "brand_id")) == null) return fail("Brand not found");
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(seed, "device_models")) {
            if (str(e.getAsJsonObject(), "brand_id").equals(str(in, "brand_id"))) list.add(pick(e.getAsJsonObject(), "device_id", "device_name"));
        }
        return ok(list.size() == 0 ? "No models for this brand" : "Device models", with("device_model_list", list));
    }

    /** A support fits when each of its non-empty service, brand and model ids equals the request's. */
    private JsonObject supports(JsonObject in) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(seed, "supports")) {
            JsonObject s = e.getAsJsonObject();
            if (fits(s, "service_id", in, "service_id") && fits(s, "brand_id", in, "brand_id") && fits(s, "device_model_id", in, "device_model_id")) {
                list.add(pick(s, "support_id", "support_name"));
            }
        }
        return ok(list.size() == 0 ? "No support options" : "Supports", with("support_list", list));
    }

    private JsonObject cargoCategories() {
        JsonArray cats = new JsonArray(), units = new JsonArray();
        for (JsonElement e : arr(seed, "categories")) cats.add(pick(e.getAsJsonObject(), "category_id", "category_name", "archive", "timestamp"));
        for (JsonElement e : arr(seed, "item_units")) units.add(pick(e.getAsJsonObject(), "unit_id", "unit_name"));
        JsonObject r = with("category", cats);
        r.add("item_unit_list", units);
        return ok("Categories", r);
    }

    private JsonObject page(String name) {
        JsonObject pages = seed.getAsJsonObject("pages");
        if (pages == null || str(pages, name).isEmpty()) return fail("Page not available");
        return ok("Page", with("site_content", str(pages, name)));
    }

    private JsonObject places(String input) {
        JsonArray predictions = new JsonArray();
        String q = input.trim().toLowerCase(Locale.ROOT);
        for (JsonElement e : arr(seed, "places")) {
            if (!q.isEmpty() && predictions.size() < 5 && e.getAsString().toLowerCase(Locale.ROOT).contains(q)) {
                // Each prediction carries only description; predictions from the Places
                // autocomplete service also carry place_id, terms, types and matched substrings,
                // so code reading those fields finds them missing here.
                predictions.add(with("description", e.getAsString()));
            }
        }
        JsonObject r = new JsonObject();
        r.add("predictions", predictions);
        r.addProperty("status", q.isEmpty() ? "INVALID_REQUEST" : predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        return r;
    }

    // ---------------------------------------------------------------- requests (orders)

    /** A direct purchase: an unpaid order (status "") for the customer and service, paid later by update_payment. */
    private JsonObject directPurchase(JsonObject in) {
        JsonObject c = customer(in), s = service(str(in, "service_id"));
        if (c == null) return fail("Please log in to continue");
        if (s == null) return fail("Service not found");
        if (!"1".equals(str(s, "is_direct_purchase"))) return fail(str(s, "service_name") + " cannot be purchased directly");
        for (JsonObject o : orders) {
            if (owns(c, o) && str(o, "order_status").isEmpty() && str(o, "service_id").equals(str(s, "service_id"))) {
                return ok("Request ready for payment", with("order", orderOut(o)));
            }
        }
        JsonObject o = newOrder(c, s, str(in, "category_id"));
        o.addProperty("order_status", "");
        o.addProperty("price", str(s, "price"));
        orders.add(o);
        return ok("Request ready for payment", with("order", orderOut(o)));
    }

    private JsonObject addRequest(JsonObject in, Map<String, byte[]> uploads) {
        JsonObject pickup = jsonPart(in, "cargo_pickup_delivery_detail"), cargo = jsonPart(in, "cargo"), details = jsonPart(in, "add_cargo_detail");
        JsonObject c = customer(pickup);
        if (c == null) return fail("Please log in to place a request");
        JsonObject s = service(str(details, "service_id"));
        if (s == null) return fail("Select a service");
        if (str(pickup, "pickup_address").isEmpty()) return fail("Enter the pickup location");
        if (str(details, "receiver_name").isEmpty() || str(details, "receiver_phn").isEmpty()) return fail("Enter the receiver's name and phone number");
        if (!str(details, "brand_id").isEmpty() && find(arr(seed, "brands"), "brand_id", str(details, "brand_id")) == null) return fail("Unknown brand");
        if (!str(details, "device_id").isEmpty() && find(arr(seed, "device_models"), "device_id", str(details, "device_id")) == null) return fail("Unknown device model");
        if (!str(details, "support_id").isEmpty() && find(arr(seed, "supports"), "support_id", str(details, "support_id")) == null) return fail("Unknown support option");
        if (!str(details, "color_id").isEmpty() && find(arr(seed, "colors"), "color_id", str(details, "color_id")) == null) return fail("Unknown colour");
        Date when = null;
        if (!str(details, "pickup_date_time").isEmpty()) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy H:m");
                f.setLenient(false);
                when = f.parse(str(details, "pickup_date_time"));
            } catch (ParseException e) {
                return fail("Invalid pickup date and time");
            }
        }
        String id = str(c, "customer_id");
        boolean firstRequest = true;
        for (JsonObject o : orders) if (owns(c, o)) firstRequest = false;
        if (firstRequest && !"1".equals(str(in, "is_validate"))) {
            requestOtps.put(id, otp(str(c, "phone_code") + str(c, "phone")));
            return ok("OTP has been sent to your registered phone", with("is_new", true));
        }
        if (firstRequest && !str(in, "otp").equals(requestOtps.get(id))) return fail("Invalid OTP. Please try again");
        requestOtps.remove(id);
        JsonObject o = newOrder(c, s, str(details, "category_id"));
        // scheduled when the pickup time is later than now; "immediate" sends the current minute
        boolean scheduled = when != null && when.getTime() > System.currentTimeMillis();
        o.addProperty("order_status", scheduled ? "1" : "0");
        BigDecimal amount = money(str(cargo, "amount"));
        o.addProperty("price", amount != null ? fmt(amount) : str(s, "price"));
        if (!str(cargo, "currency_code").isEmpty()) o.addProperty("currency_code", str(cargo, "currency_code"));
        for (String k : new String[]{"pickup_address", "pickup_latitude", "pickup_longitude", "pickup_country", "pickup_state", "pickup_district", "delivery_address"}) {
            o.addProperty(k.replace("latitude", "lat").replace("longitude", "long"), str(pickup, k));
        }
        for (String k : new String[]{"brand_id", "device_id", "support_id", "color_id", "pickup_date_time", "item_details", "receiver_name", "receiver_email", "receiver_phn_code", "receiver_phn"}) {
            o.addProperty(k, str(details, k));
        }
        JsonArray pictures = new JsonArray();
        for (Map.Entry<String, byte[]> u : uploads.entrySet()) {
            if (u.getKey().startsWith("Imagegallery") && u.getValue().length > 0) pictures.add(store("request_" + str(o, "request_id"), u.getValue()));
        }
        o.add("images", pictures);
        orders.add(o);
        String number = str(o, "request_number");
        notify(c, "1", str(o, "request_id"), scheduled
                ? "Your request " + number + " has been scheduled for " + new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(when)
                : "Your request " + number + " has been placed");
        return ok("Your request " + number + " has been submitted successfully", with("is_new", false));
    }

    private JsonObject applyPromoCode(JsonObject in) {
        JsonObject p = null;
        for (JsonElement e : arr(seed, "promo_codes")) {
            if (str(e.getAsJsonObject(), "promo_code").equalsIgnoreCase(str(in, "promo_code"))) p = e.getAsJsonObject();
        }
        if (p == null) return fail("Invalid promo code");
        if (!str(in, "customer_id").isEmpty() && customer(in) == null) return fail("Customer not found");
        if (str(p, "valid_until").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) return fail("This promo code has expired");
        BigDecimal discount = money(str(p, "discount")), min = money(str(p, "min_amount"));
        boolean percent = "percent".equals(str(p, "type"));
        String off = percent ? fmt(discount) + "% off" : currency + " " + fmt(discount) + " off";
        if (!str(in, "amount").isEmpty()) {
            BigDecimal amount = money(str(in, "amount"));
            if (amount == null) return fail("Invalid amount");
            if (min != null && amount.compareTo(min) < 0) return fail("This promo code needs an amount of at least " + currency + " " + fmt(min));
            BigDecimal pay = percent ? amount.subtract(amount.multiply(discount).divide(new BigDecimal(100))) : amount.subtract(discount);
            return ok("Promo code applied: " + off + ", you pay " + currency + " " + fmt(pay.max(BigDecimal.ZERO)), null);
        }
        return ok("Promo code applied: " + off, null);
    }

    private JsonObject payment(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        JsonObject o = order(c, str(in, "request_id"));
        if (o == null) return fail("Request not found");
        if (bool(o, "paid")) return fail("This request has already been paid");
        if ("3".equals(str(o, "order_status"))) return fail("This request has been cancelled");
        BigDecimal price = money(str(o, "price")), balance = wallet(c);
        if (price == null) return fail("This request has no price");
        if (balance.compareTo(price) < 0) {
            return fail("Insufficient wallet balance (" + currency + " " + fmt(balance) + "). Please top up your wallet");
        }
        c.addProperty("wallet_amount", fmt(balance.subtract(price)));
        for (String k : new String[]{"pickup_address", "pickup_lat", "pickup_long", "pickup_country", "pickup_state", "pickup_district"}) {
            if (!str(in, k).isEmpty()) o.addProperty(k, str(in, k));
        }
        o.addProperty("paid", true);
        if (str(o, "order_status").isEmpty()) o.addProperty("order_status", "0");
        JsonObject carrier = carrier(str(o, "carrier_id"));
        JsonObject t = transaction(c, price);
        t.addProperty("carrier_name", carrier != null ? str(carrier, "carrier_name") : str(service(str(o, "service_id")), "service_name"));
        t.addProperty("request_id", str(o, "request_id"));
        notify(c, "1", str(o, "request_id"), "Payment of " + currency + " " + fmt(price) + " received for request " + str(o, "request_number"));
        return ok("Payment successful. Your request " + str(o, "request_number") + " is confirmed", null);
    }

    private JsonObject orderList(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        List<JsonObject> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            // the Completed tab ("2") lists cancelled requests ("3") too
            String status = "3".equals(str(o, "order_status")) ? "2" : str(o, "order_status");
            if (owns(c, o) && !status.isEmpty() && status.equals(str(in, "order_status"))) mine.add(o);
        }
        int offset = 0;
        try {
            offset = Math.max(0, Integer.parseInt(str(in, "offset")));
        } catch (NumberFormatException ignored) {
            // no offset: first page
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < mine.size() && i < offset + pageSize; i++) list.add(orderOut(mine.get(i)));
        JsonObject r = with("total_order_count", String.valueOf(mine.size()));
        r.add("order_list", list);
        return ok(mine.isEmpty() ? "No requests found" : "Requests", r);
    }

    private JsonObject orderDetails(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        JsonObject o = order(c, str(in, "request_id"));
        return o == null ? fail("Request not found") : ok("Request details", with("order", orderOut(o)));
    }

    private JsonObject cancelOrder(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        JsonObject o = order(c, str(in, "request_id"));
        if (o == null) return fail("Request not found");
        if ("3".equals(str(o, "order_status"))) return fail("This request has already been cancelled");
        if (!str(o, "order_status").matches("[01]")) return fail("Only ongoing or scheduled requests can be cancelled");
        o.addProperty("order_status", "3");
        String message = "Your request " + str(o, "request_number") + " has been cancelled";
        if (bool(o, "paid")) {
            BigDecimal price = money(str(o, "price"));
            c.addProperty("wallet_amount", fmt(wallet(c).add(price)));
            transaction(c, price).addProperty("transfer_id", "REFUND-" + str(o, "request_number"));
            message += "; " + currency + " " + fmt(price) + " has been refunded to your wallet";
        }
        notify(c, "2", str(o, "request_id"), message);
        return ok(message, null);
    }

    private JsonObject deleteOrder(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        JsonObject o = order(c, str(in, "request_id"));
        if (o == null) return fail("Request not found");
        if (!"1".equals(deletable(o))) return fail("An ongoing request cannot be deleted; cancel it first");
        orders.remove(o);
        tracks.removeIf(t -> str(t, "request_id").equals(str(o, "request_id")));
        return ok("Request " + str(o, "request_number") + " has been deleted", null);
    }

    private JsonObject track(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        JsonObject o = null;
        for (JsonObject x : orders) {
            if (owns(c, x) && !str(x, "order_status").isEmpty() && str(x, "request_number").equalsIgnoreCase(str(in, "request_number"))) o = x;
        }
        if (o == null) return fail("No request found with number " + str(in, "request_number"));
        final String requestId = str(o, "request_id");
        tracks.removeIf(t -> owns(c, t) && str(t, "request_id").equals(requestId));
        JsonObject t = pick(o, "request_id", "request_number", "customer_id");
        t.addProperty("track_id", nextId());
        tracks.add(t);
        return ok("Request " + str(o, "request_number") + " found", with("order", orderOut(o)));
    }

    private JsonObject trackHistory(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        String message = "Track history";
        if (bool(in, "is_delete")) {
            JsonObject t = null;
            for (JsonObject x : tracks) if (owns(c, x) && str(x, "track_id").equals(str(in, "track_id"))) t = x;
            if (t == null) return fail("History entry not found");
            tracks.remove(t);
            message = "Removed from track history";
        }
        JsonArray list = new JsonArray();
        for (int i = tracks.size() - 1; i >= 0; i--) {
            if (owns(c, tracks.get(i))) list.add(pick(tracks.get(i), "track_id", "request_id", "request_number"));
        }
        return ok(message, with("track_history", list));
    }

    // ---------------------------------------------------------------- notifications and chat

    private JsonObject notificationList(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        JsonArray list = new JsonArray();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            JsonObject n = notifications.get(i);
            if (owns(c, n)) list.add(pick(n, "id", "identifier", "request_id", "message", "timestamp"));
        }
        return ok(list.size() == 0 ? "No notifications" : "Notifications", with("notification_list", list));
    }

    private JsonObject notificationCount(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        int unread = 0;
        for (JsonObject n : notifications) if (owns(c, n) && !bool(n, "read")) unread++;
        return ok("Unread notifications", with("notification_count", String.valueOf(unread)));
    }

    private JsonObject notificationRead(JsonObject in) {
        JsonObject n = find(notifications, "id", str(in, "notification_id"));
        if (n == null) return fail("Notification not found");
        n.addProperty("read", true);
        return ok("Notification marked as read", null);
    }

    /** Carriers of the customer's requests and carriers the customer has chatted with, latest message first. */
    private JsonObject connections(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        String me = str(c, "customer_id");
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject o : orders) if (owns(c, o) && carrier(str(o, "carrier_id")) != null) last.put(str(o, "carrier_id"), null);
        for (JsonObject m : chats) {
            String other = me.equals(str(m, "sender_id")) ? str(m, "receiver_id") : me.equals(str(m, "receiver_id")) ? str(m, "sender_id") : null;
            if (other != null && carrier(other) != null) last.put(other, m);
        }
        List<Map.Entry<String, JsonObject>> entries = new ArrayList<>(last.entrySet());
        entries.sort((a, b) -> (b.getValue() == null ? "" : str(b.getValue(), "timestamp")).compareTo(a.getValue() == null ? "" : str(a.getValue(), "timestamp")));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : entries) {
            JsonObject carrier = carrier(e.getKey()), m = e.getValue();
            JsonObject o = pick(carrier, "carrier_id", "carrier_name");
            o.addProperty("profile_image", str(carrier, "profile_image").isEmpty() ? base() + "/uploads/" : url(str(carrier, "profile_image")));
            o.addProperty("default_image", url(str(seed, "default_image")));
            o.addProperty("last_message", m == null ? "" : "1".equals(str(m, "message_type")) ? "Location shared" : str(m, "message"));
            o.addProperty("last_message_date", m == null ? "" : str(m, "timestamp"));
            list.add(o);
        }
        return ok(list.size() == 0 ? "No connections yet" : "Connections", with("carrier_list", list));
    }

    private JsonObject chatList(JsonObject in) {
        String sender = str(in, "sender_id"), receiver = str(in, "receiver_id");
        if (!party(sender) || !party(receiver)) return fail("Unknown chat participant");
        long after = 0;
        try {
            after = Long.parseLong(str(in, "last_chat_id"));
        } catch (NumberFormatException ignored) {
            // whole conversation
        }
        JsonArray list = new JsonArray();
        long lastId = after;
        for (JsonObject m : chats) {
            long id = Long.parseLong(str(m, "chat_id"));
            boolean between = (sender.equals(str(m, "sender_id")) && receiver.equals(str(m, "receiver_id"))) || (receiver.equals(str(m, "sender_id")) && sender.equals(str(m, "receiver_id")));
            if (between && id > after) {
                list.add(pick(m, "sender_id", "message", "message_type", "timestamp"));
                lastId = Math.max(lastId, id);
            }
        }
        JsonObject r = with("chat_list", list);
        r.addProperty("last_chat_id", String.valueOf(lastId));
        return ok(list.size() == 0 ? "No new messages" : "Messages", r);
    }

    private JsonObject sendMessage(JsonObject in) {
        String from = str(in, "sender_id"), to = str(in, "receiver_id"), type = str(in, "message_type"), text = str(in, "message");
        if (!party(from) || !party(to)) return fail("Unknown chat participant");
        if (!type.matches("[01]")) return fail("Unknown message type");
        if (text.isEmpty()) return fail("Enter a message");
        if ("1".equals(type) && !text.matches("\\s*-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?\\s*")) return fail("Your location is not available yet");
        JsonObject m = new JsonObject();
        m.addProperty("chat_id", nextId());
        m.addProperty("sender_id", from);
        m.addProperty("receiver_id", to);
        m.addProperty("message", text);
        m.addProperty("message_type", type);
        m.addProperty("timestamp", now());
        chats.add(m);
        return ok("Message sent", null);
    }

    // ---------------------------------------------------------------- wallet, cards, ratings, contact

    private JsonObject cardList(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        JsonArray list = new JsonArray();
        for (JsonObject k : cards) {
            if (!owns(c, k)) continue;
            JsonObject o = pick(k, "card_id", "card_type");
            String no = str(k, "card_no");
            o.addProperty("card_no", "XXXX XXXX XXXX " + no.substring(Math.max(0, no.length() - 4)));
            list.add(o);
        }
        JsonObject r = with("card_list", list);
        r.addProperty("currency", currency);
        r.addProperty("total_wallet_amount", fmt(wallet(c)));
        return ok("Cards", r);
    }

    private JsonObject saveCard(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        String no = str(in, "card_no").replaceAll("[\\s-]", ""), expiry = str(in, "expiry_date");
        if (str(in, "card_holder_name").isEmpty()) return fail("Enter the card holder's name");
        if (!no.matches("\\d{12,19}")) return fail("Enter a valid card number");
        if (!expiry.matches("\\d{1,2}-\\d{4}")) return fail("Enter the expiry date");
        int month = Integer.parseInt(expiry.split("-")[0]), year = Integer.parseInt(expiry.split("-")[1]);
        String thisMonth = new SimpleDateFormat("yyyyMM").format(new Date());
        if (month < 1 || month > 12) return fail("Enter a valid expiry month");
        if (String.format(Locale.ROOT, "%04d%02d", year, month).compareTo(thisMonth) < 0) return fail("This card has expired");
        for (JsonObject k : cards) if (owns(c, k) && str(k, "card_no").equals(no)) return fail("This card is already saved");
        JsonObject k = new JsonObject();
        k.addProperty("card_id", nextId());
        k.addProperty("customer_id", str(c, "customer_id"));
        k.addProperty("card_holder_name", str(in, "card_holder_name"));
        k.addProperty("card_no", no);
        k.addProperty("expiry_date", String.format(Locale.ROOT, "%02d-%04d", month, year));
        k.addProperty("card_type", str(in, "card_type"));
        cards.add(k);
        return ok("Card saved successfully", null);
    }

    private JsonObject removeCard(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        JsonObject k = find(cards, "card_id", str(in, "card_id"));
        if (k == null || !owns(c, k)) return fail("Card not found");
        cards.remove(k);
        return ok("Card removed successfully", null);
    }

    private JsonObject topUp(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        BigDecimal amount = money(str(in, "amount"));
        if (amount == null || amount.signum() <= 0) return fail("Enter a valid top up amount");
        if (amount.compareTo(new BigDecimal(10000)) > 0) return fail("The most you can top up at once is " + currency + " 10000");
        JsonObject k = find(cards, "card_id", str(in, "card_id"));
        if (k == null || !owns(c, k)) return fail("Select a saved card");
        if (!str(in, "cvv").matches("\\d{3,4}")) return fail("Enter a valid CVV");
        c.addProperty("wallet_amount", fmt(wallet(c).add(amount)));
        JsonObject t = transaction(c, amount);
        t.addProperty("transfer_id", "TRF" + str(t, "transaction_id").substring(3));
        t.addProperty("card_id", str(k, "card_id"));
        return ok("Top up of " + currency + " " + fmt(amount) + " successful", null);
    }

    private JsonObject transactionList(JsonObject in) {
        JsonObject c = customer(in);
        if (c == null) return fail("Customer not found");
        JsonArray list = new JsonArray();
        for (int i = transactions.size() - 1; i >= 0; i--) {
            JsonObject t = transactions.get(i);
            if (owns(c, t)) list.add(pick(t, "transaction_id", "transfer_id", "carrier_name", "amount", "currency_code", "timestamp"));
        }
        return ok(list.size() == 0 ? "No transactions yet" : "Transactions", with("transaction_list", list));
    }

    private JsonObject rate(JsonObject in) {
        JsonObject c = customer(in), carrier = carrier(str(in, "carrier_id"));
        if (c == null) return fail("Customer not found");
        if (carrier == null) return fail("Carrier not found");
        boolean served = false;
        for (JsonObject o : orders) if (owns(c, o) && "2".equals(str(o, "order_status")) && str(o, "carrier_id").equals(str(carrier, "carrier_id"))) served = true;
        if (!served) return fail("You can rate a carrier after a completed request");
        BigDecimal rating = money(str(in, "rating"));
        if (rating == null || rating.compareTo(BigDecimal.ONE) < 0 || rating.compareTo(new BigDecimal(5)) > 0) return fail("Rate the carrier from 1 to 5");
        BigDecimal tip = str(in, "tips_amount").isEmpty() ? BigDecimal.ZERO : money(str(in, "tips_amount"));
        if (tip == null || tip.signum() < 0) return fail("Enter a valid tip amount");
        ratings.removeIf(x -> owns(c, x) && str(x, "carrier_id").equals(str(carrier, "carrier_id")));
        JsonObject r = new JsonObject();
        r.addProperty("customer_id", str(c, "customer_id"));
        r.addProperty("carrier_id", str(carrier, "carrier_id"));
        r.addProperty("rating", fmt(rating));
        r.addProperty("tips_amount", fmt(tip));
        r.addProperty("timestamp", now());
        ratings.add(r);
        return ok("Thank you for rating " + str(carrier, "carrier_name"), null);
    }

    private JsonObject contactUs(JsonObject in) {
        JsonObject c = str(in, "customer_id").isEmpty() ? null : customer(in);
        if (!str(in, "customer_id").isEmpty() && c == null) return fail("Customer not found");
        if (str(in, "message").isEmpty()) return fail("Enter your message");
        if (c == null && str(in, "email").isEmpty() && str(in, "phone").isEmpty()) return fail("Enter your email or phone number");
        if (!str(in, "request_id").isEmpty() && (c == null || order(c, str(in, "request_id")) == null)) return fail("Request not found");
        JsonObject m = pick(in, "customer_id", "request_id", "name", "email", "phone_code", "phone", "message");
        m.addProperty("timestamp", now());
        contacts.add(m);
        return ok("Thank you for contacting us. We will get back to you soon", null);
    }

    // ---------------------------------------------------------------- state helpers

    private JsonObject newOrder(JsonObject c, JsonObject s, String categoryId) {
        JsonObject o = new JsonObject();
        String id = nextId();
        o.addProperty("request_id", id);
        o.addProperty("request_number", "CT" + id);
        o.addProperty("customer_id", str(c, "customer_id"));
        o.addProperty("service_id", str(s, "service_id"));
        o.addProperty("category_id", categoryId.isEmpty() ? str(s, "category_id") : categoryId);
        o.addProperty("timestamp", now());
        o.addProperty("currency_code", currency);
        o.addProperty("carrier_id", "");
        o.add("images", new JsonArray());
        return o;
    }

    private String deletable(JsonObject o) {
        return str(o, "order_status").matches("[123]") ? "1" : "0";
    }

    private JsonObject orderOut(JsonObject o) {
        JsonObject r = pick(o, "request_id", "request_number", "order_status", "timestamp");
        JsonObject category = find(arr(seed, "categories"), "category_id", str(o, "category_id")), carrier = carrier(str(o, "carrier_id"));
        r.addProperty("category_name", str(category, "category_name"));
        r.addProperty("service_name", str(service(str(o, "service_id")), "service_name"));
        r.addProperty("price", str(o, "price"));
        r.addProperty("currency_code", str(o, "currency_code").isEmpty() ? currency : str(o, "currency_code"));
        r.addProperty("is_delete", deletable(o));
        r.addProperty("delete_message", "Do you want to delete request " + str(o, "request_number") + "?");
        r.addProperty("carrier_id", carrier == null ? "" : str(carrier, "carrier_id"));
        r.addProperty("carrier_name", str(carrier, "carrier_name"));
        r.addProperty("carrier_image", carrier == null ? "" : url(str(carrier, "profile_image").isEmpty() ? str(seed, "default_image") : str(carrier, "profile_image")));
        for (String k : new String[]{"pickup_address", "pickup_lat", "pickup_long", "pickup_country", "pickup_state", "pickup_district"}) r.addProperty(k, str(o, k));
        JsonArray pictures = new JsonArray();
        for (JsonElement e : arr(o, "images")) pictures.add(with("file_full_url", url(e.getAsString())));
        r.add("request_images", pictures);
        return r;
    }

    private JsonObject customerOut(JsonObject c) {
        JsonObject r = pick(c, "customer_id", "first_name", "last_name", "email", "phone_code", "phone", "gender");
        r.addProperty("full_name", (str(c, "first_name") + " " + str(c, "last_name")).trim());
        // left out when there is no photo, so that the app keeps its placeholder
        if (!str(c, "profile_img").isEmpty()) r.addProperty("profile_img", url(str(c, "profile_img")));
        return r;
    }

    private JsonObject transaction(JsonObject c, BigDecimal amount) {
        JsonObject t = new JsonObject();
        t.addProperty("transaction_id", "TXN" + nextId());
        t.addProperty("customer_id", str(c, "customer_id"));
        t.addProperty("amount", fmt(amount));
        t.addProperty("currency_code", currency);
        t.addProperty("timestamp", now());
        transactions.add(t);
        return t;
    }

    private void notify(JsonObject c, String identifier, String requestId, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId());
        n.addProperty("customer_id", str(c, "customer_id"));
        n.addProperty("identifier", identifier);
        n.addProperty("request_id", requestId);
        n.addProperty("message", message);
        n.addProperty("timestamp", now());
        n.addProperty("read", false);
        notifications.add(n);
    }

    /** Keeps an uploaded picture and returns its path on this server. */
    private String store(String prefix, byte[] bytes) {
        String name = prefix + "_" + (images.size() + 1) + (bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' ? ".png" : ".jpg");
        images.put(name, bytes);
        return "/uploads/" + name;
    }

    private JsonObject customer(JsonObject in) {
        return find(customers, "customer_id", str(in, "customer_id"));
    }

    private JsonObject byEmail(String email) {
        for (JsonObject c : customers) if (!email.trim().isEmpty() && str(c, "email").equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    private JsonObject service(String id) {
        return find(arr(seed, "services"), "service_id", id);
    }

    private JsonObject carrier(String id) {
        return find(arr(seed, "carriers"), "carrier_id", id);
    }

    private JsonObject order(JsonObject c, String requestId) {
        JsonObject o = find(orders, "request_id", requestId);
        return o != null && owns(c, o) ? o : null;
    }

    private boolean party(String id) {
        return find(customers, "customer_id", id) != null || carrier(id) != null;
    }

    private static boolean owns(JsonObject c, JsonObject thing) {
        return str(c, "customer_id").equals(str(thing, "customer_id"));
    }

    private static boolean fits(JsonObject item, String key, JsonObject in, String inKey) {
        return str(item, key).isEmpty() || str(item, key).equals(str(in, inKey));
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    /** A new OTP, "sent" by printing it on the console, which stands for the customer's mail and phone. */
    private String otp(String to) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        System.out.println("OTP for " + to + ": " + otp);
        return otp;
    }

    private String base() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    private String url(String path) {
        return path.startsWith("/") ? base() + path : path;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject ok(String message, JsonObject result) {
        JsonObject r = envelope(true, message);
        if (result != null) r.add("result", result);
        return r;
    }

    private static JsonObject fail(String message) {
        return envelope(false, message);
    }

    private static JsonObject envelope(boolean status, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("message", message);
        JsonObject r = new JsonObject();
        r.add("response", response);
        return r;
    }

    private static JsonObject with(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    /** The value as trimmed text; "" when absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** The value as sent (passwords are not trimmed). */
    private static String raw(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        String v = str(o, key);
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** A copy of the given keys that are present and not null. */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (src.has(k) && !src.get(k).isJsonNull()) r.add(k, src.get(k).deepCopy());
        return r;
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : list) if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    /** A multipart text part that carries JSON, possibly as a JSON string (Retrofit's Gson-converted @Part String). */
    private static JsonObject jsonPart(JsonObject in, String key) {
        String text = str(in, key);
        for (int i = 0; i < 2 && !text.isEmpty(); i++) {
            JsonElement e;
            try {
                e = new JsonParser().parse(text);
            } catch (RuntimeException ex) {
                return new JsonObject();
            }
            if (e.isJsonObject()) return e.getAsJsonObject();
            if (!e.isJsonPrimitive()) break;
            text = e.getAsString().trim();
        }
        return new JsonObject();
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private static BigDecimal money(String s) {
        try {
            return s.isEmpty() ? null : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal wallet(JsonObject c) {
        BigDecimal amount = money(str(c, "wallet_amount"));
        return amount == null ? BigDecimal.ZERO : amount;
    }

    private static String fmt(BigDecimal amount) {
        return amount == null ? "0" : amount.signum() == 0 ? "0" : amount.stripTrailingZeros().toPlainString();
    }
}
