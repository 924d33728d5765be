// Stand-in for the outside services the program calls by name (SMS gateway, WeChat login and JS-SDK, Youzan, and
// WeChat Pay, which answers unpaid until POST /stand-in/pay?out_trade_no= pays an order), for tests and tries only: plain JDK, HTTPS on 127.0.0.1:443 with a self-signed certificate. Started by stubs/start.sh.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIn {
    static final String DIR = "/data/app/stand-in/";
    static final Map<String, String> texts = new ConcurrentHashMap<>();
    static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    static final Set<String> salesmen = ConcurrentHashMap.newKeySet();
    static final Map<String, String[]> orders = new ConcurrentHashMap<>();
    static final String TICKET = random();
    static String apiKey;
    static String serialNo;
    static PrivateKey platformKey;

    public static void main(String[] args) throws Exception {
        apiKey = args[0];
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new FileInputStream(DIR + "platform_cert.pem"));
        serialNo = certificate.getSerialNumber().toString(16).toUpperCase();
        String pem = Files.readString(Path.of(DIR + "platform_key.pem")).replaceAll("-----[^-]+-----|\\s", "");
        platformKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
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
                // The openid is derived from the code, so one code gives the same openid every
                // time. WeChat accepts each js_code only once.
                return blank(query.get("js_code")) ? error(40029, "invalid code")
                        : "{\"openid\":\"o" + sha256(query.get("js_code")).substring(0, 27) + "\",\"session_key\":\"" + random() + "\"}";
            case "/cgi-bin/token":
                // Any non-blank appid and secret get a token here, whereas the real endpoint
                // checks them against the registered app.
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
            case "/v3/pay/transactions/jsapi":
                // The order is stored without checking the request's Authorization signature or
                // its other fields, both of which WeChat Pay v3 verifies.
                orders.put(field(body, "out_trade_no"), new String[] {field(body, "total"), field(body, "notify_url")});
                return signed(exchange.getResponseHeaders()::set, "{\"prepay_id\":\"wx" + random() + "\"}");
            case "/v3/certificates":
                String nonce = random().substring(0, 12);
                return signed(exchange.getResponseHeaders()::set, "{\"data\":[{\"serial_no\":\"" + serialNo + "\",\"encrypt_certificate\":"
                        + encrypted(Files.readString(Path.of(DIR + "platform_cert.pem")), "certificate") + "}]}");
            case "/stand-in/pay":
                String[] order = orders.remove(query.get("out_trade_no"));
                if (order == null) {
                    return "";
                }
                // The plaintext holds only out_trade_no, transaction_id, trade_state and
                // amount.total, fewer fields than WeChat Pay sends. The notice is posted once,
                // with no retry if the app does not acknowledge it.
                String notice = "{\"id\":\"" + random() + "\",\"event_type\":\"TRANSACTION.SUCCESS\",\"resource_type\":\"encrypt-resource\",\"resource\":"
                        + encrypted("{\"out_trade_no\":\"" + query.get("out_trade_no") + "\",\"transaction_id\":\"4200" + random().substring(0, 24)
                        + "\",\"trade_state\":\"SUCCESS\",\"amount\":{\"total\":" + order[0] + "}}", "transaction") + "}";
                HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(order[1])).header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(notice));
                signed(request::header, notice);
                return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
            default:
                return "";
        }
    }

    static String signed(BiConsumer<String, String> header, String body) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = random();
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initSign(platformKey);
        rsa.update((timestamp + "\n" + nonce + "\n" + body + "\n").getBytes(StandardCharsets.UTF_8));
        header.accept("Wechatpay-Timestamp", timestamp);
        header.accept("Wechatpay-Nonce", nonce);
        header.accept("Wechatpay-Serial", serialNo);
        header.accept("Wechatpay-Signature", Base64.getEncoder().encodeToString(rsa.sign()));
        return body;
    }

    static String encrypted(String plain, String associatedData) throws Exception {
        String nonce = random().substring(0, 12);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(apiKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, nonce.getBytes(StandardCharsets.UTF_8)));
        cipher.updateAAD(associatedData.getBytes(StandardCharsets.UTF_8));
        String ciphertext = Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        return "{\"algorithm\":\"AEAD_AES_256_GCM\",\"nonce\":\"" + nonce + "\",\"associated_data\":\"" + associatedData
                + "\",\"ciphertext\":\"" + ciphertext + "\"}";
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
