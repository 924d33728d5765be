// Stand-in for the outside services the program calls by name (SMS gateway, WeChat login and JS-SDK, Youzan),
// for tests and tries only: plain JDK, HTTPS on 127.0.0.1:443 with a self-signed certificate. Started by stubs/start.sh.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIn {
    static final String DIR = "/data/app/stand-in/";
    static final Map<String, String> texts = new ConcurrentHashMap<>();
    static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    static final Set<String> salesmen = ConcurrentHashMap.newKeySet();
    static final String TICKET = random();

    public static void main(String[] args) throws Exception {
        char[] password = "stand-in".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(DIR + "server.p12"), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandIn::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String answer;
        try {
            answer = answer(exchange, exchange.getRequestURI().getPath(), query, body);
        } catch (Exception e) {
            status = 500;
            answer = e.toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.isEmpty() ? 404 : status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String answer(HttpExchange exchange, String path, Map<String, String> query, String body) throws Exception {
        switch (path) {
            case "/sms/send":
                query.putAll(params(body));
                texts.put(query.get("mobile"), query.get("content"));
                return "{\"code\":0}";
            case "/sms/last":
                return texts.getOrDefault(query.get("mobile"), "none");
            case "/sns/jscode2session":
                return blank(query.get("js_code")) ? error(40029, "invalid code")
                        : "{\"openid\":\"o" + sha256(query.get("js_code")).substring(0, 27) + "\",\"session_key\":\"" + random() + "\"}";
            case "/cgi-bin/token":
                return blank(query.get("appid")) || blank(query.get("secret")) ? error(40013, "invalid appid")
                        : "{\"access_token\":\"" + issueToken() + "\",\"expires_in\":7200}";
            case "/cgi-bin/ticket/getticket":
                return tokens.contains(query.get("access_token"))
                        ? "{\"errcode\":0,\"errmsg\":\"ok\",\"ticket\":\"" + TICKET + "\",\"expires_in\":7200}" : error(40001, "invalid credential");
            case "/auth/token":
                return blank(field(body, "client_id")) || blank(field(body, "client_secret")) ? "{\"success\":false,\"message\":\"invalid client\"}"
                        : "{\"success\":true,\"code\":200,\"data\":{\"access_token\":\"" + issueToken() + "\"}}";
            case "/api/youzan.salesman.account.add/3.0.0":
                boolean added = tokens.contains(query.get("access_token")) && salesmen.add(field(body, "mobile"));
                return "{\"success\":" + added + ",\"code\":" + (added ? 200 : 400) + "}";
            default:
                return "";
        }
    }

    static String error(int code, String message) {
        return "{\"errcode\":" + code + ",\"errmsg\":\"" + message + "\"}";
    }

    static String issueToken() {
        String token = random();
        tokens.add(token);
        return token;
    }

    static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static boolean blank(String value) {
        return value == null || value.isBlank();
    }

    static String sha256(String value) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8)));
    }

    static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}
