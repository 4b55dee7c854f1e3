package co.rensavio.pakistantravelmate.road;

import static co.rensavio.pakistantravelmate.road.FaisalMoversTest.assertCall;
import static co.rensavio.pakistantravelmate.road.FaisalMoversTest.assertUpCloses;
import static co.rensavio.pakistantravelmate.road.FaisalMoversTest.cells;
import static co.rensavio.pakistantravelmate.road.FaisalMoversTest.click;
import static co.rensavio.pakistantravelmate.road.FaisalMoversTest.open;
import static co.rensavio.pakistantravelmate.road.FaisalMoversTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Arrays;

import co.rensavio.pakistantravelmate.R;
import co.rensavio.pakistantravelmate.RoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BilalTravelsTest {

    @Test
    public void routeShowsTitleWithFareAndTimesAndNumberButtonCallsIt() {
        Activity road = Robolectric.setupActivity(RoadActivity.class);
        BilalTravels travels = open(BilalTravels.class, click(road, R.id.btnBilal));
        BilalSchedule schedule = open(BilalSchedule.class, click(travels, R.id.btnDrwLhr));

        assertEquals("Dahranwala to Lahore via CTN,BWL,ARF, Fare=Rs.760.00", text(schedule, R.id.tableTile));
        assertEquals(Arrays.asList("05:00", "10:00", "16:00", "00:00", "", ""), cells(schedule));

        assertCall(travels, R.id.btnMtn, R.id.txtMtn, "061-111-287-444");
        assertUpCloses(schedule);
        assertUpCloses(travels);
    }

    @Test
    public void scheduleOpenedWithoutRouteShowsNoRows() {
        BilalSchedule schedule = Robolectric.setupActivity(BilalSchedule.class);
        assertEquals("", text(schedule, R.id.tableTile));
        assertEquals(0, cells(schedule).size());
    }
}
