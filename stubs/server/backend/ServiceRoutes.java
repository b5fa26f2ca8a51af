// Stand-in for the app's own backend: the paid services (services token, tides, weather) and the
// fish library (its data file, images and range maps, read from stubs/server/fishlibrary).
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;
import java.util.UUID;

final class ServiceRoutes {

    /** The semidiurnal tide's period: 12.42 h in seconds. */
    private static final double TIDE_PERIOD = 12.42 * 3600;

    private ServiceRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        // Any non-empty purchase token buys a services token; the purchase itself is not checked.
        server.open("POST", "services/token", call -> {
            JsonObject body = call.json();
            if (!body.has("purchaseToken") || body.get("purchaseToken").getAsString().isEmpty()) return Reply.error(400, "purchaseToken needed");
            String token = "s-" + UUID.randomUUID();
            store.servicesTokens.add(token);
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            return Reply.json(o);
        });
        server.open("GET", "services/tides", call -> {
            if (!servicesTokenLive(store, call)) return Reply.error(401, "invalid services token");
            return Reply.json(tides(call));
        });
        server.open("GET", "services/weather/{latitude}/{longitude}", call -> {
            if (!servicesTokenLive(store, call)) return Reply.error(401, "invalid services token");
            return Reply.json(weather(Double.parseDouble(call.param("latitude")), Double.parseDouble(call.param("longitude")),
                    ZoneId.of(call.query("timezone"))));
        });

