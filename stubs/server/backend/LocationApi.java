// Stand-in for the app's own backend: location lookups (IP-style location, reverse geocode, city database).
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cities come from data/cities.csv (city,country,country_code,lat,lng); data/citys.db is an SQLite
 * file holding the same cities.
 *
 * <pre>
 * GET /location                 {"error":0,"data":{"country":..,"city":..,"country_code":..}} from data/location.json
 * GET /maps/api/geocode/json?latlng=LAT,LNG&amp;language=en   the city of cities.csv nearest to LAT,LNG
 * GET /location/files           {"error":0,"data":{"city_db_url":"http://HOST/location/citys.db"}}
 * GET /location/citys.db        the SQLite file
 * </pre>
 */
public class LocationApi {

    /** One row of cities.csv. */
    public record City(String city, String country, String countryCode, double lat, double lng) {
    }

    private BackendServer server;

    void register(BackendServer s) {
        server = s;
        s.route("/location", this::location);
        s.route("/maps/api/geocode/json", this::geocode);
        s.route("/location/files", ex -> BackendServer.sendJson(ex, new JSONObject().put("error", 0).put("data",
                new JSONObject().put("city_db_url", BackendServer.base(ex) + "/location/citys.db"))));
        s.route("/location/citys.db", ex -> BackendServer.sendFile(ex, server.dataDir(), "citys.db"));
    }

    public static List<City> cities(File dataDir) throws IOException {
        List<City> list = new ArrayList<>();
        for (Map<String, String> row : BackendServer.readCsv(new File(dataDir, "cities.csv"))) {
            list.add(new City(row.get("city"), row.get("country"), row.get("country_code"),
                    Double.parseDouble(row.get("lat")), Double.parseDouble(row.get("lng"))));
        }
        return list;
    }

    /** The city of that name (any case); country, if not empty, must match its name or code. */
    public static City find(File dataDir, String city, String country) throws IOException {
        for (City c : cities(dataDir)) {
            if (c.city().equalsIgnoreCase(city.trim())
                    && (country == null || country.isBlank() || c.country().equalsIgnoreCase(country.trim())
                    || c.countryCode().equalsIgnoreCase(country.trim()))) {
                return c;
            }
        }
        return null;
    }

    public static City nearest(List<City> cities, double lat, double lng) {
        City best = null;
        double bestKm = Double.MAX_VALUE;
        for (City c : cities) {
            double km = distanceKm(lat, lng, c.lat(), c.lng());
            if (km < bestKm) {
                bestKm = km;
                best = c;
            }
        }
        return best;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private void location(HttpExchange ex) throws IOException, JSONException {
        JSONObject loc = BackendServer.readJson(server.dataFile("location.json"));
        BackendServer.sendJson(ex, new JSONObject().put("error", 0).put("data", new JSONObject()
                .put("country", loc.optString("country", ""))
                .put("city", loc.optString("city", ""))
                .put("country_code", loc.optString("country_code", ""))));
    }

    private void geocode(HttpExchange ex) throws IOException, JSONException {
        String latlng = BackendServer.query(ex).getOrDefault("latlng", "");
        String[] parts = latlng.split(",");
        City c = null;
        if (parts.length == 2) {
            try {
                c = nearest(cities(server.dataDir()), Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            } catch (NumberFormatException bad) {
                // c stays null
            }
        }
        JSONArray results = new JSONArray();
        if (c != null) {
            results.put(new JSONObject().put("address_components", new JSONArray()
                    .put(new JSONObject().put("long_name", c.city()).put("short_name", c.city())
                            .put("types", new JSONArray().put("locality").put("political")))
                    .put(new JSONObject().put("long_name", c.country()).put("short_name", c.countryCode())
                            .put("types", new JSONArray().put("country").put("political")))));
        }
        BackendServer.sendJson(ex, new JSONObject().put("results", results));
    }
}
