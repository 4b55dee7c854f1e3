/*
 * Plain holder for one flight of a weekly schedule: the flight, its departure and arrival times
 * and its stops, all kept as text with one getter and one setter each and no checks, so a field
 * stays null until it is set.
 */
package co.rensavio.pakistantravelmate.air;

/**
 * One flight of a weekly schedule.
 */
public class FlightSchedule {

    private String flight;
    private String departureTime;
    private String arrivalTime;
    private String stops;

    public String getFlight() {
        return flight;
    }

    public void setFlight(String flight) {
        this.flight = flight;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getStops() {
        return stops;
    }

    public void setStops(String stops) {
        this.stops = stops;
    }
}
