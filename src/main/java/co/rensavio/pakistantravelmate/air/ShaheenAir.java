/*
 * Shows an airline's flight schedule by scraping its website. The first load fetches the schedule
 * page, fills an origin spinner and a destination spinner from the page's option lists, and draws
 * its schedule table. After that, only what a user change needs is reloaded. Every network call
 * runs in the inner AsyncTask, keyed by a string code in its first argument: "1" is the first
 * load, "2" fetches destinations for an origin, and "3" fetches the schedule for a pair. Results
 * are parsed on the UI thread in onPostExecute, and the task and the activity share fromItems,
 * toItems and one progress dialog.
 */
package co.rensavio.pakistantravelmate.air;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Acts as its own listener, so origin-spinner selections and clicks on both buttons all come back
 * to methods here.
 */
public class ShaheenAir extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private Spinner fromSpinner;
    private Spinner toSpinner;
    private TableLayout shaheenScheduleTable;
    private TableLayout shaheenScheduleTableHeader;
    private Button viewSchedule;
    private Button bookNow;

    /**
     * Element i of each list matches position i of its spinner, and each pair is built from an
     * option's text and value attribute. Both lists stay null until the first load succeeds.
     */
    private ArrayList<KeyValuePair> fromItems;
    private ArrayList<KeyValuePair> toItems;

    /**
     * A single dialog for the whole activity, created by the first task that runs and reused by
     * every later one.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shaheen_air);

        // The banner ad request comes from FetchAds and loads independently of the schedule fetch.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new FetchAds().fetchAd();
        mAdView.loadAd(adRequest);

        fromSpinner = findViewById(R.id.fromSpinner);
        toSpinner = findViewById(R.id.toSpinner);
        // The up arrow's click arrives as android.R.id.home in onOptionsItemSelected, which closes
        // this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name2);

        shaheenScheduleTableHeader = findViewById(R.id.shaheenScheduleTableHeader);
        shaheenScheduleTable = findViewById(R.id.shaheenScheduleTable);

        viewSchedule = findViewById(R.id.btnViewShaheenSch);
        bookNow = findViewById(R.id.btnShaheenBook);
        // Both buttons share onClick, which tells them apart by view id.
        viewSchedule.setOnClickListener(this);
        bookNow.setOnClickListener(this);

        // Code "1" fetches the full schedule page, which carries both option lists and a default
        // table.
        new ShaheenSchedule().execute("1");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shaheen_air, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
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
        // A load still running would otherwise leave its dialog on the closed screen.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position arguments are ignored, and the origin is read back from fromSpinner, the
        // only spinner this listener is set on. Code "2" then replaces toItems and the destination
        // adapter together, which keeps them in step.
        String fromKey = fromItems.get(fromSpinner.getSelectedItemPosition()).getValue();
        new ShaheenSchedule().execute("2", fromKey);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        //do nothing.
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == viewSchedule.getId() && fromItems != null && !toItems.isEmpty()) {
            // The spinners' positions index straight into fromItems and toItems, which were built
            // in option order, so the lists and adapters must stay in step. Nothing is sent before
            // the first load has filled them, or when the origin has no destinations.
            String fromKey = fromItems.get(fromSpinner.getSelectedItemPosition()).getValue();
            String toKey = toItems.get(toSpinner.getSelectedItemPosition()).getValue();
            // Code "3" reloads the schedule filtered by both keys and redraws only the table,
            // leaving the spinners as they are.
            new ShaheenSchedule().execute("3", fromKey, toKey);
            return;
        }

        // Booking happens outside the app: the airline's page is handed to whatever app handles
        // the view intent.
        if (view.getId() == bookNow.getId()) {
            startActivity(new Intent(Intent.ACTION_VIEW).
                    setData(Uri.parse("https://www.shaheenair.com/index.php")));
        }
    }

    private class ShaheenSchedule extends AsyncTask<String, Void, Void> {

        /**
         * Set when the fetch fails. onPostExecute then reports it instead of parsing, since
         * document is still null on this fresh task instance.
         */
        private Exception e = null;
        /**
         * Written on the worker thread and read in onPostExecute, which AsyncTask runs only after
         * doInBackground returns.
         */
        Document document;
        String task;

        /**
         * Every request shows the one progress dialog kept in mProgressDialog, which onPostExecute
         * dismisses, so a request that ends never leaves another request's dialog on screen.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(ShaheenAir.this);
            }
            // Set progressdialog title
            mProgressDialog.setTitle("Shaheen Air");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Kept so onPostExecute, which never receives params, knows which result it is
            // parsing.
            task = params[0];
            try {

                // Code "1" gets the bare schedule page, and code "2" posts the origin to an
                // endpoint that replies with destination options. Any other code is treated as a
                // schedule query and needs an origin at params[1] and a destination at params[2].
                if (params[0] == "1") {
                    // Each request waits up to 30 * 1000 ms, that is 30 s, before failing into the
                    // catch below.
                    document = Jsoup.connect("https://www.shaheenair.com/index.php?r=info/schedule")
                            .timeout(30 * 1000)
                            .get();
                } else if (params[0] == "2") {
                    document = Jsoup.connect("https://www.shaheenair.com/index.php?r=member/fetchDestinationSchedule")
                            .data("orgn", params[1])
                            .timeout(30 * 1000)
                            .post();
                } else {
                    document = Jsoup.connect("https://www.shaheenair.com/index.php?r=info/schedule")
                            .data("orgn", params[1])
                            .data("dest", params[2])
                            .timeout(30 * 1000)
                            .get();
                }

            } catch (Exception e) {
                // Any failure is kept rather than thrown, because only onPostExecute, on the UI
                // thread, can report it.
                this.e = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Dismissed before the result check so the dialog also closes on failure.
            mProgressDialog.dismiss();

            if (e == null) {
                Elements children;
                int index = 0;
                int selected = 0;

                if(task.equals("1")) {
                    // Origins are the options under the element with id orgn, and the default is
                    // the option valued KHI, or else the first option. For options LHE, KHI, ISB
                    // the loop leaves selected at 1.
                    children = document.select("[id=orgn]").select("option");
                    fromItems = new ArrayList<KeyValuePair>();

                    for (Element opt : children) {
                        fromItems.add(new KeyValuePair(opt.text(), opt.attr("value")));

                        if (opt.attr("value").equals("KHI")) {
                            selected = index;
                        }

                        index++;
                    }

                    ArrayAdapter<KeyValuePair> fromItemsAdapter = new ArrayAdapter<KeyValuePair>(ShaheenAir.this, android.R.layout.simple_spinner_item, fromItems);
                    fromItemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    fromSpinner.setAdapter(fromItemsAdapter);
                    fromSpinner.setSelection(selected, true);

                    // Counters reset so the destination scan has its own indices. Its default is
                    // the option valued ISB, or else index 0.
                    index = 0;
                    selected = 0;

                    children = document.select("[id=dest]").select("option");
                    toItems = new ArrayList<KeyValuePair>();

                    for (Element opt : children) {
                        toItems.add(new KeyValuePair(opt.text(), opt.attr("value")));

                        if (opt.attr("value").equals("ISB")) {
                            selected = index;
                        }

                        index++;
                    }

                    ArrayAdapter<KeyValuePair> toItemsAdapter = new ArrayAdapter<KeyValuePair>(ShaheenAir.this, android.R.layout.simple_spinner_item, toItems);
                    toItemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    toSpinner.setAdapter(toItemsAdapter);
                    toSpinner.setSelection(selected, true);

                     // The first page already holds a schedule, so the table is drawn from this
                     // same document without another request.
                     redrawScheduleTable();

                    // Registered only after both lists and adapters are set, so the handler finds
                    // fromItems filled when it reads it.
                    fromSpinner.setOnItemSelectedListener(ShaheenAir.this);

                } else if(task.equals("2")){
                    // Every option element in the endpoint's reply becomes a destination, and no
                    // default is set, so the spinner shows its first entry. An empty reply leaves
                    // toItems empty, and onClick then sends no schedule request.
                    children = document.select("option");
                    toItems = new ArrayList<KeyValuePair>();

                    for (Element opt : children) {
                        toItems.add(new KeyValuePair(opt.text(), opt.attr("value")));
                    }

                    ArrayAdapter<KeyValuePair> toItemsAdapter = new ArrayAdapter<KeyValuePair>(ShaheenAir.this, android.R.layout.simple_spinner_item, toItems);
                    toItemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    toSpinner.setAdapter(toItemsAdapter);

                } else {
                    redrawScheduleTable();
                }
            } else {
                // On failure, the spinners, lists and table keep whatever the last successful load
                // left in them.
                Toast.makeText(getApplicationContext(), "Error!" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Transposes the site's table: the first cell of each kept row goes, left to right, into
         * the single header row, and cell k (k ≥ 1) goes into body row k-1. Source rows [Flights,
         * A, B] and [PK1, x, y] give the header Flights | PK1 and body rows A | x and B | y.
         */
        private void redrawScheduleTable(){

            shaheenScheduleTableHeader.setStretchAllColumns(true);
            // Both tables are emptied first so each redraw replaces the previous schedule instead
            // of adding to it.
            shaheenScheduleTableHeader.removeAllViews();
            shaheenScheduleTable.setStretchAllColumns(true);
            shaheenScheduleTable.removeAllViews();

            // Only rows of a table carrying all three attributes are read. A page without one
            // leaves both tables empty.
            Elements children = document.select("table[class=schedule][cellspacing=0][cellpadding=3]").select("tr");
            ArrayList<TableRow> headerTableRows = new ArrayList<TableRow>();
            ArrayList<TableRow> localTableRows = new ArrayList<TableRow>();
            TableRow headerTableRow;
            TableRow localTableRow;

            for (Element child : children) {

                // Rows whose text holds a pipe or "Book" are skipped and add no column to either
                // table.
                if(child.text().contains("|") || child.text().contains("Book")) {
                    continue;
                }

                int count = 0;

                for(Element opt: child.children()){

                    if(count < 1){
                        //CREATE HEADER TABLE ROW
                        if(count >= headerTableRows.size()){
                            headerTableRow = new TableRow(ShaheenAir.this);
                            headerTableRow.setId(count + 100);
                            TableRow.LayoutParams params = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                            headerTableRow.setLayoutParams(params);
                        } else {
                            headerTableRow = headerTableRows.get(count);
                        }

                        TextView t1 = new TextView(ShaheenAir.this);
                        t1.setId(count + 200);
                        t1.setTypeface(null, Typeface.BOLD);
                        t1.setPadding(2, 2, 2, 2);
                        t1.setTextColor(Color.parseColor("#ffffff"));
                        t1.setGravity(Gravity.CENTER_HORIZONTAL);

                        t1.setText(Html.fromHtml(opt.html()));

                        // A header cell reading Flights gets a fixed width of 60 pixels.
                        if(t1.getText().toString().contains("Flights")) {
                            t1.setWidth(60);
                        }

                        headerTableRow.addView(t1);

                        if(count >= headerTableRows.size()){
                            headerTableRows.add(headerTableRow);
                        }

                    } else {
                        //CREATE LOCAL TABLE ROW
                        if(count - headerTableRows.size() >= localTableRows.size()){
                            localTableRow = new TableRow(ShaheenAir.this);
                            localTableRow.setId(count + 100);
                            TableRow.LayoutParams params = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                            localTableRow.setLayoutParams(params);

                            // Backgrounds follow the cell position: cell 1 gives red, cell 2 blue
                            // and cell 3 red, so adjacent body rows differ.
                            if(count % 2 == 0) {
                                localTableRow.setBackgroundResource(R.drawable.row_blue_bg);
                            } else {
                                localTableRow.setBackgroundResource(R.drawable.row_red_bg);
                            }

                        } else {
                            localTableRow = localTableRows.get(count - headerTableRows.size());
                        }

                        TextView t1 = new TextView(ShaheenAir.this);
                        t1.setId(count + 200);
                        t1.setPadding(2, 2, 2, 2);
                        t1.setTextColor(Color.parseColor("#ffffff"));

                        TableRow.LayoutParams lparams = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT);
                        t1.setLayoutParams(lparams);

                        t1.setText(Html.fromHtml(opt.html()));

                        // A cell containing a weekday abbreviation is widened to 200 pixels.
                        // contains() also matches those letters inside longer text.
                        if(t1.getText().toString().contains("MON") || t1.getText().toString().contains("TUE") ||
                                t1.getText().toString().contains("WED") || t1.getText().toString().contains("THU") ||
                                t1.getText().toString().contains("FRI") || t1.getText().toString().contains("SAT") ||
                                t1.getText().toString().contains("SUN")) {
                            t1.setWidth(200);
                        }

                        localTableRow.addView(t1);

                        if(count - headerTableRows.size() >= localTableRows.size()){
                            localTableRows.add(localTableRow);
                        }
                    }

                    count++;
                }
            }

            // Rows are attached only after every cell is placed, in creation order, so columns
            // keep the order of the source rows.
            for(TableRow row : headerTableRows) {
                shaheenScheduleTableHeader.addView(row, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));
            }

            for(TableRow row : localTableRows) {
                shaheenScheduleTable.addView(row, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
