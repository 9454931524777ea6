/*
 * Keeps one in-memory collection per user id and reaches it only through an access token that the
 * CloudAccounts instance passed to register has handed out. handle unmangles the q parameter,
 * checks the token, then runs the action while holding that collection's lock. Each update, delete
 * or cover upload raises updateCount and stamps it on the item as its usn, and deleted items stay
 * in the map as flagged entries. Through these usns, getsyncstate counts and getsyncchunk returns
 * the items above the client's afterusn, in usn order. Requests are read with a small regex-based
 * element reader, and answers are XML envelopes mangled through StubServer.
 */
package com.renvinia.stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cloud collection server: POST /cloud/v2/<app>/ with the mangled XML request (form field q) that
 * CloudSyncService builds. Each account (by the access token CloudAccounts gave out) has one cloud
 * collection: what one device sends in with "update" or "delete", another gets back from
 * "getsyncstate" and "getsyncchunk". Each change takes the next update serial number (usn).
 * Actions: getfastsyncstate, getsyncstate, getsyncchunk, update, delete, uploadcover, getudf,
 * updateudf, reset.
 */
public final class CloudSync {

    /** The sync answer code for a request without a login (CloudSyncService.SyncResponseCode.INVALID_LOGIN). */
    static final int CODE_INVALID_LOGIN = 103;

    /** One item of a cloud collection: its element as the app sent it, its usn, deleted or not. */
    static final class Item {
        final String hash;
        String element;
        int usn;
        boolean deleted;

        Item(String hash) {
            this.hash = hash;
        }
    }

    /** The cloud collection of one account. */
    public static final class Collection {
        final Map<String, Item> items = new LinkedHashMap<>();
        int updateCount;
        int clearCount = 1;
        int udfUpdateCount;
        String udfDefinitions = "";
        String infoTag = "comicinfo";
        String listTag = "comiclist";
        String itemTag = "comic";
        final Map<String, byte[]> covers = new LinkedHashMap<>();

        /** The hashes of the items that are not deleted. */
        public synchronized List<String> hashes() {
            List<String> out = new ArrayList<>();
            for (Item item : items.values()) {
                if (!item.deleted) {
                    out.add(item.hash);
                }
            }
            return out;
        }

        /** The element the app sent for this hash, or null. */
        public synchronized String element(String hash) {
            Item item = items.get(hash);
            return item == null || item.deleted ? null : item.element;
        }
    }

    private final CloudAccounts accounts;
    private final Map<String, Collection> collections = new ConcurrentHashMap<>();

    private CloudSync(CloudAccounts accounts) {
        this.accounts = accounts;
    }

    public static CloudSync register(StubServer server, CloudAccounts accounts) {
        CloudSync handler = new CloudSync(accounts);
        server.register("/cloud/v2/", handler::handle);
        return handler;
    }

    /** The cloud collection of the account with this user id. */
    public Collection collection(String userId) {
        return collections.computeIfAbsent(userId, k -> new Collection());
    }

    StubServer.Response handle(StubServer.Request request) {
        String q = request.param("q");
        if (q == null) {
            return answer(envelope(true, 107, "Missing parameter q", "", ""));
        }
        String xml = StubServer.unmangle(q);
        if (xml == null || !xml.contains("<meta>")) {
            return answer(envelope(true, 101, "Invalid XML", "", ""));
        }
        // As the app reads it (QueryExecutor, CloudSyncService.SyncResponseCode): no token at all is
        // an invalid login (103); a token this server never gave out, or took back, is an invalid
        // token (401: the app drops its tokens).
        String token = CloudAccounts.bearer(request);
        if (token == null || token.isEmpty()) {
            return answer(envelope(true, CODE_INVALID_LOGIN, "Invalid login", "", ""));
        }
        CloudAccounts.Account account = accounts.accountForAccessToken(token);
        if (account == null) {
            return answer(envelope(true, CloudAccounts.CODE_INVALID_TOKEN, "Not logged in", "", ""));
        }
        Collection c = collection(account.userId);
        String action = text(xml, "action");
        String data = inner(xml, "data");
        synchronized (c) {
            switch (action) {
                case "getfastsyncstate":
                    return answer(envelope(false, 203, "OK", meta(c, account, action, ""), ""));
                case "getsyncstate":
                    return syncState(c, account, action, intOf(text(data, "afterusn")));
                case "getsyncchunk":
                    return chunk(c, account, action, intOf(text(data, "afterusn")), intOf(text(data, "max")));
                case "update":
                    return update(c, account, action, data);
                case "delete":
                    return delete(c, account, action, data);
                case "uploadcover": {
                    String hash = text(data, "hash");
                    byte[] picture = request.files.get("picturefile");
                    if (hash.isEmpty() || picture == null || !c.items.containsKey(hash)) {
                        return answer(envelope(true, 302, "No cover received", "", ""));
                    }
                    c.covers.put(hash + "/" + text(data, "covertype"), picture);
                    c.items.get(hash).usn = ++c.updateCount;
                    return answer(envelope(false, 208, "OK", meta(c, account, action, ""), ""));
                }
                case "getudf":
                    return answer(envelope(false, 204, "OK", meta(c, account, action, ""),
                            "<data><" + c.infoTag + "><udfdefinitions>" + c.udfDefinitions + "</udfdefinitions></" + c.infoTag + "></data>"));
                case "updateudf": {
                    String info = firstChildName(inner(data, "updates"));
                    c.udfDefinitions = inner(inner(inner(data, "updates"), info), "udfdefinitions");
                    c.udfUpdateCount++;
                    // The app stores the update count of this answer as its custom field usn.
                    String meta = "<meta><action>updateudf</action><updatecount>" + c.udfUpdateCount + "</updatecount>"
                            + "<clearcount>" + c.clearCount + "</clearcount><time>" + now() + "</time>" + user(account) + "</meta>";
                    return answer(envelope(false, 206, "OK", meta, ""));
                }
                case "reset":
                    c.items.clear();
                    c.covers.clear();
                    c.updateCount = 0;
                    c.udfUpdateCount = 0;
                    c.udfDefinitions = "";
                    c.clearCount++;
                    return answer(envelope(false, 202, "OK", meta(c, account, action, ""), ""));
                default:
                    return answer(envelope(true, 102, "Invalid action: " + action, "", ""));
            }
        }
    }

