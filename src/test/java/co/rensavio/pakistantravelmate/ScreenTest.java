package co.rensavio.pakistantravelmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the screen tests share: background tasks run in place, a stand-in site set failing answers
 * again after each test, and screens open the way the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @Before
    public void runTasksInPlace() {
        // Background work runs on the calling thread as soon as a task is executed. Its results
        // are still posted to the main looper, hence idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void sitesAnswerAgain() {
        // Clears the host set to fail, so one test's failure does not carry into the next.
        System.clearProperty("stub.failing");
    }

    protected static void idle() {
        // Runs everything queued on the main looper, such as posted task results and dialog
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button, checks the screen it starts, starts that screen and lets its first load finish. */
    protected static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the very intent the tap started, so its extras reach it as they
        // do in the app.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    /**
     * Closes a screen whose load has started and not ended: its progress dialog closes with it,
     * and stays closed when the load ends.
     */
    protected static void leaveWhileLoading(ActivityController<?> screen) {
        // The screen is destroyed before idle runs, so the load's result is still queued.
        screen.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Lets the late result arrive; it must not reopen the dialog.
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    protected static void choose(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position, false);
        // The selection listener runs only once the looper is idled, e.g. to reload a dependent
        // spinner.
        idle();
    }
}
