package co.rensavio.pakistantravelmate.train;

/**
 * Stations, classes, journey types and reservation centres as the rail site names them; each
 * names array is paired by index with its ids array.
 */
public final class TrainConstants {

    public static final String stations[] = {"Karachi Cantt", "Hyderabad", "Rohri", "Khanewal", "Multan Cantt", "Lahore", "Rawalpindi", "Peshawar Cantt"};
    /**
     * The ids are strings because they go out as form values. Each ids array must keep the length
     * and order of its names array.
     */
    public static final String stationIds[] = {"1", "2", "3", "4", "5", "6", "7", "8"};

    public static final String classes[] = {"Economy", "AC Standard", "AC Business", "AC Sleeper"};
    public static final String classIds[] = {"1", "2", "3", "4"};

    public static final String journeyTypes[] = {"Single", "Return"};
    public static final String journeyTypeIds[] = {"1", "2"};

    public static final String resCities[] = {"Karachi", "Lahore", "Rawalpindi", "Peshawar"};
    /**
     * These ids are not 1 to 4. Each city keeps its station's id from stationIds, e.g. Lahore is 6
     * in both.
     */
    public static final String resCityIds[] = {"1", "6", "7", "8"};
}
