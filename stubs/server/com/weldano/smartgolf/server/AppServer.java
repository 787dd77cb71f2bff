// Stand-in for the app's server in this project. It answers the app's API (form posts to
// <baseUrl>name.do, JSON replies with code "S" or {"code":"F","msg":...}), serves the firmware and
// club DB files, and takes crash reports. Replies are built from the files in its data folder;
// what the app sends (questions, serial numbers, crash reports) is kept in memory and appended to
// files in its state folder.
package com.weldano.smartgolf.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
    /** The URL fields of checkInfo2.do; relative values in info.json are resolved against baseUrl(). */
    private static final List<String> URL_FIELDS = List.of("appUrl", "clubUrl", "deviceUrl");

    private final HttpServer server;
    private final File dataDir;
    private final File stateDir;

    private final List<Map<String, String>> questions = new ArrayList<>();
    private final Map<String, Map<String, String>> serials = new LinkedHashMap<>();
    private final List<String> crashReports = new ArrayList<>();
    private int nextQnaSeq = 1;

    /** Binds 127.0.0.1:port (0 = any free port); start() begins serving. */
    public AppServer(int port, File dataDir, File stateDir) throws IOException {
        this.dataDir = dataDir;
        this.stateDir = stateDir;
        stateDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The app's API base URL, e.g. "http://127.0.0.1:8080/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The data folder the replies are built from; a run may change its files while serving. */
    public File getDataDir() {
        return dataDir;
    }

    /** The help desk answers a stored question: answerYn becomes "Y" and viewYn "N" (unread). */
    public synchronized void answer(String qnaSeq, String answer) throws IOException {
        for (Map<String, String> q : questions) {
            if (q.get("qnaSeq").equals(qnaSeq)) {
                q.put("answerYn", "Y");
                q.put("answer", answer);
                q.put("viewYn", "N");
                append("questions.jsonl", Json.write(q));
                return;
            }
        }
        throw new IllegalArgumentException("no question " + qnaSeq);
    }

    /** Stored questions in the order they came, each with uuid, filter1, filter2, title, content,
     *  qnaSeq, insertDate, answerYn, answer and viewYn. */
    public synchronized List<Map<String, String>> getQuestions() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> q : questions) copy.add(new LinkedHashMap<>(q));
        return copy;
    }

    /** The latest registration per uuid: uuid, serialNumber, pushKey. */
    public synchronized Map<String, Map<String, String>> getSerials() {
        return new LinkedHashMap<>(serials);
    }

    /** Crash report bodies as posted. */
    public synchronized List<String> getCrashReports() {
        return new ArrayList<>(crashReports);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/") && method.equals("GET")) {
                sendFile(ex, path.substring("/files/".length()));
            } else if (path.equals("/crash") && method.equals("POST")) {
                String report = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                crashReports.add(report);
                append("crashes.jsonl", report.replace('\r', ' ').replace('\n', ' '));
                sendJson(ex, 200, ok(null));
            } else if (path.endsWith(".do") && method.equals("POST")) {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Map<String, Object> reply = api(path.substring(1), form);
                if (reply == null) sendJson(ex, 404, fail("not found: " + path));
                else sendJson(ex, 200, reply);
            } else {
                sendJson(ex, 404, fail("not found: " + method + " " + path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, fail(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** Answers one API call, or returns null for an unknown name. */
    private Map<String, Object> api(String name, Map<String, String> form) throws IOException {
        switch (name) {
            case "checkInfo2.do": {
                Map<String, Object> info = new LinkedHashMap<>(jsonObject(readData("info.json")));
                for (String key : URL_FIELDS) {
                    Object url = info.get(key);
                    if (url instanceof String && !((String) url).isEmpty() && !((String) url).contains("://"))
                        info.put(key, baseUrl() + url);
                }
                return ok(List.of(info));
            }
            case "noticeList.do":
                return ok(Map.of("list", Json.parse(readData("notices.json"))));
            case "FAQList.do": {
                String filter1 = form.getOrDefault("filter1", "");
                String filter2 = form.getOrDefault("filter2", "");
                String search = form.getOrDefault("searchText", "").trim().toLowerCase();
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) Json.parse(readData("faqs.json"))) {
                    Map<?, ?> faq = (Map<?, ?>) item;
                    String question = String.valueOf(faq.get("question"));
                    String answer = String.valueOf(faq.get("answer"));
                    if (!filter1.isEmpty() && !filter1.equals(String.valueOf(faq.get("filter1")))) continue;
                    if (!filter2.isEmpty() && !filter2.equals(String.valueOf(faq.get("filter2")))) continue;
                    if (!search.isEmpty() && !question.toLowerCase().contains(search)
                            && !answer.toLowerCase().contains(search)) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("question", question);
                    row.put("answer", answer);
                    row.put("faqseq", String.valueOf(faq.get("faqseq")));
                    row.put("insertDate", String.valueOf(faq.get("insertDate")));
                    list.add(row);
                }
                return ok(Map.of("list", list));
            }
            case "QNAList.do": {
                String missing = missing(form, "uuid");
                if (missing != null) return fail(missing);
                String term = form.getOrDefault("term", "");
                LocalDate since = null;
                if (!term.isEmpty()) {
                    if (!term.matches("\\d+")) return fail("bad term: " + term);
                    since = LocalDate.now().minusMonths(Integer.parseInt(term));
                }
                List<Object> list = new ArrayList<>();
                for (Map<String, String> q : questions) {
                    if (!q.get("uuid").equals(form.get("uuid"))) continue;
                    if (since != null && LocalDate.parse(q.get("insertDate")).isBefore(since)) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (String key : List.of("title", "content", "qnaSeq", "insertDate", "answerYn", "answer", "viewYn"))
                        row.put(key, q.get(key));
                    list.add(row);
                }
                Collections.reverse(list); // newest first
                return ok(Map.of("list", list));
            }
            case "readQNA.do": {
                String missing = missing(form, "uuid", "qnaSeq");
                if (missing != null) return fail(missing);
                for (Map<String, String> q : questions) {
                    if (q.get("uuid").equals(form.get("uuid")) && q.get("qnaSeq").equals(form.get("qnaSeq"))) {
                        q.put("viewYn", "Y");
                        // The log gets the question again; the last line for a qnaSeq is current.
                        append("questions.jsonl", Json.write(q));
                        return ok(null);
                    }
                }
                return fail("no question " + form.get("qnaSeq") + " for this uuid");
            }
            case "addQNA.do": {
                String missing = missing(form, "uuid", "filter1", "filter2", "title", "content");
                if (missing != null) return fail(missing);
                Map<String, String> q = new LinkedHashMap<>();
                for (String key : List.of("uuid", "filter1", "filter2", "title", "content")) q.put(key, form.get(key));
                q.put("qnaSeq", String.valueOf(nextQnaSeq++));
                q.put("insertDate", LocalDate.now().toString());
                q.put("answerYn", "N");
                q.put("answer", "");
                q.put("viewYn", "N");
                questions.add(q);
                append("questions.jsonl", Json.write(q));
                return ok(null);
            }
            case "addSerialNumber.do": {
                // The push registration id may legitimately be "" (AppUtils.getRegistrationId before
                // any GCM registration), so pushKey only has to be present.
                String missing = missing(form, "uuid", "serialNumber");
                if (missing == null && !form.containsKey("pushKey")) missing = "missing pushKey";
                if (missing != null) return fail(missing);
                Map<String, String> s = new LinkedHashMap<>();
                for (String key : List.of("uuid", "serialNumber", "pushKey")) s.put(key, form.get(key));
                serials.put(s.get("uuid"), s);
                append("serials.jsonl", Json.write(s));
                return ok(null);
            }
            default:
                return null;
        }
    }

    /** Sends a data file, or its tail from N on for "Range: bytes=N-" (206). */
    private void sendFile(HttpExchange ex, String name) throws IOException {
        File file = new File(dataDir, name);
        if (name.isEmpty() || name.contains("/") || name.startsWith(".") || !file.isFile()) {
            sendJson(ex, 404, fail("no file " + name));
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            send(ex, 200, data);
            return;
        }
        long from = Long.parseLong(m.group(1));
        if (from >= data.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        byte[] part = new byte[data.length - (int) from];
        System.arraycopy(data, (int) from, part, 0, part.length);
        send(ex, 206, part);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "S");
        if (data != null) reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "F");
        reply.put("msg", msg);
        return reply;
    }

    /** Names the first field that is absent or empty, or returns null. */
    private static String missing(Map<String, String> form, String... names) {
        for (String name : names) {
            String value = form.get(name);
            if (value == null || value.isEmpty()) return "missing " + name;
        }
        return null;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> jsonObject(String text) {
        return (Map<String, Object>) Json.parse(text);
    }

    private String readData(String name) throws IOException {
        return Files.readString(new File(dataDir, name).toPath(), StandardCharsets.UTF_8);
    }

    private void append(String name, String line) throws IOException {
        Files.writeString(new File(stateDir, name).toPath(), line + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void sendJson(HttpExchange ex, int status, Map<String, Object> reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(ex, status, Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        // Length -1 means no body; 0 would mean chunked.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** java ... AppServer [port] [dataDir] [stateDir]; defaults 8080, stubs/server/data, target/server-state. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        File stateDir = new File(args.length > 2 ? args[2] : "target/server-state");
        AppServer server = new AppServer(port, dataDir, stateDir);
        server.start();
        System.out.println("AppServer on " + server.baseUrl() + " data " + dataDir + " state " + stateDir);
    }
}
