package com.renvinia.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the desktop program's "export to mobile" over Wi-Fi: it packs a collection as the
 * phone's import reads it (a zip with synch/lookupdata.xml, /sync/lookupdata/series/serie and
 * publishers/publisher, and synch/collection.xml, /sync/meta and /sync/inserts/itemlist/item) and
 * sends it to the phone's upload service: it reads the welcome, sends one line "UPLOAD size md5",
 * the zip bytes, and reads the phone's "ok".
 */
public final class DesktopProgram {

    /** One comic of the desktop collection. */
    public static final class Comic {
        final int id;
        final String series;
        final String issueNr;
        final String title;
        final String publisher;

        public Comic(int id, String series, String issueNr, String title, String publisher) {
            this.id = id;
            this.series = series;
            this.issueNr = issueNr;
            this.title = title;
            this.publisher = publisher;
        }
    }

    private final List<Comic> comics = new ArrayList<>();

    public DesktopProgram add(Comic comic) {
        comics.add(comic);
        return this;
    }

    /** The export zip; look-up ids are numbered from 1 in order of first use. */
    public byte[] exportZip() throws IOException {
        Map<String, Integer> series = new LinkedHashMap<>();
        Map<String, Integer> publishers = new LinkedHashMap<>();
        StringBuilder items = new StringBuilder();
        for (Comic c : comics) {
            int seriesId = series.computeIfAbsent(c.series, k -> series.size() + 1);
            int publisherId = publishers.computeIfAbsent(c.publisher, k -> publishers.size() + 1);
            items.append("<item><id>").append(c.id).append("</id><index>").append(c.id)
                    .append("</index><title>").append(xml(c.title)).append("</title><issuenr>").append(xml(c.issueNr))
                    .append("</issuenr><series><id>").append(seriesId).append("</id></series><publisher><id>")
                    .append(publisherId).append("</id></publisher></item>");
        }
        String lookups = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><sync><lookupdata><series>" + lookupList("serie", series)
                + "</series><publishers>" + lookupList("publisher", publishers) + "</publishers></lookupdata></sync>";
        String collection = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><sync><meta><synctype>update</synctype>"
                + "<xmlversion>1</xmlversion><collectionname>Desktop</collectionname><totalcount>" + comics.size()
                + "</totalcount><insertcount>" + comics.size() + "</insertcount><updatecount>0</updatecount>"
                + "<deletecount>0</deletecount></meta><inserts><itemlist>" + items + "</itemlist></inserts></sync>";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("synch/lookupdata.xml"));
            zip.write(lookups.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("synch/collection.xml"));
            zip.write(collection.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Sends the export to the phone listening on the port; returns the phone's last answer ("ok"). */
    public String sendTo(String host, int port) throws IOException {
        byte[] zip = exportZip();
        try (Socket socket = new Socket(host, port)) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            readWord(in, "Welcome".length());
            out.write(("UPLOAD " + zip.length + " " + md5(zip) + "\n").getBytes(StandardCharsets.US_ASCII));
            out.write(zip);
            out.flush();
            return readWord(in, 2);
        }
    }

    private static String lookupList(String tag, Map<String, Integer> items) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> e : items.entrySet()) {
            sb.append('<').append(tag).append("><id>").append(e.getValue()).append("</id><displayname>").append(xml(e.getKey()))
                    .append("</displayname><sortname>").append(xml(e.getKey())).append("</sortname></").append(tag).append('>');
        }
        return sb.toString();
    }

    private static String readWord(InputStream in, int length) throws IOException {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            sb.append((char) b);
        }
        return sb.toString();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data))).toLowerCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
