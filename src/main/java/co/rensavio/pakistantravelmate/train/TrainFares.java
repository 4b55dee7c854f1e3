/*
 * Lets the user pick a departure and a destination station from autocomplete lists, loads the
 * trains running between them, then fetches the fare for a chosen train and class and shows it as
 * text. Choosing a suggestion stores that station's ID; once both IDs are set, UpdateTrains posts
 * them to the fare page and fills the train spinner from the returned option elements. Pressing
 * the button runs GetFare, which posts both stations, the train value and the class ID, then
 * appends each returned table row to the fares text. Both tasks share one progress dialog, which
 * onDestroy dismisses.
 */
package co.rensavio.pakistantravelmate.train;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.rensavio.pakistantravelmate.FetchAds;
import co.rensavio.pakistantravelmate.KeyValuePair;
import co.rensavio.pakistantravelmate.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TrainFares extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Created by whichever task starts first and reused after that; both tasks show and dismiss
	 * this same instance.
	 */
	ProgressDialog mProgressDialog;
	private Button btnFares;
	/**
	 * Station IDs, not display names; they stay null until a suggestion is tapped, so typing a
	 * name by hand never sets them.
	 */
	private String selectedFrom;
	private String selectedTo;
	private AutoCompleteTextView fromAutoComplete;
	private AutoCompleteTextView toAutoComplete;
	private ArrayList<Map<String, String>> trainStations;
	private SimpleAdapter fromAdapter;
	private SimpleAdapter toAdapter;
	private Spinner trainSpinner;
	private TextView faresText;
	/**
	 * Name/value pairs parsed from the train list; an index here matches a position in the train
	 * spinner, which onClick relies on.
	 */
	private ArrayList<KeyValuePair> trains;
	/**
	 * stations and stationIds are parallel: index i of each describes the same station, and the
	 * loop in onCreate reads stationIds at every index of stations.
	 */
	private String[] stations = TrainConstants.stations;
	private String[] stationIds = TrainConstants.stationIds;
	private Spinner classSpinner;
	/**
	 * Parallel in the same way: classTypes supplies the labels and classTypeIds the IDs sent in
	 * the fare request.
	 */
	private String[] classTypes = TrainConstants.classes;
	private String[] classTypeIds = TrainConstants.classIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_fares);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setLogo(R.drawable.ic_action_name2);
		AdView mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new FetchAds().fetchAd();
		mAdView.loadAd(adRequest);
		// Null means no station chosen yet; both item listeners and onClick test for this before
		// sending any request.
		selectedFrom = null;
		selectedTo = null;
		trains = new ArrayList<KeyValuePair>();
		btnFares = findViewById(R.id.btnSeeFares);
		fromAutoComplete = findViewById(R.id.fromStation);
		toAutoComplete = findViewById(R.id.toStation);
		trainSpinner = findViewById(R.id.trainSpinner);
		classSpinner = findViewById(R.id.classSpinner);
		faresText = findViewById(R.id.faresText);
		// Each map holds a "Name" and an "ID" key; the adapters bind them to the two text views,
		// and the item listeners read the same keys back.
		trainStations = new ArrayList<Map<String, String>>();
		for (int i = 0; i < stations.length; i++) {
			Map<String, String> trainStation = new HashMap<String, String>();
			trainStation.put("Name", stations[i]);
			trainStation.put("ID", stationIds[i]);
			trainStations.add(trainStation);
		}
		fromAdapter = new SimpleAdapter(this,
				trainStations, R.layout.customidvalueview, new String[] {
						"Name", "ID" },
				new int[] { R.id.stationName, R.id.stationId });
		fromAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		fromAutoComplete.setAdapter(fromAdapter);
		fromAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items come from trainStations, so each one is a map built above; the field is
				// then set to the name so it doesn't show the map's text.
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) parent
						.getItemAtPosition(position);
				fromAutoComplete.setText(map.get("Name"));
				selectedFrom = map.get("ID");
				// A new departure with the destination already chosen: reload the trains too
				if(selectedFrom!=null&&selectedTo!=null){
					// "3" is the action value sent when asking for the train list; the fare
					// request in onClick sends "4".
					new UpdateTrains().execute(selectedFrom, selectedTo, "3");
				}

			}
		});
		toAdapter = new SimpleAdapter(this,
				trainStations, R.layout.customidvalueview, new String[] {
						"Name", "ID" },
				new int[] { R.id.stationName, R.id.stationId });
		toAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		toAutoComplete.setAdapter(toAdapter);
		toAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) parent
						.getItemAtPosition(position);
				toAutoComplete.setText(map.get("Name"));
				selectedTo = map.get("ID");
				// Both stations chosen: load the trains running between them
				if(selectedFrom!=null&&selectedTo!=null){
					new UpdateTrains().execute(selectedFrom, selectedTo, "3");
				}

			}
		});
		// Pairs are built in the order of classTypeIds, so a class spinner position indexes
		// classTypeIds directly in onClick.
		KeyValuePair[] classTypePairs = new KeyValuePair[classTypes.length];
		for (int i = 0; i < classTypes.length; i++) {
			classTypePairs[i] = new KeyValuePair(classTypes[i], classTypeIds[i]);
		}
		ArrayAdapter<KeyValuePair> adapter = new ArrayAdapter<KeyValuePair>(
				this, android.R.layout.simple_spinner_item, classTypePairs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		classSpinner.setAdapter(adapter);
		btnFares.setOnClickListener(this);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_train_fares, menu);
		return true;
	}

	/**
	 * Up in the action bar closes this screen; any other item goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
		}
		return retVal;

	}

	@Override
	protected void onDestroy() {
		// A load still running would otherwise leave its dialog on the closed screen.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		super.onDestroy();
	}

	public void onClick(View v) {
		// Nothing to ask for until the trains between the two stations have been listed
		if(selectedFrom!=null&&selectedTo!=null&&!trains.isEmpty()){
			// The spinner's adapter is backed by the trains list, so its selected position indexes
			// that list; the pair's value is the option's value attribute, sent as the train name.
			KeyValuePair t = trains.get(trainSpinner.getSelectedItemPosition());
			String selectedName = t.getValue();
			String selectedClassId = classTypeIds[classSpinner.getSelectedItemPosition()];
			// GetFare appends to this view, so it is cleared first to keep fares from earlier
			// presses off the screen.
			faresText.setText("");
			View view = this.getCurrentFocus();
	        // Hides the keyboard left open by the autocomplete fields so the fare text is visible.
	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        if (view != null) {
	        	imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
			System.out.println("Selected From : "+selectedFrom+ " : "+selectedTo+" : "+selectedName+" : "+selectedClassId);
			new GetFare().execute(selectedFrom,
					selectedTo, selectedName,selectedClassId,"4");
			
		}	
		
		

	}
	/**
	 * Posts from, to, train, class and action in that order; results pass to the UI thread through
	 * the document and e fields rather than the return value.
	 */
	private class GetFare extends AsyncTask<String, String, Void> {
		Document document = null;
		private Exception e = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// One dialog serves every load, so a load that ends never leaves another's on screen
			if (mProgressDialog == null)
				mProgressDialog = new ProgressDialog(TrainFares.this);
			mProgressDialog.setTitle("train Fares");
			mProgressDialog.setMessage("Calculating Fare...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(String... strings) {
			System.out.println("Selected plan:: "+strings[0]+" : "+strings[1]+" : "+strings[2]+" : "+strings[3]+" : "+strings[4]);
			try {
				System.out
						.println("********************************* Connecting to pak train ");
				// No timeout is set here, unlike UpdateTrains, so the library's default applies.
				document = Jsoup
						.connect("http://www.pakrail.com/fare_train.php")
						.data("trainfrom", strings[0])
						.data("trainto", strings[1])
						.data("trainname", strings[2])
						.data("ticketclass", strings[3])
						.data("action", strings[4])
						.post();
			} catch (Exception e) {
				// The exception is kept and read in onPostExecute, which shows it as a toast.
				this.e = e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			mProgressDialog.dismiss();

			if (e == null) {
				// When the page reports no records, its whole text is shown instead of table rows.
				if(document.text().contains("No Records Found"))
					faresText.append(document.text());
				else{
					
					// Each tr row becomes one line; Element.text() joins the row's cell texts with
					// spaces.
					Elements elems = document.select("tr");
					for (Element option : elems){
						System.out.println("Option "+option.text());
						faresText.append(option.text());
						faresText.append("\n");
					}
					
				}

			} else {
				Toast.makeText(getApplicationContext(), "Error!" + e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}

	}
	/**
	 * Posts the two station IDs with action "3" and turns each option element in the reply into a
	 * train entry for the spinner.
	 */
	private class UpdateTrains  extends AsyncTask<String, String, Void> {
		Document document = null;
		private Exception e = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressDialog == null)
				mProgressDialog = new ProgressDialog(TrainFares.this);
			mProgressDialog.setTitle("train Fares");
			mProgressDialog.setMessage("Loading ...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(String... strings) {
			System.out.println("Selected values :: "+strings[0]+": "+strings[1]+": "+strings[2]);
			try {
				System.out
						.println("********************************* Connecting to pak train ");
				document = Jsoup
						.connect("http://www.pakrail.com/fare_train.php")
						.data("trainfrom", strings[0])
						.data("trainto", strings[1])
						.data("action", strings[2])
						.timeout(30 * 1000)
						.post();
			} catch (Exception e) {
				this.e = e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			mProgressDialog.dismiss();

			if (e == null) {
				Elements elems = document.select("option");
				// A new list replaces the old one, so trains from an earlier station pair are
				// dropped and onClick sees only the current ones.
				trains = new ArrayList<KeyValuePair>();
				for (Element option : elems) {
					trains.add(new KeyValuePair(option
							.text(), option.attr("value")));

				}

				// Backed by the trains list itself, which keeps spinner positions and list indexes
				// in step.
				ArrayAdapter<KeyValuePair> adapter = new ArrayAdapter<KeyValuePair>(
						TrainFares.this, android.R.layout.simple_spinner_item, trains);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				trainSpinner.setAdapter(adapter);

			} else {
				// On failure the trains list and spinner keep whatever an earlier load left.
				Toast.makeText(getApplicationContext(), "Error!" + e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}

	}

}
