/*
 * Checks that each menu screen opens its screens when its buttons are tapped, that Up closes the
 * road menu, and that with no active network the train and air menus show a dialog that can retry
 * or cancel. Menus are set up through Robolectric, and each tap goes through the shared open
 * helper. That helper asserts which screen the tap started, then lets that screen's first load
 * finish.
 */
package co.rensavio.pakistantravelmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import co.rensavio.pakistantravelmate.air.AirBlue;
import co.rensavio.pakistantravelmate.air.PIA;
import co.rensavio.pakistantravelmate.air.ShaheenAir;
import co.rensavio.pakistantravelmate.road.BilalTravels;
import co.rensavio.pakistantravelmate.road.DaewooActivity;
import co.rensavio.pakistantravelmate.road.FaisalMover;
import co.rensavio.pakistantravelmate.train.PlanJourney;
import co.rensavio.pakistantravelmate.train.SeatAvailability;
import co.rensavio.pakistantravelmate.train.TrainFares;
import co.rensavio.pakistantravelmate.train.TrainTimings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenusTest extends ScreenTest {

    @Test
    public void launcherOpensTheThreeMenus() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        open(main, R.id.btnTrain, TrainActivity.class);
        open(main, R.id.btnAir, AirActivity.class);
        open(main, R.id.btnRoad, RoadActivity.class);
    }

    @Test
    public void roadMenuOpensItsOperatorsAndUpClosesIt() {
        Activity road = Robolectric.setupActivity(RoadActivity.class);
        open(road, R.id.btnDaewoo, DaewooActivity.class);
        open(road, R.id.btnFaisal, FaisalMover.class);
        open(road, R.id.btnBilal, BilalTravels.class);
        // Up arrives as a menu item with the android.R.id.home id, and the road menu must finish
        // itself on it.
        road.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(road.isFinishing());
    }

    @Test
    public void onlineTrainAndAirMenusOpenTheirScreens() {
        Activity train = Robolectric.setupActivity(TrainActivity.class);
        open(train, R.id.btnTimings, TrainTimings.class);
        open(train, R.id.btnFares, TrainFares.class);
        open(train, R.id.btnAval, SeatAvailability.class);
        open(train, R.id.btnPlan, PlanJourney.class);
        Activity air = Robolectric.setupActivity(AirActivity.class);
        open(air, R.id.btnPIA, PIA.class);
        open(air, R.id.btnAirBlue, AirBlue.class);
        open(air, R.id.btnShaheen, ShaheenAir.class);
    }

    @Test
    public void offlineTrainAndAirMenusAskToRetryOrCancel() {
        // With the active network info set to null, InternetConnection.isConnected returns false,
        // so each menu shows its dialog while it is being set up.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // The same offline steps run for each of the two menus in turn, each on a freshly set up
        // activity.
        for (Class<? extends Activity> menu : new Class[] {TrainActivity.class, AirActivity.class}) {
            Activity activity = Robolectric.setupActivity(menu);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No Internet Connection", shadowOf(dialog).getMessage().toString());

            // Retry checks again while still offline, so a new dialog must appear rather than the
            // old one staying; idle runs the main looper's pending work first.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(dialog, again);
            assertTrue(again.isShowing());

            // Cancel must finish the menu screen itself, not only close the dialog.
            again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(activity.isFinishing());
        }
    }
}
