/*
 * Holds fixed lists of departure times, one public String array per route, grouped in two nested
 * classes. Each array lists its times in the order they are to be shown, and several run past
 * midnight at their end, so that order is the array order and not a sort of the strings.
 * FaisalSchedule assigns a FaisalMovers array straight to its field without copying it, and lays
 * it out three entries per row.
 */
package co.rensavio.pakistantravelmate.road;

public final class RoadConstants {

    
    /**
     * Times here use 12-hour form with AM or PM. At three entries per row, the 29 times of
     * lhrToMtn make ten rows, the last holding two.
     */
    public static final class FaisalMovers {
    	/**
    	 * The trailing comma is legal Java and adds no element, so this array has 16 times: five
    	 * full rows and one row with a single time.
    	 */
    	public static final String lhrToRwp[] = {"6:30 AM","8:30 AM","10:45 AM","12:45 PM","1:45 PM","2:45 PM","3:45 PM","4:45 PM","5:45 PM","6:45 PM","7:45 PM","8:45 PM","10:45 PM","12:30 AM","1:45 AM","2:45 AM",};
    	/**
    	 * final fixes only the array reference; code holding one of these arrays can still
    	 * overwrite its elements, and every reader would see the change.
    	 */
    	public static final String lhrToPsc[] = {"7:00 AM","10:00 AM","12:00 PM","2:00 PM","3:30 PM","5:30 PM","7:30 PM","10:00 PM","11:00 PM","12:00 AM","1:00 AM"};
    	public static final String lhrToMtn[] = {"4:00 AM","4:30 AM","5:20 AM","6:00 AM","6:40 AM","7:20 AM","8:00 AM","8:30 AM","9:20 AM","10:20 AM","11:20 AM","12:20 PM","12:40 PM","1:40 PM","2:20 PM","3:00 PM","4:20 PM","4:40 PM","5:30 PM","6:00 PM","6:40 PM","7:20 PM","8:00 PM","8:50 PM","9:50 PM","10:40 PM","11:30 PM","12:00 AM","1:00 AM"};
    	
    	public static final String pscToLhr[] = {"9:30 AM","12:00 PM","2:00 PM","3:30 PM","5:30 PM","7:15 PM","10:45 PM","11:30 PM","12:15 AM","1:00 AM","1:45 AM"};
    	public static final String rwpToLhr[] = {"6:30 AM","8:30 AM","10:45 AM","12:45 PM","1:45 PM","2:45 PM","3:45 PM","4:45 PM","5:45 PM","6:45 PM","7:45 PM","8:45 PM","10:45 PM","12:30 AM","1:45 AM","2:45 AM",};
    	public static final String mtnToLhr[] = {"4:00 AM","4:30 AM","5:20 AM","6:00 AM","6:40 AM","7:20 AM","8:00 AM","8:30 AM","9:20 AM","10:20 AM","11:20 AM","12:20 PM","12:40 PM","1:40 PM","2:20 PM","3:00 PM","4:20 PM","4:40 PM","5:30 PM","6:00 PM","6:40 PM","7:20 PM","8:00 PM","8:50 PM","9:50 PM","10:40 PM","11:30 PM","12:00 AM","1:00 AM"};
    	
    }
    
    /**
     * Entries here are display text, mostly in 24-hour form, and in some arrays a word follows
     * each time, so code that reads them as times must allow for that.
     */
    public static final class BilalTravels {
    	public static final String lhrToRwp[] = {"06:00 MAN","07:00 REG","08:00 EXTV","09:00 MAN","10:00 REG","11:00 EXTV","12:00 MAN","13:00 REG","14:00 EXTV","15:00 MAN","16:00 REG","17:20 EXTV","18:00 MAN","19:00 REG","21:00 EXTV","23:00 REG","00:00 MRE","01:00 MAN","02:30 EXTV"};
    	public static final String rwpToLhr[] = {"06:00 MAN","07:00 REG","08:00 EXTV","09:00 MAN","10:00 REG","11:00 EXTV","12:00 MAN","13:00 REG","14:00 EXTV","15:00 MAN","15:20 MRE","16:40 REG","17:20 EXTV","18:00 MAN","19:00 REG","20:00 EXTV","21:30 MAN","23:00 EXTV","01:00 REG"};
    	
    	public static final String mtnToLhr[] = {"06:00","07:00","08:00","09:00","10:00","11:00","12:00","13:00","14:00","14:45","15:30","17:00","18:00","19:00","20:00","21:00","23:00","00:00","01:00","02:00"};
    	public static final String lhrToMtn[] = {"06:00","07:00","08:00","09:00","10:00","11:00","12:00","13:00","14:00","14:45","15:30","17:00","18:00","19:00","20:00","21:00","23:00","00:00","01:00","02:00"};
    	
    	/**
    	 * This list and fsdToLhr hold the same times, as do the Lahore and Multan pair above.
    	 */
    	public static final String lhrToFsd[] = {"06:00","06:40","07:20","08:00","08:40","09:20","10:00","10:40","11:20","12:00","12:40","13:20","14:00","14:30","15:00","15:30","16:00","16:30","17:00","17:30","18:00","18:30","19:00","19:30","20:00","21:00","22:00","23:00"};
    	public static final String fsdToLhr[] = {"06:00","06:40","07:20","08:00","08:40","09:20","10:00","10:40","11:20","12:00","12:40","13:20","14:00","14:30","15:00","15:30","16:00","16:30","17:00","17:30","18:00","18:30","19:00","19:30","20:00","21:00","22:00","23:00"};
    	
    	/**
    	 * These two short lists hold different times from each other.
    	 */
    	public static final String drwToLhr[] = {"05:00","10:00","16:00","00:00"};
    	public static final String lhrToDrw[] = {"11:30","13:30","17:30","23:30"};
    	
    	public static final String lhrToBwp[] = {"04:00","07:00","22:00","22:30","00:30"};
    	
    	public static final String lhrToPsc[] = {"10:30 AM","12:30","15:30","17:30","20:00","22:30","23:30","00:30","02:00"};
    }
}
