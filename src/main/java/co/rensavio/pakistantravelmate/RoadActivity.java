/*
 * Shows three buttons that each open a screen from the road package. Unlike the air and train
 * menus, it has no connection check: the buttons are wired directly in onCreate. onClick chooses
 * the target from the tapped view's id, and the action bar's up arrow closes the screen.
 */
package co.rensavio.pakistantravelmate;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import co.rensavio.pakistantravelmate.road.BilalTravels;
import co.rensavio.pakistantravelmate.road.DaewooActivity;
import co.rensavio.pakistantravelmate.road.FaisalMover;

public class RoadActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnDaewoo, btnFaisal, btnBilal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name2);

        // Each id must exist in activity_road; a missing one leaves a null button and the listener
        // call below fails.
        btnBilal = findViewById(R.id.btnBilal);
        btnDaewoo = findViewById(R.id.btnDaewoo);
        btnFaisal = findViewById(R.id.btnFaisal);

        btnBilal.setOnClickListener(this);
        btnDaewoo.setOnClickListener(this);
        btnFaisal.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_road, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean result;
        // The home id comes from the up arrow enabled in onCreate. It finishes this screen and
        // returns true; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {

        // A view id that matches none of the three buttons starts nothing.
        if (v.getId() == R.id.btnDaewoo) {
            Intent i = new Intent(this, DaewooActivity.class);
            startActivity(i);
        } else if (v.getId() == R.id.btnFaisal) {
            Intent i = new Intent(this, FaisalMover.class);
            startActivity(i);
        } else if (v.getId() == R.id.btnBilal) {
            Intent i = new Intent(this, BilalTravels.class);
            startActivity(i);
        }
    }
}
