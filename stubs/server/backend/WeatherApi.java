// Stand-in for the app's own backend: current weather and a forecast, computed from the city's place and the date.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * No weather service exists, so the weather is a climate model, not random: the city's latitude in
 * data/cities.csv gives a yearly mean and a seasonal swing, and a checksum of city and date gives
 * each day a fixed wobble, spread and condition.
 *
 * <pre>
 * GET /weather?city=C[&amp;country=K]
 *   {"error":0,"data":{"current":{"temp":18,"code":1},
 *     "forecast":[{"weekday":"Wed","low":12,"high":21,"code":1},...]}}
 *   5 days from today (UTC), whole degrees Celsius; "current" is today at the city's solar time now.
 *   code: 0 Clear, 1 Partly cloudy, 2 Cloudy, 3 Rain, 4 Thunderstorm, 5 Snow, 6 Fog
 * </pre>
 */
public class WeatherApi {
    private BackendServer server;

    void register(BackendServer s) {
        server = s;
        s.route("/weather", this::weather);
    }

    private void weather(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> q = BackendServer.query(ex);
        String name = q.getOrDefault("city", "").trim();
        if (name.isEmpty()) {
            BackendServer.sendError(ex, 400, "city is required");
            return;
        }
        LocationApi.City city = LocationApi.find(server.dataDir(), name, q.get("country"));
        if (city == null) {
            BackendServer.sendError(ex, 404, "unknown city: " + name);
            return;
        }
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        LocalDate date = now.toLocalDate();

        JSONArray forecast = new JSONArray();
        int[] first = null;
        for (int i = 0; i < 5; i++) {
            LocalDate d = date.plusDays(i);
            int[] day = day(city, d);
            if (i == 0) first = day;
            forecast.put(new JSONObject()
                    .put("weekday", d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH))
                    .put("low", day[0]).put("high", day[1]).put("code", day[2]));
        }
        double hour = Math.floorMod((int) Math.round((now.getHour() + now.getMinute() / 60.0 + city.lng() / 15) * 60), 24 * 60) / 60.0;
        // Coldest near 03:00, warmest near 15:00 solar time.
        double warmth = 0.5 - 0.5 * Math.cos(2 * Math.PI * (hour - 3) / 24);
        int temp = (int) Math.round(first[0] + (first[1] - first[0]) * warmth);

        BackendServer.sendJson(ex, new JSONObject().put("error", 0).put("data", new JSONObject()
                .put("current", new JSONObject().put("temp", temp).put("code", first[2]))
                .put("forecast", forecast)));
    }

    /** {low, high, code} for one city and day. */
    static int[] day(LocationApi.City city, LocalDate date) {
        double absLat = Math.abs(city.lat());
        double mean = 28 - 0.38 * absLat;
        double swing = Math.min(0.25 * absLat, 12);
        int peakDay = city.lat() >= 0 ? 196 : 15; // mid July / mid January
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - peakDay) / 365.25);

        CRC32 crc = new CRC32();
        crc.update((city.city().toLowerCase(Locale.ROOT) + "|" + date).getBytes(StandardCharsets.UTF_8));
        long h = crc.getValue();
        int wobble = (int) (h % 7) - 3;
        int spread = 6 + (int) ((h >> 8) % 5);
        int roll = (int) ((h >> 16) % 100);

        int low = (int) Math.round(mean + swing * season + wobble - spread / 2.0);
        int high = low + spread;
        int code;
        if (roll < 35) code = 0;
        else if (roll < 60) code = 1;
        else if (roll < 75) code = 2;
        else if (roll < 88) code = 3;
        else if (roll < 94) code = high >= 20 ? 4 : 3;
        else code = 6;
        if ((code == 3 || code == 4) && high <= 2) code = 5;
        return new int[] {low, high, code};
    }
}
