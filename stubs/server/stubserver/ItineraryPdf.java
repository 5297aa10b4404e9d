// Part of the stand-in servers (see StubServer): the PDF service's document for POST
// /v2/create-pdf, an A4 itinerary in Helvetica written with PDFBox from the app's
// CreateItineraryRequest JSON.
package stubserver;

import static stubserver.StubServer.array;
import static stubserver.StubServer.object;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Currency;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Writes an A4 itinerary PDF from the app's request JSON. write() checks that the request has
 * flight items and travellers, then fill() prints the booking header, each flight, each
 * traveller's seat, baggage and meal per flight, and the fare lines. Every printed line goes
 * through line(), which shares the current content stream and the baseline y with the other
 * methods. It opens the first page on demand and starts a new page once y falls below the margin,
 * so write() must close the last stream before saving.
 */
final class ItineraryPdf {

    /**
     * Serves as the left text offset and as the top and bottom margin; a page break comes once y
     * drops below 50 points.
     */
    private static final float MARGIN = 50;
    /** Key in new_fare_details and its label, in print order. */
    private static final String[][] FARE_LINES = {
            {"baseFare", "Base fare"}, {"taxes", "Taxes and fees"}, {"mealcharges", "Meals"},
            {"seatCharges", "Seats"}, {"baggageamount", "Baggage"}, {"insurance_charges", "Insurance"},
            {"total", "Total"}};

    private final PDDocument document;
    private final PDFont regular = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
    private final PDFont bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
    /**
     * Null until the first line() call, which opens the first page; afterwards it always belongs
     * to the last page added.
     */
    private PDPageContentStream content;
    private float y;

    private ItineraryPdf(PDDocument document) {
        this.document = document;
    }

    /** Throws IllegalArgumentException for a request without flight items or travellers. */
    static void write(JsonObject request, Path file) throws IOException {
        JsonArray flights = array(request, "new_flight_items");
        JsonArray travellers = array(request, "traveller_details");
        if (flights.size() == 0) throw new IllegalArgumentException("The itinerary has no flight items");
        if (travellers.size() == 0) throw new IllegalArgumentException("The itinerary has no travellers");
        try (PDDocument document = new PDDocument()) {
            ItineraryPdf pdf = new ItineraryPdf(document);
            pdf.fill(request, flights, travellers);
            // fill() leaves the last page's stream open, and PDFBox needs it closed before save so
            // that page's text is written.
            pdf.content.close();
            document.save(file.toFile());
        }
    }

    private void fill(JsonObject request, JsonArray flights, JsonArray travellers) throws IOException {
        line("Flight Itinerary", bold, 18);
        line("Booking ID: " + str(request, "booking_id") + "    Itinerary ID: " + str(request, "flightIternaryId"));
        line("Booked on: " + str(request, "bookingDate") + " " + str(request, "bookingTime"));
        // The app sends the PNR as " - XXXXXX", or "" when none is wanted.
        String pnr = str(request, "pnr_number").replaceFirst("^-\\s*", "");
        // An empty PNR prints as "-" rather than leaving the field blank.
        line("PNR: " + (pnr.isEmpty() ? "-" : pnr));
        line("Route: " + str(request, "flight_route"));
        line("Passengers: " + str(request, "passenger_count_string"));

        heading("Flights");
        for (int i = 0; i < flights.size(); i++) {
            JsonElement flight = flights.get(i);
            line((i + 1) + ". " + str(flight, "flight_number") + "  " + str(flight, "flight_vendor_name"), bold, 11);
            line("    From " + str(flight, "flight_route_from_city") + ", terminal " + str(flight, "flight_route_from_terminal")
                    + ": " + str(flight, "flight_route_from_departure_date") + " " + str(flight, "flight_route_from_departure_time"));
            line("    To " + str(flight, "flight_route_to_city") + ", terminal " + str(flight, "flight_route_to_terminal")
                    + ": " + str(flight, "flight_route_to_arrival_date") + " " + str(flight, "flight_route_to_arrival_time"));
            line("    Duration: " + str(flight, "flight_duration_from_total_time"));
        }

        heading("Travellers");
        for (JsonElement traveller : travellers) {
            line(str(traveller, "name") + " (" + str(traveller, "age") + ")", bold, 11);
            // Traveller lists are matched to flights by position: the second seat, baggage and
            // meal entries belong to the second flight item.
            for (int i = 0; i < flights.size(); i++) {
                line("    " + str(flights.get(i), "flight_number")
                        + ": seat " + entry(array(traveller, "seats"), i, "seat")
                        + ", baggage " + entry(array(traveller, "baggages"), i, "baggage")
                        + ", meal " + entry(array(traveller, "meals"), i, "meal"));
            }
        }

        String currency = currency(str(request, "currency"));
        heading("Fare (" + currency + ")");
        JsonObject fare = object(request, "new_fare_details");
        // Only keys present in new_fare_details are printed, always in FARE_LINES order, so Total
        // comes last when sent.
        for (String[] fareLine : FARE_LINES) {
            if (fare.has(fareLine[0])) line(fareLine[1] + ": " + currency + " " + str(fare, fareLine[0]));
        }
    }

