// Stand-in for www.pakrail.com, served by StubServer.
package sites;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/**
 * A handful of trains, each with its ordered stops, times and seats per class; every page is
 * computed from them and the request. Station and class ids are the app's TrainConstants ids.
 */
public class RailSite implements StubServer.Site {

    /** Stations by id 1..8, and each one's distance in km from Karachi along the line. */
    private static final String[] STATIONS = {"Karachi Cantt", "Hyderabad", "Rohri", "Khanewal",
            "Multan Cantt", "Lahore", "Rawalpindi", "Peshawar Cantt"};
    private static final int[] KM = {0, 164, 475, 918, 866, 1213, 1502, 1667};
    /** Classes by id 1..4 and the fare rule: a base fare plus rupees per 10 km by class. */
    private static final String[] CLASSES = {"Economy", "AC Standard", "AC Business", "AC Sleeper"};
    private static final int[] RUPEES_PER_10_KM = {15, 26, 34, 42};
    private static final int BASE_FARE = 50;
    /** Days after today open for booking. */
    private static final int DAYS_OPEN = 3;
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private record Stop(int station, String arrival, String departure) {}

    /** seats: capacity per class id 1..4, 0 for a class the train doesn't carry. */
    private record Train(int id, String name, boolean temporary, int[] seats, Stop... stops) {
        int at(int station) {
            for (int i = 0; i < stops.length; i++)
                if (stops[i].station == station)
                    return i;
            return -1;
        }

        /** True when it stops at from and later at to. */
        boolean runs(int from, int to) {
            return at(from) >= 0 && at(from) < at(to);
        }
    }

    private static final Train[] TRAINS = {
        new Train(1, "Khyber Mail", false, new int[] {540, 144, 0, 64},
                new Stop(1, "", "22:00"), new Stop(2, "00:25", "00:35"), new Stop(3, "05:40", "06:00"),
                new Stop(5, "11:30", "11:45"), new Stop(4, "12:50", "13:00"), new Stop(6, "17:15", "17:45"),
                new Stop(7, "23:10", "23:20"), new Stop(8, "02:30", "")),
        new Train(2, "Karakoram Express", false, new int[] {480, 0, 96, 0},
                new Stop(1, "", "15:00"), new Stop(2, "16:50", "17:00"), new Stop(3, "21:15", "21:25"),
                new Stop(4, "03:40", "03:50"), new Stop(6, "08:30", "")),
        new Train(3, "Tezgam", false, new int[] {600, 120, 0, 48},
                new Stop(7, "", "08:00"), new Stop(6, "12:30", "12:50"), new Stop(4, "16:40", "16:50"),
                new Stop(5, "17:50", "18:05"), new Stop(3, "23:40", "23:55"), new Stop(2, "04:50", "05:00"),
                new Stop(1, "07:10", "")),
        new Train(4, "Eid Special", true, new int[] {720, 0, 0, 0},
                new Stop(1, "", "10:00"), new Stop(3, "17:30", "17:45"), new Stop(5, "23:30", "23:45"),
                new Stop(6, "06:15", "")),
        new Train(5, "Tourist Express", false, new int[] {200, 0, 0, 0},
                new Stop(7, "", "06:00"), new Stop(8, "08:00", "")),
    };

    /** Seats booked: train id, days after today, class id, seats. */
    private static final int[][] BOOKED = {{1, 1, 1, 112}, {1, 1, 4, 20}, {1, 2, 1, 540}, {2, 1, 3, 30}};

    @Override
    public String page(String method, String path, Map<String, String> params) {
        StringBuilder html = new StringBuilder("<html><body>");
        switch (path) {
            case "/traintimings.php" -> timings(html, params.get("train"));
            case "/fare_train.php" -> fares(html, params);
            case "/seatavailability_module.php" -> {
                return seats(params);
            }
            case "/plan-journey.php" -> plan(html, params);
            default -> {
                return null;
            }
        }
        return html.append("</body></html>").toString();
    }

    private static void timings(StringBuilder html, String trainId) {
        html.append("<form method=\"post\"><select name=\"train\">");
        for (Train train : TRAINS)
            html.append(option(train.id, train.name));
        html.append("</select></form>");
        if (trainId == null)
            return;
        html.append("<table class=\"maintext\" cellspacing=\"0\" cellpadding=\"0\">")
                .append("<tr><td>Stop</td><td>Arrival</td><td>Departure</td></tr>");
        for (Train train : TRAINS)
            if (String.valueOf(train.id).equals(trainId))
                for (Stop stop : train.stops)
                    html.append("<tr><td>").append(STATIONS[stop.station - 1]).append("</td><td>")
                            .append(stop.arrival).append("</td><td>").append(stop.departure).append("</td></tr>");
        html.append("</table>");
    }

