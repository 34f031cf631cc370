/*
 * Stand-in for the horoscope feed server that TamilHoroScopeApiClient names (URL_Norm, URL_YEAR),
 * which can't be reached here: a small working replacement on a loopback port. It answers the
 * three requests of TamilHoroScopeApiInterface (today, tomorrow with a day offset, yearly) with an
 * RSS 2.0 document of twelve items, Aries to Pisces, whose predictions it makes itself for each
 * sign, period and date. Other paths answer 404.
 * Standalone: java -cp target/classes horoscopefeed.HoroscopeFeedServer PORT
 */
package horoscopefeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Random;

public class HoroscopeFeedServer {
    /**
     * Aries to Pisces. Feed items come out in this order.
     */
    static final String[] SIGNS = {"மேஷம்", "ரிஷபம்", "மிதுனம்", "கடகம்", "சிம்மம்", "கன்னி",
            "துலாம்", "விருச்சிகம்", "தனுசு", "மகரம்", "கும்பம்", "மீனம்"};
    static final String[] PHRASES = {"பணவரவு அதிகரிக்கும்.", "குடும்பத்தில் மகிழ்ச்சி நிலவும்.",
            "வேலையில் கவனம் தேவை.", "உடல்நலத்தில் அக்கறை காட்டுங்கள்.", "நண்பர்களின் உதவி கிடைக்கும்.",
            "பயணங்களால் நன்மை உண்டாகும்.", "புதிய முயற்சிகள் வெற்றி தரும்.", "செலவுகளைக் கட்டுப்படுத்துங்கள்."};
    // The app cuts the sign's name off the title at these separators (its split_title and
    // split_year_title strings).
    static final String DAY_SEPARATOR = " - ", YEAR_SEPARATOR = " : ";
    /**
     * The English locale keeps day and month names English whatever the default locale is.
     */
    static final DateTimeFormatter RFC_822 =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

    private final HttpServer server;

    private HoroscopeFeedServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public static HoroscopeFeedServer start(int port) throws IOException {
        // A backlog of 0 leaves the queue length to the system.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", HoroscopeFeedServer::answer);
        server.start();
        return new HoroscopeFeedServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Horoscope feed at " + start(Integer.parseInt(args[0])).url());
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        LocalDate today = LocalDate.now();
        String body;
        if (path.equals("/horoscope-rss.asp")) {
            body = feed("இன்று", today, false);
        } else if (path.equals("/horoscope-rss-tomorrow.asp")) {
            // Tomorrow's date is today plus the day offset, which is 1 unless the query sets
            // another.
            body = feed("நாளை", today.plusDays(dayOffset(query)), false);
        } else if (path.equals("/horoscope-prediction-rss-v3.asp")) {
            // The yearly feed is dated the first of January, so its seed and pubDate stay the same
            // all year.
            body = feed("இந்த ஆண்டு", today.withDayOfYear(1), true);
        } else {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // The length must count UTF-8 bytes, not chars. Tamil letters take three bytes each.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Takes the first "day=" pair in the raw query. With no query, or no such pair, it gives 1.
     * For "x=1&day=3" it gives 3.
     */
    private static int dayOffset(String query) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("day=")) {
                return Integer.parseInt(pair.substring(4));
            }
        }
        return 1;
    }

    private static String feed(String period, LocalDate date, boolean yearly) {
        String shownDate = yearly ? String.valueOf(date.getYear())
                : date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // The pubDate is midnight of that date in the system time zone.
        String pubDate = date.atStartOfDay(ZoneId.systemDefault()).format(RFC_822);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>")
                .append("<title>").append(yearly ? "ஆண்டு ராசி பலன்" : "ராசி பலன்").append("</title>");
        for (String sign : SIGNS) {
            // The sign comes first and is followed by the separator the app splits on. A daily
            // title is sign, " - ", "ராசி பலன் " and the date.
            String title = sign + (yearly ? YEAR_SEPARATOR + "ஆண்டு பலன் " : DAY_SEPARATOR + "ராசி பலன் ") + shownDate;
            xml.append("<item><title>").append(escape(title)).append("</title>")
                    .append("<pubDate>").append(pubDate).append("</pubDate>")
                    .append("<description>").append(escape(prediction(sign, period, shownDate))).append("</description></item>");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    /** A prediction drawn for this sign, period and date: the same request gives the same text. */
    static String prediction(String sign, String period, String shownDate) {
        // String.hashCode and a seeded Random are both fixed by the Java spec, so one input gives
        // one text on any run.
        Random pick = new Random((sign + period + shownDate).hashCode());
        // The second phrase sits 1 to 7 places past the first, modulo 8, so it never repeats the
        // first. With first 6 and a draw of 3, (6+1+3)%8 = 2.
        int first = pick.nextInt(PHRASES.length), second = (first + 1 + pick.nextInt(PHRASES.length - 1)) % PHRASES.length;
        // The HTML tags here are escaped later, so they reach the reader as text inside the
        // description.
        return "AstroSage.com, <B>General:</B> " + period + " " + sign + " ராசிக்கு (" + shownDate + "):<br>"
                + PHRASES[first] + "<br/>" + PHRASES[second] + "<br />"
                + "அதிர்ஷ்ட எண்: " + (1 + pick.nextInt(9));
    }

    private static String escape(String text) {
        // The & is replaced first, so the &lt; and &gt; added afterwards are not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
