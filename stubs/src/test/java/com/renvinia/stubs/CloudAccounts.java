/*
 * Serves the account endpoints from an in-memory account map loaded once, when register runs, from
 * a pipe-separated file, plus two maps that tie random UUID access and refresh tokens to accounts.
 * handle reads the body's string fields and any bearer token, then routes on the sub-path. Apart
 * from not-found, each answer is a JSON envelope holding isError, code and message, followed by
 * flat string fields. Logout, refresh and expire act on the bearer token, so a client must first
 * log in or sign up.
 */
package com.renvinia.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account server: POST /accounts/api/v2/user/login, /user/logout, /user/signup,
 * /access-token/refresh and /access-token/expire, with the JSON bodies QueryExecutor sends. Accounts
 * come from stubs/data/accounts.txt (or the file System property "renvinia.stubs.accounts" names);
 * the app sends the MD5 of the password, which is checked against the file's password. A login hands
 * out an access and a refresh token; the cloud server (CloudSync) takes only access tokens given
 * here.
 */
public final class CloudAccounts {

    /** The codes QueryExecutor and LoginFragment read. */
    static final int CODE_OK = 200;
    static final int CODE_INVALID_TOKEN = 401;
    static final int CODE_LOGIN_FAILED = 4001;
    static final int CODE_2FA = 4002;

    public static final class Account {
        public final String userName;
        final String password;
        public final String userId;
        final String mfaCode;

        Account(String userName, String password, String userId, String mfaCode) {
            this.userName = userName;
            this.password = password;
            this.userId = userId;
            this.mfaCode = mfaCode;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> refreshTokens = new ConcurrentHashMap<>();
    /** E-mail addresses that signed up, in the order they came. */
    public final java.util.List<String> signUps = new java.util.concurrent.CopyOnWriteArrayList<>();

    private CloudAccounts(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f.length >= 5 && f[0].equals("user")) {
                accounts.put(f[1].toLowerCase(), new Account(f[1], f[2], f[3], f[4]));
            }
        }
    }

    /** Loads the accounts and registers the handler under /accounts/. */
    public static CloudAccounts register(StubServer server) {
        try {
            CloudAccounts handler = new CloudAccounts(dataFile());
            server.register("/accounts/api/v2/", handler::handle);
            return handler;
        } catch (IOException e) {
            throw new IllegalStateException("accounts file not readable", e);
        }
    }

    private static Path dataFile() {
        String own = System.getProperty("renvinia.stubs.accounts");
        if (own != null) {
            return Paths.get(own);
        }
        Path p = Paths.get("stubs/data/accounts.txt");
        return Files.exists(p) ? p : Paths.get("../stubs/data/accounts.txt");
    }

    /** Logs in as the app's login request does and returns the access token (null when refused). */
    public String logIn(String userName, String password) {
        Account account = accounts.get(userName.toLowerCase());
        if (account == null || !account.password.equals(password) || !account.mfaCode.isEmpty()) {
            return null;
        }
        return issueTokens(account).get("accessToken");
    }

    /** The account an access token belongs to, or null. */
    public Account accountForAccessToken(String token) {
        return token == null ? null : accessTokens.get(token);
    }

    StubServer.Response handle(StubServer.Request request) throws Exception {
        Map<String, String> body = strings(request.bodyText());
        String bearer = bearer(request);
        switch (request.subPath) {
            case "user/login":
                return login(body);
            case "user/logout": {
                Account account = accessTokens.remove(bearer == null ? "" : bearer);
                if (account == null) {
                    return error(CODE_INVALID_TOKEN, "Not logged in");
                }
                refreshTokens.values().removeIf(a -> a == account);
                return ok(new LinkedHashMap<>());
            }
            case "user/signup": {
                String email = body.getOrDefault("email", "");
                if (!email.contains("@")) {
                    return error(4003, "Please enter a valid e-mail address");
                }
                signUps.add(email);
                // The new account is named by its address; its password would go out by mail.
                Account account = new Account(email, UUID.randomUUID().toString(), String.valueOf(100000 + accounts.size()), "");
                accounts.put(email.toLowerCase(), account);
                return ok(issueTokens(account));
            }
            case "access-token/refresh": {
                Account account = bearer == null ? null : refreshTokens.remove(bearer);
                if (account == null) {
                    return error(CODE_INVALID_TOKEN, "Invalid refresh token");
                }
                return ok(issueTokens(account));
            }
            case "access-token/expire": {
                Account account = bearer == null ? null : refreshTokens.get(bearer);
                if (account == null) {
                    return error(CODE_INVALID_TOKEN, "Invalid refresh token");
                }
                accessTokens.values().removeIf(a -> a == account);
                return ok(new LinkedHashMap<>());
            }
            default:
                return StubServer.Response.notFound();
        }
    }

    private StubServer.Response login(Map<String, String> body) throws Exception {
        Account account = accounts.get(body.getOrDefault("username", "").trim().toLowerCase());
        if (account == null || !md5Hex(account.password).equalsIgnoreCase(body.getOrDefault("password", ""))) {
            return error(CODE_LOGIN_FAILED, "Incorrect username/password combination");
        }
        if (!account.mfaCode.isEmpty() && !account.mfaCode.equals(body.getOrDefault("authCode", ""))) {
            return error(CODE_2FA, body.containsKey("authCode") ? "Invalid code" : "Enter the code from your authenticator app");
        }
        return ok(issueTokens(account));
    }

    private Map<String, String> issueTokens(Account account) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        Map<String, String> json = new LinkedHashMap<>();
        json.put("accessToken", access);
        json.put("refreshToken", refresh);
        json.put("username", account.userName);
        json.put("userId", account.userId);
        return json;
    }

    static String bearer(StubServer.Request request) {
        String header = request.headers.get("authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
    }

    private static StubServer.Response ok(Map<String, String> fields) {
        return StubServer.Response.json(envelope(false, CODE_OK, "OK", fields));
    }

    private static StubServer.Response error(int code, String message) {
        return StubServer.Response.json(envelope(true, code, message, new LinkedHashMap<>()));
    }

    private static String envelope(boolean isError, int code, String message, Map<String, String> fields) {
        StringBuilder sb = new StringBuilder("{\"response\":{\"isError\":").append(isError)
                .append(",\"code\":").append(code).append(",\"message\":").append(quote(message)).append('}');
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append(',').append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The string members of a JSON object, at any depth (the requests hold no names twice). */
    static Map<String, String> strings(String json) {
        Map<String, String> out = new LinkedHashMap<>();
        Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        while (m.find()) {
            out.put(m.group(1), m.group(2).replace("\\\"", "\"").replace("\\\\", "\\"));
        }
        return out;
    }

    static String md5Hex(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
