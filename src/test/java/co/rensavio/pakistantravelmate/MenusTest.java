package co.rensavio.pakistantravelmate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private static String opened(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void launcherOpensTheThreeMenus() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(TrainActivity.class.getName(), opened(main, R.id.btnTrain));
        assertEquals(AirActivity.class.getName(), opened(main, R.id.btnAir));
        assertEquals(RoadActivity.class.getName(), opened(main, R.id.btnRoad));
    }
}