    private StubServer.Response syncState(Collection c, CloudAccounts.Account account, String action, int afterUsn) {
        int total = 0, updates = 0, deletes = 0;
        for (Item item : c.items.values()) {
            if (!item.deleted) {
                total++;
            }
            if (item.usn > afterUsn) {
                if (item.deleted) {
                    deletes++;
                } else {
                    updates++;
                }
            }
        }
        String counts = "<total>" + total + "</total><updates>" + updates + "</updates><deletes>" + deletes + "</deletes>";
        return answer(envelope(false, 203, "OK", meta(c, account, action, counts), ""));
    }

    private StubServer.Response chunk(Collection c, CloudAccounts.Account account, String action, int afterUsn, int max) {
        List<Item> changed = new ArrayList<>();
        for (Item item : c.items.values()) {
            if (item.usn > afterUsn) {
                changed.add(item);
            }
        }
        changed.sort((a, b) -> Integer.compare(a.usn, b.usn));
        if (max > 0 && changed.size() > max) {
            changed = changed.subList(0, max);
        }
        StringBuilder list = new StringBuilder();
        for (Item item : changed) {
            list.append(withSyncTags(c, item));
        }
        int high = changed.isEmpty() ? c.updateCount : changed.get(changed.size() - 1).usn;
        String data = "<data><" + c.infoTag + "><" + c.listTag + ">" + list + "</" + c.listTag + "></" + c.infoTag + "></data>";
        return answer(envelope(false, 204, "OK", meta(c, account, action, "<chunkhighusn>" + high + "</chunkhighusn>"), data));
    }

    private StubServer.Response update(Collection c, CloudAccounts.Account account, String action, String data) {
        String updates = inner(data, "updates");
        String info = firstChildName(updates);
        if (info.isEmpty()) {
            return answer(envelope(true, 108, "Missing data", "", ""));
        }
        String infoContent = inner(updates, info);
        String listTag = firstChildName(infoContent);
        c.infoTag = info;
        c.listTag = listTag;
        StringBuilder echoed = new StringBuilder();
        for (String[] element : children(inner(infoContent, listTag))) {
            String hash = text(element[2], "hash");
            if (hash.isEmpty()) {
                continue;
            }
            c.itemTag = element[0];
            Item item = c.items.computeIfAbsent(hash, Item::new);
            item.element = element[1];
            item.deleted = false;
            item.usn = ++c.updateCount;
            echoed.append('<').append(element[0]).append("><hash>").append(xmlEscape(hash)).append("</hash>")
                    .append("<usn>").append(item.usn).append("</usn>")
                    .append(coverSizes(c, hash))
                    .append("</").append(element[0]).append('>');
        }
        String out = "<data><" + info + "><" + listTag + ">" + echoed + "</" + listTag + "></" + info + "></data>";
        return answer(envelope(false, 206, "OK", meta(c, account, action, ""), out));
    }

    private StubServer.Response delete(Collection c, CloudAccounts.Account account, String action, String data) {
        String deletes = inner(data, "deletes");
        String info = firstChildName(deletes);
        String infoContent = inner(deletes, info);
        String listTag = firstChildName(infoContent);
        for (String[] element : children(inner(infoContent, listTag))) {
            Item item = c.items.get(text(element[2], "hash"));
            if (item != null && !item.deleted) {
                item.deleted = true;
                item.element = null;
                item.usn = ++c.updateCount;
            }
        }
        return answer(envelope(false, 207, "OK", meta(c, account, action, ""), ""));
    }

