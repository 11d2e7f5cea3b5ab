// Stand-in for the app's rental backend, which can't be had here: a small HTTPS server on 127.0.0.1 that the
// app reaches through the JVM's proxy setting, with a certificate that only the tests' JVM trusts. It keeps
// parkings, cars, clients and orders in memory, seeded from the plain data file /seed.json, and serves uploaded
// images and the cars' images. The SMS that carries a
// security code (a gateway that isn't here) is left in the system property stub.sms.<mobile>, the phone's inbox.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RentalServer {
    public static final String UPLOAD_URL = "https://prod.rental.example/rents/uploads/";
    private static final String[] HOSTS = {"prod.rental.example:443", "rentals.example:443"};
    // The phone must be this close to a booked car (metres) for whistle, openDoor and lockDoor, and a car this
    // close to a parking is stopped there.
    public static final double COMMAND_REACH_M = 500;
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String MCH_ID = "stub-merchant";
    // Set while a server runs in this JVM, so a copy of this class in another class loader (Robolectric's) starts none.
    private static final String RUNNING = "stub.server.running";
    private static final String[] CAR_ORDER_KEYS = {"brand", "model", "plate_number", "car_type", "engine_type",
            "km_price", "time_price", "flag_fall_price", "wait_time", "sim_no"};

    private static HttpServer server;
    private static HttpsServer tlsServer;
    private static ServerSocket proxy;

    private final List<JSONObject> parkings = new ArrayList<>();
    private final List<JSONObject> cars = new ArrayList<>();
    private final List<JSONObject> clients = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    // The last security code sent to each mobile, until it is used
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int orderSeq;
    private int uploadSeq;

    // Starts the server's proxy on the port in the system property stub.port (18765 by default); does nothing if
    // running. The key is the one in the folder stub.tls.
    public static synchronized void start() {
        if (server != null || Boolean.getBoolean(RUNNING)) {
            return;
        }
        try {
            RentalServer state = new RentalServer();
            state.load();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", state::handle);
            server.start();
            tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
            tlsServer.createContext("/", state::handle);
            tlsServer.start();
            proxy = new ServerSocket(Integer.getInteger("stub.port", 18765), 50, InetAddress.getByName("127.0.0.1"));
            Thread accepting = new Thread(RentalServer::accept, "stub-proxy");
            accepting.setDaemon(true);
            accepting.start();
            System.setProperty(RUNNING, "true");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Bad TLS key", e);
        } catch (JSONException e) {
            throw new IllegalStateException("Bad seed data", e);
        }
    }

    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "stub-tls".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(System.getProperty("stub.tls"), "server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        // Conscrypt, as the app's host has it: the JDK's own TLS server can't run beside the host's Conscrypt
        SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    // The proxy: a CONNECT to one of the app's hosts is tunnelled to the HTTPS server, and refused for any other
    // host; a plain request goes on to the HTTP server.
    private static void accept() {
        while (true) {
            try {
                final Socket client = proxy.accept();
                Thread connection = new Thread(() -> forward(client), "stub-proxy-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void forward(Socket client) {
        try (Socket from = client) {
            InputStream in = from.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            int port = server.getAddress().getPort();
            String[] request = head.toString(StandardCharsets.ISO_8859_1).split(" ");
            if (request[0].equals("CONNECT")) {
                boolean ours = List.of(HOSTS).contains(request[1]);
                from.getOutputStream().write((ours ? "HTTP/1.1 200 Connection established\r\n\r\n"
                        : "HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (!ours) {
                    return;
                }
                port = tlsServer.getAddress().getPort();
                head.reset();
            }
            try (Socket to = new Socket("127.0.0.1", port)) {
                to.getOutputStream().write(head.toByteArray());
                Thread up = new Thread(() -> pipe(in, to));
                up.setDaemon(true);
                up.start();
                pipe(to.getInputStream(), from);
            }
        } catch (IOException e) {
            // The connection ended
        }
    }

    // Copies until the input ends, then ends the output
    private static void pipe(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // The other side closed
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                proxy.close();
            } catch (IOException e) {
                // Closed already
            }
            tlsServer.stop(0);
            server.stop(0);
            server = null;
            System.clearProperty(RUNNING);
        }
    }

    private void load() throws IOException, JSONException {
        JSONObject seed;
        try (InputStream in = RentalServer.class.getResourceAsStream("/seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        addAll(parkings, seed.getJSONArray("parkings"));
        addAll(cars, seed.getJSONArray("cars"));
        addAll(clients, seed.getJSONArray("clients"));
        addAll(orders, seed.getJSONArray("orders"));
        for (JSONObject order : orders) {
            fill(order);
        }
        orderSeq = orders.size();
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int at = path.indexOf("/index.php/");
            if (at >= 0) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                }
                JSONObject reply = call(path.substring(at + "/index.php/".length()), params, body);
                if (reply != null) {
                    send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if (path.startsWith("/rents/uploads/")) {
                // The info screen asks for a portrait URL with a "." appended; a name's trailing dots are ignored.
                String name = path.substring("/rents/uploads/".length()).replaceAll("\\.+$", "");
                byte[] image = image(name);
                if (image != null) {
                    send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", image);
                    return;
                }
            } else if (path.matches("/public/[\\w-]+\\.html")) {
                byte[] page = resource(path);
                if (page != null) {
                    send(exchange, 200, "text/html; charset=utf-8", page);
                    return;
                }
            }
            send(exchange, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JSONObject call(String name, Map<String, String> p, byte[] body) throws JSONException {
        switch (name) {
            case "Common/getSecurityCode":
                return securityCode(p.get("mobile"));
            case "Common/login":
                return verified(p) ? login(p.get("mobile")) : fail("验证码错误");
            case "Common/getParkingList":
                return parkingList(p);
            case "Common/getNearestParkingInfo":
                return nearestParkingInfo(p);
            case "Common/getParkingById":
                return parkingById(p);
            case "Common/getCarById":
                return carById(p);
            case "Common/createOrder":
                return createOrder(p);
            case "Common/closeOrder":
                return closeOrder(p);
            case "Common/whistle":
            case "Common/openDoor":
            case "Common/lockDoor":
                return command(name.substring("Common/".length()), p);
            case "Common/car_status":
                return carStatus(p);
            case "Common/getOrderList":
                return orderList(p);
            case "Common/getOrderByCode":
                JSONObject order = find(orders, "order_code", p.get("order_code"));
                return order == null ? fail("订单不存在") : ok(orderJson(order));
            case "Common/getPayInfo":
                return payInfo(p);
            case "Common/setFeedback":
                feedbacks.add(new JSONObject().put("client_code", p.get("client_code"))
                        .put("feedback_list", p.get("feedback_list")).put("feedback_content", p.get("feedback_content"))
                        .put("contact", p.get("contact")).put("create_time", now()));
                return new JSONObject().put("message", "Success");
            case "Common/updateClient_mobile":
                return updateMobile(p);
            case "Common/depositPay":
                return depositPay(p);
            case "Common/depositReturn":
                return depositReturn(p);
            case "Common/uploadHeadPortrait":
                return upload(p, body, "portrait");
            case "Common/uploadDriverLicense":
                return upload(p, body, "license");
            default:
                return null;
        }
    }

    // ---- clients

    // The code goes to the phone by SMS only; the reply just says that it was sent.
    private JSONObject securityCode(String mobile) throws JSONException {
        if (mobile == null || !mobile.matches("[1][3578]\\d{9}")) {
            return fail("手机号错误");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.setProperty("stub.sms." + mobile, code);
        return new JSONObject().put("message", "Success");
    }

    // True once for the code last sent to the request's mobile
    private boolean verified(Map<String, String> p) {
        String code = codes.get(p.get("mobile"));
        if (code == null || !code.equals(p.get("code"))) {
            return false;
        }
        codes.remove(p.get("mobile"));
        return true;
    }

    private JSONObject login(String mobile) throws JSONException {
        JSONObject client = find(clients, "mobile", mobile);
        if (client == null) {
            int id = 0;
            for (JSONObject c : clients) {
                id = Math.max(id, c.getInt("id"));
            }
            id++;
            client = new JSONObject().put("id", id).put("client_code", String.format(Locale.ROOT, "C%04d", id))
                    .put("client_name", "").put("mobile", mobile).put("driver_code", "").put("head_portrait", "head.png")
                    .put("deposit_sta", 0).put("auditing_status", 0);
            clients.add(client);
        }
        return ok(new JSONArray().put(account(client)));
    }

    private JSONObject updateMobile(Map<String, String> p) throws JSONException {
        JSONObject client = find(clients, "client_code", p.get("client_code"));
        if (client == null) {
            return fail("用户不存在");
        }
        if (!verified(p)) {
            return fail("验证码错误");
        }
        JSONObject holder = find(clients, "mobile", p.get("mobile"));
        if (holder != null && holder != client) {
            return fail("电话号码已经存在");
        }
        client.put("mobile", p.get("mobile"));
        return ok(new JSONArray().put(account(client)));
    }

    private JSONObject depositPay(Map<String, String> p) throws JSONException {
        JSONObject client = find(clients, "client_code", p.get("client_code"));
        if (client == null) {
            return fail("用户不存在");
        }
        if (client.getInt("deposit_sta") != 0) {
            return fail("押金已缴纳");
        }
        String trade = "DP" + stamp() + client.getString("client_code");
        return ok(new JSONObject().put("alipay", alipay(trade, "999.00", "押金")).put("wechat", wechat()));
    }

    private JSONObject depositReturn(Map<String, String> p) throws JSONException {
        JSONObject client = find(clients, "client_code", p.get("client_code"));
        String message = null;
        if (client == null) {
            message = "用户不存在";
        } else if (client.getInt("deposit_sta") == 0) {
            message = "未缴纳押金";
        } else if (openOrder(client) != null) {
            message = "您有未完成的订单";
        }
        if (message != null) {
            return new JSONObject().put("status", "0").put("message", message);
        }
        client.put("deposit_sta", 0);
        return new JSONObject().put("status", "1").put("message", "押金已退还");
    }

    private JSONObject upload(Map<String, String> p, byte[] body, String kind) throws JSONException {
        JSONObject client = find(clients, "client_code", p.get("client_code"));
        if (client == null) {
            return fail("用户不存在");
        }
        if (body.length == 0) {
            return fail("图片为空");
        }
        String name = kind + "_" + client.getString("client_code") + "_" + (++uploadSeq) + ".jpg";
        uploads.put(name, body);
        JSONObject data = new JSONObject().put("url", UPLOAD_URL + name);
        if (kind.equals("portrait")) {
            client.put("head_portrait", name);
        } else {
            client.put("driver_license", name).put("auditing_status", 1);
            data.put("auditing_status", 1);
        }
        return ok(data);
    }

    private JSONObject account(JSONObject client) throws JSONException {
        return new JSONObject().put("id", client.getInt("id")).put("client_code", client.getString("client_code"))
                .put("client_name", client.getString("client_name")).put("mobile", client.getString("mobile"))
                .put("driver_code", client.getString("driver_code"))
                .put("head_portrait", UPLOAD_URL + client.getString("head_portrait"))
                .put("deposit_sta", client.getInt("deposit_sta")).put("auditing_status", client.getInt("auditing_status"));
    }

    // ---- parkings and cars

    private JSONObject parkingList(Map<String, String> p) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject parking : parkings) {
            data.put(new JSONObject().put("id", parking.getInt("id")).put("parking_name", parking.getString("parking_name"))
                    .put("parking_address", parking.getString("parking_address"))
                    .put("precision", parking.getDouble("precision")).put("latitude", parking.getDouble("latitude"))
                    .put("use_number", String.valueOf(freeCars(parking).length())));
        }
        JSONObject client = find(clients, "client_code", p.get("client_code"));
        JSONObject open = client == null ? null : openOrder(client);
        JSONObject reply = ok(data).put("res_type", open == null ? "0" : "1");
        return open == null ? reply : reply.put("order", orderJson(open));
    }

    private JSONObject nearestParkingInfo(Map<String, String> p) throws JSONException {
        double lon = num(p, "precision");
        double lat = num(p, "latitude");
        JSONObject parking = nearest(lon, lat);
        return ok(freeCars(parking)).put("distance", km(metres(parking, lon, lat)));
    }

    private JSONObject parkingById(Map<String, String> p) throws JSONException {
        JSONObject parking = find(parkings, "id", p.get("id"));
        if (parking == null) {
            return fail("停车场不存在");
        }
        return ok(freeCars(parking)).put("distance", km(metres(parking, num(p, "precision_my"), num(p, "latitude_my"))));
    }

    private JSONObject carById(Map<String, String> p) throws JSONException {
        JSONObject car = find(cars, "id", p.get("id"));
        return car == null ? fail("车辆不存在") : ok(new JSONArray().put(carJson(car)));
    }

    private JSONArray freeCars(JSONObject parking) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject car : cars) {
            if (car.getInt("parking_id") == parking.getInt("id") && isFree(car)) {
                list.put(carJson(car));
            }
        }
        return list;
    }

    // A car is free while no order books it ("3") or uses it ("0").
    private boolean isFree(JSONObject car) {
        for (JSONObject order : orders) {
            String status = order.optString("order_status");
            if (order.optString("carid").equals(car.optString("id")) && (status.equals("3") || status.equals("0"))) {
                return false;
            }
        }
        return true;
    }

    private JSONObject carJson(JSONObject car) throws JSONException {
        JSONObject parking = find(parkings, "id", car.optString("parking_id"));
        JSONObject json = new JSONObject().put("id", car.getInt("id"));
        for (String key : new String[]{"brand", "model", "plate_number", "car_type", "km_price", "time_price",
                "flag_fall_price", "wait_time", "mileage", "sim_no"}) {
            json.put(key, car.getString(key));
        }
        return json.put("car_img", UPLOAD_URL + car.getString("car_img"))
                .put("parking_name", parking.getString("parking_name"))
                .put("precision", parking.getDouble("precision")).put("latitude", parking.getDouble("latitude"))
                .put("proportion", car.getDouble("proportion"));
    }

    // Where the car is: at its parking, or during a trip where its renter's last command found it.
    private JSONObject place(JSONObject car) {
        return car.has("latitude") ? car : find(parkings, "id", car.optString("parking_id"));
    }

    private JSONObject nearest(double lon, double lat) throws JSONException {
        JSONObject best = null;
        for (JSONObject parking : parkings) {
            if (best == null || metres(parking, lon, lat) < metres(best, lon, lat)) {
                best = parking;
            }
        }
        return best;
    }

    // ---- orders

    private JSONObject createOrder(Map<String, String> p) throws JSONException {
        JSONObject client = find(clients, "client_code", p.get("client_code"));
        JSONObject car = find(cars, "id", p.get("carid"));
        if (client == null) {
            return fail("用户不存在");
        }
        if (car == null) {
            return fail("车辆不存在");
        }
        JSONObject open = openOrder(client);
        if (open != null) {
            // Opening the car screen again for the client's own booking or trip answers that order.
            if (open.getString("carid").equals(car.optString("id")) && !open.getString("order_status").equals("4")) {
                return ok(orderJson(open));
            }
            return fail("您有未完成的订单");
        }
        if (client.getInt("auditing_status") == 0) {
            return fail("请先认证驾照");
        }
        if (client.getInt("deposit_sta") == 0) {
            return fail("请先缴纳押金");
        }
        if (!isFree(car)) {
            return fail("车辆已被预订");
        }
        JSONObject parking = find(parkings, "id", car.optString("parking_id"));
        JSONObject order = new JSONObject()
                .put("order_code", "SN" + stamp() + String.format(Locale.ROOT, "%03d", ++orderSeq))
                .put("client_code", client.getString("client_code")).put("carid", car.optString("id"))
                .put("parking_code_s_code", parking.getString("parking_code"))
                .put("order_status", "3").put("pay_status", "0").put("create_time", now());
        fill(order);
        orders.add(order);
        return ok(orderJson(order));
    }

    private JSONObject closeOrder(Map<String, String> p) throws JSONException {
        JSONObject order = find(orders, "order_code", p.get("order_code"));
        if (order == null) {
            return fail("订单不存在");
        }
        if (!order.getString("order_status").equals("3")) {
            return fail("订单无法取消");
        }
        order.put("order_status", "2").put("cancel_time", now());
        return new JSONObject().put("message", "Success");
    }

    private JSONObject orderList(Map<String, String> p) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).optString("client_code").equals(p.get("client_code"))) {
                data.put(orderJson(orders.get(i)));
            }
        }
        return ok(data);
    }

    // The client's booked ("3"), in use ("0") or unpaid ("4") order, if any.
    private JSONObject openOrder(JSONObject client) {
        for (JSONObject order : orders) {
            String status = order.optString("order_status");
            if (order.optString("client_code").equals(client.optString("client_code"))
                    && (status.equals("3") || status.equals("0") || status.equals("4"))) {
                return order;
            }
        }
        return null;
    }

    // Completes an order with the figures it takes from its car, client and parkings.
    private void fill(JSONObject order) throws JSONException {
        JSONObject car = find(cars, "id", order.getString("carid"));
        JSONObject client = find(clients, "client_code", order.getString("client_code"));
        for (String key : CAR_ORDER_KEYS) {
            if (!order.has(key)) {
                order.put(key, car.getString(key));
            }
        }
        for (String key : new String[]{"client_name", "driver_code", "mobile"}) {
            if (!order.has(key)) {
                order.put(key, client.getString(key));
            }
        }
        order.put("car_img", UPLOAD_URL + car.getString("car_img"));
        order.put("parking_code_s_name", find(parkings, "parking_code", order.getString("parking_code_s_code")).getString("parking_name"));
        if (order.has("parking_code_e_code")) {
            order.put("parking_code_e_name", find(parkings, "parking_code", order.getString("parking_code_e_code")).getString("parking_name"));
        }
        for (String key : new String[]{"add_amount", "oil_amount"}) {
            if (!order.has(key)) {
                order.put(key, "0.00");
            }
        }
    }

    // The order as the app reads it; a booking carries the time left to pick the car up.
    private JSONObject orderJson(JSONObject order) throws JSONException {
        JSONObject json = new JSONObject(order.toString());
        if (order.getString("order_status").equals("3")) {
            long left = order.getLong("wait_time") * 60 - (System.currentTimeMillis() - time(order.getString("create_time"))) / 1000;
            left = Math.max(0, left);
            json.put("time_diff", new JSONObject().put("min", String.valueOf(left / 60)).put("sec", String.valueOf(left % 60)));
        }
        return json;
    }

    // ---- car commands

    private JSONObject command(String action, Map<String, String> p) throws JSONException {
        JSONObject order = find(orders, "order_code", p.get("order_code"));
        String status = order == null ? "" : order.getString("order_status");
        if (!(status.equals("3") || status.equals("0")) || !order.getString("carid").equals(p.get("id"))) {
            return new JSONObject().put("dest_status", "0").put("message", "订单无效");
        }
        JSONObject car = find(cars, "id", order.getString("carid"));
        double lon = num(p, "precision");
        double lat = num(p, "latitude");
        // A booked car stands at its parking; during a trip it travels with its renter, whose phone reaches it.
        if (status.equals("3") && metres(place(car), lon, lat) > COMMAND_REACH_M) {
            return new JSONObject().put("dest_status", "0").put("message", "距离车辆太远");
        }
        if (action.equals("openDoor")) {
            car.put("door_status", 0);
            if (status.equals("3")) {
                order.put("order_status", "0").put("start_time", now())
                        .put("start_km", String.format(Locale.ROOT, "%.1f", car.getDouble("odometer")));
            }
        } else if (action.equals("lockDoor")) {
            car.put("door_status", 1);
        }
        if (order.getString("order_status").equals("0")) {
            car.put("precision", lon).put("latitude", lat);
        }
        return new JSONObject().put("dest_status", "1").put("message", "Success");
    }

    private JSONObject carStatus(Map<String, String> p) throws JSONException {
        JSONObject car = find(cars, "id", p.get("id"));
        if (car == null) {
            return fail("车辆不存在");
        }
        // The car is stopped at a parking when it stands within command reach of one.
        JSONObject place = place(car);
        int stopped = metres(nearest(place.getDouble("precision"), place.getDouble("latitude")),
                place.getDouble("precision"), place.getDouble("latitude")) <= COMMAND_REACH_M ? 1 : 0;
        return new JSONObject().put("message", "Success").put("door_status", car.getInt("door_status"))
                .put("stop_status", stopped).put("charging_status", car.getInt("charging_status"))
                .put("acc_status", car.getInt("acc_status"));
    }

    // ---- paying

    private JSONObject payInfo(Map<String, String> p) throws JSONException {
        JSONObject order = find(orders, "order_code", p.get("order_code"));
        if (order == null) {
            return fail("订单不存在");
        }
        String status = order.getString("order_status");
        if (status.equals("0")) {
            endTrip(order, num(p, "precision"), num(p, "latitude"));
        } else if (!status.equals("4") && !status.equals("1")) {
            return fail("订单未用车");
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"all_time", "time_amount", "all_km", "km_amount", "flag_fall_price", "amount",
                "start_time", "end_time", "viol_status"}) {
            data.put(key, order.getString(key));
        }
        return ok(data.put("parking_name", order.getString("parking_code_e_name"))
                .put("alipay", alipay(order.getString("order_code"), order.getString("amount"), "租车费用"))
                .put("wechat", wechat()));
    }

    // Ends a trip at the parking nearest the phone and prices it: minutes begun x time price + km between the
    // parkings x km price + flag fall price. The order is then unpaid ("4") and the car free at that parking.
    private void endTrip(JSONObject order, double lon, double lat) throws JSONException {
        JSONObject car = find(cars, "id", order.getString("carid"));
        JSONObject start = find(parkings, "parking_code", order.getString("parking_code_s_code"));
        JSONObject end = nearest(lon, lat);
        long minutes = (long) Math.ceil((System.currentTimeMillis() - time(order.getString("start_time"))) / 60000.0);
        double km = Math.round(metres(end, start.getDouble("precision"), start.getDouble("latitude")) / 100) / 10.0;
        double timeMoney = minutes * Double.parseDouble(order.getString("time_price"));
        double kmMoney = km * Double.parseDouble(order.getString("km_price"));
        double amount = timeMoney + kmMoney + Double.parseDouble(order.getString("flag_fall_price"));
        double endKm = Double.parseDouble(order.getString("start_km")) + km;
        order.put("order_status", "4").put("end_time", now())
                .put("parking_code_e_code", end.getString("parking_code")).put("parking_code_e_name", end.getString("parking_name"))
                .put("all_time", String.valueOf(minutes)).put("all_km", String.format(Locale.ROOT, "%.1f", km))
                .put("end_km", String.format(Locale.ROOT, "%.1f", endKm))
                .put("time_amount", money(timeMoney)).put("km_amount", money(kmMoney)).put("amount", money(amount))
                .put("viol_status", "0");
        car.put("parking_id", end.getInt("id")).put("odometer", endKm);
        car.remove("precision");
        car.remove("latitude");
    }

    private String alipay(String trade, String amount, String subject) {
        return "out_trade_no=" + trade + "&total_amount=" + amount + "&subject=" + subject + "&timestamp=" + now();
    }

    private JSONObject wechat() throws JSONException {
        String prepayId = "wx" + hex(16);
        String nonce = hex(16);
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String signed = "mch_id=" + MCH_ID + "&nonce_str=" + nonce + "&prepayid=" + prepayId + "&timeStamp=" + timeStamp;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                sign.append(String.format(Locale.ROOT, "%02X", b));
            }
            return new JSONObject().put("mch_id", MCH_ID).put("prepayid", prepayId).put("nonce_str", nonce)
                    .put("timeStamp", timeStamp).put("sign", sign.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers

    private byte[] image(String name) {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        return name.matches("[\\w-]+\\.png") ? resource("/img/" + name) : null;
    }

    // A file from the stand-in's data (stubs/server/data), or null if it holds none by that path.
    private static byte[] resource(String path) {
        try (InputStream in = RentalServer.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (item.has(key) && item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("message", "Success").put("data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("message", message);
    }

    private static double num(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(p.get(key));
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    // Great-circle distance in metres between a parking and a point (longitude, latitude).
    private static double metres(JSONObject parking, double lon, double lat) throws JSONException {
        double lat1 = Math.toRadians(parking.getDouble("latitude"));
        double lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(lon - parking.getDouble("precision"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // Distances reach the app in kilometres with two decimals.
    private static double km(double metres) {
        return Math.round(metres / 10) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.ROOT).format(new Date());
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.ROOT).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    private String hex(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append(Integer.toHexString(random.nextInt(16)));
        }
        return text.toString();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
