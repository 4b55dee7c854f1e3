/*
 * Shows seat availability for a train from a chosen reservation centre by posting form fields to
 * the pakrail.com seat availability page and reading its HTML with Jsoup. Picking a centre runs
 * UpdateReservation twice in a row: the first pass fills the date spinner, and its onPostExecute
 * then starts a second pass that fills the train spinner. The button then runs CheckAvailability
 * with the selected centre, date and train ids, and turns each row of eight or more cells in the
 * reply into a TableRow. Both tasks share one ProgressDialog field, and parallel lists keep each
 * shown label at the same index as the id that is posted.
 */
package co.rensavio.pakistantravelmate.train;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import co.rensavio.pakistantravelmate.FetchAds;
import co.rensavio.pakistantravelmate.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Acts as the listener for both the centre spinner and the check button, so the two callbacks
 * below are the only entry points that start network work.
 */
public class SeatAvailability extends AppCompatActivity implements AdapterView.OnItemSelectedListener,View.OnClickListener {
    /**
     * Parallel arrays: the name at a position is shown in the spinner, and the id at the same
     * position is what gets posted as rsc.
     */
    private String[]  resCities;
    private String[] resCityIds;
    private Spinner departOn;
    private Spinner resCentre;
    private Spinner train;
    /**
     * dates/dateIds and trains/trainIds are parallel pairs: the option's visible text goes in the
     * first list and its value attribute in the second, always at the same index, so a spinner
     * position can index either one.
     */
    private ArrayList<String> dates;
    private ArrayList<String> dateIds;
    private ArrayList<String> trains;
    private ArrayList<String> trainIds;
    private String selectedResCentre;
    private String selectedResCentreId;
    /**
     * Rebuilt on every load rather than updated in place, so each spinner always shows exactly the
     * lists as they stood when that load finished.
     */
    private ArrayAdapter trainArrayAdapter;
    private ArrayAdapter dateArrayAdapter;
    private String[] ticketClasses;
    private LinearLayout linearLayout;
    private Button checkAvailability;
    private TableLayout tableLayout;
    /**
     * Shared by both AsyncTask classes and dismissed in onDestroy, so at most one dialog created
     * here is ever on screen.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_availability);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Banner ad loading start
        AdView mAdView = findViewById(R.id.adView);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setLogo(R.drawable.ic_action_name2);
        //Banner ad load
        AdRequest adRequest = new FetchAds().fetchAd();
        mAdView.loadAd(adRequest);

        resCentre = findViewById(R.id.resCentre);
        departOn = findViewById(R.id.departOn);
        train = findViewById(R.id.train);
        linearLayout = findViewById(R.id.linearLayout);
        checkAvailability = findViewById(R.id.btnCheckAval);
        tableLayout = findViewById(R.id.seatsTable);
        // Every column stretches to fill the width, and any earlier rows are cleared before the
        // first result arrives.
        tableLayout.setStretchAllColumns(true);
        tableLayout.bringToFront();
        tableLayout.removeAllViews();

        resCities = TrainConstants.resCities;
        resCityIds = TrainConstants.resCityIds;

        //Reservation Centres ArrayAdapter
        ArrayAdapter cityAdapter = new ArrayAdapter(this,android.R.layout.simple_list_item_activated_1, resCities);
        // The adapter is backed by resCities itself, so spinner position n maps straight to
        // resCityIds[n].
        resCentre.setAdapter(cityAdapter);
        dates = new ArrayList<String>();
        dateIds = new ArrayList<String>();
        trains = new ArrayList<String>();
        trainIds = new ArrayList<String>();
        // A Spinner also reports its initial selection after layout, so the first centre's dates
        // and trains load when the screen opens.
        resCentre.setOnItemSelectedListener(this);
        checkAvailability.setOnClickListener(this);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_seat_availability, menu);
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
     * Maps the spinner position into the parallel centre arrays and starts the date load for that
     * centre; the train load follows from it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        System.out.println("****************************** Item selected : "+view.getId() + " : " + R.id.resCentre);
        selectedResCentre = resCities[position];
        selectedResCentreId = resCityIds[position];

        // The task code keeps its trailing space, and onPostExecute compares against "1 " and "2 "
        // exactly, so both the sent value and the checks must change together.
        new UpdateReservation().execute(selectedResCentreId, "1 ");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // Nothing to check until the dates and trains of a centre have been listed.
        if(v.getId() == R.id.btnCheckAval && !dateIds.isEmpty() && !trainIds.isEmpty()) {
            tableLayout.removeAllViews();
            // All three positions index parallel lists, so the date and train spinners hold
            // adapters built from dates and trains by now.
            String rsc = resCityIds[resCentre.getSelectedItemPosition()];
            String departingDate = dateIds.get(departOn.getSelectedItemPosition());
            String selectedTrain = trainIds.get(train.getSelectedItemPosition());
            // Task code "3 " asks for the availability table rather than a list of options; it is
            // only sent together with rsc_date, trname and tclass.
            String task = "3 ";
            new CheckAvailability().execute(rsc,departingDate,selectedTrain,task);
        }
    }

    /**
     * Loads the option lists for one centre: params[0] is the centre id and params[1] the task
     * code, which decides whether the reply fills the date lists or the train lists.
     */
    private class UpdateReservation extends AsyncTask<String, String, Void> {

