// Stand-in for the remote config server the abconfig module asks (GET config with the app's query
// parameters, answering {code, message, data: {version, data: {key: value}}}), which cannot be
// reached from here. It answers the config last published to it, or code 404 while there is none,
// and keeps the parameters of each ask, so a run can see who asked.
package top.jalrenia.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConfigServer {

    /** The query parameters of every ask, oldest first. */
    public static final List<Map<String, String>> asks = new CopyOnWriteArrayList<>();

    private static String address;
    private static volatile JsonObject published;

    private ConfigServer() {}

    /** Starts the server with no config published (the server itself once per JVM); returns its base URL. */
    public static synchronized String start() {
        if (address == null) {
            address = Loopback.serve("/config", ConfigServer::handle);
        }
        published = null;
        asks.clear();
        return address + "/";
    }

    /** Publishes a config: its version and its key/value data. */
    public static void publish(int version, Map<String, String> data) {
        JsonObject config = new JsonObject();
        config.addProperty("version", version);
        config.add("data", new Gson().toJsonTree(data));
        published = config;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        asks.add(Loopback.params(exchange));
        JsonObject config = published;
        Loopback.answer(exchange, 200, config == null ? "{\"code\":404,\"message\":\"no config\"}"
                : "{\"code\":200,\"message\":\"\",\"data\":" + config + "}");
    }
}
