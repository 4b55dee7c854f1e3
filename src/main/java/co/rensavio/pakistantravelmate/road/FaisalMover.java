/*
 * Offers a bus operator's route timetables and booking numbers. onCreate binds every view, writes
 * each number string into its TextView and registers this activity as the click listener for all
 * sixteen buttons. onClick dispatches by view id: the six route buttons open FaisalSchedule with
 * the clicked id as the "btnId" extra, and each of the ten call buttons dials the number shown in
 * its matching TextView. Each number field feeds both the display and the dial URI, so changing
 * one changes both.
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

public class FaisalMover extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Route buttons; their resource ids themselves are passed on to the schedule screen.
	 */
	private Button btnLhrMtn;
	private Button btnLhrRwp;
	private Button btnRwpLhr;
	private Button btnLhrPsc;
	private Button btnPscLhr;
	private Button btnMtnLhr;
	
	/**
	 * Call buttons, each paired with the txt field and number field sharing its suffix.
	 */
	private Button btnRwp1;
	private Button btnRwp2;
	private Button btnLhr1;
	private Button btnLhr2;
	private Button btnLhr3;
	private Button btnLhr4;
	private Button btnMtn1;
	private Button btnPsc1;
	private Button btnPsc2;
	private Button btnPsc3;
	
	private TextView txtRwp1;
	private TextView txtRwp2;
	private TextView txtLhr1;
	private TextView txtLhr2;
	private TextView txtLhr3;
	private TextView txtLhr4;
	private TextView txtMtn1;
	private TextView txtPsc1;
	private TextView txtPsc2;
	private TextView txtPsc3;
        
        /**
         * Dialed as "tel:" plus the string, dashes included exactly as written.
         */
        private String rwp1 = "03158222656";
    private String rwp2 = "03158222657";
    private String lhr1 = "03158222637";
        private String lhr2 = "042-111-22-44-88";
        private String lhr3 = "0341-9224488";
        private String lhr4 = "0334-9224488";
        private String mtn1 = "061-111-22-44-88";
        private String psc1 = "0335-922-44-88";
        private String psc2 = "0347-922-44-88";
        private String psc3 = "091-111-22-44-88";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faisal_mover);
		
		AdView mAdView = findViewById(R.id.adView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name2); 
        // Ad request built by FetchAds; it runs before the views below are bound.
        mAdView.loadAd(new FetchAds().fetchAd());
        
        btnLhrMtn = findViewById(R.id.btnLhrMtn);
        btnLhrRwp = findViewById(R.id.btnLhrRwp);
        btnRwpLhr = findViewById(R.id.btnRwpLhr);
        btnLhrPsc = findViewById(R.id.btnLhrPsc);
        btnPscLhr = findViewById(R.id.btnPscLhr);
        btnMtnLhr = findViewById(R.id.btnMtnLhr);

        btnRwp1 = findViewById(R.id.btnRwp1);
        btnRwp2 = findViewById(R.id.btnRwp2);
        btnLhr1 = findViewById(R.id.btnLhr1);
        btnLhr2 = findViewById(R.id.btnLhr2);
        btnLhr3 = findViewById(R.id.btnLhr3);
        btnLhr4 = findViewById(R.id.btnLhr4);
        btnPsc1 = findViewById(R.id.btnPsc1);
        btnPsc2 = findViewById(R.id.btnPsc2);
        btnPsc3 = findViewById(R.id.btnPsc3);
        btnMtn1 = findViewById(R.id.btnMtn1);

        txtRwp1 = findViewById(R.id.txtRwp1);
        txtRwp2 = findViewById(R.id.txtRwp2);
        txtLhr1 = findViewById(R.id.txtLhr1);
        txtLhr2 = findViewById(R.id.txtLhr2);
        txtLhr3 = findViewById(R.id.txtLhr3);
        txtLhr4 = findViewById(R.id.txtLhr4);
        txtPsc1 = findViewById(R.id.txtPsc1);
        txtPsc2 = findViewById(R.id.txtPsc2);
        txtPsc3 = findViewById(R.id.txtPsc3);
        txtMtn1 = findViewById(R.id.txtMtn1);



        // Shows each number as stored, so the displayed text equals the dialed one.
        txtRwp1.setText(rwp1);  
        txtRwp2.setText(rwp2); 
        txtLhr1.setText(lhr1);
        txtLhr2.setText(lhr2);
        txtLhr3.setText(lhr3);   
        txtLhr4.setText(lhr4);   
        txtMtn1.setText(mtn1);   
        txtPsc1.setText(psc1);  
        txtPsc2.setText(psc2);  
        txtPsc3.setText(psc3);   



                // Route buttons share onClick with the call buttons; the branch is picked by id.
                btnLhrMtn.setOnClickListener(this);
        btnLhrRwp.setOnClickListener(this);
        btnMtnLhr.setOnClickListener(this);
        btnRwpLhr.setOnClickListener(this);
        btnLhrPsc.setOnClickListener(this);
        btnPscLhr.setOnClickListener(this);


        btnRwp1.setOnClickListener(this);
        btnRwp2.setOnClickListener(this);
        btnLhr1.setOnClickListener(this);
        btnLhr2.setOnClickListener(this);
        btnLhr3.setOnClickListener(this);
        btnLhr4.setOnClickListener(this);
        btnMtn1.setOnClickListener(this);
        btnPsc1.setOnClickListener(this);
        btnPsc2.setOnClickListener(this);
        btnPsc3.setOnClickListener(this);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_faisal_mover, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The Home/Up button closes this activity.
		boolean stat;
		switch (item.getItemId()){
		case android.R.id.home:
			finish();
			stat = true;
			break;
		default:
			stat = super.onOptionsItemSelected(item);
			break;
		}
		return stat;
	}

	@Override
	public void onClick(View view) {
                // The raw R.id value is the extra, so FaisalSchedule has to compare it against
                // these same ids.
                if(view.getId() == R.id.btnLhrRwp || view.getId() == R.id.btnRwpLhr ||view.getId() == R.id.btnLhrPsc ||view.getId() == R.id.btnPscLhr || view.getId() == R.id.btnLhrMtn ||view.getId() == R.id.btnMtnLhr){
                    int btn = view.getId();
                    Intent i = new Intent(this, FaisalSchedule.class);
                    i.putExtra("btnId", btn);
                    startActivity(i);
                }else if(view.getId() == R.id.btnRwp1){
                    // ACTION_CALL dials at once rather than opening the dialer, which the platform
                    // allows only with the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + rwp1));
                    startActivity(intent);                    
                }else if(view.getId() == R.id.btnRwp2){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + rwp2));
                    startActivity(intent);                    
                }else if(view.getId() == R.id.btnLhr1){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + lhr1));
                    startActivity(intent);                    
                }else if(view.getId() == R.id.btnLhr2){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + lhr2));
                    startActivity(intent);                    
                }else if(view.getId() == R.id.btnLhr3){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + lhr3));
                    startActivity(intent);                    
                }else if(view.getId() == R.id.btnLhr4){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + lhr4));
                    startActivity(intent);                    
                }else if(view.getId() == R.id.btnMtn1){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mtn1));
                    startActivity(intent);                    
                }else if(view.getId() == R.id.btnPsc1){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + psc1));
                    startActivity(intent);                    
                }else if(view.getId() == R.id.btnPsc2){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + psc2));
                    startActivity(intent);                    
                }else if(view.getId() == R.id.btnPsc3){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + psc3));
                    startActivity(intent);                    
                }
	}

}
