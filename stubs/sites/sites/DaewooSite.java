// Stand-in for www.daewoo.com.pk and ptms.daewooexpress.com, served by StubServer.
package sites;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

public class DaewooSite implements StubServer.Site {

    /** Terminal id to name. */
    private static final Map<String, String> TERMINALS = new LinkedHashMap<>();
    /** "from-to" terminal ids to that route's daily departures: time, bus type, fare. */
    private static final Map<String, String[][]> DEPARTURES = new LinkedHashMap<>();
    private static final int DAYS = 3;
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy");

    static {
        TERMINALS.put("1", "Lahore");
        TERMINALS.put("2", "Islamabad");
        TERMINALS.put("3", "Multan");
        TERMINALS.put("4", "Faisalabad");
        DEPARTURES.put("1-2", new String[][] {{"07:00", "Executive", "1500"}, {"13:30", "Luxury", "1200"}, {"23:00", "Executive", "1500"}});
        DEPARTURES.put("1-3", new String[][] {{"08:15", "Luxury", "1100"}, {"16:45", "Business", "1900"}});
        DEPARTURES.put("2-1", new String[][] {{"06:30", "Executive", "1500"}, {"19:00", "Luxury", "1200"}});
        DEPARTURES.put("3-4", new String[][] {{"10:00", "Luxury", "800"}});
        DEPARTURES.put("4-3", new String[0][]);
    }

    @Override
    public String page(String method, String path, Map<String, String> params) {
        if (path.equals("/schedules01.asp"))
            return terminals(params.getOrDefault("departure_terminal", ""));
        if (path.equals("/schedules_web.asp"))
            return schedule(params.get("departure_terminal"), params.get("arrival_terminal"), params.get("departure_date"));
        return null;
    }

    /** The form: all departures, the arrivals reachable from the given departure, the next days. */
    private String terminals(String from) {
        StringBuilder html = new StringBuilder("<html><body><form>");
        html.append("<select name=departure_terminal><option value=\"\">Select Departure</option>");
        for (Map.Entry<String, String> terminal : TERMINALS.entrySet())
            html.append(option(terminal.getKey(), terminal.getValue()));
        html.append("</select><select name=arrival_terminal><option value=\"\">Select Arrival</option>");
        for (String route : DEPARTURES.keySet())
            if (route.startsWith(from + "-") && !from.isEmpty()) {
                String to = route.substring(route.indexOf('-') + 1);
                html.append(option(to, TERMINALS.get(to)));
            }
        html.append("</select><select name=departure_date>");
        for (int day = 0; day < DAYS; day++) {
            LocalDate date = LocalDate.now().plusDays(day);
            html.append(option(date.toString(), date.format(SHOWN)));
        }
        return html.append("</select></form></body></html>").toString();
    }

    /** The timetable of one route on one date: a heading table, then the departures table if any. */
    private String schedule(String from, String to, String date) {
        String shown = LocalDate.parse(date).format(SHOWN);
        StringBuilder html = new StringBuilder("<html><body>");
        html.append("<table border=0 cellspacing=0 cellpadding=0 width=660><tr><td>")
                .append(TERMINALS.get(from)).append(" to ").append(TERMINALS.get(to)).append(", ").append(shown)
                .append("</td></tr></table>");
        String[][] buses = DEPARTURES.getOrDefault(from + "-" + to, new String[0][]);
        if (buses.length == 0)
            return html.append("<p>No buses found</p></body></html>").toString();
        html.append("<table border=0 cellspacing=0 cellpadding=0 width=660>")
                .append("<tr><td>Departure</td><td>Date</td><td>Bus Type</td><td>Fare (Rs.)</td></tr>");
        for (String[] bus : buses)
            html.append("<tr><td>").append(bus[0]).append("</td><td>").append(shown).append("</td><td>")
                    .append(bus[1]).append("</td><td>").append(bus[2]).append("</td></tr>");
        return html.append("</table></body></html>").toString();
    }

    private static String option(String value, String text) {
        return "<option value=\"" + value + "\">" + text + "</option>";
    }
}
