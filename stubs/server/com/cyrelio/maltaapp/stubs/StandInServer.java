// Stand-in for the app's outside servers (Dark Sky forecast, Google Places autocomplete/details, the radar frames
// and the Firebase "data" node): computes forecasts from coordinates and time, searches Place's list of Malta's places.
package com.cyrelio.maltaapp.stubs;

import com.cyrelio.maltaapp.model.Place;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StandInServer {

    private static final ZoneId MALTA = ZoneId.of("Europe/Malta");
    /**
     * Any key segment is accepted here and never checked, whereas Dark Sky answered 403 for an
     * invalid secret key.
     */
    private static final Pattern FORECAST = Pattern.compile("/forecast/[^/]+/([^/,]+),([^/,]+)");
    private static final Pattern RADAR_FRAME = Pattern.compile("/radar/(\\d{1,12})\\.png");

    private final HttpServer server;
    private final Map<String, Map<String, String>> snow = new LinkedHashMap<>();
    private volatile boolean failing;

    private StandInServer(HttpServer server) {
        this.server = server;
        snow("akdag", "85 cm", "120 cm");
        snow("goktepe", "40 cm", "65 cm");
        snow("sandras", "30 cm", "55 cm");
        snow("yilanli", "20 cm", "35 cm");
    }

    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer stand = new StandInServer(http);
        http.createContext("/", stand::handle);
        http.start();
        return stand;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** While true, every request is answered with HTTP 500. */
    public void failing(boolean failing) {
        this.failing = failing;
    }

    /** Sets the snow depths the "data" node holds for a mountain. */
    public synchronized void snow(String mountain, String left, String right) {
        Map<String, String> depths = new LinkedHashMap<>();
        depths.put("left", left);
        depths.put("right", right);
        snow.put(mountain, depths);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Matcher forecast = FORECAST.matcher(path);
        Matcher frame = RADAR_FRAME.matcher(path);
        long now = System.currentTimeMillis() / 1000;
        if (failing) {
            send(exchange, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
        } else if (forecast.matches()) {
            try {
                // The units, exclude and lang query parameters are ignored and values always come
                // in ca units, whereas Dark Sky used us units (Fahrenheit, mph) when no units
                // parameter was given.
                json(exchange, forecast(Double.parseDouble(forecast.group(1)), Double.parseDouble(forecast.group(2)), now));
            } catch (NumberFormatException e) {
                json(exchange, 400, map("code", 400, "error", "The given location is invalid."));
            }
        } else if (path.equals("/maps/api/place/autocomplete/json")) {
            // The key parameter is not checked, whereas Google answers REQUEST_DENIED without a
            // valid key; a missing input is searched as an empty string, where Google answers
            // INVALID_REQUEST.
            json(exchange, autocomplete(query.getOrDefault("input", "")));
        } else if (path.equals("/maps/api/place/details/json")) {
            // A missing placeid is looked up as an empty string and ends as NOT_FOUND, whereas
            // Google answers INVALID_REQUEST, and the key parameter is again not checked.
            json(exchange, details(query.getOrDefault("placeid", "")));
        } else if (path.equals("/radar/times.json")) {
            json(exchange, radarTimes(now));
        } else if (frame.matches() && radarTimes(now).contains(Long.parseLong(frame.group(1)))) {
            send(exchange, 200, "image/png", radarFrame(Long.parseLong(frame.group(1))));
        } else if (path.equals("/data.json")) {
            synchronized (this) {
                json(exchange, snow);
            }
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return result;
    }

    // Forecast: Dark Sky's JSON in "ca" units, computed from the coordinates and the time.

    private static Map<String, Object> forecast(double lat, double lng, long now) {
        List<Object> hourly = new ArrayList<>();
        for (long t = now / 3600 * 3600, i = 0; i < 48; i++, t += 3600) hourly.add(point(lat, lng, t));
        List<Object> daily = new ArrayList<>();
        LocalDate today = Instant.ofEpochSecond(now).atZone(MALTA).toLocalDate();
        for (int d = 0; d < 8; d++) daily.add(day(lat, lng, today.plusDays(d).atStartOfDay(MALTA).toEpochSecond()));
        // Only latitude, longitude, timezone, currently, hourly and daily are filled, and the
        // hourly and daily blocks hold only data, without the block-level summary and icon or the
        // offset and flags that Dark Sky also sent.
        return map("latitude", lat, "longitude", lng, "timezone", MALTA.getId(), "currently", point(lat, lng, now),
                "hourly", map("data", hourly), "daily", map("data", daily));
    }

    /** temperature, apparent, humidity, cloud cover, wind speed, wind bearing, precip probability, intensity, daylight. */
    private static double[] weather(double lat, double lng, long t) {
        ZonedDateTime z = Instant.ofEpochSecond(t).atZone(MALTA);
        double hour = z.getHour() + z.getMinute() / 60.0;
        double season = 2 * Math.PI * z.getDayOfYear() / 365.25;
        double cloud = clamp(0.45 + 0.45 * Math.sin(t / 86400.0 * 2 * Math.PI / 3.3 + lat * 3 + lng * 2) + 0.15 * Math.cos(season - 0.26), 0, 1);
        double temp = 19 + 7 * Math.sin(season - 1.9) - 0.6 * (lat - 35.9) + 4 * Math.sin(2 * Math.PI * (hour - 9) / 24) - 2 * cloud;
        double humidity = clamp(0.5 + 0.4 * cloud - 0.1 * Math.sin(2 * Math.PI * (hour - 9) / 24), 0.1, 1);
        double wind = Math.max(0, 14 + 12 * Math.sin(t / 86400.0 * 2 * Math.PI / 2.1 + lng) + 10 * cloud);
        double bearing = ((t / 3600 * 5 + lat * 40 + lng * 20) % 360 + 360) % 360;
        double probability = clamp((cloud - 0.6) * 2, 0, 1);
        double intensity = 3 * probability * probability;
        double apparent = temp + 3 * (humidity - 0.6) - 0.08 * wind;
        double noon = 12 + z.getOffset().getTotalSeconds() / 3600.0 - lng / 15;
        double halfDay = (12 + 2.3 * Math.sin(season - 1.38)) / 2;
        double daylight = Math.abs(hour - noon) < halfDay ? 1 : 0;
        return new double[]{temp, apparent, humidity, cloud, wind, bearing, probability, intensity, daylight};
    }

    private static Map<String, Object> point(double lat, double lng, long t) {
        double[] w = weather(lat, lng, t);
        String icon = icon(w[0], w[2], w[3], w[4], w[6], w[8] > 0);
        return entry(t, w[0], w[1], w[2], w[3], w[4], w[5], w[6], w[7], icon, null, null);
    }

    private static Map<String, Object> day(double lat, double lng, long midnight) {
        double[] sum = new double[9];
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, probability = 0;
        for (int h = 0; h < 24; h++) {
            double[] w = weather(lat, lng, midnight + h * 3600L);
            for (int i = 0; i < 9; i++) sum[i] += w[i] / 24;
            min = Math.min(min, w[0]);
            max = Math.max(max, w[0]);
            probability = Math.max(probability, w[6]);
        }
        double[] afternoon = weather(lat, lng, midnight + 14 * 3600L);
        String icon = icon((min + max) / 2, sum[2], sum[3], sum[4], probability, true);
        return entry(midnight, afternoon[0], afternoon[1], sum[2], sum[3], sum[4], afternoon[5], probability, sum[7], icon, min, max);
    }

    private static Map<String, Object> entry(long time, double temp, double apparent, double humidity, double cloud, double wind,
                                             double bearing, double probability, double intensity, String icon, Double min, Double max) {
        Map<String, Object> m = map("time", time, "summary", summary(icon, intensity), "icon", icon,
                "precipIntensity", round(intensity), "precipProbability", round(probability),
                "temperature", round(temp), "apparentTemperature", round(apparent), "humidity", round(humidity),
                "windSpeed", round(wind), "windBearing", (int) bearing, "cloudCover", round(cloud));
        if (min != null) {
            m.put("temperatureMin", round(min));
            m.put("temperatureMax", round(max));
        }
        return m;
    }

    private static String icon(double temp, double humidity, double cloud, double wind, double probability, boolean day) {
        if (probability >= 0.3) return temp < 1 ? "snow" : temp < 3 ? "sleet" : "rain";
        if (wind > 32) return "wind";
        if (humidity > 0.92) return "fog";
        if (cloud > 0.75) return "cloudy";
        if (cloud > 0.4) return day ? "partly-cloudy-day" : "partly-cloudy-night";
        return day ? "clear-day" : "clear-night";
    }

    private static String summary(String icon, double intensity) {
        switch (icon) {
            case "rain": return intensity < 1 ? "Light Rain" : intensity < 2.5 ? "Rain" : "Heavy Rain";
            case "snow": return "Snow";
            case "sleet": return "Sleet";
            case "wind": return "Windy";
            case "fog": return "Foggy";
            case "cloudy": return "Overcast";
            case "partly-cloudy-day":
            case "partly-cloudy-night": return "Partly Cloudy";
            default: return "Clear";
        }
    }

    // Google Places: autocomplete and details over Place's list.

    private static Map<String, Object> autocomplete(String input) {
        List<Object> predictions = new ArrayList<>();
        for (Place place : Place.Companion.getPlaceList(input)) {
            predictions.add(map("description", place.getName() + ", Malta", "place_id", "malta-" + place.getId(),
                    "structured_formatting", map("main_text", place.getName(), "secondary_text", "Malta")));
        }
        return map("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private static Map<String, Object> details(String placeId) {
        for (Place place : Place.Companion.getPlaceList("")) {
            if (placeId.equals("malta-" + place.getId())) {
                return map("result", map("place_id", placeId, "name", place.getName(),
                        "geometry", map("location", map("lat", place.getLatitude(), "lng", place.getLongitude()))), "status", "OK");
            }
        }
        return map("status", "NOT_FOUND");
    }

    // Radar: the last 6 frames, one every 10 minutes, each a small PNG drawn for its time.

    private static List<Long> radarTimes(long now) {
        List<Long> times = new ArrayList<>();
        for (int i = 5; i >= 0; i--) times.add(now / 600 * 600 - i * 600L);
        return times;
    }

    private static byte[] radarFrame(long time) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        double cx = 10 + (time / 600 % 44), cy = 32 + 12 * Math.sin(time / 3600.0);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                double d = Math.hypot(x - cx, y - cy);
                Color c = d < 4 ? Color.RED : d < 9 ? Color.YELLOW : d < 15 ? Color.GREEN : new Color(20, 40, 80);
                image.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // Helpers.

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static void json(HttpExchange exchange, Object body) throws IOException {
        json(exchange, 200, body);
    }

    private static void json(HttpExchange exchange, int code, Object body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
