/*
 * Downloads the train timings page when the screen opens, lists every train found there, and opens
 * TimingDetails for the tapped train. TrainList reads each child of the elements named "train"
 * into two parallel lists, names and values, and shows the names in the list view. A tap looks up
 * the name and ID at the same position and passes them as the extras "trainName" and "trainId".
 * The loading dialog is dismissed when the task finishes or when the screen is destroyed.
 */
package co.rensavio.pakistantravelmate.train;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import co.rensavio.pakistantravelmate.FetchAds;
import co.rensavio.pakistantravelmate.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TrainTimings extends AppCompatActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Created in TrainList.onPreExecute and dismissed in onPostExecute or onDestroy.
	 */
	ProgressDialog mProgressDialog;
	private String trainName;
	private String trainId;
	ArrayAdapter trainAdapter;
	private ListView listTrain;
	/**
	 * trainNames and trainIds are filled together, one entry each per option, so equal indexes
	 * describe the same train.
	 */
	private ArrayList<String> trainNames;
	private ArrayList<String> trainIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_timings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setLogo(R.drawable.ic_action_name2);

		AdView mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new FetchAds().fetchAd();
		mAdView.loadAd(adRequest);
		listTrain = findViewById(R.id.listTrain);
		trainNames = new ArrayList<String>();
		trainIds = new ArrayList<String>();

		// The list loads once for each creation of this activity.
		new TrainList().execute();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_train_timings, menu);
		return true;
	}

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

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is backed by trainNames, so a list position indexes both parallel lists.
		trainName = trainNames.get(position);

		trainId = trainIds.get(position);
		Intent intent = new Intent(this, TimingDetails.class);
		intent.putExtra("trainName", trainName);
		intent.putExtra("trainId", trainId);
		startActivity(intent);
	}

	private class TrainList extends AsyncTask<Void, Void, Document> {
		Document document = null;
		private Exception e = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog is created for each run, and the field always holds the latest one so
			// onDestroy can dismiss it.
			mProgressDialog = new ProgressDialog(TrainTimings.this);
			mProgressDialog.setTitle("Train Timings");
			mProgressDialog.setMessage("Loading trains...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		}

		@Override
		protected Document doInBackground(Void... nothing) {
			try {
				System.out
						.println("********************************* Connecting to pak train "
								+ trainId);
				document = Jsoup
						.connect("http://www.pakrail.com/traintimings.php")
						.timeout(30 * 1000).get();

			} catch (SocketTimeoutException e) {
				// Both catch branches store the exception and return an empty document, so the
				// result is never null and e alone decides the outcome.
				e.printStackTrace();
				this.e = e;
				document = new Document("");
			} catch (Exception e) {
				e.printStackTrace();
				this.e = e;
				document = new Document("");
			}
			return document;
		}

		@Override
		protected void onPostExecute(Document result) {
			mProgressDialog.dismiss();
			if (e == null) {
				// For train names
				Elements elems = document.select("[name=train]");
				for (Element option : elems) {
					for (Element opt : option.children()) {
						trainNames.add(opt.text());
						trainIds.add(opt.attr("value"));
					}
				}
				trainAdapter = new ArrayAdapter(TrainTimings.this,
						android.R.layout.simple_list_item_activated_1,
						trainNames);
				listTrain.setAdapter(trainAdapter);
				// The tap listener is attached only after a successful load, so taps do nothing
				// while the lists are empty.
				listTrain.setOnItemClickListener(TrainTimings.this);

			} else {
				// On failure the list stays empty and only the exception message is shown.
				Toast.makeText(getApplicationContext(), "Error!" + e.getMessage(),
						Toast.LENGTH_LONG).show();
			}

		}

	}

}
