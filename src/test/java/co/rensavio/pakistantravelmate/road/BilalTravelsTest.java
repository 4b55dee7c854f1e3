/*
 * Tests the Bilal Travels screens opened from the road menu: a route button opens a schedule
 * showing a title and time cells, a number button starts a call, and Up closes both. A schedule
 * opened with no route must show nothing. The shared helpers come from FaisalMoversTest.
 */
package co.rensavio.pakistantravelmate.road;

import static co.rensavio.pakistantravelmate.road.FaisalMoversTest.assertCall;
import static co.rensavio.pakistantravelmate.road.FaisalMoversTest.assertUpCloses;
import static co.rensavio.pakistantravelmate.road.FaisalMoversTest.cells;
import static co.rensavio.pakistantravelmate.road.FaisalMoversTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Arrays;

import co.rensavio.pakistantravelmate.R;
import co.rensavio.pakistantravelmate.RoadActivity;
import co.rensavio.pakistantravelmate.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BilalTravelsTest extends ScreenTest {

    @Test
    public void routeShowsTitleWithFareAndTimesAndNumberButtonCallsIt() {
        Activity road = Robolectric.setupActivity(RoadActivity.class);
        BilalTravels travels = open(road, R.id.btnBilal, BilalTravels.class);
        BilalSchedule schedule = open(travels, R.id.btnDrwLhr, BilalSchedule.class);

        assertEquals("Dahranwala to Lahore via CTN,BWL,ARF, Fare=Rs.760.00", text(schedule, R.id.tableTile));
        // Cells are read in order; the two trailing empty strings are cells that hold no time.
        assertEquals(Arrays.asList("05:00", "10:00", "16:00", "00:00", "", ""), cells(schedule));

        assertCall(travels, R.id.btnMtn, R.id.txtMtn, "061-111-287-444");
        assertUpCloses(schedule);
        assertUpCloses(travels);
    }

    @Test
    public void scheduleOpenedWithoutRouteShowsNoRows() {
        // Started with no intent extras, so there is no route to show.
        BilalSchedule schedule = Robolectric.setupActivity(BilalSchedule.class);
        assertEquals("", text(schedule, R.id.tableTile));
        assertEquals(0, cells(schedule).size());
    }
}
