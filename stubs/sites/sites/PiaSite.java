// Stand-in for www.piac.com.pk, served by StubServer.
package sites;

import java.time.Year;
import java.util.Map;

public class PiaSite implements StubServer.Site {

    private static final String[][] AIRPORTS = {
        {"DXB", "Dubai, U.A.E."}, {"ISB", "Islamabad, Pakistan"}, {"KHI", "Karachi, Pakistan"},
        {"LHE", "Lahore, Pakistan"}, {"PEW", "Peshawar, Pakistan"}};

    private static final String[] DAYS = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};

    // flight, from, to, departure, arrival, days flown (MON..SUN), stops
    private static final String[][] FLIGHTS = {
        {"PK 301", "KHI", "LHE", "07:00", "08:45", "1010000", "0"},
        {"PK 303", "KHI", "LHE", "19:00", "20:45", "1111111", "0"},
        {"PK 302", "LHE", "KHI", "10:00", "11:45", "0101000", "0"},
        {"PK 368", "KHI", "ISB", "08:00", "10:10", "0000110", "1"},
        {"PK 369", "ISB", "KHI", "12:00", "14:10", "0000011", "1"},
        {"PK 213", "LHE", "DXB", "03:00", "05:30", "1001000", "0"},
        {"PK 214", "DXB", "LHE", "07:00", "11:00", "0100100", "0"},
        {"PK 650", "PEW", "ISB", "09:30", "10:15", "0010001", "0"}};

    @Override
    public String page(String method, String path, Map<String, String> params) {
        if (!path.equals("/WeeklyFlightSchedule.aspx"))
            return null;
        String org = params.getOrDefault("org", "KHI");
        String dst = params.getOrDefault("dst", "LHE");
        StringBuilder html = new StringBuilder("<html><body><form method=\"post\">");
        select(html, "org", org);
        select(html, "dst", dst);
        int year = Year.now().getValue();
        html.append("<select id=\"year\"><option>").append(year).append("</option><option>")
                .append(year + 1).append("</option></select>");
        if (method.equals("POST") && params.containsKey("__VIEWSTATE") && params.containsKey("__EVENTVALIDATION")
                && offered(params.get("year"), year) && offered(params.get("comboYearArr"), year)) {
            table(html, "tbl_FlightSchedule", org, dst);
            table(html, "tbl_RetFlightSchedule", dst, org);
        }
        return html.append("</form></body></html>").toString();
    }

    private static boolean offered(String year, int thisYear) {
        return String.valueOf(thisYear).equals(year) || String.valueOf(thisYear + 1).equals(year);
    }

    private static void select(StringBuilder html, String id, String chosen) {
        html.append("<select id=\"").append(id).append("\" name=\"").append(id).append("\">");
        for (String[] airport : AIRPORTS)
            html.append("<option value=\"").append(airport[0]).append('"')
                    .append(airport[0].equals(chosen) ? " selected=\"selected\"" : "")
                    .append('>').append(airport[1]).append("</option>");
        html.append("</select>");
    }

    private static void table(StringBuilder html, String id, String from, String to) {
        html.append("<table id=\"").append(id).append("\"><tr>");
        for (String day : DAYS)
            html.append("<td>").append(day).append("</td>");
        html.append("</tr>");
        for (String[] flight : FLIGHTS) {
            if (!flight[1].equals(from) || !flight[2].equals(to))
                continue;
            html.append("<tr><td>").append(flight[0]).append("</td><td>").append(flight[3])
                    .append("</td><td>").append(flight[4]).append("</td>");
            for (int day = 0; day < 7; day++)
                html.append("<td>").append(flight[5].charAt(day) == '1' ? "<img src=\"plane_to.gif\">" : "&nbsp;").append("</td>");
            html.append("<td>").append(flight[6]).append("</td></tr>");
        }
        html.append("</table>");
    }
}
