/*
 * Launcher screen that puts the logo in the action bar and sends each of its three buttons through
 * one shared click handler to the train, air or road menu screen. onCreate must inflate the layout
 * before findViewById can find the buttons, and the buttons must be found before their listeners
 * are set.
 */
package co.rensavio.pakistantravelmate;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Launcher screen; each button opens the menu of one section.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnTrain, btnAir, btnRoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both flags are set so the action bar shows its home area, using the logo set next in
        // place of the icon.
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name2);

        btnTrain = findViewById(R.id.btnTrain);
        btnAir = findViewById(R.id.btnAir);
        btnRoad = findViewById(R.id.btnRoad);

        btnTrain.setOnClickListener(this);
        btnAir.setOnClickListener(this);
        btnRoad.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click from any other view starts nothing.
        if (v.getId() == R.id.btnTrain) {
            Intent i = new Intent(this, TrainActivity.class);
            startActivity(i);
        } else if (v.getId() == R.id.btnAir) {
            Intent i = new Intent(this, AirActivity.class);
            startActivity(i);
        } else if (v.getId() == R.id.btnRoad) {
            Intent i = new Intent(this, RoadActivity.class);
            startActivity(i);
        }
    }
}