        String task;
        String rsc;
        /**
         * Each run has its own document and exception; e stays null only if the post completed.
         */
        Document document = null;
        private Exception e=null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // One dialog serves every load, so a load that ends never leaves another's on screen.
            if (mProgressDialog == null)
                mProgressDialog = new ProgressDialog(SeatAvailability.this);
            // Title and message are set on every run because CheckAvailability changes the message
            // on the same shared dialog.
            mProgressDialog.setTitle("Seat Availability");
            mProgressDialog.setMessage("Loading details...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            task = params[1];
            rsc = params[0];
            System.out.println("Selected reservation centre :: "+params[0]);
            try {
                System.out.println("********************************* Connecting to pak train ");
                // The timeout is in milliseconds, so a request waits at most 30 seconds before it
                // fails into the catch below.
                document = Jsoup.connect("http://www.pakrail.com/seatavailability_module.php").data("rsc", rsc).data("update",task).
                        timeout(30000).post();
            } catch (Exception e) {
                this.e = e;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            //Close the progressdialog
            mProgressDialog.dismiss();
            if (e == null) {

                // Jsoup's parsed Document has the html element as its first child, with head and
                // body under it, so get(1) is the body and each of its children is read as one
                // returned option.
                Elements elems = document.children().get(0).children().get(1).children();
                // Entries of a previously selected centre are replaced
                if(task.equals("1 ")) {
                    dates.clear();
                    dateIds.clear();
                }
                else if(task.equals("2 ")) {
                    trains.clear();
                    trainIds.clear();
                }
                // A reply with no options leaves the cleared lists empty, which keeps the check
                // button inactive.
                for (Element option : elems) {
                    if(task.equals("1 ")){
                        dates.add(option.text());
                        dateIds.add(option.attr("value"));
                    }
                    else if(task.equals("2 ")){
                        trains.add(option.text());
                        trainIds.add(option.attr("value"));

                    }
                }
                if(task.equals("1 ")) {
                    // The new adapter resets the date spinner to its first entry.
                    dateArrayAdapter = new ArrayAdapter(SeatAvailability.this, android.R.layout.simple_list_item_activated_1, dates);
                    departOn.setAdapter(dateArrayAdapter);
                    // The train request starts only after dates arrive, so a failed date load
                    // leaves the train spinner with the previous centre's entries. A screen
                    // closed meanwhile starts none.
                    if (!isDestroyed())
                        new UpdateReservation().execute(rsc,"2 ");
                }
                else if(task.equals("2 ")) {
                    trainArrayAdapter = new ArrayAdapter(SeatAvailability.this, android.R.layout.simple_list_item_activated_1, trains);
                    train.setAdapter(trainArrayAdapter);
                }
            }
            else{

                // On failure the lists and spinners keep whatever the previous load put there.
                Toast.makeText(getApplicationContext(), "Error!"+e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the availability table: params hold the centre id, date id, train id and task code
     * in that order, and the rows are drawn into tableLayout.
     */
    private class CheckAvailability extends AsyncTask<String, String, Void> {

        String task;
        String rsc;
        String date;
        String train;
        Document document = null;
        private Exception e=null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (mProgressDialog == null)
                mProgressDialog = new ProgressDialog(SeatAvailability.this);
            mProgressDialog.setTitle("Seat Availability");
            mProgressDialog.setMessage("Checking...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            rsc = params[0];
            date = params[1];
            train = params[2];
            task = params[3];
            System.out.println("Selected reservation centre :: "+params[0] + " : "+params[1] + " : "+params[2] + " : "+params[3] );
            try {
                System.out.println("********************************* Connecting to pak train ");
                // tclass is always sent as "all", so the reply covers every ticket class of the
                // train in one table.
                document = Jsoup.connect("http://www.pakrail.com/seatavailability_module.php").data("rsc", rsc).data("rsc_date", date).data("trname",train).data("tclass","all").data("update",task).
                        timeout(30000).post();
            } catch (Exception e) {
                this.e = e;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            //Close the progressdialog
            mProgressDialog.dismiss();
            if (e == null) {
                // The result container is shown on every successful reply, even one that yields no
                // rows.
                linearLayout.setVisibility(View.VISIBLE);
                // Every row of each table with class maintext is read; rows with fewer than eight
                // td cells, such as heading or message rows, are skipped like the header row.
                Elements elems = document.select("table.maintext").select("tr");
                // Counts only rows actually added, so skipped rows leave no gaps in the ids
                // assigned below.
                int rowIndex = 0;
                for (Element option : elems) {

                    Elements cells = option.select("td");
                    if(cells.size() < 8 || cells.get(0).text().equals("Date")){
                        continue;
                    }

                    TableRow row = new TableRow(SeatAvailability.this);
                    // Ids are offset by hundreds per column: for rowIndex 2 the row gets 102 and
                    // its cells 202, 302 and so on up to 902.
                    row.setId(100+rowIndex);
                    TableRow.LayoutParams rparams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    rparams.gravity = Gravity.CENTER;
                    row.setLayoutParams(rparams);

                    // Unlike the timing table, every row here gets the same blue background.
                    row.setBackgroundResource(R.drawable.row_blue_bg);

                    TextView col1 = new TextView(SeatAvailability.this);
                    col1.setId(200 + rowIndex);
                    // setWidth takes pixels, so the first five columns get fixed widths while the
                    // last one takes what is left.
                    col1.setWidth(75);
                    col1.setPadding(0,0,2,0);
                    col1.setTextColor(Color.parseColor("#ffffff"));
                    col1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    TextView col2 = new TextView(SeatAvailability.this);
                    col2.setId(300 + rowIndex);
                    col2.setPadding(0,0,2,0);
                    col2.setWidth(110);
                    col2.setTextColor(Color.parseColor("#ffffff"));
                    col2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    TextView col3 = new TextView(SeatAvailability.this);
                    col3.setId(400 + rowIndex);
                    col3.setGravity(Gravity.CENTER);
                    col3.setPadding(0,0,2,0);
                    col3.setWidth(50);
                    col3.setTextColor(Color.parseColor("#ffffff"));
                    col3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    TextView col4 = new TextView(SeatAvailability.this);
                    col4.setId(500 + rowIndex);
                    col4.setPadding(2,0,2,0);
                    col4.setWidth(60);
                    col4.setGravity(Gravity.CENTER);
                    col4.setTextColor(Color.parseColor("#ffffff"));
                    col4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    TextView col5 = new TextView(SeatAvailability.this);
                    col5.setId(600 + rowIndex);
                    col5.setWidth(50);
                    col5.setGravity(Gravity.CENTER);
                    col5.setPadding(2,0,2,0);
                    col5.setTextColor(Color.parseColor("#ffffff"));
                    col5.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    TextView col6 = new TextView(SeatAvailability.this);
                    col6.setId(700 + rowIndex);
                    col6.setGravity(Gravity.CENTER);
                    col6.setPadding(2,0,2,0);
                    col6.setTextColor(Color.parseColor("#ffffff"));
                    col6.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    TextView col7 = new TextView(SeatAvailability.this);
                    col7.setId(800 + rowIndex);
                    col7.setGravity(Gravity.CENTER);
                    col7.setPadding(2,0,2,0);
                    col7.setTextColor(Color.parseColor("#ffffff"));
                    col7.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    TextView col8 = new TextView(SeatAvailability.this);
                    col8.setId(900 + rowIndex);
                    col8.setTextColor(Color.parseColor("#ffffff"));
                    col8.setGravity(Gravity.CENTER);
                    col8.setHorizontallyScrolling(false);
                    col8.setMaxLines(100);
                    // Weight 1 lets this last column absorb the remaining width, and with
                    // horizontal scrolling off and up to 100 lines its text wraps instead of being
                    // cut.
                    col8.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f));


                    // Only the first eight cells are shown; any further cells in a row are
                    // ignored.
                    col1.setText(cells.get(0).text());
                    col2.setText(cells.get(1).text());
                    col3.setText(cells.get(2).text());
                    col4.setText(cells.get(3).text());
                    col5.setText(cells.get(4).text());
                    col6.setText(cells.get(5).text());
                    col7.setText(cells.get(6).text());
                    col8.setText(cells.get(7).text());

                    row.addView(col1);
                    row.addView(col2);
                    row.addView(col3);
                    row.addView(col4);
                    row.addView(col5);
                    row.addView(col6);
                    row.addView(col7);
                    row.addView(col8);
                    tableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    rowIndex++;
                }
            }
            else{

                Toast.makeText(getApplicationContext(), "Error!"+e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }

}
