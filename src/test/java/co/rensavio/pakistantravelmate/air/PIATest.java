/*
 * Tests the PIA screen opened from the air menu: the airport spinners it loads, two date fields
 * filled through date pickers, the schedule intent it starts, and the weekly screen showing each
 * weekday's departures and arrivals in two tabs. shown flattens a view tree into its texts so that
 * a whole day block compares as one string. Further tests check the error toast of a failing site,
 * that View waits for the airports, and that progress dialogs close when a screen is left
 * mid-load.
 */
package co.rensavio.pakistantravelmate.air;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import co.rensavio.pakistantravelmate.AirActivity;
import co.rensavio.pakistantravelmate.KeyValuePair;
import co.rensavio.pakistantravelmate.R;
import co.rensavio.pakistantravelmate.ScreenTest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PIATest extends ScreenTest {

    /** Opens PIA as the user does: from the air menu's PIA button. */
    private static PIA openPia() {
        return open(Robolectric.setupActivity(AirActivity.class), R.id.btnPIA, PIA.class);
    }

    private static String shown(View view) {
        // A TextView's text is followed by one space; groups add their children depth first, and
        // other views add nothing, so a day with one flight reads "FRI Flight Departure Arrival
        // Stops PK 368 ...".
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(shown(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    @Test
    public void airportsLoadWithThePageSelection() {
        PIA pia = openPia();
        Spinner from = pia.findViewById(R.id.fromSpinner);
        Spinner to = pia.findViewById(R.id.toSpinner);
        // Five origins load; the first one's value is an airport code, while the destination shows
        // a city name.
        assertEquals(5, from.getCount());
        assertEquals("KHI", ((KeyValuePair) from.getSelectedItem()).getValue());
        assertEquals("Lahore, Pakistan", to.getSelectedItem().toString());
    }

    @Test
    public void datePickersSetTheirFields() {
        PIA pia = openPia();
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        int[] fields = {R.id.departDate, R.id.arrivalDate};
        for (int i = 0; i < 2; i++) {
            EditText field = pia.findViewById(fields[i]);
            field.performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            idle();
            // The two fields get the 5th and 6th of March of next year, chosen through i.
            picker.getDatePicker().updateDate(nextYear, Calendar.MARCH, 5 + i);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The field shows a two-digit day, an English short month and the year, e.g. "05-Mar-"
            // then the year; the "0" prefix holds only because both days are single-digit.
            assertEquals("0" + (5 + i) + "-Mar-" + nextYear, field.getText().toString());
        }
    }

    /** In French, as on a device set to French: the form still gets English month codes. */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void viewScheduleShowsEachWeekdaysFlightsInBothTabs() {
        PIA pia = openPia();
        choose(pia, R.id.toSpinner, 1);
        pia.findViewById(R.id.btnViewShaheenSch).performClick();
        Intent intent = shadowOf(pia).getNextStartedActivity();
        assertEquals("ISB", intent.getStringExtra("to"));
        // Today is formatted with Locale.US, upper-cased and split into day, month and year. The
        // intent's day, mon and year extras must match it, even under the French qualifier.
        String[] today = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(Calendar.getInstance().getTime()).toUpperCase().split(" ");
        assertArrayEquals(today, new String[] {intent.getStringExtra("day"), intent.getStringExtra("mon"), intent.getStringExtra("year")});
        // The weekly screen is built from the very intent PIA started, so it loads with those
        // extras.
        PIAWeeklySchedule schedule = Robolectric.buildActivity(PIAWeeklySchedule.class, intent).setup().get();
        idle();

        ViewGroup departures = schedule.findViewById(R.id.depLayout);
        ViewGroup arrivals = schedule.findViewById(R.id.arrLayout);
        // The departure tab holds seven day blocks, Monday first; a day with no flights shows only
        // its name.
        assertEquals(7, departures.getChildCount());
        assertEquals("MON ", shown(departures.getChildAt(0)));
        assertEquals("FRI Flight Departure Arrival Stops PK 368 08:00 10:10 1 ", shown(departures.getChildAt(4)));
        assertEquals("SAT Flight Departure Arrival Stops PK 368 08:00 10:10 1 ", shown(departures.getChildAt(5)));
        assertEquals("SAT Flight Departure Arrival Stops PK 369 12:00 14:10 1 ", shown(arrivals.getChildAt(5)));
        assertEquals("SUN Flight Departure Arrival Stops PK 369 12:00 14:10 1 ", shown(arrivals.getChildAt(6)));

        ViewPager pager = schedule.findViewById(R.id.pager);
        ActionBar actionBar = schedule.getSupportActionBar();
        // Selecting the second action-bar tab must move the pager, and moving the pager must
        // select the tab back.
        actionBar.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, actionBar.getSelectedNavigationIndex());
        schedule.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(schedule.isFinishing());
    }

    @Test
    public void bookNowOpensTheBookingPageAndUpCloses() {
        PIA pia = openPia();
        pia.findViewById(R.id.btnPIABook).performClick();
        Intent intent = shadowOf(pia).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://wl-prod.sabresonicweb.com/"));
        pia.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(pia.isFinishing());
    }

    @Test
    public void failingSiteShowsErrorAndViewScheduleWaitsForTheAirports() {
        System.setProperty("stub.failing", "www.piac.com.pk");
        PIA pia = openPia();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error!"));
        pia.findViewById(R.id.btnViewShaheenSch).performClick();
        // The airport load failed, so View must start no screen.
        assertNull(shadowOf(pia).getNextStartedActivity());
    }

    @Test
    public void leavingWhileLoadingClosesTheDialog() {
        leaveWhileLoading(Robolectric.buildActivity(PIA.class).create().start().resume());
        // The first weekly screen is fully set up so that tabs exist when the load left running by
        // the second one ends during leaveWhileLoading's idle.
        Intent weekly = new Intent().putExtra("task", "1");
        Robolectric.buildActivity(PIAWeeklySchedule.class, weekly).setup(); // the tabs a late load draws into
        idle();
        leaveWhileLoading(Robolectric.buildActivity(PIAWeeklySchedule.class, weekly).create().start().resume());
    }
}
