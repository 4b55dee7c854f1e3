/*
 * Shows three airline buttons, each opening its own screen, but only once conn reports a
 * connection. onCreate sets up the action bar and then calls initialize. When offline, initialize
 * shows a dialog: Retry calls initialize again and Cancel closes the screen, so the check repeats
 * until it passes or the user leaves. onClick picks the target screen from the tapped view's id.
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

import co.rensavio.pakistantravelmate.air.AirBlue;
import co.rensavio.pakistantravelmate.air.PIA;
import co.rensavio.pakistantravelmate.air.ShaheenAir;

public class AirActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Looked up and given listeners only in the connected branch of initialize, so they stay null
     * while offline and taps on them do nothing.
     */
    private Button btnPIA, btnAirBlue, btnShaheen;
    private InternetConnection conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name2);

        // Created before initialize, which reads it on the first try and on every Retry.
        conn = new InternetConnection(this);

        initialize();
    }

    /**
     * Either wires the buttons or shows the warning, never both. A failed check leaves the buttons
     * without listeners until a later Retry passes.
     */
    private void initialize() {
        if (conn.isConnected()) {
            btnPIA = findViewById(R.id.btnPIA);
            btnAirBlue = findViewById(R.id.btnAirBlue);
            btnShaheen = findViewById(R.id.btnShaheen);

            btnPIA.setOnClickListener(this);
            btnAirBlue.setOnClickListener(this);
            btnShaheen.setOnClickListener(this);

        } else
            showAlertDialog();
    }

    private void showAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Not cancelable, so back or a tap outside cannot dismiss it; the user must pick Retry or
        // Cancel.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("No Internet Connection");
        alertDialog.setTitle("Warning");
        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs the check again. If the connection is still missing, initialize builds and
                // shows a fresh dialog.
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
        getMenuInflater().inflate(R.menu.menu_air, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean result;
        // The home id comes from the up arrow enabled in onCreate. It closes this screen and
        // returns true to mark the click handled; other items go to the base class.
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
        if (v.getId() == R.id.btnPIA) {
            Intent i = new Intent(this, PIA.class);
            startActivity(i);
        } else if (v.getId() == R.id.btnAirBlue) {
            Intent i = new Intent(this, AirBlue.class);
            startActivity(i);
        } else if (v.getId() == R.id.btnShaheen) {
            Intent i = new Intent(this, ShaheenAir.class);
            startActivity(i);
        }

    }
}
