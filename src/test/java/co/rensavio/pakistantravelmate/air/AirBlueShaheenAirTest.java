/*
 * Drives the AirBlue and Shaheen Air schedule screens from the air menu and reads their spinners
 * and tables back as text, to check the route, week and flights shown after each choice. rows
 * joins each table row's cells with "|", and week builds a week's seven dates the same way, so a
 * whole row is compared in one assertion. Other tests make one site fail through the stub.failing
 * property, and close a screen mid-load to check its progress dialog.
 */
package co.rensavio.pakistantravelmate.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import co.rensavio.pakistantravelmate.AirActivity;
import co.rensavio.pakistantravelmate.KeyValuePair;
import co.rensavio.pakistantravelmate.R;
import co.rensavio.pakistantravelmate.ScreenTest;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AirBlueShaheenAirTest extends ScreenTest {

    /** Opens the screen from the air menu's button, as the app does, and lets its first load finish. */
    private static <T extends Activity> T open(int button, Class<T> screen) {
        // A fresh air menu is set up on each call, so every screen starts from the intent the menu
        // builds.
        return open(Robolectric.setupActivity(AirActivity.class), button, screen);
    }

    private static String chosen(Activity screen, int spinner) {
        // KeyValuePair items show their key through toString, so this gives the shown text, not
        // the value sent to the site.
        return ((Spinner) screen.findViewById(spinner)).getSelectedItem().toString();
    }

    /** Each table row as its cells' texts joined by "|", each run of white space as one space. */
    private static List<String> rows(Activity screen, int table) {
        TableLayout layout = screen.findViewById(table);
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < layout.getChildCount(); r++) {
            TableRow row = (TableRow) layout.getChildAt(r);
            StringBuilder text = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++)
                text.append(c == 0 ? "" : "|").append(((TextView) row.getChildAt(c)).getText().toString().replaceAll("\\s+", " "));
            rows.add(text.toString());
        }
        return rows;
    }

    private static String week(LocalDate monday) {
        // LocalDate.toString gives ISO yyyy-MM-dd; adding days 1 to 6 yields Monday through Sunday
        // joined by "|".
        StringBuilder dates = new StringBuilder(monday.toString());
        for (int day = 1; day < 7; day++)
            dates.append('|').append(monday.plusDays(day));
        return dates.toString();
    }

    private static void assertBrowserOpened(Activity screen, int button, String host) {
        // The button must start an ACTION_VIEW intent whose URI host is the given site; only the
        // host is compared.
        screen.findViewById(button).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(host, browser.getData().getHost());
    }

    @Test
    public void airBlueShowsTheChosenRouteAndWeek() {
        AirBlue screen = open(R.id.btnAirBlue, AirBlue.class);
        // with(DayOfWeek.MONDAY) moves to the Monday of the current ISO week, so on a Sunday it
        // goes back six days.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        assertEquals("Karachi", chosen(screen, R.id.fromSpinner));
        assertEquals("Islamabad", chosen(screen, R.id.toSpinner));
        assertEquals("Week of " + monday, chosen(screen, R.id.weekSpinner));
        assertEquals(List.of(week(monday), "2 flights|1 flights|2 flights|1 flights|2 flights|1 flights|1 flights"),
                rows(screen, R.id.airblueScheduleTableHeader));
        // Body row 1 holds each day's second flight; with the counts 2,1,2,1,2,1,1 only Monday,
        // Wednesday and Friday have one, so the other four cells are empty.
        assertEquals("PA 206 19:00 - 21:00||PA 206 19:00 - 21:00||PA 206 19:00 - 21:00||",
                rows(screen, R.id.airblueScheduleTable).get(1));

        choose(screen, R.id.fromSpinner, 1);
        choose(screen, R.id.toSpinner, 2);
        choose(screen, R.id.weekSpinner, 3);
        assertEquals("Islamabad", chosen(screen, R.id.fromSpinner));
        assertEquals("Karachi", chosen(screen, R.id.toSpinner));
        // Position 3 must give the Monday two weeks on, so the chosen item's value is parsed back
        // into a LocalDate.
        LocalDate chosenWeek = LocalDate.parse(((KeyValuePair) ((Spinner) screen.findViewById(R.id.weekSpinner)).getSelectedItem()).getValue());
        assertEquals(monday.plusWeeks(2), chosenWeek);
        List<String> header = rows(screen, R.id.airblueScheduleTableHeader);
        List<String> table = rows(screen, R.id.airblueScheduleTable);
        assertEquals(week(chosenWeek), header.get(0));
        // For the new route the body has two rows: a flight in all seven cells, then a flight on
        // Tuesday, Thursday and Saturday only.
        assertEquals(List.of("PA 201 10:00 - 12:00|PA 201 10:00 - 12:00|PA 201 10:00 - 12:00|PA 201 10:00 - 12:00|"
                + "PA 201 10:00 - 12:00|PA 201 10:00 - 12:00|PA 201 10:00 - 12:00",
                "|PA 207 22:00 - 23:59||PA 207 22:00 - 23:59||PA 207 22:00 - 23:59|"), table);

        ((TableLayout) screen.findViewById(R.id.airblueScheduleTable)).removeAllViews();
        // The table is emptied first so that only the reload can refill it; two taps must still
        // leave a single copy of the rows and every dialog closed.
        screen.findViewById(R.id.btnViewAirBlueSch).performClick();
        screen.findViewById(R.id.btnViewAirBlueSch).performClick(); // a double tap
        idle();
        assertEquals(table, rows(screen, R.id.airblueScheduleTable));
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing());
        assertBrowserOpened(screen, R.id.btnAirBlueBook, "www.airblue.com");
    }

    @Test
    public void shaheenReloadsDestinationsAndShowsTheChosenRoute() {
        ShaheenAir screen = open(R.id.btnShaheen, ShaheenAir.class);
        assertEquals("Karachi", chosen(screen, R.id.fromSpinner));
        assertEquals("Islamabad", chosen(screen, R.id.toSpinner));
        assertEquals(List.of("Flights|NL 101|NL 103|NL 102|NL 201|NL 202|NL 501|NL 301|NL 401|NL 402|NL 203"),
                rows(screen, R.id.shaheenScheduleTableHeader));

        // Choosing an origin reloads the destination spinner, so it now holds only the three
        // places listed for Lahore.
        choose(screen, R.id.fromSpinner, 3);
        assertEquals("Lahore", chosen(screen, R.id.fromSpinner));
        Spinner to = screen.findViewById(R.id.toSpinner);
        List<String> destinations = new ArrayList<>();
        for (int i = 0; i < to.getCount(); i++)
            destinations.add(to.getItemAtPosition(i).toString());
        assertEquals(List.of("Dubai", "Karachi", "Peshawar"), destinations);

        // Position 2 is Peshawar; after View the header narrows to that one flight, and the body
        // lists its details as label|value rows.
        choose(screen, R.id.toSpinner, 2);
        screen.findViewById(R.id.btnViewShaheenSch).performClick();
        idle();
        assertEquals(List.of("Flights|NL 203"), rows(screen, R.id.shaheenScheduleTableHeader));
        assertEquals(List.of("Sector|LHE - PEW", "Departure|16:00", "Arrival|17:10", "Days|MON, THU"),
                rows(screen, R.id.shaheenScheduleTable));

        // Position 5 has no destinations, so the spinner empties, and View then leaves the
        // previous result in place.
        choose(screen, R.id.fromSpinner, 5);
        assertEquals("Multan", chosen(screen, R.id.fromSpinner));
        assertEquals(0, to.getCount());
        screen.findViewById(R.id.btnViewShaheenSch).performClick();
        idle();
        assertEquals(List.of("Flights|NL 203"), rows(screen, R.id.shaheenScheduleTableHeader));
        assertBrowserOpened(screen, R.id.btnShaheenBook, "www.shaheenair.com");
    }

    @Test
    public void failingSitesShowTheErrorToast() {
        // The property names the host whose load fails, which must end in a toast starting
        // "Error!"; ScreenTest clears it after each test.
        System.setProperty("stub.failing", "www.airblue.com");
        AirBlue airBlue = open(R.id.btnAirBlue, AirBlue.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error!"));
        ShadowToast.reset();
        airBlue.findViewById(R.id.btnViewAirBlueSch).performClick(); // nothing to send yet
        System.setProperty("stub.failing", "www.shaheenair.com");
        ShaheenAir shaheen = open(R.id.btnShaheen, ShaheenAir.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error!"));
        shaheen.findViewById(R.id.btnViewShaheenSch).performClick();
    }

    @Test
    public void leavingWhileLoadingClosesTheDialog() {
        // The screen is built only up to resume, so its first load has started but no idle has let
        // it end.
        leaveWhileLoading(Robolectric.buildActivity(AirBlue.class).create().start().resume());
        leaveWhileLoading(Robolectric.buildActivity(ShaheenAir.class).create().start().resume());
    }
}
