package co.rensavio.pakistantravelmate.air;

import java.util.ArrayList;

/**
 * One weekday of a weekly schedule with the flights flown on it.
 */
public class DaySchedule {

    private String day;
    /**
     * This is the list itself, not a copy, so callers add flights straight into it. It starts
     * empty and is never null.
     */
    private ArrayList<FlightSchedule> flightSchedules = new ArrayList<FlightSchedule>();

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public ArrayList<FlightSchedule> getFlightSchedules() {
        return flightSchedules;
    }
}
