/*
 * Shows four buttons for train timings, fares, seat availability and journey planning, wired only
 * once conn reports a connection. onCreate sets up the action bar and then calls initialize. When
 * offline, initialize shows a dialog whose Retry calls initialize again and whose Cancel closes
 * the screen. The check repeats until it passes or the user leaves. onClick maps the tapped view's
 * id to the screen to start.
 */
package co.rensavio.pakistantravelmate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import co.rensavio.pakistantravelmate.train.PlanJourney;
import co.rensavio.pakistantravelmate.train.SeatAvailability;
import co.rensavio.pakistantravelmate.train.TrainFares;
import co.rensavio.pakistantravelmate.train.TrainTimings;

public class TrainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned only in the connected branch of initialize; while offline they stay null and have
     * no listeners.
     */
    private Button btnTimings, btnFares, btnAval, btnPlan;
    private InternetConnection conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name2);

        // Must exist before initialize runs, since every attempt, including each Retry, reads it.
        conn = new InternetConnection(this);

        initialize();
    }

    /**
     * Either wires all four buttons or shows the warning. A failed check leaves the buttons inert
     * until a later Retry succeeds.
     */
    private void initialize() {
        if (conn.isConnected()) {
            btnTimings = findViewById(R.id.btnTimings);
            btnFares = findViewById(R.id.btnFares);
            btnAval = findViewById(R.id.btnAval);
            btnPlan = findViewById(R.id.btnPlan);

            btnTimings.setOnClickListener(this);
            btnFares.setOnClickListener(this);
            btnAval.setOnClickListener(this);
            btnPlan.setOnClickListener(this);

        } else
            showAlertDialog();
    }

    private void showAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Not cancelable, so back or an outside tap cannot close it; only Retry or Cancel ends it.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("No Internet Connection");
        alertDialog.setTitle("Warning");
        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Repeats the connection check. If it fails again, initialize shows a new dialog.
                initialize();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_train, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean result;
        // The home id is sent by the up arrow enabled in onCreate. It finishes this screen and
        // returns true to consume the click; other items go to the base class.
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
        // Each button id maps to one screen; any other id starts nothing.
        if (v.getId() == R.id.btnTimings) {
            Intent i = new Intent(this, TrainTimings.class);
            startActivity(i);
        } else if (v.getId() == R.id.btnFares) {
            Intent i = new Intent(this, TrainFares.class);
            startActivity(i);
        } else if (v.getId() == R.id.btnAval) {
            Intent i = new Intent(this, SeatAvailability.class);
            startActivity(i);
        } else if (v.getId() == R.id.btnPlan) {
            Intent i = new Intent(this, PlanJourney.class);
            startActivity(i);
        }
    }
}
