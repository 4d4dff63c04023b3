// Stand-in for the Google Drive v3 service (not reachable here; the real Drive client library talks to it): an HTTP server on 127.0.0.1 that answers the REST calls the app's Drive client makes (files create, resumable upload, update, list with name/mimeType/parents/trashed filters, get alt=media, delete), keeping each file in a local folder as <id> (content) and <id>.json (metadata). The app's client points at it through the system property lunadiary.drive.url; run it with: java ...LocalDriveServer <folder> [port].
package com.google.api.services.drive.local;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class LocalDriveServer {
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private static final Pattern CLAUSE = Pattern.compile("(?:(name|mimeType) = '((?:[^'\\\\]|\\\\.)*)'|'([^']*)' in parents|trashed = (true|false))");
    private static final Pattern RANGE = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+|\\*)");
    private final Gson gson = new Gson();
    private final File dir;
    private final HttpServer server;
    /** Open resumable uploads: upload id -> metadata of the file being written. */
    private final Map<String, JsonObject> uploads = new HashMap<>();
    private long lastCreated;

    private LocalDriveServer(File dir, int port) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LocalDriveServer start(File dir, int port) throws IOException {
        return new LocalDriveServer(dir, port);
    }

    public static void main(String[] args) throws IOException {
        LocalDriveServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Dlunadiary.drive.url=" + s.getRootUrl());
    }

    /** The value for lunadiary.drive.url. */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (method == null) method = ex.getRequestMethod();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String[] path = ex.getRequestURI().getPath().split("/");
            boolean upload = path.length > 1 && path[1].equals("upload");
            int base = upload ? 2 : 1;
            if (path.length < base + 3 || !String.join("/", path[base], path[base + 1], path[base + 2]).equals("drive/v3/files")) {
                error(ex, 404, "notFound", "No such endpoint");
                return;
            }
            // Any Authorization value passes here; Drive checks the token and answers 401 when it
            // is invalid.
            if (ex.getRequestHeaders().getFirst("Authorization") == null) {
                error(ex, 401, "authError", "Login Required");
                return;
            }
            String id = path.length > base + 3 ? path[base + 3] : null;
            JsonObject meta = id == null ? null : read(id);
            if (id != null && meta == null) {
                error(ex, 404, "notFound", "File not found: " + id);
            } else if (upload && query.containsKey("upload_id")) {
                receive(ex, query.get("upload_id"));
            } else if (upload) {
                // Drive also serves media and multipart uploads; this stub refuses all but
                // resumable ones.
                if (!"resumable".equals(query.get("uploadType"))) {
                    error(ex, 400, "badRequest", "Only resumable uploads are served here");
                    return;
                }
                JsonObject changes = gson.fromJson(new String(body(ex), StandardCharsets.UTF_8), JsonObject.class);
                JsonObject target = meta == null ? newFile(changes) : merge(meta, changes);
                String uploadId = UUID.randomUUID().toString();
                uploads.put(uploadId, target);
                new File(dir, uploadId + ".part").delete();
                ex.getResponseHeaders().set("Location", getRootUrl() + ex.getRequestURI().getPath().substring(1) + "?uploadType=resumable&upload_id=" + uploadId);
                send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && id == null) {
                JsonObject created = newFile(gson.fromJson(new String(body(ex), StandardCharsets.UTF_8), JsonObject.class));
                write(created);
                json(ex, created);
            } else if (method.equals("GET") && id == null) {
                list(ex, query.getOrDefault("q", ""));
            } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
                File content = new File(dir, id);
                send(ex, 200, "application/octet-stream", content.exists() ? Files.readAllBytes(content.toPath()) : null);
            } else if (method.equals("GET")) {
                json(ex, meta);
            } else if (method.equals("PATCH")) {
                json(ex, write(merge(meta, gson.fromJson(new String(body(ex), StandardCharsets.UTF_8), JsonObject.class))));
            } else if (method.equals("DELETE")) {
                delete(id);
                send(ex, 204, null, null);
            } else {
                error(ex, 405, "badRequest", "Method not allowed");
            }
        } catch (RuntimeException e) {
            error(ex, 400, "badRequest", String.valueOf(e.getMessage()));
        }
    }

    /** One chunk of a resumable upload: 308 until the last byte arrives, then the file. */
    private void receive(HttpExchange ex, String uploadId) throws IOException {
        JsonObject meta = uploads.get(uploadId);
        if (meta == null) {
            error(ex, 404, "notFound", "No such upload");
            return;
        }
        File part = new File(dir, uploadId + ".part");
        byte[] chunk = body(ex);
        Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Range")));
        if (!range.matches()) {
            error(ex, 400, "badRequest", "Content-Range expected");
            return;
        }
        try (OutputStream out = new FileOutputStream(part, true)) {
            out.write(chunk);
        }
        if (range.group(3).equals("*") || part.length() < Long.parseLong(range.group(3))) {
            ex.getResponseHeaders().set("Range", "bytes=0-" + (part.length() - 1));
            send(ex, 308, null, null);
            return;
        }
        uploads.remove(uploadId);
        File content = new File(dir, meta.get("id").getAsString());
        content.delete();
        if (!part.renameTo(content)) throw new IOException("Cannot store " + content);
        json(ex, write(meta));
    }

    /**
     * All matches come back in one response with no nextPageToken, ordered by created, while Drive
     * pages list results and orders them by its orderBy parameter.
     */
    private void list(HttpExchange ex, String q) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        File[] metas = dir.listFiles((d, name) -> name.endsWith(".json"));
        for (File f : metas == null ? new File[0] : metas) {
            JsonObject meta = gson.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), JsonObject.class);
            if (matches(meta, q)) found.add(meta);
        }
        found.sort(Comparator.comparingLong(m -> m.get("created").getAsLong()));
        JsonObject result = new JsonObject();
        result.add("files", gson.toJsonTree(found));
        json(ex, result);
    }

    /** The app's filters: clauses joined by "and". */
    private boolean matches(JsonObject meta, String q) {
        // Only name = and mimeType = with quoted values, 'id' in parents and trashed =, joined by
        // and, are understood; other clauses give 400 here, though Drive's query language also has
        // or, not, contains, != and other fields.
        for (String clause : q.isEmpty() ? new String[0] : q.split(" and ")) {
            Matcher m = CLAUSE.matcher(clause.trim());
            if (!m.matches()) throw new IllegalArgumentException("Invalid Value: " + clause);
            if (m.group(1) != null && !m.group(2).replaceAll("\\\\(.)", "$1").equals(meta.get(m.group(1)).getAsString())) return false;
            if (m.group(3) != null && !meta.getAsJsonArray("parents").toString().contains("\"" + m.group(3) + "\"")) return false;
            if (m.group(4) != null && meta.get("trashed").getAsBoolean() != Boolean.parseBoolean(m.group(4))) return false;
        }
        return true;
    }

    private JsonObject newFile(JsonObject given) {
        JsonObject meta = new JsonObject();
        meta.addProperty("kind", "drive#file");
        meta.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        meta.addProperty("name", "Untitled");
        meta.addProperty("mimeType", "application/octet-stream");
        meta.add("parents", gson.toJsonTree(new String[0]));
        meta.addProperty("trashed", false);
        // created is a stub-only microsecond stamp kept strictly increasing; Drive's own creation
        // field is createdTime, an RFC 3339 date-time.
        meta.addProperty("created", lastCreated = Math.max(System.currentTimeMillis() * 1000, lastCreated + 1));
        return merge(meta, given);
    }

    private JsonObject merge(JsonObject meta, JsonObject changes) {
        JsonObject result = meta.deepCopy();
        if (changes != null) {
            // Updates here take parents from the body and drop every other field; Drive's update
            // moves a file only through addParents and removeParents and accepts fields such as
            // description.
            for (String key : new String[]{"name", "mimeType", "parents", "trashed"}) {
                if (changes.has(key)) result.add(key, changes.get(key));
            }
        }
        return result;
    }

    private JsonObject read(String id) throws IOException {
        File f = new File(dir, id + ".json");
        if (id.contains(".") || !f.isFile()) return null;
        return gson.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), JsonObject.class);
    }

    private JsonObject write(JsonObject meta) throws IOException {
        Files.write(new File(dir, meta.get("id").getAsString() + ".json").toPath(), gson.toJson(meta).getBytes(StandardCharsets.UTF_8));
        return meta;
    }

    /** Deleting a folder deletes what it holds, as Drive does. */
    private void delete(String id) throws IOException {
        new File(dir, id).delete();
        new File(dir, id + ".json").delete();
        File[] metas = dir.listFiles((d, name) -> name.endsWith(".json"));
        for (File f : metas == null ? new File[0] : metas) {
            JsonObject child = gson.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), JsonObject.class);
            if (child.getAsJsonArray("parents").toString().contains("\"" + id + "\"")) delete(child.get("id").getAsString());
        }
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        return in.readAllBytes();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    /**
     * The stub ignores the fields parameter and always returns whole metadata, whereas Drive
     * returns only the fields asked for, by default kind, id, name and mimeType.
     */
    private void json(HttpExchange ex, JsonObject object) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", gson.toJson(object).getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange ex, int code, String reason, String message) throws IOException {
        String json = "{\"error\":{\"code\":" + code + ",\"message\":" + gson.toJson(message)
                + ",\"errors\":[{\"domain\":\"global\",\"reason\":\"" + reason + "\",\"message\":" + gson.toJson(message) + "}]}}";
        send(ex, code, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data == null ? -1 : data.length);
        if (data != null) ex.getResponseBody().write(data);
        ex.close();
    }
}