    /** The item as a chunk carries it: the element the app sent, with the usn and deleted flag set. */
    private static String withSyncTags(Collection c, Item item) {
        String tags = "<usn>" + item.usn + "</usn><deleted>" + (item.deleted ? "true" : "false") + "</deleted>";
        if (item.deleted || item.element == null) {
            return "<" + c.itemTag + "><hash>" + xmlEscape(item.hash) + "</hash>" + tags + "</" + c.itemTag + ">";
        }
        String element = item.element.replaceAll("<usn>[^<]*</usn>|<usn/>|<deleted>[^<]*</deleted>|<deleted/>", "");
        int close = element.lastIndexOf("</");
        return element.substring(0, close) + tags + coverSizes(c, item.hash) + element.substring(close);
    }

    private static String coverSizes(Collection c, String hash) {
        byte[] front = c.covers.get(hash + "/front");
        int size = front == null ? 0 : front.length;
        return "<coverfrontfilesize>" + size + "</coverfrontfilesize><coverfrontfilesizelarge>" + size + "</coverfrontfilesizelarge>";
    }

    private static String meta(Collection c, CloudAccounts.Account account, String action, String extra) {
        return "<meta><action>" + action + "</action><time>" + now() + "</time>"
                + "<updatecount>" + c.updateCount + "</updatecount><clearcount>" + c.clearCount + "</clearcount>"
                + "<iscleared>false</iscleared><fullsyncbefore></fullsyncbefore>"
                + "<sizechunkdynamic>50</sizechunkdynamic><sizeupdatesdynamic>20</sizeupdatesdynamic>"
                + "<sizedeletesdynamic>50</sizedeletesdynamic><udfupdatecount>" + c.udfUpdateCount + "</udfupdatecount>"
                + extra + user(account) + "</meta>";
    }

    private static String user(CloudAccounts.Account account) {
        return "<user><id>" + account.userId + "</id><name>" + xmlEscape(account.userName) + "</name></user>";
    }

    private static String envelope(boolean isError, int code, String message, String meta, String data) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><renvinia><response><iserror>" + isError + "</iserror><code>" + code
                + "</code><message>" + xmlEscape(message) + "</message></response>" + meta + data + "</renvinia>";
    }

    private static StubServer.Response answer(String xml) {
        return StubServer.Response.text(200, "text/plain", StubServer.mangle(xml));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    // ----- a small reader for the flat XML the app writes

    /** The content of the first element with this name, or "". */
    static String inner(String xml, String name) {
        if (xml == null || name == null || name.isEmpty()) {
            return "";
        }
        for (String[] element : allElements(xml, name)) {
            return element[2];
        }
        return "";
    }

    /** The text of the first element with this name, unescaped, or "". */
    static String text(String xml, String name) {
        String inner = inner(xml, name).trim();
        if (inner.startsWith("<![CDATA[") && inner.endsWith("]]>")) {
            inner = inner.substring(9, inner.length() - 3);
        }
        return inner.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String firstChildName(String content) {
        List<String[]> children = children(content);
        return children.isEmpty() ? "" : children.get(0)[0];
    }

    private static final Pattern TAG = Pattern.compile("<!\\[CDATA\\[.*?]]>|<!--.*?-->|<\\?.*?\\?>|<(/?)([A-Za-z_][\\w.\\-]*)[^>]*?(/?)>", Pattern.DOTALL);

    /** The top-level elements of content: name, whole element, content. */
    static List<String[]> children(String content) {
        List<String[]> out = new ArrayList<>();
        Matcher m = TAG.matcher(content);
        int depth = 0, start = -1, innerStart = -1;
        String name = null;
        while (m.find()) {
            if (m.group(2) == null) {
                continue;
            }
            boolean closing = !m.group(1).isEmpty(), selfClosing = !m.group(3).isEmpty();
            if (!closing) {
                if (depth == 0) {
                    name = m.group(2);
                    start = m.start();
                    innerStart = m.end();
                    if (selfClosing) {
                        out.add(new String[]{name, content.substring(start, m.end()), ""});
                        continue;
                    }
                }
                if (!selfClosing) {
                    depth++;
                }
            } else {
                depth--;
                if (depth == 0 && name != null) {
                    out.add(new String[]{name, content.substring(start, m.end()), content.substring(innerStart, m.start())});
                    name = null;
                }
            }
        }
        return out;
    }

    /** Every element with this name at any depth, outermost first. */
    private static List<String[]> allElements(String xml, String name) {
        List<String[]> out = new ArrayList<>();
        List<String[]> level = children(xml);
        while (!level.isEmpty()) {
            List<String[]> next = new ArrayList<>();
            for (String[] element : level) {
                if (element[0].equals(name)) {
                    out.add(element);
                }
                next.addAll(children(element[2]));
            }
            if (!out.isEmpty()) {
                return out;
            }
            level = next;
        }
        return out;
    }

    static String xmlEscape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
