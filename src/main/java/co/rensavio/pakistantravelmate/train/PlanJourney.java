/*
 * Lets the user pick a start station, an end station and a journey type, then fetches matching
 * trains from a remote web page and lists them in a table. onCreate pairs each station name in
 * TrainConstants with its ID into maps that back both autocomplete fields, and picking a
 * suggestion stores that ID. Once both IDs are set, the plan button clears the table and starts a
 * GetPlan task with the two IDs and a type ID. GetPlan posts these as form data with Jsoup off the
 * main thread, then on the main thread turns the returned HTML into two table rows per train. The
 * progress dialog field is shared by all tasks and by onDestroy.
 */
package co.rensavio.pakistantravelmate.train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import co.rensavio.pakistantravelmate.FetchAds;
import co.rensavio.pakistantravelmate.KeyValuePair;
import co.rensavio.pakistantravelmate.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PlanJourney extends AppCompatActivity implements OnClickListener {
	
	/**
	 * Created by the first GetPlan and reused by later ones; it is null until then, which
	 * onDestroy checks.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * Looked up on each click before the task starts, so onPostExecute has a table to add rows to.
	 */
	TableLayout planJourneyTableLayout;
	/**
	 * Holds station IDs, not names, from the last picked suggestion. It is null until a suggestion
	 * is picked, and the plan button does nothing while either ID is null. Editing the text
	 * afterwards leaves the stored ID as it was.
	 */
	private String selectedFrom;
	private String selectedTo;
	private AutoCompleteTextView fromAutoComplete;
	private AutoCompleteTextView toAutoComplete;
	private Spinner typeSpinner;
	private String[] stations;
	private String[] stationIds;
	private String[] journeyTypes;
	private String[] journeyTypeIds;
	private Button btnPlan;
	private SimpleAdapter fromAdapter;
	private ArrayList<Map<String, String>> trainStations;
	private SimpleAdapter toAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_journey);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setLogo(R.drawable.ic_action_name2);
		
		stations = TrainConstants.stations;
		stationIds = TrainConstants.stationIds;
		journeyTypes = TrainConstants.journeyTypes;
		journeyTypeIds = TrainConstants.journeyTypeIds;
		
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new FetchAds().fetchAd();
		mAdView.loadAd(adRequest);
		
		this.selectedFrom = null;
		this.selectedTo = null;
		this.btnPlan = findViewById(R.id.btnPlan);
		this.fromAutoComplete = findViewById(R.id.fromAutoComplete);
		this.toAutoComplete = findViewById(R.id.toAutoComplete);
		this.typeSpinner = findViewById(R.id.typeSpinner);
		
		this.trainStations = new ArrayList<Map<String, String>>();
		
		// Indexes stationIds by each position in stations, so stationIds needs at least as many
		// entries, in the same order; each map pairs a name with its ID under the keys the
		// adapters bind.
		for (int i = 0; i < this.stations.length; i++) {
			Map<String, String> trainStation = new HashMap<String, String>();
			
			trainStation.put("Name", this.stations[i]);
			trainStation.put("ID",  this.stationIds[i]);
			
			this.trainStations.add(trainStation);
		}
		
		this.fromAdapter = new SimpleAdapter(this, this.trainStations, R.layout.customidvalueview, 
			    new String[] { "Name", "ID" }, new int[] { R.id.stationName, R.id.stationId});
		this.fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		fromAutoComplete.setAdapter(this.fromAdapter);
		fromAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The unchecked cast holds because the adapter's data is trainStations, whose
				// items are these maps. The field shows the name, and the ID is kept apart for the
				// request.
				Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
				fromAutoComplete.setText(map.get("Name"));
				selectedFrom = map.get("ID");			
			}
		});
		
		// A second adapter over the same list keeps each field's suggestion filtering separate.
		this.toAdapter = new SimpleAdapter(this, this.trainStations, R.layout.customidvalueview, 
			    new String[] { "Name", "ID" }, new int[] { R.id.stationName, R.id.stationId});
		this.toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		toAutoComplete.setAdapter(this.toAdapter);
		toAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
				toAutoComplete.setText(map.get("Name"));
				selectedTo = map.get("ID");
			}
		});
		
		// This local array shadows the journeyTypes field. The spinner only shows these labels,
		// and onClick maps the chosen position through journeyTypeIds, not through these values.
		KeyValuePair[] journeyTypes = {
			new KeyValuePair("Single", "1"),
			new KeyValuePair("Return", "2")
		};
		ArrayAdapter<KeyValuePair> adapter = 
			new ArrayAdapter<KeyValuePair>(this, android.R.layout.simple_spinner_item, journeyTypes);
				
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(adapter);
			
		btnPlan.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_plan_journey, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
	    case android.R.id.home:
	        finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	protected void onDestroy() {
		// A plan still loading would otherwise leave its dialog on the closed screen.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// The spinner position indexes journeyTypeIds, so that array needs an entry for each of
		// the two spinner positions.
		String type = this.journeyTypeIds[this.typeSpinner.getSelectedItemPosition()];
		
		if (this.selectedFrom != null && this.selectedTo != null) {
			//Creating a table..
			planJourneyTableLayout = findViewById(R.id.planJourneyTable);
			planJourneyTableLayout.setStretchAllColumns(true);
			planJourneyTableLayout.bringToFront();
			planJourneyTableLayout.removeAllViews();
			
			// Hides the keyboard so it does not cover the result table; it uses the window token
			// of whichever view has focus.
			View view = this.getCurrentFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			System.out.println("Selected From : "+selectedFrom+" : "+selectedTo+" : "+type);
			// Parameter order is from, to, type, the order doInBackground reads them in.
			new GetPlan().execute(selectedFrom,selectedTo,type);
		}
	}
	
	private class GetPlan extends AsyncTask<String, String, Void> {
		
		/**
		 * Holds any failure from doInBackground so that onPostExecute can handle it on the main
		 * thread.
		 */
		private Exception e = null;
		Document document = null;
		String fromId;
		String toId;
		String type;
				
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        
	        // Create a progressdialog, one shared by every plan, so a plan that ends never leaves
	        // another plan's dialog on screen
	        if (mProgressDialog == null)
	        	mProgressDialog = new ProgressDialog(PlanJourney.this);
	        // Set progressdialog title
	        mProgressDialog.setTitle("Plan Your Journey");
	        // Set progressdialog message
	        mProgressDialog.setMessage("Getting Plan...");
	        mProgressDialog.setIndeterminate(false);
	        // Show progressdialog
	        mProgressDialog.show();
	    }

		@Override
		protected Void doInBackground(String... params) {
			fromId = params[0];
			toId = params[1];
			type = params[2];
			System.out.println("Selected plan:: "+params[0]+" : "+params[1]+" : "+params[2]);
			try {
				System.out.println("********************************* Connecting to pak train ");
		
				 // Posts the three form fields with a 30000 ms (30 s) timeout and parses the
				 // response into document. This runs off the main thread because Android does not
				 // allow network access on it.
				 document = Jsoup.connect("http://www.pakrail.com/plan-journey.php")
		         .data("ptrainfrom", fromId)
		         .data("ptrainto", toId)
		         .data("type", type)
		         .timeout(30000)
		         .post();
				 		
			} catch (SocketTimeoutException e) {
				// Both catches store the exception the same way, and post throws before document
				// is assigned, so document stays null whenever e is set.
				this.e = e;
			} catch (Exception e) {
				this.e = e;
			}
			
			// Nothing is returned; results reach onPostExecute through document and e.
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Dismisses the shared dialog before either outcome is shown.
			mProgressDialog.dismiss();
			
			if (e == null) {				
				// An attribute selector matches only elements whose class attribute equals this
				// value exactly, so elements that carry more than one class are not picked.
				Elements elems = document.select("[class=planjourney]");
				int i=0;
				
				for(Element option: elems) {
					// Splitting on the label gives one piece per train, plus whatever text comes
					// before the first label; blank pieces and pieces mentioning Temporary are
					// skipped.
					String[] trainPieces = option.text().split("Train Name:");

					for(int j=0; j<trainPieces.length; j++)
					{		
						String temp = trainPieces[j];
						if (!temp.trim().equals("") && !temp.contains("Temporary")) {
							TableRow localTableRow = new TableRow(PlanJourney.this);
							// i counts the trains shown across all matched elements, not j, so IDs
							// keep rising from one element to the next.
							localTableRow.setId(100+i);
							TableRow.LayoutParams rowparams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
							localTableRow.setLayoutParams(rowparams);
							localTableRow.setBackgroundResource(R.drawable.row_blue_bg);
							
							TableRow.LayoutParams params = (TableRow.LayoutParams) localTableRow.
				                    getLayoutParams();
							// The row's own params get span 2 and are then given to col1,
							// replacing the params set just before it, so the train name spans
							// both columns of the From and To row below.
							params.span = 2;
							
							TextView col1 = new TextView(PlanJourney.this);
							col1.setId(200+i);
							col1.setPadding(0,0,2, 0);
							col1.setTextColor(Color.parseColor("#ffffff"));
							col1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
							col1.setLayoutParams(params);
							// Starts at 1 to drop the space left after the split label and ends
							// before Departure, so each kept piece needs Departure after its first
							// character or substring throws. For " X Departure ..." Departure is
							// at index 3, which gives "X ".
							col1.setText(temp.substring(1,temp.indexOf("Departure")));							
							
							localTableRow.addView(col1);
							
							//Create layout params to add dynamic rows.
							TableLayout.LayoutParams tableparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);								
							//Add a row..
							planJourneyTableLayout.addView(localTableRow,tableparams);
			
							
							// Second row of the pair: col2 gets the From text and col3 the To
							// text, on the red background.
							localTableRow = new TableRow(PlanJourney.this);
							localTableRow.setId(100+i);
							rowparams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
							rowparams.gravity = Gravity.CENTER;
							localTableRow.setLayoutParams(rowparams);
							localTableRow.setBackgroundResource(R.drawable.row_red_bg);
							
							TextView col2 = new TextView(PlanJourney.this);
							col2.setId(300+i);
							col2.setPadding(0,0,2, 0);
							col2.setTextColor(Color.parseColor("#ffffff"));
							col2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
																		
							TextView col3 = new TextView(PlanJourney.this);
							col3.setId(500+i);
							
							col3.setTextColor(Color.parseColor("#ffffff"));
							
							//Allow multiline for the last column if length goes beyond.
							col3.setHorizontallyScrolling(false);
							col3.setMaxLines(100);
							col3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT,1));
								
							// Plus 6 skips "From:" and its trailing space; the end is the first
							// "To:" after it, so text must hold both labels in that order.
							col2.setText(temp.substring(temp.indexOf("From:")+6,temp.indexOf("To:",temp.indexOf("From:"))));
							
							// col3 uses the first To: anywhere in the piece and skips it and its
							// space with +4. It ends at Fare when present, otherwise at the end of
							// the piece. For "From: A To: B Fare 5", To: is at 8 and Fare at 14,
							// which gives "B ".
							int fare = temp.indexOf("Fare");
							if (fare>-1) {
								col3.setText(temp.substring(temp.indexOf("To:")+4,fare));
							} else {
								col3.setText(temp.substring(temp.indexOf("To:")+4));
							}
							
							localTableRow.addView(col2);			
							localTableRow.addView(col3);
							
							
							//Add a row..
							planJourneyTableLayout.addView(localTableRow,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
							
							// Advances only for pieces that were kept, so skipped pieces leave no
							// gaps in the IDs.
							i = i+1;
						
						}
					}
				}
			} else {
				// On failure no rows are added, so the table that onClick cleared stays empty and
				// the exception message is shown.
				Toast.makeText(getApplicationContext(), "Error!"+e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}   
    }
}