    private static void fares(StringBuilder html, Map<String, String> params) {
        int from = number(params.get("trainfrom")), to = number(params.get("trainto"));
        if ("3".equals(params.get("action"))) {
            for (Train train : TRAINS)
                if (train.runs(from, to))
                    html.append(option(train.id, train.name));
            return;
        }
        int classId = number(params.get("ticketclass"));
        for (Train train : TRAINS)
            if (String.valueOf(train.id).equals(params.get("trainname")) && train.runs(from, to)
                    && classId >= 1 && classId <= 4 && train.seats[classId - 1] > 0) {
                html.append("<table class=\"maintext\"><tr><td>Train</td><td>From</td><td>To</td>")
                        .append("<td>Class</td><td>Distance</td><td>Fare</td></tr><tr><td>").append(train.name)
                        .append("</td><td>").append(STATIONS[from - 1]).append("</td><td>").append(STATIONS[to - 1])
                        .append("</td><td>").append(CLASSES[classId - 1]).append("</td><td>")
                        .append(Math.abs(KM[to - 1] - KM[from - 1])).append(" km</td><td>Rs. ")
                        .append(fare(classId, from, to)).append("</td></tr></table>");
                return;
            }
        html.append("<p>No Records Found</p>");
    }

    private static String seats(Map<String, String> params) {
        int centre = number(params.get("rsc"));
        StringBuilder html = new StringBuilder();
        LocalDate today = LocalDate.now();
        switch (String.valueOf(params.get("update")).trim()) {
            case "1" -> {
                for (int day = 1; day <= DAYS_OPEN; day++)
                    html.append(option(today.plusDays(day), today.plusDays(day).format(SHOWN)));
            }
            case "2" -> {
                for (Train train : TRAINS) {
                    int at = train.at(centre);
                    if (at >= 0 && !train.stops[at].departure.isEmpty())
                        html.append(option(train.id, train.name));
                }
            }
            case "3" -> {
                LocalDate date = LocalDate.parse(params.get("rsc_date"));
                int day = (int) ChronoUnit.DAYS.between(today, date);
                html.append("<table class=\"maintext\"><tr><td colspan=\"8\">Seats on ").append(date.format(SHOWN))
                        .append("</td></tr><tr><td>Date</td><td>Train</td><td>Departure</td>");
                for (String name : CLASSES)
                    html.append("<td>").append(name).append("</td>");
                html.append("<td>Total</td></tr>");
                for (Train train : TRAINS)
                    if (String.valueOf(train.id).equals(params.get("trname")) && train.at(centre) >= 0) {
                        html.append("<tr><td>").append(date.format(SHOWN)).append("</td><td>").append(train.name)
                                .append("</td><td>").append(train.stops[train.at(centre)].departure).append("</td>");
                        int total = 0;
                        for (int classId = 1; classId <= 4; classId++) {
                            int free = train.seats[classId - 1];
                            for (int[] booking : BOOKED)
                                if (booking[0] == train.id && booking[1] == day && booking[2] == classId)
                                    free -= booking[3];
                            total += free;
                            html.append("<td>").append(train.seats[classId - 1] > 0 ? free : "-").append("</td>");
                        }
                        html.append("<td>").append(total).append("</td></tr>");
                    }
                html.append("</table>");
            }
            default -> {
                return null;
            }
        }
        return html.toString();
    }

    private static void plan(StringBuilder html, Map<String, String> params) {
        int from = number(params.get("ptrainfrom")), to = number(params.get("ptrainto"));
        journey(html, from, to);
        if ("2".equals(params.get("type"))) {
            html.append("<h3>Return Journey</h3>");
            journey(html, to, from);
        }
    }

    /** One planjourney element with a "Train Name:" piece per train running from, then to. */
    private static void journey(StringBuilder html, int from, int to) {
        html.append("<div class=\"planjourney\">");
        for (Train train : TRAINS) {
            if (!train.runs(from, to))
                continue;
            html.append("<p><b>Train Name:</b> ").append(train.name).append(train.temporary ? " (Temporary)" : "")
                    .append(" <b>Departure:</b> Daily <b>From:</b> ").append(STATIONS[from - 1]).append(' ')
                    .append(train.stops[train.at(from)].departure).append(" <b>To:</b> ").append(STATIONS[to - 1])
                    .append(' ').append(train.stops[train.at(to)].arrival).append(" <b>Fare:</b>");
            for (int classId = 1; classId <= 4; classId++)
                if (train.seats[classId - 1] > 0)
                    html.append(' ').append(CLASSES[classId - 1]).append(" Rs. ").append(fare(classId, from, to));
            html.append("</p>");
        }
        html.append("</div>");
    }

    private static int fare(int classId, int from, int to) {
        return BASE_FARE + Math.abs(KM[to - 1] - KM[from - 1]) * RUPEES_PER_10_KM[classId - 1] / 10;
    }

    private static String option(Object value, String text) {
        return "<option value=\"" + value + "\">" + text + "</option>";
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
