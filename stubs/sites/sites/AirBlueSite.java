// Stand-in for www.airblue.com, served by StubServer.
package sites;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AirBlueSite implements StubServer.Site {

    private static final String[][] AIRPORTS = {
            {"DXB", "Dubai"}, {"ISB", "Islamabad"}, {"KHI", "Karachi"}, {"LHE", "Lahore"}, {"PEW", "Peshawar"}};

    /** Flight, origin, destination, departure, arrival, weekdays flown (1 = Monday). */
    private static final String[][] FLIGHTS = {
            {"PA 200", "KHI", "ISB", "07:00", "09:00", "1234567"},
            {"PA 206", "KHI", "ISB", "19:00", "21:00", "135"},
            {"PA 201", "ISB", "KHI", "10:00", "12:00", "1234567"},
            {"PA 207", "ISB", "KHI", "22:00", "23:59", "246"},
            {"PA 401", "KHI", "LHE", "08:00", "09:45", "246"},
            {"PA 402", "LHE", "KHI", "11:00", "12:45", "246"},
            {"PA 150", "LHE", "DXB", "03:00", "05:30", "1357"},
            {"PA 110", "ISB", "DXB", "14:00", "16:30", "57"}};

    /** Weeks offered, from last week on; this week is the default. */
    private static final int WEEKS = 4;

    @Override
    public String page(String method, String path, Map<String, String> params) {
        if (!path.equals("/sched/schedule_popup.asp"))
            return null;
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        String origin = params.getOrDefault("origin", "KHI");
        String destination = params.getOrDefault("destination", "ISB");
        String week = params.getOrDefault("start_week", monday.toString());
        StringBuilder html = new StringBuilder("<html><body><form method=post>");
        select(html, "id=origin name=origin", AIRPORTS, origin);
        select(html, "id=destination name=destination", AIRPORTS, destination);
        String[][] weeks = new String[WEEKS][];
        for (int w = 0; w < WEEKS; w++)
            weeks[w] = new String[]{monday.plusWeeks(w - 1).toString(), "Week of " + monday.plusWeeks(w - 1)};
        select(html, "name=start_week", weeks, week);
        html.append("</form><table border=0 cellspacing=1 cellpadding=2 bgcolor=#CCCCCC>");
        List<List<String>> days = new ArrayList<>();
        int most = 0;
        for (int day = 1; day <= 7; day++) {
            List<String> cells = new ArrayList<>();
            for (String[] f : FLIGHTS)
                if (f[1].equals(origin) && f[2].equals(destination) && f[5].contains(String.valueOf(day)))
                    cells.add("<b>" + f[0] + "</b><br>" + f[3] + " - " + f[4]);
            days.add(cells);
            most = Math.max(most, cells.size());
        }
        LocalDate start = LocalDate.parse(week);
        for (int day = 0; day < 7; day++) {
            LocalDate date = start.plusDays(day);
            List<String> cells = days.get(date.getDayOfWeek().getValue() - 1);
            html.append("<tr><td>").append(date.getDayOfWeek().toString(), 0, 3)
                    .append(" <span class=smgray>").append(date).append("</span></td><td>")
                    .append(cells.size()).append(" flights</td>");
            for (int i = 0; i < most; i++)
                html.append("<td>").append(i < cells.size() ? cells.get(i) : "").append("</td>");
            html.append("</tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    private static void select(StringBuilder html, String attributes, String[][] options, String chosen) {
        html.append("<select ").append(attributes).append('>');
        for (String[] option : options)
            html.append("<option value=\"").append(option[0]).append('"')
                    .append(option[0].equals(chosen) ? " selected" : "").append('>').append(option[1]).append("</option>");
        html.append("</select>");
    }
}
