// Stand-in for the wallet server behind com.evrora.http.CoinService, which can't be had: a small
// in-memory HTTP server on a free loopback port of this machine, written from the app's callers
// (CoinService, RequestBean, the entry classes). It opens request bodies the way
// EncryptInterceptor and RsaUtils seal them (the AES key RSA-sealed with this server's own public
// key in the "AES" header), answers in the JSON the app parses, and does each endpoint's work.
// Codes the real server would e-mail are printed on its console.
package walletserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class WalletServer {
    /** The system properties through which the app is pointed at a server (see ServicesFactory, RsaUtils). */
    public static final String URL_PROPERTY = "wallet.api.url";
    public static final String DEBUG_URL_PROPERTY = "wallet.api.debug.url";
    public static final String KEY_PROPERTY = "wallet.api.key";

    /** One endpoint's work: the call's parameters in, the object to answer with as JSON out. */
    public interface Endpoint {
        Object handle(Call call) throws Failure;
    }

    /** Ends a call with an HTTP status other than 200. */
    public static class Failure extends Exception {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A request, opened: its form fields or JSON body, and the account its token names. */
    public static class Call {
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject json;
        public String token;
        public Account account;
        /** The last path segment of a call to an endpoint registered as "path/{}". */
        public String pathTail;

        public String field(String name) {
            if (form.containsKey(name)) return form.get(name);
            return json != null && json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
        }
    }

    public static class Account {
        public String number;
        public String deviceId;
        public String email;
        public String loginPwd;
        public String tranPwd;
        public String nickname;
        /** A code the server "e-mailed" (printed on its console), and when it stops working (ms). */
        public String mailedCode;
        public long mailedCodeExpires;
        public byte[] logo;
        public final java.util.Map<String, Double> balances = new java.util.HashMap<>();
    }

    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final Map<String, Endpoint> open = new HashMap<>();
    final Map<String, Endpoint> signedIn = new HashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Money money;
    final Map<String, Account> tokens = new HashMap<>();
    private KeyPair keys;
    final HttpServer http;
    private int lastNumber = 10000000;

    private WalletServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024, random);
        keys = generator.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/v1/", this::serve);
        Accounts.register(this);
        Security.register(this);
        Wallet.register(this);
        Exchange.register(this);
        money = Money.register(this);
        Rewards.register(this);
        Otc.register(this);
        http.start();
    }

    /** Starts a server and points the app at it (in normal and in debug mode). */
    public static WalletServer start() throws Exception {
        WalletServer server = new WalletServer();
        System.setProperty(URL_PROPERTY, server.url());
        System.setProperty(DEBUG_URL_PROPERTY, server.url());
        System.setProperty(KEY_PROPERTY, server.publicKey());
        return server;
    }

    /** A second server, with this one's keys, that the app uses in debug mode. */
    public WalletServer startDebugServer() throws Exception {
        WalletServer debug = new WalletServer();
        debug.keys = keys;
        System.setProperty(DEBUG_URL_PROPERTY, debug.url());
        return debug;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v1/";
    }

    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** An endpoint anyone may call. */
    public void open(String path, Endpoint endpoint) {
        open.put(path, endpoint);
    }

    /** An endpoint that needs a live token; without one it answers 401. */
    public void signedIn(String path, Endpoint endpoint) {
        signedIn.put(path, endpoint);
    }

    public synchronized Account newAccount(String deviceId) {
        Account account = new Account();
        account.number = String.valueOf(++lastNumber);
        account.deviceId = deviceId;
        accounts.put(account.number, account);
        return account;
    }

    /**
     * A new token for the account; its earlier tokens keep working until they expire, since the
     * app's calls that meet a 401 at the same time each renew the token.
     */
    public synchronized String issueToken(Account account) {
        String token = randomText(32);
        tokens.put(token, account);
        return token;
    }

    /** Every token given out so far stops working (as they do when they expire). */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    public String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append(chars.charAt(random.nextInt(chars.length())));
        return text.toString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/v1/".length());
        int status = 200;
        String answer;
        try {
            Call call = open(exchange);
            Endpoint endpoint = open.get(path);
            if (endpoint == null && !open.containsKey(path) && !signedIn.containsKey(path) && path.lastIndexOf('/') > 0) {
                call.pathTail = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
                path = path.substring(0, path.lastIndexOf('/')) + "/{}";
                endpoint = open.get(path);
            }
            if (endpoint == null) {
                endpoint = signedIn.get(path);
                if (endpoint == null) throw new Failure(404, "no such endpoint: " + path);
                synchronized (this) {
                    call.account = tokens.get(call.token);
                }
                if (call.account == null) throw new Failure(401, "token expired");
            }
            Object result;
            synchronized (this) {
                result = endpoint.handle(call);
            }
            if (result instanceof byte[]) {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, ((byte[]) result).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) result);
                }
                return;
            }
            answer = result instanceof JsonElement ? result.toString() : gson.toJson(result);
        } catch (Failure failure) {
            status = failure.status;
            answer = gson.toJson(java.util.Collections.singletonMap("message", failure.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = gson.toJson(java.util.Collections.singletonMap("message", String.valueOf(e)));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads the request: the AES key from its RSA seal, then the sealed form or JSON body. */
    private Call open(HttpExchange exchange) throws Exception {
        Call call = new Call();
        call.token = exchange.getRequestHeaders().getFirst("KingToke");
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String sealedKey = exchange.getRequestHeaders().getFirst("AES");
        if (type.startsWith("multipart/")) parseMultipart(body, type, call);
        if (body.length == 0 || type.startsWith("multipart/")) return call;
        if (sealedKey == null) throw new Failure(400, "no AES header");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(sealedKey));
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, call.form);
            parseForm(decryptAes(call.form.remove("args"), aesKey), call.form);
        } else {
            JsonElement parsed = new JsonParser().parse(decryptAes(text, aesKey));
            call.json = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        }
        return call;
    }

    static String decryptAes(String sealed, byte[] key) throws Exception {
        if (sealed == null) return "";
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(aes.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
    }

    /** A multipart/form-data body (not sealed): text parts into the form (JSON-encoded ones decoded), files into files. */
    static void parseMultipart(byte[] body, String type, Call call) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find() || name.start() > end) continue;
            String headers = part.substring(0, end).toLowerCase(Locale.ROOT);
            byte[] content = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                call.files.put(name.group(1), content);
            } else {
                String value = new String(content, StandardCharsets.UTF_8);
                call.form.put(name.group(1), headers.contains("application/json") ? new JsonParser().parse(value).getAsString() : value);
            }
        }
    }

    static void parseForm(String text, Map<String, String> form) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
