/*
 * Robolectric tests of the train screens (timings, fares, seat availability and journey planning),
 * each opened from a button on TrainActivity. The helpers pick a station from an
 * AutoCompleteTextView's suggestions, click a button, and read a table row as its cell texts
 * joined by "|". After each step they run the looper, so that background loads can finish and post
 * their results. The expected trains, times, seats and fares follow RailSite's tables. The last
 * test names the rail site's host in the stub.failing system property, expects an error toast on
 * each screen, then clears the property before its final check.
 */
package co.rensavio.pakistantravelmate.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import co.rensavio.pakistantravelmate.R;
import co.rensavio.pakistantravelmate.ScreenTest;
import co.rensavio.pakistantravelmate.TrainActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TrainScreensTest extends ScreenTest {

    /** Opens the screen the given train menu button starts, as the app starts it. */
    private static <T extends Activity> T open(int button, Class<T> screen) {
        return open(Robolectric.setupActivity(TrainActivity.class), button, screen);
    }

    /** Picks the station at this index of TrainConstants.stations from the suggestions. */
    private static void pick(Activity activity, int field, int station) {
        AutoCompleteTextView view = activity.findViewById(field);
        view.requestFocus();
        shadowOf(activity).setCurrentFocus(view); // the shadow keeps its own focus
        // Passing false turns filtering off, so clearing the text does not start a filter of its
        // own.
        view.setText("", false);
        ((Filterable) view.getAdapter()).getFilter().filter(null); // an earlier pick narrowed the list
        // A Filter works on a worker thread and posts its result, so the looper is idled until the
        // adapter holds every station again.
        while (view.getAdapter().getCount() < TrainConstants.stations.length)
            idle();
        // Showing the drop-down creates the popup list, so that setListSelection can select the
        // row. performCompletion then puts that item into the field and fires the item click
        // listener, as a tap on the item would.
        view.showDropDown();
        idle();
        view.setListSelection(station);
        view.performCompletion();
        // Lets the screen's reaction to the pick finish, for example loading the trains that run
        // between the two chosen stations.
        idle();
    }

    private static void click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Runs whatever the click posted, such as a load and the update of its views.
        idle();
    }

    /** The texts of a table row's cells, joined by "|". */
    private static String row(Activity activity, int table, int index) {
        ViewGroup row = (ViewGroup) ((TableLayout) activity.findViewById(table)).getChildAt(index);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++)
            text.append(i > 0 ? "|" : "").append(((TextView) row.getChildAt(i)).getText().toString().trim());
        return text.toString();
    }

    @Test
    public void timingsListsTrainsAndTappingOneShowsItsStops() {
        TrainTimings timings = open(R.id.btnTimings, TrainTimings.class);
        ListView list = timings.findViewById(R.id.listTrain);
        // The site lists five trains in this order: Khyber Mail, Karakoram Express, Tezgam, Eid
        // Special, Tourist Express. Position 2 is therefore Tezgam.
        assertEquals(5, list.getCount());
        assertEquals("Tezgam", list.getItemAtPosition(2));
        list.performItemClick(null, 2, 2);
        // The list click only starts an intent. The details screen is built from that intent here,
        // and idling lets its load fill the table.
        TimingDetails details = Robolectric.buildActivity(TimingDetails.class,
                shadowOf(timings).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("Tezgam", ((TextView) details.findViewById(R.id.trainName)).getText().toString());
        // Tezgam has seven stops, from Rawalpindi to Karachi Cantt. The first stop has no arrival
        // time and the last has no departure time, and both show as "-".
        assertEquals(7, ((TableLayout) details.findViewById(R.id.timingTable)).getChildCount());
        assertEquals("Rawalpindi|-|08:00", row(details, R.id.timingTable, 0));
        assertEquals("Multan Cantt|17:50|18:05", row(details, R.id.timingTable, 3));
        assertEquals("Karachi Cantt|07:10|-", row(details, R.id.timingTable, 6));
    }

    @Test
    public void faresListTrainsBetweenTwoStationsAndShowTheFareOfTheClass() {
        TrainFares fares = open(R.id.btnFares, TrainFares.class);
        // Index 0 is Karachi Cantt and index 5 is Lahore. Three trains stop at Karachi and later
        // at Lahore: Khyber Mail, Karakoram Express and Eid Special. Tezgam runs the other way.
        pick(fares, R.id.fromStation, 0);
        pick(fares, R.id.toStation, 5);
        Spinner trains = fares.findViewById(R.id.trainSpinner);
        assertEquals(3, trains.getCount());
        assertEquals("Karakoram Express", trains.getItemAtPosition(1).toString());
        // Class index 3 is AC Sleeper. The train spinner stays on its first entry, Khyber Mail,
        // which carries 64 AC Sleeper seats.
        choose(fares, R.id.classSpinner, 3);
        click(fares, R.id.btnSeeFares);
        // 50 + 1213 km * 42 / 10
        assertEquals("Train From To Class Distance Fare\nKhyber Mail Karachi Cantt Lahore AC Sleeper 1213 km Rs. 5144\n",
                ((TextView) fares.findViewById(R.id.faresText)).getText().toString());
        // Index 6 is Rawalpindi. Tezgam stops at Rawalpindi before Lahore, while Khyber Mail
        // reaches Lahore first, so only Tezgam remains.
        pick(fares, R.id.fromStation, 6);
        assertEquals(1, trains.getCount());
        assertEquals("Tezgam", trains.getItemAtPosition(0).toString());
    }

    @Test
    public void seeFaresWaitsForBothStationsAndShowsNoRecordsForAClassNotCarried() {
        TrainFares fares = open(R.id.btnFares, TrainFares.class);
        TextView faresText = fares.findViewById(R.id.faresText);
        pick(fares, R.id.fromStation, 0);
        // With only the departure station chosen, the button does nothing: no dialog opens and the
        // text stays empty.
        click(fares, R.id.btnSeeFares);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", faresText.getText().toString());
        pick(fares, R.id.toStation, 5);
        // Class index 2 is AC Business. Khyber Mail, the first train, carries none, so the lookup
        // finds no record.
        choose(fares, R.id.classSpinner, 2);
        click(fares, R.id.btnSeeFares);
        assertEquals("No Records Found", faresText.getText().toString());
        // Index 7 is Peshawar Cantt. No train stops there and later at Karachi Cantt, so the
        // spinner empties and See Fares still answers "No Records Found".
        pick(fares, R.id.fromStation, 7);
        pick(fares, R.id.toStation, 0);
        assertEquals(0, ((Spinner) fares.findViewById(R.id.trainSpinner)).getCount());
        click(fares, R.id.btnSeeFares);
        assertEquals("No Records Found", faresText.getText().toString());
    }

    @Test
    public void seatAvailabilityLoadsDatesAndTrainsOfTheCentreAndChecksSeats() {
        SeatAvailability seats = open(R.id.btnAval, SeatAvailability.class);
        // Centre index 1 is Lahore. Khyber Mail and Tezgam depart from it, while Karakoram Express
        // and Eid Special end there. The dates are the three days after today, starting with
        // tomorrow.
        choose(seats, R.id.resCentre, 1);
        Spinner dates = seats.findViewById(R.id.departOn);
        Spinner trains = seats.findViewById(R.id.train);
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals(3, dates.getCount());
        assertEquals(tomorrow, dates.getItemAtPosition(0));
        assertEquals(2, trains.getCount());
        assertEquals("Tezgam", trains.getItemAtPosition(1));
        choose(seats, R.id.train, 1);
        // Tezgam has no bookings, so all its seats are free: 600 Economy, 120 AC Standard, 48 AC
        // Sleeper and 768 in total. AC Business shows "-" because the train carries none.
        click(seats, R.id.btnCheckAval);
        assertEquals(View.VISIBLE, seats.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(1, ((TableLayout) seats.findViewById(R.id.seatsTable)).getChildCount());
        assertEquals(tomorrow + "|Tezgam|12:50|600|120|-|48|768", row(seats, R.id.seatsTable, 0));
        // Centre index 0 is Karachi Cantt, where Khyber Mail departs at 22:00. Its free seats work
        // out to 540 - 112 = 428 Economy, 144 AC Standard and 64 - 20 = 44 AC Sleeper, so 616 in
        // total.
        choose(seats, R.id.resCentre, 0);
        choose(seats, R.id.train, 0);
        click(seats, R.id.btnCheckAval);
        // Khyber Mail has 112 Economy and 20 AC Sleeper seats booked tomorrow
        assertEquals(tomorrow + "|Khyber Mail|22:00|428|144|-|44|616", row(seats, R.id.seatsTable, 0));
    }

    @Test
    public void planJourneyListsTrainsBothWaysWithoutTemporaryOnes() {
        PlanJourney plan = open(R.id.btnPlan, PlanJourney.class);
        pick(plan, R.id.fromAutoComplete, 0);
        pick(plan, R.id.toAutoComplete, 5);
        // Type index 1 adds the return journey. Each train takes two rows: its name, then its from
        // and to times. Outbound, Khyber Mail and Karakoram Express are listed, and Eid Special
        // also runs but is left out as temporary. On the return, only Tezgam runs from Lahore to
        // Karachi, which makes six rows in all.
        choose(plan, R.id.typeSpinner, 1);
        click(plan, R.id.btnPlan);
        assertEquals(6, ((TableLayout) plan.findViewById(R.id.planJourneyTable)).getChildCount());
        assertEquals("Khyber Mail", row(plan, R.id.planJourneyTable, 0));
        assertEquals("Karachi Cantt 22:00|Lahore 17:15", row(plan, R.id.planJourneyTable, 1));
        assertEquals("Karakoram Express", row(plan, R.id.planJourneyTable, 2));
        assertEquals("Tezgam", row(plan, R.id.planJourneyTable, 4));
        assertEquals("Lahore 12:50|Karachi Cantt 07:10", row(plan, R.id.planJourneyTable, 5));
        // One way from Rawalpindi to Peshawar Cantt: Khyber Mail fills rows 0 and 1, then Tourist
        // Express fills rows 2 and 3.
        pick(plan, R.id.fromAutoComplete, 6);
        pick(plan, R.id.toAutoComplete, 7);
        choose(plan, R.id.typeSpinner, 0);
        click(plan, R.id.btnPlan);
        assertEquals("Tourist Express", row(plan, R.id.planJourneyTable, 2));
        assertEquals("Rawalpindi 06:00|Peshawar Cantt 08:00", row(plan, R.id.planJourneyTable, 3));
    }

    @Test
    public void leavingWhileLoadingClosesTheDialog() {
        // Each screen is resumed but not idled, so the load it starts has not yet delivered its
        // result when leaveWhileLoading is called.
        leaveWhileLoading(Robolectric.buildActivity(TimingDetails.class, new Intent().putExtra("trainId", "1"))
                .create().start().resume());
        leaveWhileLoading(Robolectric.buildActivity(TrainTimings.class).create().start().resume());
        ActivityController<SeatAvailability> seats = Robolectric.buildActivity(SeatAvailability.class)
                .create().start().resume();
        Spinner centres = seats.get().findViewById(R.id.resCentre);
        seats.get().onItemSelected(centres, centres, 1, 1); // loads the dates, then would load the trains
        leaveWhileLoading(seats);
        // The train list that would follow the date load is never filled once the screen has been
        // left.
        assertEquals(0, ((Spinner) seats.get().findViewById(R.id.train)).getCount());
    }

    @Test
    public void siteErrorShowsErrorToastAndScreensStayUsable() {
        TrainTimings timings = open(R.id.btnTimings, TrainTimings.class);
        // From here on, each screen below is expected to show a toast that starts with "Error!".
        System.setProperty("stub.failing", "www.pakrail.com");
        ((ListView) timings.findViewById(R.id.listTrain)).performItemClick(null, 0, 0);
        Robolectric.buildActivity(TimingDetails.class, shadowOf(timings).getNextStartedActivity()).setup();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error!"));
        // Toasts are reset between steps, so the latest toast that is checked comes from the step
        // just taken.
        ShadowToast.reset();
        open(R.id.btnTimings, TrainTimings.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error!"));
        TrainFares fares = open(R.id.btnFares, TrainFares.class);
        // The reset comes after the fares screen opens, so only a toast from the station picks
        // counts.
        ShadowToast.reset();
        pick(fares, R.id.fromStation, 0);
        pick(fares, R.id.toStation, 5);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error!"));
        PlanJourney plan = open(R.id.btnPlan, PlanJourney.class);
        ShadowToast.reset();
        pick(plan, R.id.fromAutoComplete, 0);
        pick(plan, R.id.toAutoComplete, 5);
        click(plan, R.id.btnPlan);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error!"));
        ShadowToast.reset();
        SeatAvailability seats = open(R.id.btnAval, SeatAvailability.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error!"));
        click(seats, R.id.btnCheckAval); // no dates or trains to check yet
        System.clearProperty("stub.failing");
        // With the property cleared, choosing a centre loads trains again, which shows the screen
        // still works after the earlier errors.
        choose(seats, R.id.resCentre, 2);
        assertEquals("Khyber Mail", ((Spinner) seats.findViewById(R.id.train)).getItemAtPosition(0));
    }
}
