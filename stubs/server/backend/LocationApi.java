// Stand-in for the app's own backend: location lookups (IP-style location, reverse geocode, city database).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cities come from data/cities.csv (city,country,country_code,lat,lng); data/citys.db is an SQLite
 * file with table city_country(id, city, country) holding the same cities. Shapes are fixed by
 * LocationHelper and CityDbUpdater.
 *
 * <pre>
 * GET /location
 *   {"error":0,"data":{"country":"United States","city":"New York","country_code":"US"}}
 *   the server's idea of where the client is: the fixed default in data/location.json
 * GET /maps/api/geocode/json?latlng=LAT,LNG&amp;language=en
 *   {"results":[{"address_components":[
 *      {"long_name":CITY,"short_name":CITY,"types":["locality","political"]},
 *      {"long_name":COUNTRY,"short_name":CODE,"types":["country","political"]}]}]}
 *   the city of cities.csv nearest to LAT,LNG (great-circle distance); bad input: {"results":[]}
 * GET /location/files
 *   {"error":0,"data":{"city_db_url":"http://HOST/location/citys.db"}}
 * GET /location/citys.db        the SQLite file
 * </pre>
 */
public class LocationApi implements BackendServer.Api {

    /** One row of cities.csv. */
    public record City(String city, String country, String countryCode, double lat, double lng) {
    }

    private BackendServer server;

    @Override
    public void register(BackendServer s) {
        server = s;
        s.get("/location", this::location);
        s.get("/maps/api/geocode/json", this::geocode);
        s.get("/location/files", ex -> BackendServer.sendJson(ex, BackendServer.obj("error", 0, "data",
                BackendServer.obj("city_db_url", BackendServer.base(ex) + "/location/citys.db"))));
        s.get("/location/citys.db", ex -> BackendServer.sendFile(ex, server.dataDir(), "citys.db"));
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

    private void location(HttpExchange ex) throws IOException {
        Map<String, Object> loc = BackendServer.readJsonObject(server.dataFile("location.json"));
        BackendServer.sendJson(ex, BackendServer.obj("error", 0, "data", BackendServer.obj(
                "country", BackendServer.str(loc, "country", ""),
                "city", BackendServer.str(loc, "city", ""),
                "country_code", BackendServer.str(loc, "country_code", ""))));
    }

    private void geocode(HttpExchange ex) throws IOException {
        String latlng = BackendServer.query(ex).getOrDefault("latlng", "");
        String[] parts = latlng.split(",");
        City c = null;
        if (parts.length == 2) {
            try {
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
                    c = nearest(cities(server.dataDir()), lat, lng);
                }
            } catch (NumberFormatException bad) {
                // c stays null
            }
        }
        List<Object> results = new ArrayList<>();
        if (c != null) {
            results.add(BackendServer.obj("address_components", List.of(
                    BackendServer.obj("long_name", c.city(), "short_name", c.city(),
                            "types", List.of("locality", "political")),
                    BackendServer.obj("long_name", c.country(), "short_name", c.countryCode(),
                            "types", List.of("country", "political")))));
        }
        BackendServer.sendJson(ex, BackendServer.obj("results", results));
    }
}