    /** Entry i of a traveller's list, a plain value or an object's named member; "-" when absent. */
    private static String entry(JsonArray list, int i, String key) {
        // With two flights and seats ["12A"], flight 2 finds no entry and prints "-"; an object
        // entry such as {"seat":"12A"} gives its "seat" member.
        String value = i >= list.size() ? "" : list.get(i).isJsonPrimitive() ? list.get(i).getAsString() : str(list.get(i), key);
        return value.isEmpty() ? "-" : value;
    }

    /** The symbol as sent, or its currency code when Helvetica cannot show it (e.g. the rupee sign). */
    private String currency(String symbol) {
        // A symbol that Helvetica can encode in full, such as "$", comes back from printable()
        // unchanged and is kept.
        if (printable(symbol, regular).equals(symbol)) return symbol;
        // Compares each currency's symbol in the default locale, so the match depends on that
        // locale; with no match the symbol is returned and line() prints its missing characters as
        // "?".
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (currency.getSymbol().equals(symbol)) return currency.getCurrencyCode();
        }
        return symbol;
    }

    private void heading(String text) throws IOException {
        // Adds 10 points above each heading; this gap is lost when the heading starts a new page,
        // since line() resets y there.
        y -= 10;
        line(text, bold, 14);
    }

    private void line(String text) throws IOException {
        line(text, regular, 10);
    }

    private void line(String text, PDFont font, float size) throws IOException {
        // The check runs before drawing, so on A4 (841.89 points high) y starts at about 791.89
        // and fifty 10-point lines fit before a break.
        if (content == null || y < MARGIN) {
            if (content != null) content.close();
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            content = new PDPageContentStream(document, page);
            y = page.getMediaBox().getHeight() - MARGIN;
        }
        content.beginText();
        content.setFont(font, size);
        content.newLineAtOffset(MARGIN, y);
        content.showText(printable(text, font));
        content.endText();
        // Steps down by the font size plus 5 points: 15 for body lines, 16 for bold 11-point
        // lines, 19 for headings.
        y -= size + 5;
    }

    /** The text with control characters as spaces and characters the font lacks as "?". */
    private static String printable(String text, PDFont font) {
        StringBuilder out = new StringBuilder();
        text.codePoints().forEach(codePoint -> {
            // Control characters such as newlines become spaces, since showText cannot draw them.
            String character = Character.isISOControl(codePoint) ? " " : new String(Character.toChars(codePoint));
            try {
                // Each code point is tested on its own; one the font cannot encode throws and is
                // replaced by "?", so the rest of the line still prints.
                font.encode(character);
                out.append(character);
            } catch (IllegalArgumentException | IOException e) {
                out.append('?');
            }
        });
        return out.toString();
    }
}
