/*
 * Scrapes a bus timetable from a web page and shows it: three spinners (departure, arrival, date)
 * are filled from the page's select options, and the chosen route's schedule is drawn as rows in
 * two TableLayouts. All network work runs in the inner AsyncTask. It keeps the parsed Jsoup
 * document, then in onPostExecute on the UI thread writes the option lists and adapters back into
 * the activity's fields. Order matters: task "1" must finish before the departure listener is
 * attached or the view button sends anything. Picking a departure runs task "2", and the view
 * button runs the timetable fetch; with no connection a blocking dialog offers retry or close.
 */
package co.rensavio.pakistantravelmate.road;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import co.rensavio.pakistantravelmate.FetchAds;
import co.rensavio.pakistantravelmate.InternetConnection;
import co.rensavio.pakistantravelmate.KeyValuePair;
import co.rensavio.pakistantravelmate.R;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DaewooActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * One progress dialog shared by every task run; it is created lazily in onPreExecute and
     * dismissed in onPostExecute and onDestroy.
     */
    private ProgressDialog mProgressDialog;
    private Spinner fromTerminal;
    private Spinner toTerminal;
    private Spinner dateSpinner;
    private TableLayout daewooScheduleTableHeader;
    private TableLayout daewooScheduleTable;
    private Button viewSchedule;
    private Button bookNow;

    /**
     * Label/value pairs read from the page's option elements, each list backing one spinner's
     * adapter; the value half is what gets sent as request data, and each reload replaces the
     * list.
     */
    private ArrayList<KeyValuePair> fromItems;
    private ArrayList<KeyValuePair> toItems;
    private ArrayList<KeyValuePair> dateItems;

    /**
     * Connectivity check used at start and again on every retry.
     */
    private InternetConnection conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daewoo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name2);

        // conn must be set before initialize, which asks it first.
        conn = new InternetConnection(this);
        initialize();
    }

    /**
     * Views and listeners are bound only on the connected path; offline, every field stays null
     * and only the dialog appears, so the other handlers rely on this branch having run. Retry
     * calls this again, repeating the binding and starting a fresh task "1".
     */
    private void initialize() {
        /* If internet connection exist */
        if(conn.isConnected()){
            /* Initialize ads */
            AdView mAdView = findViewById(R.id.adView);
            mAdView.loadAd(new FetchAds().fetchAd());

            fromTerminal = findViewById(R.id.fromTerminal);
            toTerminal = findViewById(R.id.toTerminal);
            dateSpinner = findViewById(R.id.dateSpinner);
            daewooScheduleTableHeader = findViewById(R.id.daewooScheduleTableHeader);
            daewooScheduleTable = findViewById(R.id.daewooScheduleTable);
            viewSchedule = findViewById(R.id.btnViewDaewooSch);
            bookNow = findViewById(R.id.btnDaewooBook);

            // Both buttons share onClick, which tells them apart by view id.
            viewSchedule.setOnClickListener(this);
            bookNow.setOnClickListener(this);

            /* Load terminal and date options */
            new DaewooSchedule().execute("1");
        }else{
            showAlertDialog();
        }
    }


    /**
     * Not cancelable, so back or an outside tap cannot dismiss it and leave an empty screen; the
     * user must pick Retry or Cancel.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("No Internet Connection");
        builder.setTitle("Warning");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Rechecks the connection; if still offline, initialize shows a new dialog.
                initialize();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        builder.show();
    }

    /**
     * Registered only on fromTerminal, and only after task "1" has filled fromItems. The position
     * is read from the spinner itself, which gives the same index as i.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String from = fromItems.get(fromTerminal.getSelectedItemPosition()).getValue();
        // Sends the departure's value as the only extra argument; task "2" rebuilds just the
        // arrival list and clears the timetable.
        new DaewooSchedule().execute("2", from);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View v) {
        // fromItems, toItems and dateItems exist only after task "1" has finished, so nothing is
        // sent before; the indexes assume each list matches its spinner's adapter.
        if(v.getId() == viewSchedule.getId() && fromItems != null){
            // Jsoup gives "" for a missing value attribute, so an option with no value reaches the
            // empty-string checks below.
            String from = fromItems.get(fromTerminal.getSelectedItemPosition()).getValue();
            String to = toItems.get(toTerminal.getSelectedItemPosition()).getValue();
            String date = dateItems.get(dateSpinner.getSelectedItemPosition()).getValue();

            if(from.equals("")) {
                new AlertDialog.Builder(this)
                        .setTitle("Daewoo Bus Service")
                        .setMessage("Select departure terminal!")
                        .setNeutralButton("Close", null)
                        .show();
            }else if(to.equals("")){
                new AlertDialog.Builder(this)
                        .setTitle("Daewoo Bus Service")
                        .setMessage("Select arrival terminal!")
                        .setNeutralButton("Close", null)
                        .show();
            }else{
                // Argument order must match doInBackground, which reads params[1], [2] and [3] as
                // departure, arrival and date.
                new DaewooSchedule().execute("3", from, to, date);
            }

        }else if(v.getId() == bookNow.getId()){
            // Hands the booking page to whatever app handles ACTION_VIEW for that URI, usually a
            // browser.
            Intent i = new Intent(Intent.ACTION_VIEW).setData(
                    Uri.parse("http://www.daewoo.com.pk/index.asp"));
            startActivity(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_daewoo, menu);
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
                // Items other than Home go to the default handling.
                stat = super.onOptionsItemSelected(item);
                break;
        }
        return stat;
    }

    @Override
    protected void onDestroy() {
        // A load still running would otherwise leave its dialog on the closed screen.
        if(mProgressDialog != null)
            mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * One task class serves three jobs, picked by params[0]: "1" loads every option, "2" reloads
     * arrivals for a departure, and anything else loads the timetable. Every run shows the one
     * shared progress dialog, so a run that ends never leaves another run's dialog on screen.
     */
    private class DaewooSchedule extends AsyncTask<String, Void, Void> {
        /**
         * Holds any failure from doInBackground, which runs off the UI thread and so cannot show
         * it; onPostExecute reports it instead.
         */
        private Exception e = null;
        /**
         * Written by doInBackground and read only in onPostExecute, where it is used only when e
         * is null.
         */
        Document document;
        /**
         * Lets onPostExecute pick the branch that matches the request.
         */
        String task;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            if(mProgressDialog == null)
                mProgressDialog = new ProgressDialog(DaewooActivity.this);
            // Set progressdialog title
            mProgressDialog.setTitle("Daewoo Bus Service");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            // Indeterminate off, although no progress value is ever set, so the dialog only
            // signals that a load is running.
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Stored before the fetch, so the task is known even when the request fails.
            this.task = params[0];
            // Each branch is a GET with a 30000 ms (30 s) timeout; the values given to data() are
            // sent as request parameters.
            try{
                /* Determine the task */
                if(params[0] == "1"){
                    /* Load the schedule page with all terminal and date options */
                    document = Jsoup.connect("http://www.daewoo.com.pk/schedules01.asp").timeout(30000).get();
                }else if(params[0] == "2"){
                    /* Building selected Departure Terminal options for arrival terminal dropdown menu */
                    document = Jsoup.connect("http://www.daewoo.com.pk/schedules01.asp").data("departure_terminal", params[1]).timeout(30000).get();
                }else{
                    /* Building the selected schedule table for the selected terminals */
                    document = Jsoup.connect("http://ptms.daewooexpress.com/schedules_web.asp").data("departure_terminal", params[1]).data("arrival_terminal", params[2]).data("departure_date", params[3]).timeout(30000).get();
                }
            }catch (Exception e){
                this.e = e;
            }
            // Nothing is returned; the result travels through the document and e fields.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Close the progressdialog
            mProgressDialog.dismiss();
            // On failure the spinners and tables stay as they were and only a toast shows the
            // exception message.
            if(e == null){
                /* Determine the task performed */
                if(task.equals("1")){
                    /* Fill the terminal and date dropdown menus */
                    Elements elems = document.select("[name=departure_terminal]").select("option");
                    fromItems = new ArrayList<KeyValuePair>();
                    for(Element option : elems){
                        fromItems.add(new KeyValuePair(option.text(), option.attr("value")));
                    }
                    // The adapter is built over the same list, so a spinner position is also an
                    // index into fromItems, which onClick and onItemSelected depend on.
                    ArrayAdapter<KeyValuePair> fromAdapter = new ArrayAdapter<KeyValuePair>(DaewooActivity.this, android.R.layout.simple_spinner_item, fromItems);
                    fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    fromTerminal.setAdapter(fromAdapter);

                    elems = document.select("[name=arrival_terminal]").select("option");
                    toItems = new ArrayList<KeyValuePair>();

                    for(Element option : elems){
                        toItems.add(new KeyValuePair(option.text(), option.attr("value")));
                    }
                    ArrayAdapter<KeyValuePair> toAdapter = new ArrayAdapter<KeyValuePair>(DaewooActivity.this, android.R.layout.simple_spinner_item, toItems);
                    toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    toTerminal.setAdapter(toAdapter);

                    elems = document.select("[name=departure_date]").select("option");
                    dateItems = new ArrayList<KeyValuePair>();

                    for(Element option : elems){
                        dateItems.add(new KeyValuePair(option.text(), option.attr("value")));
                    }
                    ArrayAdapter<KeyValuePair> dateAdapter = new ArrayAdapter<KeyValuePair>(DaewooActivity.this, android.R.layout.simple_spinner_item, dateItems);
                    dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    dateSpinner.setAdapter(dateAdapter);

                    // Clears any earlier timetable, since it may not match the new options.
                    daewooScheduleTableHeader.setStretchAllColumns(true);
                    daewooScheduleTableHeader.removeAllViews();

                    daewooScheduleTable.setStretchAllColumns(true);
                    daewooScheduleTable.removeAllViews();

                    // Attached last, after all three adapters are set, so onItemSelected never
                    // reads a null fromItems.
                    fromTerminal.setOnItemSelectedListener(DaewooActivity.this);
                }else if(task.equals("2")){
                    // Only the arrival list is rebuilt; departure and date lists and adapters are
                    // kept as they were.
                    Elements elems = document.select("[name=arrival_terminal]").select("option");
                    toItems = new ArrayList<KeyValuePair>();

                    for(Element option : elems){
                        toItems.add(new KeyValuePair(option.text(), option.attr("value")));
                    }
                    // Set toItems in arrival terminal dropdown menu
                    ArrayAdapter<KeyValuePair> toAdapter = new ArrayAdapter<KeyValuePair>(DaewooActivity.this, android.R.layout.simple_spinner_item, toItems);
                    toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    toTerminal.setAdapter(toAdapter);

                    daewooScheduleTableHeader.setStretchAllColumns(true);
                    daewooScheduleTableHeader.removeAllViews();

                    daewooScheduleTable.setStretchAllColumns(true);
                    daewooScheduleTable.removeAllViews();
                }else{
                    // Task "3", or any other value, draws the fetched timetable.
                    redrawScheduleTable();
                }
            }else{
                Toast.makeText(getApplicationContext(), "Error!" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Rows whose text contains "Departure" become bold header rows in the header table; other
         * non-blank rows become striped data rows in the body table.
         */
        private void redrawScheduleTable(){
            // Prepare the table for different header options
            daewooScheduleTableHeader.setStretchAllColumns(true);
            daewooScheduleTableHeader.removeAllViews();

            daewooScheduleTable.setStretchAllColumns(true);
            daewooScheduleTable.removeAllViews();

            // Select the second table with border=0 and width=660 to display schedule result; a
            // page without it, as for a route or date with no buses, gives no rows
            Elements elems = document.select("table[border=0][cellspacing=0][cellpadding=0][width=660]").eq(1).select("tr");

            // Rows are collected first and attached only after the loop has finished.
            ArrayList<TableRow> headerTableRows = new ArrayList<TableRow>();
            ArrayList<TableRow> localTableRows = new ArrayList<TableRow>();
            // Counts data rows only; it sets row ids (index + 100) and the stripe colour.
            int index = 0;
            for(Element row : elems){
                // Whitespace-only rows are skipped and do not advance index.
                if(row.text().trim().equals(""))
                    continue;
                // Column ids restart at 200 for each row; e.g. a 4-cell row gets ids 200 to 203
                // and widths 160, 160, 120 and 120.
                int id = 200;
                // Plain case-sensitive substring test on the whole row's text.
                if(row.text().contains("Departure")){
                    TableRow tableRow = new TableRow(DaewooActivity.this);
                    tableRow.setId(index + 100);
                    TableRow.LayoutParams rowParam = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    rowParam.gravity = Gravity.CENTER;
                    tableRow.setLayoutParams(rowParam);

                    for(Element cell : row.children()){
                        TextView col1 = new TextView(DaewooActivity.this);
                        col1.setId(id);
                        col1.setTypeface(null, Typeface.BOLD);
                        col1.setPadding(2, 2, 2, 2);

                        // id starts at 200, so the else-if catches every cell from the third on.
                        if( id == 200 || id == 201)
                            col1.setWidth(160);
                        else if (id >= 202)
                            col1.setWidth(120);

                        // Set column text color to white
                        col1.setTextColor(Color.parseColor("#ffffff"));
                        col1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                        col1.setGravity(Gravity.CENTER_HORIZONTAL);
                        col1.setText(cell.text());
                        tableRow.addView(col1);
                        id++;
                    }
                    headerTableRows.add(tableRow);
                }else{
                    TableRow tableRow = new TableRow(DaewooActivity.this);
                    tableRow.setId(index + 100);
                    TableRow.LayoutParams rowParam = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    rowParam.gravity = Gravity.CENTER;
                    tableRow.setLayoutParams(rowParam);

                    // Alternates by data-row count: index 0 blue, 1 red, 2 blue, and so on.
                    if(index % 2 == 0){
                        tableRow.setBackgroundResource(R.drawable.row_blue_bg);
                    }else{
                        tableRow.setBackgroundResource(R.drawable.row_red_bg);
                    }

                    for(Element cell : row.children()){
                        TextView col1 = new TextView(DaewooActivity.this);
                        col1.setId(id);

                        if( id == 200 || id == 201)
                            col1.setWidth(160);
                        else if (id >= 202)
                            col1.setWidth(120);

                        col1.setPadding(2, 2, 2, 2);
                        col1.setTextColor(Color.parseColor("#ffffff"));
                        col1.setGravity(Gravity.CENTER_HORIZONTAL);
                        col1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                        col1.setText(cell.text());
                        tableRow.addView(col1);
                        id++;
                    }
                    localTableRows.add(tableRow);
                    // Advances only for data rows, so header rows do not shift the stripes.
                    index++;
                }
            }

            // Rows are added only after parsing is done; with no result table both tables stay
            // empty, since they were cleared first.
            for(TableRow t : headerTableRows){
                daewooScheduleTableHeader.addView(t, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            for(TableRow t : localTableRows){
                daewooScheduleTable.addView(t, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
