// Part of the stand-in servers (see StubServer): the flight-search server's answer to POST
// /fms/v1/air-search-all, computed from the app's RoundTripRequest JSON and shaped like
// pojo.searchobjects.OneWayFlightResponse. Prices are in USD.
package stubserver;

import static stubserver.StubServer.array;
import static stubserver.StubServer.object;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class FlightSearch {

    /** Code, name and hub of each airline; its one-stop flights connect at the hub. */
    private static final String[][] AIRLINES = {
            {"AI", "Air India", "DEL"}, {"6E", "IndiGo", "BOM"}, {"UK", "Vistara", "DEL"},
            {"SG", "SpiceJet", "DEL"}, {"EK", "Emirates", "DXB"}, {"LH", "Lufthansa", "FRA"},
            {"BA", "British Airways", "LHR"}, {"SQ", "Singapore Airlines", "SIN"}};
    private static final Map<String, String> HUB_CITIES = Map.of("DEL", "New Delhi", "BOM", "Mumbai",
            "DXB", "Dubai", "FRA", "Frankfurt", "LHR", "London", "SIN", "Singapore");
    private static final Map<String, Double> CABIN_FACTORS = Map.of(
            "ECONOMY", 1.0, "PREMIUM_ECONOMY", 1.6, "BUSINESS", 3.2, "FIRST", 5.0);

    /** One bookable choice: its segments and the adult base fare. */
    private static final class Flight {
        final JsonArray segments = new JsonArray();
        double baseFare;
    }

    private final Map<String, String> cities = new HashMap<>(HUB_CITIES);
    private final double cabinFactor;
    private final boolean children;
    private final boolean infants;
    private final JsonObject baggage = new JsonObject();
    /** Seeded per route by flights(). */
    private Random random;

    private FlightSearch(JsonObject query, JsonObject settings, JsonElement firstRoute) {
        // City names of the searched airports, from the settings' "City,Country" names.
        putCity(code(firstRoute, "fromCityOrAirport"), str(settings, "fromCityName"));
        putCity(code(firstRoute, "toCityOrAirport"), str(settings, "toCityName"));
        cabinFactor = CABIN_FACTORS.getOrDefault(str(query, "cabinClass").toUpperCase(), 1.0);
        children = count(object(query, "paxInfo"), "CHILD") > 0;
        infants = count(object(query, "paxInfo"), "INFANT") > 0;
        baggage.addProperty("iB", Math.round(10 + 5 * cabinFactor) + " Kg");
        baggage.addProperty("cB", (cabinFactor > 3 ? 14 : 7) + " Kg");
    }

    /**
     * One route answers ONWARD; two answer ONWARD and RETURN inside one country, else COMBO. A
     * route from an airport to itself answers no tripInfos, a route on a day before today empty
     * ones. Throws IllegalArgumentException (the server's HTTP 400) for a missing route or
     * airport code.
     */
    static JsonObject answer(JsonObject request) {
        JsonObject query = object(request, "searchQuery");
        JsonObject settings = object(request, "DBRoundTripSettings");
        JsonArray routes = array(query, "routeInfos");
        if (routes.size() == 0 || routes.size() > 2) {
            throw new IllegalArgumentException("A search needs one or two routes");
        }
        boolean sameAirport = false;
        boolean past = false;
        for (JsonElement route : routes) {
            past |= LocalDate.parse(str(route, "travelDate")).isBefore(LocalDate.now());
            String from = code(route, "fromCityOrAirport");
            if (from.isEmpty() || code(route, "toCityOrAirport").isEmpty()) {
                throw new IllegalArgumentException("Please select both the departure and the arrival airport");
            }
            sameAirport |= from.equals(code(route, "toCityOrAirport"));
        }

        JsonObject status = new JsonObject();
        status.addProperty("success", true);
        status.addProperty("httpStatus", 200);
        JsonObject searchResult = new JsonObject();
        JsonObject response = new JsonObject();
        response.add("searchResult", searchResult);
        response.add("status", status);
        if (sameAirport) return response;
        if (past) {
            // No flight of an earlier day can be booked any more.
            searchResult.add("tripInfos", new JsonObject());
            return response;
        }

        FlightSearch search = new FlightSearch(query, settings, routes.get(0));
        List<Flight> onward = search.flights(routes.get(0));
        JsonObject tripInfos = new JsonObject();
        if (routes.size() == 1 || sameCountry(str(settings, "fromCityName"), str(settings, "toCityName"))) {
            tripInfos.add("ONWARD", search.items(onward));
            if (routes.size() == 2) tripInfos.add("RETURN", search.items(search.flights(routes.get(1))));
        } else {
            List<Flight> returns = search.flights(routes.get(1));
            List<Flight> combos = new ArrayList<>();
            for (Flight there : onward) {
                Flight back = returns.get(combos.size() % returns.size());
                Flight combo = new Flight();
                combo.segments.addAll(there.segments);
                combo.segments.addAll(back.segments);
                combo.baseFare = there.baseFare + back.baseFare;
                combos.add(combo);
            }
            tripInfos.add("COMBO", search.items(combos));
        }
        searchResult.add("tripInfos", tripInfos);
        return response;
    }

    /**
     * 4 to 6 flights on the route's date, every second one with a stop at its airline's hub. The
     * draw is seeded by route and cabin, so, as in a timetable, the route has the same flights
     * every day.
     */
    private List<Flight> flights(JsonElement route) {
        String from = code(route, "fromCityOrAirport");
        String to = code(route, "toCityOrAirport");
        LocalDate day = LocalDate.parse(str(route, "travelDate"));
        random = new Random((from + to + cabinFactor).hashCode());
        // Same for both directions: the direct flight time and a route price factor.
        int pairHash = Math.floorMod((from.compareTo(to) < 0 ? from + to : to + from).hashCode(), 1000);
        int directMinutes = 50 + pairHash % 600;
        double routeFactor = 0.9 + pairHash % 40 / 100.0;

        List<Flight> flights = new ArrayList<>();
        int count = 4 + random.nextInt(3);
        for (int i = 0; i < count; i++) {
            boolean oneStop = i % 2 == 1;
            String[] airline;
            do {
                airline = AIRLINES[random.nextInt(AIRLINES.length)];
            } while (oneStop && (airline[2].equals(from) || airline[2].equals(to)));
            LocalDateTime departure = day.atTime(5 + random.nextInt(17), 5 * random.nextInt(12));
            Flight flight = new Flight();
            int minutes;
            if (oneStop) {
                int firstLeg = directMinutes * 3 / 5 + 20 + random.nextInt(20);
                int secondLeg = directMinutes * 3 / 5 + 20 + random.nextInt(20);
                int connection = 45 + 5 * random.nextInt(36);
                JsonObject segment = segment(0, airline, from, airline[2], departure, firstLeg);
                segment.addProperty("cT", connection);
                flight.segments.add(segment);
                flight.segments.add(segment(1, airline, airline[2], to, departure.plusMinutes(firstLeg + connection), secondLeg));
                minutes = firstLeg + secondLeg;
            } else {
                minutes = directMinutes + random.nextInt(30);
                flight.segments.add(segment(0, airline, from, to, departure, minutes));
            }
            flight.baseFare = (30 + minutes * 0.8) * cabinFactor * routeFactor * (0.85 + 0.4 * random.nextDouble());
            flights.add(flight);
        }
        return flights;
    }

    private JsonObject segment(int number, String[] airline, String from, String to, LocalDateTime departure, int minutes) {
        JsonObject airlineInfo = new JsonObject();
        airlineInfo.addProperty("code", airline[0]);
        airlineInfo.addProperty("name", airline[1]);
        JsonObject flightDetails = new JsonObject();
        flightDetails.add("aI", airlineInfo);
        flightDetails.addProperty("fN", String.valueOf(100 + random.nextInt(9000)));

        JsonObject segment = new JsonObject();
        segment.add("da", airport(from));
        segment.add("aa", airport(to));
        // Whole minutes, so toString gives "yyyy-MM-ddTHH:mm".
        segment.addProperty("dt", departure.toString());
        segment.addProperty("at", departure.plusMinutes(minutes).toString());
        segment.addProperty("duration", minutes);
        segment.add("fD", flightDetails);
        segment.addProperty("stops", 0);
        segment.addProperty("sN", number);
        return segment;
    }

    private JsonObject airport(String code) {
        JsonObject airport = new JsonObject();
        airport.addProperty("code", code);
        airport.addProperty("city", cities.getOrDefault(code, code));
        airport.addProperty("cityCode", code);
        airport.addProperty("terminal", "T" + (1 + random.nextInt(3)));
        return airport;
    }

    /** Each flight with its totalPriceList: ADULT always, CHILD and INFANT when searched for. */
    private JsonArray items(List<Flight> flights) {
        JsonArray items = new JsonArray();
        for (Flight flight : flights) {
            JsonObject fd = new JsonObject();
            fd.add("ADULT", fare(flight.baseFare));
            if (children) fd.add("CHILD", fare(flight.baseFare * 0.75));
            if (infants) fd.add("INFANT", fare(flight.baseFare * 0.1));
            JsonObject price = new JsonObject();
            price.add("fd", fd);
            JsonArray prices = new JsonArray();
            prices.add(price);
            JsonObject item = new JsonObject();
            item.add("sI", flight.segments);
            item.add("totalPriceList", prices);
            items.add(item);
        }
        return items;
    }

    private JsonObject fare(double baseFare) {
        double base = cents(baseFare);
        double taxes = cents(baseFare * 0.12 + 9);
        JsonObject components = new JsonObject();
        components.addProperty("BF", base);
        components.addProperty("TAF", taxes);
        components.addProperty("TF", cents(base + taxes));
        components.addProperty("NF", cents(base + taxes));
        JsonObject fare = new JsonObject();
        fare.add("fC", components);
        fare.add("bI", baggage);
        return fare;
    }

    /** Maps the code to the city of "City,Country", e.g. "New Delhi" of "New Delhi,India". */
    private void putCity(String code, String name) {
        if (!name.isEmpty()) cities.put(code, name.contains(",") ? name.substring(0, name.lastIndexOf(',')).trim() : name);
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String code(JsonElement route, String key) {
        return str(object(route, key), "code").toUpperCase();
    }

    private static int count(JsonObject pax, String key) {
        String value = str(pax, key);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** True when both "City,Country" names end with the same country. */
    private static boolean sameCountry(String fromName, String toName) {
        String country = fromName.contains(",") ? fromName.substring(fromName.lastIndexOf(',') + 1).trim() : "";
        return !country.isEmpty() && toName.contains(",")
                && country.equalsIgnoreCase(toName.substring(toName.lastIndexOf(',') + 1).trim());
    }
}
