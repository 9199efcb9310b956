// Stand-in for the cloud store the sync talks to (a LeanCloud-style REST API, v1.1), which cannot be
// reached from here. It keeps the objects in memory, class by class, under their objectId:
// GET classes/<Class>?where=&order=&limit= answers {"results": [...]} (where: a field equal to a
// value, or {"$gt": n}; order: a number field, "-field" for descending; limit: 100 unless given);
// GET classes/<Class>/<id> answers the object, or {} when there is none; POST classes/<Class> stores
// a new object under an objectId the store assigns, as the cloud does (one the body names is not
// kept); PUT classes/<Class>/<id> changes the fields it is sent of a stored object. Calls without
// the X-LC-Id and X-LC-Sign headers are refused.
package top.jalrenia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Comparator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class CloudStoreServer {

    /** class name → objectId → object */
    public static final Map<String, Map<String, JsonObject>> classes = new ConcurrentHashMap<>();

    private static String address;

    private CloudStoreServer() {}

    /** Starts the store empty (the server itself once per JVM); returns its base URL, "…/1.1/". */
    public static synchronized String start() {
        if (address == null) {
            address = Loopback.serve("/1.1/classes/", CloudStoreServer::handle);
        }
        classes.clear();
        return address + "/1.1/";
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // Only the presence of these headers is checked; the cloud also verifies the id and
        // signature they carry.
        if (exchange.getRequestHeaders().getFirst("X-LC-Id") == null
                || exchange.getRequestHeaders().getFirst("X-LC-Sign") == null) {
            Loopback.answer(exchange, 401, "{\"code\":401,\"error\":\"Unauthorized.\"}");
            return;
        }
        String[] path = exchange.getRequestURI().getPath().substring("/1.1/classes/".length()).split("/");
        Map<String, JsonObject> objects = classes.computeIfAbsent(path[0], name -> new ConcurrentHashMap<>());
        String id = path.length > 1 ? path[1] : null;
        String now = Instant.now().toString();
        switch (exchange.getRequestMethod() + (id == null ? "" : " id")) {
            case "GET":
                Loopback.answer(exchange, 200, "{\"results\":" + query(objects, Loopback.params(exchange)) + "}");
                break;
            case "GET id":
                Loopback.answer(exchange, 200, String.valueOf(objects.getOrDefault(id, new JsonObject())));
                break;
            case "POST": {
                JsonObject object = body(exchange);
                id = UUID.randomUUID().toString();
                object.addProperty("objectId", id);
                object.addProperty("createdAt", now);
                object.addProperty("updatedAt", now);
                objects.put(id, object);
                Loopback.answer(exchange, 201, "{\"objectId\":\"" + id + "\",\"createdAt\":\"" + now + "\"}");
                break;
            }
            case "PUT id": {
                JsonObject object = objects.get(id);
                if (object == null) {
                    Loopback.answer(exchange, 404, "{\"code\":101,\"error\":\"Object not found.\"}");
                    break;
                }
                body(exchange).entrySet().forEach(field -> object.add(field.getKey(), field.getValue()));
                object.addProperty("objectId", id);
                object.addProperty("updatedAt", now);
                Loopback.answer(exchange, 200, "{\"objectId\":\"" + id + "\",\"updatedAt\":\"" + now + "\"}");
                break;
            }
            default:
                Loopback.answer(exchange, 405, "{\"code\":405,\"error\":\"Method not allowed.\"}");
        }
    }

    private static JsonArray query(Map<String, JsonObject> objects, Map<String, String> params) {
        JsonObject where = new JsonParser().parse(params.getOrDefault("where", "{}")).getAsJsonObject();
        String order = params.getOrDefault("order", "");
        // One field, read as a number, is sorted on; LeanCloud also sorts strings and dates and
        // takes several comma-separated fields.
        String field = order.replaceFirst("^-", "");
        Comparator<JsonObject> byField = Comparator.comparingDouble(o -> o.has(field) ? o.get(field).getAsDouble() : 0);
        JsonArray results = new JsonArray();
        objects.values().stream()
                .filter(object -> matches(object, where))
                .sorted(field.isEmpty() ? (a, b) -> 0 : order.startsWith("-") ? byField.reversed() : byField)
                .limit(Integer.parseInt(params.getOrDefault("limit", "100")))
                .collect(Collectors.toList())
                .forEach(results::add);
        return results;
    }

    /**
     * Only equality and $gt are understood; LeanCloud's where also takes $lt, $in, $ne and more,
     * while any other operator object here matches nothing.
     */
    private static boolean matches(JsonObject object, JsonObject where) {
        for (Map.Entry<String, JsonElement> constraint : where.entrySet()) {
            JsonElement value = object.get(constraint.getKey());
            if (constraint.getValue().isJsonObject()) {
                JsonElement greaterThan = constraint.getValue().getAsJsonObject().get("$gt");
                if (greaterThan == null || value == null || value.getAsDouble() <= greaterThan.getAsDouble()) {
                    return false;
                }
            } else if (!constraint.getValue().toString().equals(String.valueOf(value))) {
                // compared as written: Gson's equals takes parsed numbers as doubles, which join
                // ids longer than 15 digits
                return false;
            }
        }
        return true;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
