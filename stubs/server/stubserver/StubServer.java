// Stand-in for the two web services the app calls (helpers.FlightSearchApi): the flight-search
// server (POST /fms/v1/air-search-all, answered by FlightSearch) and the PDF service (POST
// /v2/create-pdf, answered by ItineraryPdf, plus GET /files/<id>.pdf for the PDFs it makes).
// Every answer is computed from the request. Listens on 127.0.0.1; test-scope code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public final class StubServer {

    private final HttpServer server;
    private final Path pdfDir;
    private volatile JsonObject lastPdfRequest;

    private StubServer(HttpServer server) throws IOException {
        this.server = server;
        pdfDir = Files.createTempDirectory("stubserver-pdf");
        pdfDir.toFile().deleteOnExit();
        server.createContext("/fms/v1/air-search-all", this::search);
        server.createContext("/v2/create-pdf", this::createPdf);
        server.createContext("/files/", this::serveFile);
    }

    /** Starts the server on the given port of 127.0.0.1; 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer stub = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port, e);
        }
    }

    /** The root of both services, e.g. "http://127.0.0.1:41234/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The body of the last create-pdf request received, or null before the first. */
    public JsonObject lastPdfRequest() {
        return lastPdfRequest;
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts on args[0] (or a free port), prints the base URL and keeps running. */
    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.baseUrl());
    }

    private void search(HttpExchange exchange) throws IOException {
        try {
            sendJson(exchange, 200, FlightSearch.answer(readJson(exchange)));
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("status_code", 400);
            error.addProperty("status_message", message(e));
            sendJson(exchange, 400, error);
        }
    }

    /** Answers with HTTP 200 in both cases; the status field tells success from error. */
    private void createPdf(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            JsonObject request = readJson(exchange);
            lastPdfRequest = request;
            String id = UUID.randomUUID().toString();
            Path file = pdfDir.resolve(id + ".pdf");
            ItineraryPdf.write(request, file);
            file.toFile().deleteOnExit();
            answer.addProperty("status", "success");
            answer.addProperty("transaction_ref", id);
            answer.addProperty("download_url", baseUrl() + "files/" + id + ".pdf");
        } catch (RuntimeException | IOException e) {
            answer.addProperty("status", "error");
            answer.addProperty("message", message(e));
        }
        sendJson(exchange, 200, answer);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Path file = pdfDir.resolve(name);
        if (!name.matches("[0-9a-f-]+\\.pdf") || !Files.exists(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/pdf", Files.readAllBytes(file));
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // Lenient JSON reading for both services: a missing member or one of another kind reads as
    // an empty object, an empty array or "".
    static JsonObject object(JsonElement parent, String key) {
        JsonElement value = member(parent, key);
        return value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    static JsonArray array(JsonElement parent, String key) {
        JsonElement value = member(parent, key);
        return value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonElement parent, String key) {
        JsonElement value = member(parent, key);
        return value.isJsonPrimitive() ? value.getAsString().trim() : "";
    }

    private static JsonElement member(JsonElement parent, String key) {
        JsonElement value = parent.isJsonObject() ? parent.getAsJsonObject().get(key) : null;
        return value != null ? value : JsonNull.INSTANCE;
    }

    private static String message(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