        // The app sends a fixed key as Authorization here, not the account token, so these are open.
        server.open("GET", "fishLibrary", call -> Reply.json(library(call.query("lang"))));
        server.open("GET", "fishLibrary/version", call -> {
            JsonObject library = library(call.query("lang"));
            JsonObject o = new JsonObject();
            o.add("version", library.get("version"));
            o.add("lang", library.get("lang"));
            return Reply.json(o);
        });
        server.open("GET", "fishLibrary/image/{imageId}", call -> image(call.param("imageId")));
        server.open("GET", "fishLibrary/thumbnail/{imageId}", call -> image(call.param("imageId")));
        // One range map per species serves both the plain and the detailed request.
        server.open("GET", "fishLibrary/geo/{mapId}", call -> {
            byte[] map = dataFile("maps", call.param("mapId") + ".geojson");
            return map == null ? Reply.error(404, "no such map") : Reply.bytes(map, "application/geo+json");
        });
    }

    private static boolean servicesTokenLive(Store store, Call call) {
        String header = call.header("Authorization");
        return header != null && header.startsWith("Bearer ") && store.servicesTokens.contains(header.substring(7));
    }

    /**
     * Heights (m, about mean sea level) every step seconds from start through start + length, and
     * the highs and lows between, of one sine: amplitude 0.5 m at the equator growing to 2 m at the
     * poles, phase shifted by longitude. dt is epoch seconds.
     */
    private static JsonObject tides(Call call) {
        long start = Long.parseLong(call.query("start"));
        double lat = Double.parseDouble(call.query("lat"));
        double lon = Double.parseDouble(call.query("lon"));
        long length = Long.parseLong(call.query("length"));
        long step = Long.parseLong(call.query("step"));
        double amplitude = 0.5 + 1.5 * Math.abs(lat) / 90;
        double omega = 2 * Math.PI / TIDE_PERIOD;
        double phase = 2 * Math.toRadians(lon);
        JsonArray heights = new JsonArray();
        for (long t = start; t <= start + length; t += step) {
            heights.add(tidePoint(t, amplitude * Math.cos(omega * t - phase)));
        }
        // Extremes where omega * t - phase = k * pi: highs for even k, lows for odd k.
        JsonArray extremes = new JsonArray();
        for (long k = (long) Math.ceil((omega * start - phase) / Math.PI); ; k++) {
            long t = Math.round((k * Math.PI + phase) / omega);
            if (t > start + length) break;
            if (t < start) continue;
            JsonObject extreme = tidePoint(t, k % 2 == 0 ? amplitude : -amplitude);
            extreme.addProperty("type", k % 2 == 0 ? "High" : "Low");
            extremes.add(extreme);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("requestLat", lat);
        o.addProperty("requestLon", lon);
        o.addProperty("responseLat", lat);
        o.addProperty("responseLon", lon);
        o.addProperty("station", String.format(Locale.ROOT, "model %.2f,%.2f", lat, lon));
        if (!"0".equals(call.query("heights"))) o.add("heights", heights);
        if (!"0".equals(call.query("extremes"))) o.add("extremes", extremes);
        if (!"0".equals(call.query("timezone"))) o.addProperty("timezone", "UTC");
        return o;
    }

    private static JsonObject tidePoint(long dt, double height) {
        JsonObject o = new JsonObject();
        o.addProperty("dt", dt);
        o.addProperty("date", Instant.ofEpochSecond(dt).toString());
        o.addProperty("height", Math.round(height * 1000) / 1000.0);
        return o;
    }

    /**
     * Ten days of hours from the place's local midnight today. Temperature (°C) falls with latitude
     * and follows the season and the sun's hour; a 3.7-day wave set by the place moves pressure
     * (hPa), temperature and wind (km/h, direction in degrees); the condition follows pressure.
     */
    private static JsonObject weather(double lat, double lon, ZoneId zone) {
        long first = LocalDate.now(zone).atStartOfDay(zone).toEpochSecond();
        JsonArray hours = new JsonArray();
        for (int i = 0; i < 240; i++) {
            long t = first + i * 3600L;
            double days = t / 86400.0;
            double solarHour = ((t % 86400) / 3600.0 + lon / 15 + 24) % 24;
            double wave = Math.sin(2 * Math.PI * days / 3.7 + Math.toRadians(lon + lat));
            double season = -Math.signum(lat) * Math.cos(2 * Math.PI * (days - 15) / 365.25);
            double temperature = 28 - 0.35 * Math.abs(lat) + 0.25 * Math.abs(lat) * season
                    - 4 * Math.cos(2 * Math.PI * (solarHour - 3) / 24) + 2 * wave;
            double pressure = 1013 + 12 * wave;
            double windSpeed = 12 - 8 * wave;
            String condition = pressure < 1004 ? (temperature < 0 ? "Snow" : "Rain") : pressure < 1009 ? "Cloudy"
                    : pressure < 1014 ? "PartlyCloudy" : pressure < 1019 ? "MostlyClear" : "Clear";
            JsonObject hour = new JsonObject();
            hour.addProperty("forecastStart", Instant.ofEpochSecond(t).toString());
            hour.addProperty("conditionCode", condition);
            hour.addProperty("pressure", Math.round(pressure * 10) / 10.0);
            hour.addProperty("temperature", Math.round(temperature * 10) / 10.0);
            hour.addProperty("windDirection", (int) Math.floorMod(Math.round(270 + 90 * Math.sin(2 * Math.PI * days / 5.3 + Math.toRadians(lon))), 360L));
            hour.addProperty("windGust", Math.round(windSpeed * 16) / 10.0);
            hour.addProperty("windSpeed", Math.round(windSpeed * 10) / 10.0);
            hours.add(hour);
        }
        JsonObject o = new JsonObject();
        o.add("hours", hours);
        return o;
    }

    /** The library data file, in its one language, labelled with the language asked for. */
    private static JsonObject library(String lang) throws IOException {
        JsonObject library = JsonParser.parseString(new String(dataFile("", "library.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        if (lang != null) library.addProperty("lang", lang);
        return library;
    }

    private static Reply image(String imageId) throws IOException {
        byte[] image = dataFile("images", imageId + ".png");
        return image == null ? Reply.error(404, "no such image") : Reply.bytes(image, "image/png");
    }

    /** A file directly in the data folder's sub-folder, or null if there is none of that name. */
    private static byte[] dataFile(String folder, String name) throws IOException {
        Path dir = Path.of(System.getProperty("backend.dataDir", "stubs/server/fishlibrary")).resolve(folder);
        Path file = dir.resolve(name);
        return dir.equals(file.getParent()) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }
}
