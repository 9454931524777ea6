package com.renvinia.stubs;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The catalogue of the stand-in server, read from stubs/data/catalogue.txt (its head comment gives
 * the format): publishers, series, issues and currencies, with the searches and value sums the
 * answers are computed from.
 */
public final class Catalogue {

    public static final class Publisher {
        public String id, name;
    }

    public static final class Series {
        public String id, title, firstYear, lastYear, description;
        public Publisher publisher;

        public String datePeriod() {
            return firstYear + " - " + (lastYear.isEmpty() ? "present" : lastYear);
        }

        /** Title for sorting: a leading "The " goes to the end. */
        public String sortTitle() {
            return title.startsWith("The ") ? title.substring(4) + ", The" : title;
        }
    }

    public static final class Issue {
        public String id, nr, ext, barcode, coverDate, releaseDate, title, variantDescription, keyReason, colour;
        public BigDecimal coverPrice, nmValue;
        public int keyLevel;
        public List<String> keyCategories;
        /** "personid:role identifier" each. */
        public List<String> credits;
        public Series series;

        /** The catalogue's combined id, "seriesid|comicid". */
        public String combinedId() {
            return series.id + "|" + id;
        }

        public String fullNumber() {
            return nr + ext;
        }

        public int rgb() {
            return Integer.parseInt(colour, 16);
        }
    }

    public static final class Person {
        public String id, kind, displayName, sortName, realName;
    }

    public static final class Currency {
        public String id, code, symbol;
        public BigDecimal perUsd;
    }

    public final Map<String, Publisher> publishers = new LinkedHashMap<>();
    public final Map<String, Series> series = new LinkedHashMap<>();
    public final Map<String, Issue> issues = new LinkedHashMap<>();
    public final Map<String, Currency> currencies = new LinkedHashMap<>();
    public final Map<String, Person> persons = new LinkedHashMap<>();

