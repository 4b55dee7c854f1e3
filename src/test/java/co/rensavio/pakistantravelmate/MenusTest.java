package co.rensavio.pakistantravelmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Before
    public void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Taps the button, checks the screen it starts, and starts that screen as the app would. */
    private static void opens(Activity menu, int buttonId, Class<? extends Activity> screen) {
        menu.findViewById(buttonId).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(screen, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensTheThreeMenus() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        opens(main, R.id.btnTrain, TrainActivity.class);
        opens(main, R.id.btnAir, AirActivity.class);
        opens(main, R.id.btnRoad, RoadActivity.class);
    }

    @Test
    public void roadMenuOpensItsOperatorsAndUpClosesIt() {
        Activity road = Robolectric.setupActivity(RoadActivity.class);
        opens(road, R.id.btnDaewoo, DaewooActivity.class);
        opens(road, R.id.btnFaisal, FaisalMover.class);
        opens(road, R.id.btnBilal, BilalTravels.class);
        road.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(road.isFinishing());
    }

    @Test
    public void onlineTrainAndAirMenusOpenTheirScreens() {
        Activity train = Robolectric.setupActivity(TrainActivity.class);
        opens(train, R.id.btnTimings, TrainTimings.class);
        opens(train, R.id.btnFares, TrainFares.class);
        opens(train, R.id.btnAval, SeatAvailability.class);
        opens(train, R.id.btnPlan, PlanJourney.class);
        Activity air = Robolectric.setupActivity(AirActivity.class);
        opens(air, R.id.btnPIA, PIA.class);
        opens(air, R.id.btnAirBlue, AirBlue.class);
        opens(air, R.id.btnShaheen, ShaheenAir.class);
    }

    @Test
    public void offlineTrainAndAirMenusAskToRetryOrCancel() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        for (Class<? extends Activity> menu : new Class[] {TrainActivity.class, AirActivity.class}) {
            Activity activity = Robolectric.setupActivity(menu);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No Internet Connection", shadowOf(dialog).getMessage().toString());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(dialog, again);
            assertTrue(again.isShowing());

            again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }
}
