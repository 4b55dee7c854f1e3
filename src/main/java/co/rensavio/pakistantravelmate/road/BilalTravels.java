/*
 * Route menu and contact screen. It shows the booking phone numbers held in the string fields, and
 * it handles every button click in onClick. Ten route buttons each open the schedule activity,
 * passing their own view id as the "btnId" extra. Nine call buttons each dial the number from the
 * matching field through ACTION_CALL. onCreate has to look up and wire every view before any click
 * can arrive.
 */
package co.rensavio.pakistantravelmate.road;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.rensavio.pakistantravelmate.FetchAds;
import co.rensavio.pakistantravelmate.R;

import com.google.android.gms.ads.AdView;

public class BilalTravels extends AppCompatActivity implements View.OnClickListener {

    /**
     * Call buttons; onClick dials the matching number field when one of these is tapped.
     */
    private Button btnRwp;
    private Button btnLhr;
    private Button btnFsd;
    private Button btnMtn;
    private Button btnSdq;
    private Button btnMre;
    private Button btnBwp;
    private Button btnDrw;
    private Button btnMrp;

    /**
     * Labels that show each number next to its call button.
     */
    private TextView txtRwp;
    private TextView txtLhr;
    private TextView txtFsd;
    private TextView txtMtn;
    private TextView txtSdq;
    private TextView txtMre;
    private TextView txtBwp;
    private TextView txtDrw;
    private TextView txtMrp;

    /**
     * Route buttons; their ids are passed on as-is, so they must be the same R.id constants the
     * schedule activity tests.
     */
    private Button btnLhrMtn;
    private Button btnLhrRwp;
    private Button btnLhrFsd;
    private Button btnLhrPsc;
    private Button btnLhrBwp;

    private Button btnFsdLhr;
    private Button btnRwpLhr;
    private Button btnMtnLhr;

    private Button btnLhrDrw;
    private Button btnDrwLhr;