    static Catalogue load() throws IOException {
        Catalogue c = new Catalogue();
        for (String line : Files.readAllLines(dataFile().toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = Arrays.copyOf(line.split("\\|", -1), 17);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i] == null ? "" : f[i].trim();
            }
            switch (f[0]) {
                case "publisher": {
                    Publisher p = new Publisher();
                    p.id = f[1];
                    p.name = f[2];
                    c.publishers.put(p.id, p);
                    break;
                }
                case "series": {
                    Series s = new Series();
                    s.id = f[1];
                    s.publisher = c.publishers.get(f[2]);
                    s.title = f[3];
                    s.firstYear = f[4];
                    s.lastYear = f[5];
                    s.description = f[6];
                    c.series.put(s.id, s);
                    break;
                }
                case "issue": {
                    Issue i = new Issue();
                    i.id = f[1];
                    i.series = c.series.get(f[2]);
                    i.nr = f[3];
                    i.ext = f[4];
                    i.barcode = f[5];
                    i.coverDate = f[6];
                    i.releaseDate = f[7];
                    i.coverPrice = new BigDecimal(f[8]);
                    i.nmValue = new BigDecimal(f[9]);
                    i.keyLevel = Integer.parseInt(f[10]);
                    i.keyReason = f[11];
                    i.keyCategories = f[12].isEmpty() ? List.of() : Arrays.asList(f[12].split(","));
                    i.colour = f[13];
                    i.title = f[14];
                    i.variantDescription = f[15];
                    i.credits = f[16].isEmpty() ? List.of() : Arrays.asList(f[16].split(","));
                    c.issues.put(i.id, i);
                    break;
                }
                case "currency": {
                    Currency cu = new Currency();
                    cu.id = f[1];
                    cu.code = f[2];
                    cu.symbol = f[3];
                    cu.perUsd = new BigDecimal(f[4]);
                    c.currencies.put(cu.code, cu);
                    break;
                }
                case "person": {
                    Person p = new Person();
                    p.id = f[1];
                    p.kind = f[2];
                    p.displayName = f[3];
                    p.sortName = f[4];
                    p.realName = f[5];
                    c.persons.put(p.id, p);
                    break;
                }
                default:
                    throw new IOException("unknown record: " + line);
            }
        }
        return c;
    }

    /** The property renvinia.stubs.data, else stubs/data/catalogue.txt in or above the working directory. */
    static File dataFile() {
        String given = System.getProperty("renvinia.stubs.data");
        if (given != null) {
            return new File(given);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/data/catalogue.txt");
            if (f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("stubs/data/catalogue.txt not found");
    }

    public Issue issue(String id) {
        return id == null ? null : issues.get(id);
    }

    public Series series(String id) {
        return id == null ? null : series.get(id);
    }

    /** Series whose title holds every word of the text, in any case; best (title starts with text) first. */
    public List<Series> searchSeries(String text) {
        String[] words = text.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Series> found = new ArrayList<>();
        for (Series s : series.values()) {
            String title = s.title.toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= title.contains(w);
            }
            if (all) {
                found.add(s);
            }
        }
        String t = text.toLowerCase(Locale.ROOT).trim();
        found.sort((a, b) -> Boolean.compare(!a.title.toLowerCase(Locale.ROOT).startsWith(t), !b.title.toLowerCase(Locale.ROOT).startsWith(t)));
        return found;
    }

    /** The issues of a series by number then variant. */
    public List<Issue> issuesOf(String seriesId) {
        List<Issue> found = new ArrayList<>();
        for (Issue i : issues.values()) {
            if (i.series.id.equals(seriesId)) {
                found.add(i);
            }
        }
        found.sort((a, b) -> {
            int byNr = Double.compare(number(a.nr), number(b.nr));
            return byNr != 0 ? byNr : a.ext.compareTo(b.ext);
        });
        return found;
    }

    private static double number(String nr) {
        try {
            return Double.parseDouble(nr);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    /** Issues whose barcode is the given one; a 12- or 13-digit code also matches the issues it starts. */
    public List<Issue> byBarcode(String barcode) {
        List<Issue> exact = new ArrayList<>();
        for (Issue i : issues.values()) {
            if (i.barcode.equals(barcode)) {
                exact.add(i);
            }
        }
        return exact;
    }

    /** True when the barcode is only the first part of catalogue barcodes (its add-on code is missing). */
    public boolean isPartialBarcode(String barcode) {
        if (barcode == null || barcode.isEmpty() || !byBarcode(barcode).isEmpty()) {
            return false;
        }
        for (Issue i : issues.values()) {
            if (i.barcode.startsWith(barcode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Issues whose "series #nr" (or "series nr") holds the text, or whose barcode is the text (or starts with it,
     * 12+ digits); where none does, those whose "series #nr" holds every word of it. In any case.
     */
    public List<Issue> searchIssues(String text) {
        String t = text.toLowerCase(Locale.ROOT).trim();
        List<Issue> found = new ArrayList<>();
        List<Issue> byWords = new ArrayList<>();
        for (Series s : series.values()) {
            for (Issue i : issuesOf(s.id)) {
                String full = (s.title + " #" + i.fullNumber()).toLowerCase(Locale.ROOT);
                String alt = (s.title + " " + i.fullNumber()).toLowerCase(Locale.ROOT);
                boolean barcode = i.barcode.equals(t) || (t.length() >= 12 && t.chars().allMatch(Character::isDigit) && i.barcode.startsWith(t));
                if (full.contains(t) || alt.contains(t) || barcode) {
                    found.add(i);
                }
                boolean all = true;
                for (String w : t.split("\\s+")) {
                    all &= full.contains(w);
                }
                if (all) {
                    byWords.add(i);
                }
            }
        }
        return found.isEmpty() ? byWords : found;
    }

    /** Creators or characters whose name (or real name) holds the text; score = share of the name the text covers. */
    public Map<Person, Integer> searchPersons(String kind, String text) {
        String t = text.toLowerCase(Locale.ROOT).trim();
        Map<Person, Integer> found = new LinkedHashMap<>();
        for (Person p : persons.values()) {
            for (String name : new String[] {p.displayName, p.realName}) {
                if (p.kind.equals(kind) && !t.isEmpty() && name.toLowerCase(Locale.ROOT).contains(t) && !found.containsKey(p)) {
                    found.put(p, Math.min(100, 100 * t.length() / name.length()));
                }
            }
        }
        return found;
    }

    public Currency currency(String code) {
        Currency c = code == null ? null : currencies.get(code);
        return c != null ? c : currencies.get("USD");
    }

    /**
     * The value of an issue at a grade (0.5 to 10; null or empty: 9.8), raw or slabbed, in a
     * currency: the 9.8 raw value scaled by (grade / 9.8) squared, a quarter more when slabbed,
     * converted at the currency's rate, in cents precision.
     */
    public BigDecimal value(Issue issue, String grade, boolean raw, String currencyCode) {
        double g = 9.8;
        if (grade != null && !grade.isEmpty()) {
            try {
                g = Double.parseDouble(grade);
            } catch (NumberFormatException ignored) {
                // an unknown grade is valued as 9.8
            }
        }
        BigDecimal factor = BigDecimal.valueOf((g / 9.8) * (g / 9.8));
        BigDecimal v = issue.nmValue.multiply(factor);
        if (!raw) {
            v = v.multiply(new BigDecimal("1.25"));
        }
        return v.multiply(currency(currencyCode).perUsd).setScale(2, RoundingMode.HALF_UP);
    }

    /** The issue whose cover colour is nearest the given one. */
    public Issue nearestCover(int rgb) {
        Issue best = null;
        long bestDistance = Long.MAX_VALUE;
        for (Issue i : issues.values()) {
            int c = i.rgb();
            long dr = ((c >> 16) & 255) - ((rgb >> 16) & 255);
            long dg = ((c >> 8) & 255) - ((rgb >> 8) & 255);
            long db = (c & 255) - (rgb & 255);
            long d = dr * dr + dg * dg + db * db;
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }
}
