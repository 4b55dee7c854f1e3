/*
 * Shows a train's timing table, fetched by posting the train id from the launching Intent to the
 * pakrail.com timings page and parsing the reply with Jsoup. onCreate reads the extras and calls
 * getTrainTimingDetails, which clears the lists and the table and then runs the Timing task.
 * Timing does the request off the main thread and, back on it, turns each row of the matching
 * table into a three-column TableRow with alternating backgrounds. A failed request shows a Toast
 * instead of rows.
 */
package co.rensavio.pakistantravelmate.train;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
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

public class TimingDetails extends AppCompatActivity {

    private TextView trainName;
    private String trainId;
    ArrayList<String> stopName = new ArrayList<>();
    ArrayList<String> timeIn = new ArrayList<>();
    ArrayList<String> timeOut = new ArrayList<>();
    TableLayout tableLayout;
    /**
     * Holds the dialog of the latest Timing run so onDestroy can dismiss it.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setLogo(R.drawable.ic_action_name2);

        //Banner ad loading start
        AdView mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new FetchAds().fetchAd();
        mAdView.loadAd(adRequest);

        trainName = findViewById(R.id.trainName);
        Intent intent = getIntent();
        // Both extras are read once here; trainId is what the request posts, while trainName is
        // only displayed.
        trainName.setText(intent.getStringExtra("trainName"));
        trainId = intent.getStringExtra("trainId");
        getTrainTimingDetails();

    }

    /**
     * Resets the lists and the table before starting a new request, so calling it again redraws
     * the table instead of appending to it.
     */
    public void getTrainTimingDetails(){

        stopName.clear();
        timeIn.clear();
        timeOut.clear();
        tableLayout = findViewById(R.id.timingTable);
        tableLayout.setStretchAllColumns(true);
        tableLayout.bringToFront();
        tableLayout.removeAllViews();
        new Timing().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_timing_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A load still running would otherwise leave its dialog on the closed screen.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * One request per instance: the result Document is kept in a field and e records whether the
     * post failed.
     */
    private class Timing extends AsyncTask<Void, Void, Document> {

        private Exception e = null;
        private Document document;
        String title;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog is made on each run and stored in the field, replacing any earlier
            // reference.
            mProgressDialog = new ProgressDialog(TimingDetails.this);
            mProgressDialog.setTitle("train Timings");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Document doInBackground(Void... params) {
            try {
                System.out.println("********************************* Connecting to pak train " + trainId);
                document = Jsoup.connect("http://www.pakrail.com/traintimings.php")
                        .data("train", trainId)
                        .timeout(30000).post();

            } catch (SocketTimeoutException e) {
                this.e = e;
                document = new Document("");
            } catch (Exception e) {
                this.e = e;
                document = new Document("");
            }

            return document;
        }

        @Override
        protected void onPostExecute(Document result) {
            //Close the progressdialog
            mProgressDialog.dismiss();
            if (e == null) {
                // Picks tables with class maintext whose cellspacing and cellpadding attributes
                // are both 0 and whose text contains Arrival anywhere inside, then takes every tr
                // of those tables.
                Elements elems = document.select("table.maintext[cellspacing=0][cellpadding=0]:contains(Arrival)").select("tr");

                int rowIndex = 0;
                for (Element option : elems) {
                    Elements cells = option.select("td");

                    // The header row, whose first cell reads Stop, is skipped and does not advance
                    // rowIndex.
                    if(cells.get(0).text().equals("Stop")){
                        continue;
                    }

                    TableRow row = new TableRow(TimingDetails.this);
                    row.setId(100 + rowIndex);
                    TableRow.LayoutParams rparams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    rparams.gravity = Gravity.CENTER;
                    row.setLayoutParams(rparams);


                    TextView col1 = new TextView(TimingDetails.this);
                    col1.setId(200 + rowIndex);
                    col1.setPadding(0,0,2,0);
                    col1.setTextColor(Color.parseColor("#ffffff"));
                    col1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    TextView col2 = new TextView(TimingDetails.this);
                    col2.setId(300 + rowIndex);
                    col2.setPadding(0,0,2,0);
                    col2.setTextColor(Color.parseColor("#ffffff"));
                    col2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));


                    TextView col5 = new TextView(TimingDetails.this);
                    col5.setId(500 + rowIndex);
                    col5.setTextColor(Color.parseColor("#ffffff"));

                    // rowIndex counts only rows added, so data rows alternate blue, red, blue
                    // starting from the first one after the header.
                    if (rowIndex % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row_blue_bg);
                    } else {
                        row.setBackgroundResource(R.drawable.row_red_bg);
                    }
                    col5.setHorizontallyScrolling(false);
                    col5.setMaxLines(100);
                    // Weight 1 makes this last column take the spare width, and its text wraps
                    // over up to 100 lines.
                    col5.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f));

                    col1.setText(cells.get(0).text());
                    String temp = cells.get(1).text();

                    // A cell holding only whitespace is shown as "-", so for example "  " becomes
                    // "-" and no column is left visually empty.
                    if(temp.trim().equals("")){
                        temp = "-";
                    }

                    col2.setText(temp);
                    temp = cells.get(2).text();

                    if(temp.trim().equals("")){
                        temp = "-";
                    }

                    // timeOut collects the third cell's text after the same blank-to-dash
                    // replacement, one entry per row added.
                    timeOut.add(temp);
                    col5.setText(temp);
                    row.addView(col1);
                    row.addView(col2);
                    row.addView(col5);
                    tableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    rowIndex++;
                }


            } else {
                // On failure the table stays empty, as getTrainTimingDetails cleared it before the
                // request.
                Toast.makeText(getApplicationContext(), "Error! "+e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
