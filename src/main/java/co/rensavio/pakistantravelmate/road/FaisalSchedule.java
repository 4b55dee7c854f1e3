/*
 * Shows one route's departure times as a table of white text, three times per row, on alternating
 * row backgrounds. onCreate sets up the action bar logo and the ad, reads the integer extra
 * "btnId" from the launching intent, then calls getSchedules. getSchedules picks a time array and
 * a title by matching that ID against six button resource IDs and builds the rows from the array.
 * The chosen array comes straight from RoadConstants and is only read here. The up arrow in the
 * action bar closes the screen.
 */
package co.rensavio.pakistantravelmate.road;

import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import co.rensavio.pakistantravelmate.FetchAds;
import co.rensavio.pakistantravelmate.R;

import com.google.android.gms.ads.AdView;

public class FaisalSchedule extends AppCompatActivity {

	/**
	 * Resource ID of the button that opened this screen; it is 0 when the intent has no "btnId"
	 * extra, and Android resource IDs are never 0, so no route matches and the table stays empty.
	 */
	private int btnId;
	/**
	 * Flat list of times for the chosen route, read three entries per row; it stays null until a
	 * route ID matches.
	 */
	private String[] schedule;
	private TableLayout scheduleTable;
	private TextView tableTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faisal_schedule);	
		
		//Admob
        AdView mAdView = findViewById(R.id.adView);        
        
        //Logo in action bar
  		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  		getSupportActionBar().setDisplayUseLogoEnabled(true);
  		getSupportActionBar().setDisplayShowHomeEnabled(true);
  		getSupportActionBar().setLogo(R.drawable.ic_action_name2);
  			
  		
  		mAdView.loadAd(new FetchAds().fetchAd());
		tableTitle = findViewById(R.id.tableTile);
		scheduleTable = findViewById(R.id.scheduleTable);
		// Must be set before getSchedules runs, since that method chooses the route from it.
		btnId = getIntent().getIntExtra("btnId", 0);
		System.out.println("Btn ID :: "+btnId);
		getSchedules();
	}
	
	public void getSchedules() {
		scheduleTable.setStretchAllColumns(true);
		scheduleTable.bringToFront();
		// Clearing first lets getSchedules be called again without stacking duplicate rows.
		scheduleTable.removeAllViews();
		System.out.println("Lhr Mtn btn id :: "+R.id.btnLhrMtn);
		// An ID that matches no branch leaves schedule at its previous value (null on the first
		// call) and the title at its layout text.
		if (btnId==R.id.btnLhrMtn) {
			schedule = RoadConstants.FaisalMovers.lhrToMtn;
			tableTitle.setText("Lahore to Multan - Time Schedule");
		} else if (btnId==R.id.btnLhrRwp) {
			schedule = RoadConstants.FaisalMovers.lhrToRwp;
			tableTitle.setText("Lahore to Rawalpindi - Time Schedule");
		} else if (btnId==R.id.btnLhrPsc) {
			schedule = RoadConstants.FaisalMovers.lhrToPsc;
			tableTitle.setText("Lahore to Peshawar - Time Schedule");
		} else if (btnId==R.id.btnPscLhr) {
			schedule = RoadConstants.FaisalMovers.pscToLhr;
			tableTitle.setText("Peshawar to Lahore - Time Schedule");
		}else if (btnId==R.id.btnRwpLhr) {
			schedule = RoadConstants.FaisalMovers.rwpToLhr;
			tableTitle.setText("Rawalpindi to Lahore - Time Schedule");
		} else if (btnId==R.id.btnMtnLhr) {
			schedule = RoadConstants.FaisalMovers.mtnToLhr;
			tableTitle.setText("Multan to Lahore - Time Schedule");
		}
		
		if (schedule!=null && schedule.length>0) {
			int i = 0;
			// Each pass builds one row and advances i by up to three, one step per filled column,
			// so i lands exactly on schedule.length and the loop ends. For the 11 times of
			// lhrToPsc, rows start at 0, 3, 6 and 9, and the last row has two times and an empty
			// third column.
			while (i!=schedule.length) {
				
				//Create a new row to be added.
				TableRow localTableRow = new TableRow(FaisalSchedule.this);
				// Row and column IDs are offset by i before it advances, so all views of one row
				// share the row's first index.
				localTableRow.setId(100+i);
				TableRow.LayoutParams rowparams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
				rowparams.gravity = Gravity.CENTER;
				localTableRow.setLayoutParams(rowparams);
				
				//Create first column textview
				TextView col1 = new TextView(FaisalSchedule.this);
				col1.setId(200+i);
				col1.setPadding(0,0,2, 0);
				col1.setTextColor(Color.parseColor("#ffffff"));
				col1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
				
				
				//Create second column textview
				TextView col2 = new TextView(FaisalSchedule.this);
				col2.setId(300+i);
				col2.setPadding(0,0,2,0);
				col2.setTextColor(Color.parseColor("#ffffff"));
				col2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
				
				//Create third column textview.
				TextView col3 = new TextView(FaisalSchedule.this);
				col3.setId(500+i);
				col3.setTextColor(Color.parseColor("#ffffff"));
				
				//Set background..
				if (i%2 == 0) {
					localTableRow.setBackgroundResource(R.drawable.row_blue_bg);
				} else {
					localTableRow.setBackgroundResource(R.drawable.row_red_bg);
				}
				
				//Allow multiline for the third column if length goes beyond.
				col3.setHorizontallyScrolling(false);
				col3.setMaxLines(100);
				// The weight of 1 gives this column the row's spare width.
				col3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT,1));
								
				
				// Each check stops at the array end, so a short last group leaves the later
				// columns without text.
				if (i<schedule.length) {
					col1.setText(schedule[i]);
					i = i + 1;
				}
				if (i<schedule.length) {
					col2.setText(schedule[i]);
					i = i + 1;
				}
				if (i<schedule.length) {
					col3.setText(schedule[i]);
					i = i + 1;
				}
								
				localTableRow.addView(col1);
				localTableRow.addView(col2);			
				localTableRow.addView(col3);
				
				//Create layout params to add dynamic rows.
				TableLayout.LayoutParams tableparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				
				//Add a row..
				scheduleTable.addView(localTableRow,tableparams);
				
			}

		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_faisal_schedule, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
	    // The up arrow returns by closing this screen.
	    case android.R.id.home:
	        finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

}
