/*
 * Tests the Daewoo schedule screen from the road menu. It covers the terminal and date spinners,
 * the timetable for a chosen route and date, and the warnings while a placeholder terminal is
 * chosen. It also covers the offline dialog's retry and cancel, the error toast of a failing site,
 * and closing the screen mid-load.
 */
package co.rensavio.pakistantravelmate.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import co.rensavio.pakistantravelmate.R;
import co.rensavio.pakistantravelmate.RoadActivity;
import co.rensavio.pakistantravelmate.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DaewooTest extends ScreenTest {

    /** Opens the screen as the road menu does. */
    private static DaewooActivity open() {
        return open(Robolectric.setupActivity(RoadActivity.class), R.id.btnDaewoo, DaewooActivity.class);
    }

    private static String cell(TableLayout table, int row, int column) {
        // Row and column are zero-based; each child must be a TableRow of TextViews or the casts
        // throw.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    private static String warning(DaewooActivity daewoo) {
        // Taps View and returns the message of the newest alert dialog, which is the warning while
        // a terminal is still the placeholder.
        daewoo.findViewById(R.id.btnViewDaewooSch).performClick();
        idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void chosenRouteAndDateShowTheirTimetable() {
        DaewooActivity daewoo = open();
        Spinner from = daewoo.findViewById(R.id.fromTerminal);
        Spinner to = daewoo.findViewById(R.id.toTerminal);
        Spinner date = daewoo.findViewById(R.id.dateSpinner);
        assertEquals(5, from.getCount());
        assertEquals(3, date.getCount());

        choose(daewoo, R.id.fromTerminal, 1);
        assertEquals("Lahore", from.getSelectedItem().toString());
        // Choosing Lahore reloads the destinations down to three, with Multan at position 2.
        assertEquals(3, to.getCount());
        assertEquals("Multan", to.getItemAtPosition(2).toString());

        choose(daewoo, R.id.toTerminal, 2);
        choose(daewoo, R.id.dateSpinner, 2);
        daewoo.findViewById(R.id.btnViewDaewooSch).performClick();
        idle();
        TableLayout header = daewoo.findViewById(R.id.daewooScheduleTableHeader);
        TableLayout table = daewoo.findViewById(R.id.daewooScheduleTable);
        assertEquals("Departure", cell(header, 0, 0));
        // The body has two rows and the bus is in row 1. Its columns are the departure time, the
        // date as the spinner shows it, and the class.
        assertEquals(2, table.getChildCount());
        assertEquals("16:45", cell(table, 1, 0));
        assertEquals(date.getSelectedItem().toString(), cell(table, 1, 1));
        assertEquals("Business", cell(table, 1, 2));

        choose(daewoo, R.id.fromTerminal, 4);
        choose(daewoo, R.id.toTerminal, 1);
        daewoo.findViewById(R.id.btnViewDaewooSch).performClick(); // a route with no buses
        idle();
        // For a route with no buses, both header and body are cleared, so their row counts add up
        // to zero.
        assertEquals(0, header.getChildCount() + table.getChildCount());

        daewoo.findViewById(R.id.btnDaewooBook).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(daewoo).getNextStartedActivity().getAction());
        daewoo.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(daewoo.isFinishing());
    }

    @Test
    public void placeholderTerminalsWarn() {
        DaewooActivity daewoo = open();
        assertEquals("Select departure terminal!", warning(daewoo));
        // Position 2 is a real origin, so the warning moves on to the destination placeholder.
        choose(daewoo, R.id.fromTerminal, 2);
        assertEquals("Select arrival terminal!", warning(daewoo));
    }

    @Test
    public void offlineDialogRetriesAndCancels() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before the second retry.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        DaewooActivity daewoo = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dialog && again.isShowing());

        shadowOf(manager).setActiveNetworkInfo(network);
        // Retry with the network restored must load the screen, shown by the five origins.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(5, ((Spinner) daewoo.findViewById(R.id.fromTerminal)).getCount());

        shadowOf(manager).setActiveNetworkInfo(null);
        // A second screen, opened offline, checks the cancel path: it must finish.
        DaewooActivity cancelled = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void siteErrorShowsToast() {
        System.setProperty("stub.failing", "www.daewoo.com.pk");
        open().findViewById(R.id.btnViewDaewooSch).performClick(); // nothing to send yet
        // The tap must not throw with no data loaded, and the toast from the failed load must
        // start with "Error!".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error!"));
    }

    @Test
    public void leavingWhileLoadingClosesTheDialog() {
        leaveWhileLoading(Robolectric.buildActivity(DaewooActivity.class).create().start().resume());
    }
}
