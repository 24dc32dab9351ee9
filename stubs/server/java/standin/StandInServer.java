// Stand-in for the app's back end: a JDK HTTP/HTTPS server on 127.0.0.1 answering the app's calls from data.json (read with Gson), state in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class StandInServer {
    public static final Map<String, byte[]> videos = new ConcurrentHashMap<>();
    /** The scheme, "http" or "https", that each path was last asked for over. */
    public static final Map<String, String> schemes = new ConcurrentHashMap<>();
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).serializeNulls().create();
    private static final Map<String, byte[]> pics = new ConcurrentHashMap<>();
    private static boolean started;
    private static Path dir;
    private static List<Map<String, Object>> users;
    public static Map<String, Object> projects;
    private static Map<String, Object> notifications;
    private static int picCount;
    private static HttpServer[] servers;

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            dir = Paths.get(System.getProperty("stubs.dir", "stubs/server"));
            Map<String, Object> data = GSON.fromJson(Files.readString(dir.resolve("data.json")), Map.class);
            users = (List<Map<String, Object>>) data.get("users");
            projects = (Map<String, Object>) data.get("projects");
            notifications = (Map<String, Object>) data.get("notifications");
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("tls.dir"), "server.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpServer http;
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            } catch (BindException e) {
                started = true; // another copy, in another class loader, already serves
                return;
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servers = new HttpServer[]{http, https};
            for (HttpServer server : servers) {
                server.createContext("/", StandInServer::handle);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            started = true;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops serving, as a network that is down, until the next start(). */
    public static synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        started = false;
    }

    private static void handle(HttpExchange x) throws IOException {
        try (x) {
            String path = x.getRequestURI().getPath(), type = x.getRequestHeaders().getFirst("Content-Type");
            schemes.put(path, x instanceof HttpsExchange ? "https" : "http");
            byte[] body = x.getRequestBody().readAllBytes(), out = null;
            if (x.getRequestMethod().equals("POST") && path.startsWith("/allappservice.asmx/")) {
                Map<String, Object> a = answer(path.substring(20), type != null && type.startsWith("multipart/")
                        ? multipart(body, type) : form(new String(body, UTF_8)));
                out = a == null ? null : GSON.toJson(a).getBytes(UTF_8);
                type = "application/json";
            } else if (x.getRequestMethod().equals("GET") && path.matches("/(files|pics)/\\w[\\w.-]*")) {
                Path file = dir.resolve("files").resolve(path.substring(7));
                out = path.startsWith("/pics/") ? pics.get(path.substring(6))
                        : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
                type = URLConnection.guessContentTypeFromName(path);
            }
            if (out == null) {
                x.sendResponseHeaders(404, -1);
                return;
            }
            x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return p;
    }

    /** A file part's bytes are kept as an ISO-8859-1 string, and its file name under "/filename". */
    private static Map<String, String> multipart(byte[] body, String type) {
        Map<String, String> p = new HashMap<>();
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            String head = h < 0 ? "" : part.substring(0, h);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (h >= 0) { // a file part may come with no name at all, as name ""
                String value = part.substring(h + 4, part.length() - 2), key = name.find() ? name.group(1) : "";
                if (file.find()) {
                    p.put("/filename", file.group(1));
                } else {
                    value = new String(value.getBytes(ISO_8859_1), UTF_8);
                }
                p.put(key, value);
            }
        }
        return p;
    }

    private static Map<String, Object> json(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> result(boolean success, String message, Object... more) {
        Map<String, Object> m = json("Result", success ? "Success" : "Failure", "Message", message);
        m.putAll(json(more));
        return m;
    }

    private static Map<String, Object> user(String key, String value) {
        return users.stream().filter(u -> value != null && value.equals(u.get(key))).findFirst().orElse(null);
    }

    /** null for an unknown call */
    private static synchronized Map<String, Object> answer(String call, Map<String, String> p) {
        String name = p.containsKey("userName") ? p.get("userName") : p.get("name"), id = p.get("id"), key = p.get("key");
        Map<String, Object> u = user("userName", name);
        switch (call) {
            case "signUpUserByCompany":
                if (name == null || name.isEmpty() || u != null) {
                    return result(false, "The user name '" + name + "' is taken or empty");
                }
                u = new LinkedHashMap<>(p); // ids are 1..n, kept in order
                u.putAll(json("id", String.valueOf(users.size() + 1), "agentName", name, "profile_pic", null));
                users.add(u);
                return result(true, "User " + name + " signed up");
            case "loginUserByCompany":
                if (u == null || p.get("password") == null || !p.get("password").equals(u.get("password"))) {
                    return result(false, "Wrong user name or password");
                }
                return result(true, "Welcome " + u.get("agentName"), "agentId", u.get("id"), "email", u.get("mail"));
            case "logoutUser", "forgetPassword", "updatePassword", "updateDevice":
                if (u == null) {
                    return result(false, "No user named '" + name + "'");
                }
                if (call.equals("updatePassword")) {
                    u.put("password", p.get("password"));
                } else if (call.equals("updateDevice")) {
                    u.put("deviceType", p.get("deviceType"));
                    u.put("deviceToken", p.get("deviceToken"));
                }
                return result(true, call.equals("forgetPassword") ? "A password reset was sent to " + u.get("mail")
                        : call.equals("logoutUser") ? name + " logged out" : call.substring(6) + " updated for " + name);
            case "getProfileDetails":
                return Map.of("profileDetails", u == null ? List.of() : List.of(json("id", u.get("id"), "agentName", u.get("agentName"),
                        "agentMobileNumber", u.get("phoneNumber"), "agentEmailId", u.get("mail"), "profile_pic", u.get("profile_pic"))));
            case "updateAgentProfile":
                String field = Map.of("AgentName", "agentName", "AgentEmail", "mail", "AgentMobile", "phoneNumber").get(String.valueOf(key));
                u = user("id", p.get("rowId"));
                if (field == null || u == null) {
                    return result(false, "Unknown key '" + key + "' or row id '" + p.get("rowId") + "'");
                }
                u.put(field, p.get("value"));
                return result(true, key + " updated");
            case "getProjectDetails":
                List<Object> list = (List<Object>) projects.get(String.valueOf(p.get("companyId"))); // none: "Projects" is no list
                return list == null || list.isEmpty() ? result(false, "No projects", "Projects", "No projects") : Map.of("Projects", list);
            case "fetchNotification":
                return Map.of("Notifications", notifications.getOrDefault(String.valueOf(name), List.of()));
            case "updatePic":
                u = user("id", id);
                if (u == null || !p.containsKey("")) {
                    return result(false, "No picture, or no user with id '" + id + "'");
                }
                String fileName = String.valueOf(p.get("/filename")), pic = id + "-" + ++picCount
                        + (fileName.matches(".*\\.\\w+") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
                pics.put(pic, p.get("").getBytes(ISO_8859_1));
                u.put("profile_pic", "https://api.example/pics/" + pic);
                return result(true, "Profile picture updated", "profile_pic", u.get("profile_pic"));
            case "Stream":
                if (name == null || !p.containsKey("")) {
                    return result(false, "No user name or no video");
                }
                videos.put(name, p.get("").getBytes(ISO_8859_1));
                return json("Result", "Success", "userName", name, "companyId", p.get("companyId"), "fileName", p.get("/filename"),
                        "size", videos.get(name).length);
            default:
                return null;
        }
    }
}
