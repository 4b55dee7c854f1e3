// Stand-in for www.shaheenair.com, served by StubServer.
package sites;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShaheenSite implements StubServer.Site {

    private static final Map<String, String> AIRPORTS = new LinkedHashMap<>();

    static {
        AIRPORTS.put("DXB", "Dubai");
        AIRPORTS.put("ISB", "Islamabad");
        AIRPORTS.put("KHI", "Karachi");
        AIRPORTS.put("LHE", "Lahore");
        AIRPORTS.put("PEW", "Peshawar");
        AIRPORTS.put("MUX", "Multan");
    }

    /** Flight, origin, destination, departure, arrival, days flown. */
    private static final String[][] FLIGHTS = {
            {"NL 101", "KHI", "ISB", "07:00", "09:00", "MON, WED, FRI"},
            {"NL 103", "KHI", "ISB", "18:30", "20:30", "TUE, THU, SAT, SUN"},
            {"NL 102", "ISB", "KHI", "10:00", "12:00", "MON, WED, FRI"},
            {"NL 201", "KHI", "LHE", "08:15", "09:55", "MON, TUE, WED, THU, FRI, SAT, SUN"},
            {"NL 202", "LHE", "KHI", "11:00", "12:40", "MON, TUE, WED, THU, FRI, SAT, SUN"},
            {"NL 501", "KHI", "DXB", "23:00", "01:15", "WED, SUN"},
            {"NL 301", "LHE", "DXB", "02:30", "05:00", "TUE, FRI"},
            {"NL 401", "PEW", "DXB", "04:00", "06:45", "SAT"},
            {"NL 402", "DXB", "PEW", "09:00", "13:30", "SAT"},
            {"NL 203", "LHE", "PEW", "16:00", "17:10", "MON, THU"}};

    @Override
    public String page(String method, String path, Map<String, String> params) {
        String r = params.getOrDefault("r", "");
        if (!path.equals("/index.php"))
            return null;
        if (method.equals("POST") && r.equals("member/fetchDestinationSchedule"))
            return destinations(new StringBuilder(), params.get("orgn"), null).toString();
        if (!r.equals("info/schedule"))
            return null;
        String orgn = params.get("orgn"), dest = params.get("dest");
        StringBuilder html = new StringBuilder("<html><body><form><select id=orgn name=orgn>");
        for (String code : AIRPORTS.keySet())
            option(html, code, code.equals(orgn == null ? "KHI" : orgn));
        html.append("</select><select id=dest name=dest>");
        destinations(html, orgn == null ? "KHI" : orgn, dest == null ? "ISB" : dest).append("</select></form>")
                .append("<table class=schedule cellspacing=0 cellpadding=3>")
                .append("<tr><th>Flights</th><th>Sector</th><th>Departure</th><th>Arrival</th><th>Days</th></tr>");
        for (String[] f : FLIGHTS)
            if (orgn == null || f[1].equals(orgn) && f[2].equals(dest))
                html.append("<tr><td>").append(f[0]).append("</td><td>").append(f[1]).append(" - ").append(f[2])
                        .append("</td><td>").append(f[3]).append("</td><td>").append(f[4])
                        .append("</td><td>").append(f[5]).append("</td></tr>");
        return html.append("<tr><td colspan=5><a href=\"index.php?r=booking\">Book Now</a></td></tr>")
                .append("</table></body></html>").toString();
    }

    /** The options of the destinations flown from the origin, each once, in the airports' order. */
    private static StringBuilder destinations(StringBuilder html, String origin, String chosen) {
        for (String code : AIRPORTS.keySet())
            for (String[] f : FLIGHTS)
                if (f[1].equals(origin) && f[2].equals(code)) {
                    option(html, code, code.equals(chosen));
                    break;
                }
        return html;
    }

    private static void option(StringBuilder html, String code, boolean chosen) {
        html.append("<option value=\"").append(code).append('"').append(chosen ? " selected" : "")
                .append('>').append(AIRPORTS.get(code)).append("</option>");
    }
}
