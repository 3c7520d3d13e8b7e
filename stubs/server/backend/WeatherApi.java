// Stand-in for the app's own backend: current weather and a forecast, computed from the city's place and the date.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Shape defined here (the app's weather client is written to match). No weather service exists,
 * so the weather is a climate model, not random: the city's latitude in data/cities.csv gives a
 * yearly mean and a seasonal swing (summer in July north of the equator, in January south of it),
 * and a checksum of city and date gives each day a fixed wobble, spread and condition. The same
 * city and date always give the same answer.
 *
 * <pre>
 * GET /weather?city=C[&amp;country=K][&amp;date=YYYY-MM-DD][&amp;days=N]
 *   C is matched without case; K, if given, must match the country's name or code; date defaults to
 *   today (UTC); days 4..10, default 5.
 *   {"error":0,"data":{"city":"New York","country":"United States","country_code":"US",
 *     "lat":40.7128,"lng":-74.006,"unit":"C",
 *     "current":{"temp":18,"code":1,"text":"Partly cloudy"},
 *     "forecast":[{"date":"2024-05-01","weekday":"Wed","low":12,"high":21,"code":1,"text":"Partly cloudy"},...]}}
 *   temperatures are whole degrees Celsius; forecast[0] is the date itself. "current" is that day
 *   at the city's solar time now (at local noon when date is not today).
 *   code: 0 Clear, 1 Partly cloudy, 2 Cloudy, 3 Rain, 4 Thunderstorm, 5 Snow, 6 Fog
 *   no city: HTTP 400; a city not in cities.csv: HTTP 404; bad date or days: HTTP 400
 * </pre>
 */
public class WeatherApi implements BackendServer.Api {
    static final String[] TEXT = {"Clear", "Partly cloudy", "Cloudy", "Rain", "Thunderstorm", "Snow", "Fog"};

    private BackendServer server;

    @Override
    public void register(BackendServer s) {
        server = s;
        s.get("/weather", this::weather);
    }

    private void weather(HttpExchange ex) throws IOException {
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
        LocalDate date;
        int days;
        try {
            date = q.containsKey("date") ? LocalDate.parse(q.get("date").trim()) : now.toLocalDate();
            days = Integer.parseInt(q.getOrDefault("days", "5").trim());
        } catch (DateTimeParseException | NumberFormatException e) {
            BackendServer.sendError(ex, 400, "bad date or days");
            return;
        }
        if (days < 4 || days > 10) {
            BackendServer.sendError(ex, 400, "days must be 4 to 10");
            return;
        }

        List<Object> forecast = new ArrayList<>();
        int[] first = null;
        for (int i = 0; i < days; i++) {
            LocalDate d = date.plusDays(i);
            int[] day = day(city, d);
            if (i == 0) first = day;
            forecast.add(BackendServer.obj("date", d.toString(),
                    "weekday", d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH),
                    "low", day[0], "high", day[1], "code", day[2], "text", TEXT[day[2]]));
        }
        double hour = 12;
        if (date.equals(now.toLocalDate())) {
            hour = Math.floorMod((int) Math.round((now.getHour() + now.getMinute() / 60.0 + city.lng() / 15) * 60), 24 * 60) / 60.0;
        }
        // Coldest near 03:00, warmest near 15:00 solar time.
        double warmth = 0.5 - 0.5 * Math.cos(2 * Math.PI * (hour - 3) / 24);
        int temp = (int) Math.round(first[0] + (first[1] - first[0]) * warmth);

        BackendServer.sendJson(ex, BackendServer.obj("error", 0, "data", BackendServer.obj(
                "city", city.city(), "country", city.country(), "country_code", city.countryCode(),
                "lat", city.lat(), "lng", city.lng(), "unit", "C",
                "current", BackendServer.obj("temp", temp, "code", first[2], "text", TEXT[first[2]]),
                "forecast", forecast)));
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