    /**
     * Each string here is both shown in its label and placed after "tel:" when its button is
     * tapped, so editing one field changes what is shown and what is dialled.
     */
    private String rwp = "051-111-287-444";
    private String lhr = "042-111-287-444";
    private String mtn = "061-111-287-444";
    private String mrp = "05827-442895";
    private String fsd = "041-111-287-444";
    private String drw = "063-2277676";
    private String mre = "0300-0000001";
    private String sdq = "068-111-287-444";
    private String bwp = "0300-0000002";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilal_travels);

        AdView mAdView = findViewById(R.id.adView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name2);
        mAdView.loadAd(new FetchAds().fetchAd());


        // findViewById returns null if the layout lacks an id, and the setText and
        // setOnClickListener calls below would then throw.
        btnLhrMtn = findViewById(R.id.btnLhrMtn);
        btnLhrRwp = findViewById(R.id.btnLhrRwp);
        btnLhrFsd = findViewById(R.id.btnLhrFsd);
        btnLhrPsc = findViewById(R.id.btnLhrPsc);
        btnLhrBwp = findViewById(R.id.btnLhrBwp);
        btnFsdLhr = findViewById(R.id.btnFsdLhr);
        btnRwpLhr = findViewById(R.id.btnRwpLhr);
        btnMtnLhr = findViewById(R.id.btnMtnLhr);
        btnLhrDrw = findViewById(R.id.btnLhrDrw);
        btnDrwLhr = findViewById(R.id.btnDrwLhr);
        btnRwp = findViewById(R.id.btnRwp);
        btnLhr = findViewById(R.id.btnLhr);
        btnFsd = findViewById(R.id.btnFsd);
        btnMtn = findViewById(R.id.btnMtn);
        btnSdq = findViewById(R.id.btnSdq);
        btnMre = findViewById(R.id.btnMre);
        btnBwp = findViewById(R.id.btnBwp);
        btnDrw = findViewById(R.id.btnDrw);
        btnMrp = findViewById(R.id.btnMrp);

        txtRwp = findViewById(R.id.txtRwp);
        txtLhr = findViewById(R.id.txtLhr);
        txtFsd = findViewById(R.id.txtFsd);
        txtMtn = findViewById(R.id.txtMtn);
        txtSdq = findViewById(R.id.txtSdq);
        txtMre = findViewById(R.id.txtMre);
        txtBwp = findViewById(R.id.txtBwp);
        txtDrw = findViewById(R.id.txtDrw);
        txtMrp = findViewById(R.id.txtMrp);

        // The labels are filled from the fields, not from the layout, so the shown and dialled
        // numbers stay the same.
        txtRwp.setText(rwp);
        txtLhr.setText(lhr);
        txtFsd.setText(fsd);
        txtMtn.setText(mtn);
        txtMre.setText(mre);
        txtMrp.setText(mrp);
        txtBwp.setText(bwp);
        txtDrw.setText(drw);
        txtSdq.setText(sdq);

        // All route buttons share this activity as listener; onClick tells them apart by view id.
        btnDrwLhr.setOnClickListener(this);
        btnLhrDrw.setOnClickListener(this);
        btnMtnLhr.setOnClickListener(this);
        btnLhrMtn.setOnClickListener(this);
        btnLhrRwp.setOnClickListener(this);
        btnLhrBwp.setOnClickListener(this);
        btnLhrFsd.setOnClickListener(this);
        btnLhrPsc.setOnClickListener(this);
        btnFsdLhr.setOnClickListener(this);
        btnRwpLhr.setOnClickListener(this);



        // Call buttons share the same listener; a button never registered here does nothing when
        // tapped.
        btnLhr.setOnClickListener(this);
        btnRwp.setOnClickListener(this);
        btnFsd.setOnClickListener(this);
        btnMtn.setOnClickListener(this);
        btnSdq.setOnClickListener(this);
        btnBwp.setOnClickListener(this);
        btnDrw.setOnClickListener(this);
        btnMre.setOnClickListener(this);
        btnMrp.setOnClickListener(this);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bilal_travels, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = false;
        // Handle action bar item clicks here.
        switch (item.getItemId()){
            case android.R.id.home:
                returnVal = true;
                finish();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }


    /**
     * Sends each click by view id: a route id opens the schedule, a city call-button id dials that
     * number, and any other id is ignored.
     */
    @Override
    public void onClick(View v) {

        // This id list has to cover every route branch in the schedule activity's getSchedules; an
        // id listed here but missing there opens an empty table.
        if(v.getId() == R.id.btnLhrRwp ||
                v.getId() == R.id.btnLhrFsd ||
                v.getId() == R.id.btnLhrPsc ||
                v.getId() == R.id.btnLhrBwp ||
                v.getId() == R.id.btnLhrMtn ||
                v.getId() == R.id.btnMtnLhr ||
                v.getId() == R.id.btnRwpLhr ||
                v.getId() == R.id.btnFsdLhr ||
                v.getId() == R.id.btnDrwLhr ||
                v.getId() == R.id.btnLhrDrw){
            int btnId = v.getId();
            final Intent intent = new Intent(this,BilalSchedule.class);
            // The key "btnId" must match the one read in the schedule activity's onCreate, or it
            // gets 0 and shows no rows.
            intent.putExtra("btnId",btnId);
            startActivity(intent);

        }else if(v.getId() == R.id.btnRwp){
            // ACTION_CALL places the call straight away instead of opening the dialer, and the
            // platform needs the CALL_PHONE permission granted for it. The dashes in the number
            // are kept in the tel: URI.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + rwp));
            startActivity(callIntent);
        }else if(v.getId() == R.id.btnLhr){
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + lhr));
            startActivity(callIntent);
        }else if(v.getId() == R.id.btnFsd){
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + fsd));
            startActivity(callIntent);
        }else if(v.getId() == R.id.btnMtn){
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mtn));
            startActivity(callIntent);
        }else if(v.getId() == R.id.btnSdq){
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + sdq));
            startActivity(callIntent);
        }else if(v.getId() == R.id.btnMre){
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mre));
            startActivity(callIntent);
        }else if(v.getId() == R.id.btnBwp){
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + bwp));
            startActivity(callIntent);
        }else if(v.getId() == R.id.btnDrw){
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + drw));
            startActivity(callIntent);
        }else if(v.getId() == R.id.btnMrp){
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mrp));
            startActivity(callIntent);
        }

    }
}
