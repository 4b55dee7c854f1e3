/*
 * Robolectric tests that walk the road screens: RoadActivity opens FaisalMover, whose route button
 * opens FaisalSchedule, which lays out that route's times in a table. The static helpers click a
 * view and return the activity it started, read a TextView, flatten the schedule table row by row
 * while checking that the row backgrounds alternate, check that a number button starts a call to
 * the number it shows, and check that the Up item finishes a screen.
 */
package co.rensavio.pakistantravelmate.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.rensavio.pakistantravelmate.R;
import co.rensavio.pakistantravelmate.RoadActivity;
import co.rensavio.pakistantravelmate.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class FaisalMoversTest extends ScreenTest {

    static Intent click(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Takes the intent off the shadow's queue of started activities, so a later call returns
        // the next one instead of this one again.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** Every cell of the schedule table, row by row, blanks included. */
    static List<String> cells(Activity schedule) {
        TableLayout table = schedule.findViewById(R.id.scheduleTable);
        List<String> cells = new ArrayList<>();
        for (int row = 0; row < table.getChildCount(); row++) {
            TableRow tableRow = (TableRow) table.getChildAt(row);
            // Even rows must use the blue background and odd rows the red one. Drawables loaded
            // separately are different objects, so the ConstantState they share for one resource
            // is compared instead.
            assertEquals(schedule.getDrawable(row % 2 == 0 ? R.drawable.row_blue_bg : R.drawable.row_red_bg)
                    .getConstantState(), tableRow.getBackground().getConstantState());
            for (int column = 0; column < tableRow.getChildCount(); column++) {
                cells.add(((TextView) tableRow.getChildAt(column)).getText().toString());
            }
        }
        return cells;
    }

    static void assertCall(Activity operator, int buttonId, int numberId, String number) {
        Intent call = click(operator, buttonId);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL carries the number as a tel: URI, and it must match the number shown on the
        // screen exactly, dashes included.
        assertEquals("tel:" + number, call.getData().toString());
        assertEquals(number, text(operator, numberId));
    }

    static void assertUpCloses(Activity activity) {
        // android.R.id.home is the Up arrow item, so this stands for a press of Up.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void routeShowsItsTimesThreeToARowAndNumberButtonCallsIt() {
        Activity road = Robolectric.setupActivity(RoadActivity.class);
        FaisalMover mover = open(road, R.id.btnFaisal, FaisalMover.class);
        FaisalSchedule schedule = open(mover, R.id.btnLhrMtn, FaisalSchedule.class);

        assertEquals("Lahore to Multan - Time Schedule", text(schedule, R.id.tableTile));
        List<String> cells = cells(schedule);
        // The route has 29 times, three to a row, which gives ten rows. The last row therefore
        // ends with one blank cell, and so the constant array is compared with only the first 29
        // cells.
        assertEquals(30, cells.size());
        assertEquals(Arrays.asList("4:00 AM", "4:30 AM", "5:20 AM"), cells.subList(0, 3));
        assertEquals(Arrays.asList("12:00 AM", "1:00 AM", ""), cells.subList(27, 30));
        assertEquals(Arrays.asList(RoadConstants.FaisalMovers.lhrToMtn), cells.subList(0, 29));

        assertCall(mover, R.id.btnLhr2, R.id.txtLhr2, "042-111-22-44-88");
        assertUpCloses(schedule);
        assertUpCloses(mover);
    }

    @Test
    public void scheduleOpenedWithoutRouteShowsNoRows() {
        FaisalSchedule schedule = Robolectric.setupActivity(FaisalSchedule.class);
        // With no route in the starting intent, the title stays empty and the table gets no rows.
        assertEquals("", text(schedule, R.id.tableTile));
        assertEquals(0, cells(schedule).size());
    }
}
