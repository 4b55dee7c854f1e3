/*
 * Shows a flight schedule scraped from the airline's schedule web page, and lets the user pick
 * origin, destination and week. onCreate starts a first load that fetches the page with a GET.
 * That load's onPostExecute fills the three spinners from the page's select options, draws the
 * table, and only then attaches the spinner listeners. After that, each spinner change or View
 * Schedule tap posts the three chosen values and redraws the table from the reply. Every load runs
 * in a new AirBlueSchedule task and shares one progress dialog held by the activity.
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

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AirBlue extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private Spinner fromSpinner, toSpinner, weekSpinner;
    /**
     * The header table receives the first two columns of the scraped table and the other table the
     * rest, as laid out by redrawScheduleTable.
     */
    private TableLayout airblueScheduleTable, airblueScheduleTableHeader;
    /**
     * Filled only by the first load. Each spinner's adapter is built from the matching list, so a
     * spinner position indexes straight into its list.
     */
    private ArrayList<KeyValuePair> fromItems, toItems, weekItems;
    private Button viewSchedule, bookNow;

    /**
     * Created by the first load and reused by every later one; onDestroy dismisses it if it
     * exists.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_blue);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name2);

        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new FetchAds().fetchAd());

        fromSpinner = findViewById(R.id.fromSpinner);
        toSpinner = findViewById(R.id.toSpinner);
        weekSpinner = findViewById(R.id.weekSpinner);
        airblueScheduleTableHeader = findViewById(R.id.airblueScheduleTableHeader);
        airblueScheduleTable = findViewById(R.id.airblueScheduleTable);
        viewSchedule = findViewById(R.id.btnViewAirBlueSch);
        bookNow = findViewById(R.id.btnAirBlueBook);

        viewSchedule.setOnClickListener(this);
        bookNow.setOnClickListener(this);

        // Task "1" is the first load: a plain GET whose reply fills the spinners and the table.
        new AirBlueSchedule().execute("1");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_air_blue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        boolean result;

        // The home id comes from the up arrow enabled in onCreate. It finishes this screen and
        // returns true; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // A load still running would otherwise leave its dialog on the closed screen.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Registered on the spinners only after the first load fills the item lists, so the lookups
     * below always find a list.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // All three current selections are read, not only the spinner that changed, because every
        // request carries all three values.
        String from = fromItems.get(fromSpinner.getSelectedItemPosition()).getValue();
        String to = toItems.get(toSpinner.getSelectedItemPosition()).getValue();
        String week = weekItems.get(weekSpinner.getSelectedItemPosition()).getValue();

        // Task "2" takes from, to and week in this order; doInBackground sends them as origin,
        // destination and start_week.
        new AirBlueSchedule().execute("2", from, to, week);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }

    @Override
    public void onClick(View v) {
        // Same request as a spinner change, so the schedule can be reloaded without changing any
        // selection. Nothing is sent before the first load has filled the item lists.
        if (v.getId() == viewSchedule.getId() && fromItems != null) {
            String from = fromItems.get(fromSpinner.getSelectedItemPosition()).getValue();
            String to = toItems.get(toSpinner.getSelectedItemPosition()).getValue();
            String week = weekItems.get(weekSpinner.getSelectedItemPosition()).getValue();
            new AirBlueSchedule().execute("2", from, to, week);
        } else if (v.getId() == bookNow.getId()) {
            // Hands the booking page to whichever app handles ACTION_VIEW for web links.
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.airblue.com/bookings/flight_selection.aspx")));
        }
    }

    /**
     * Performs one page request per instance, and AsyncTask allows each instance to run only once,
     * so every load creates a new one. doInBackground writes document, e and task, and
     * onPostExecute reads them on the UI thread.
     */
    private class AirBlueSchedule extends AsyncTask<String, Void, Void> {
        Document document;
        /**
         * Holds any failure from the request; null means the page was fetched.
         */
        private Exception e = null;
        String task;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // One dialog serves every load, so a load that ends never leaves another load's
            // dialog on screen.
            if (mProgressDialog == null)
                mProgressDialog = new ProgressDialog(AirBlue.this);
            // Set progressdialog title
            mProgressDialog.setTitle("Air Blue");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... task) {
            // Kept for onPostExecute, which decides between filling the spinners and only
            // redrawing the table.
            this.task = task[0];
            try {
                // Task "1" fetches the page with a GET. Any other task posts task[1] to task[3] as
                // form fields. Both wait up to 30 seconds (30 * 1000 ms).
                if (task[0] == "1")
                    document = Jsoup.connect("http://www.airblue.com/sched/schedule_popup.asp").timeout(30 * 1000).get();
                else {
                    // from, to, week
                    document = Jsoup.connect("http://www.airblue.com/sched/schedule_popup.asp").data("origin", task[1]).data("destination", task[2]).data("start_week", task[3]).timeout(30 * 1000).post();
                }
            } catch (Exception ex) {
                // Caught instead of thrown, so the failure reaches onPostExecute on the UI thread
                // and shows as a toast.
                e = ex;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed before checking the result, so the dialog also closes when the load
            // failed.
            mProgressDialog.dismiss();
            if (e == null) {
                int i = 0;
                if (task.equals("1")) {
                    // Starts at 0, so a list with no marked option selects its first entry.
                    int selectedPosition = 0;
                    Elements schedule = document.select("[id=origin]");
                    schedule = schedule.select("option");
                    fromItems = new ArrayList<>();
                    for (Element option : schedule) {
                        fromItems.add(new KeyValuePair(option.text(), option.attr("value")));
                        // An option whose markup contains "selected" is the page's default choice,
                        // and with several matches the last one wins. For example, options A, B
                        // (selected), C give position 1.
                        if (option.outerHtml().contains("selected"))
                            selectedPosition = i;

                        i++;
                    }

                    ArrayAdapter<KeyValuePair> fromArrayAdapter = new ArrayAdapter<>(AirBlue.this, android.R.layout.simple_spinner_item, fromItems);
                    fromArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    fromSpinner.setAdapter(fromArrayAdapter);
                    fromSpinner.setSelection(selectedPosition, true);

                    // Both counters restart because the destination list reuses them.
                    selectedPosition = i = 0;

                    schedule = document.select("[id=destination]");
                    schedule = schedule.select("option");
                    toItems = new ArrayList<>();
                    for (Element option : schedule) {
                        toItems.add(new KeyValuePair(option.text(), option.attr("value")));
                        if (option.outerHtml().contains("selected"))
                            selectedPosition = i;

                        i++;
                    }

                    ArrayAdapter<KeyValuePair> toArrayAdapter = new ArrayAdapter<>(AirBlue.this, android.R.layout.simple_spinner_item, toItems);
                    toArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    toSpinner.setAdapter(toArrayAdapter);
                    toSpinner.setSelection(selectedPosition, true);

                    // The week list is found by its name attribute, unlike the other two, which
                    // are found by id.
                    schedule = document.select("[name=start_week]");
                    schedule = schedule.select("option");
                    i = 0;
                    selectedPosition = 0;
                    weekItems = new ArrayList<>();
                    for (Element option : schedule) {
                        weekItems.add(new KeyValuePair(option.text(), option.attr("value")));
                        if (option.outerHtml().contains("selected"))
                            selectedPosition = i;

                        i++;
                    }

                    ArrayAdapter<KeyValuePair> weekArrayAdapter = new ArrayAdapter<>(AirBlue.this, android.R.layout.simple_spinner_item, weekItems);
                    weekArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    weekSpinner.setAdapter(weekArrayAdapter);
                    weekSpinner.setSelection(selectedPosition, true);

                    // The listeners are attached only after all three lists and adapters exist, so
                    // onItemSelected never reads a null list.
                    redrawScheduleTable();
                    fromSpinner.setOnItemSelectedListener(AirBlue.this);
                    toSpinner.setOnItemSelectedListener(AirBlue.this);
                    weekSpinner.setOnItemSelectedListener(AirBlue.this);
                } else
                    redrawScheduleTable();
            } else
                Toast.makeText(getApplicationContext(), "Error!" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * Rebuilds both tables from document by transposing the scraped table: each source column
         * becomes a display row, and each source row becomes a display column. Cells at index 0
         * and 1 go to the two header rows, and later cells go to body row i minus the header row
         * count. For example, three source rows of five cells give two header rows and three body
         * rows, each holding three cells.
         */
        private void redrawScheduleTable() {
            airblueScheduleTableHeader.setStretchAllColumns(true);
            // Cleared first so a redraw replaces the previous schedule instead of appending to it.
            airblueScheduleTableHeader.removeAllViews();
            airblueScheduleTable.setStretchAllColumns(true);
            airblueScheduleTable.removeAllViews();

            // The schedule table is recognised only by this exact attribute set; if nothing
            // matches, both tables stay empty.
            Elements table = document.select("table[border=0][cellspacing=1][cellpadding=2][bgcolor=#CCCCCC]");
            table = table.select("tr");
            // i counts cells within the current source row, so it is also the index of the display
            // row receiving the cell.
            int i = 0;

            ArrayList<TableRow> headerTableRows = new ArrayList<>();
            ArrayList<TableRow> localTableRows = new ArrayList<>();

            for (Element option : table) {

                for (Element opt : option.children()) {
                    // Check if it is header row or local row
                    if (i < 2)
                    {
                        TableRow localTableRow;

                        // A display row is created the first time its index appears and then
                        // reused for every later source row.
                        if (i >= headerTableRows.size()) {
                            localTableRow = new TableRow(AirBlue.this);
                            localTableRow.setId(i + 100);
                            TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            tableRowParams.gravity = Gravity.CENTER;
                            localTableRow.setLayoutParams(tableRowParams);
                        } else
                            localTableRow = headerTableRows.get(i);

                        TextView col1 = new TextView(AirBlue.this);
                        col1.setId(i + 200);
                        col1.setTypeface(null, Typeface.BOLD);
                        col1.setPadding(2, 2, 2, 2);
                        // setWidth takes pixels, so header cells are a fixed 90 px wide.
                        col1.setWidth(90);
                        col1.setTextColor(Color.parseColor("#ffffff"));
                        TableRow.LayoutParams textParams = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT);
                        col1.setLayoutParams(textParams);
                        col1.setGravity(Gravity.CENTER_HORIZONTAL);

                        // In column 0, a cell with more than one space-separated word keeps only
                        // the text of its smgray elements; other cells keep their full text.
                        if (i == 0 && opt.text().split(" ").length > 1) {
                            col1.setText(opt.select("[class=smgray]").text());
                        } else {
                            col1.setText(opt.text());
                        }

                        localTableRow.addView(col1);

                        // Stored only when just created, so each header row is in the list once.
                        if (i >= headerTableRows.size())
                            headerTableRows.add(localTableRow);
                    } else {
                        TableRow localTableRow;

                        // Body rows are indexed from 0 by subtracting the header row count, which
                        // is 2 once a source row with two or more cells has been read.
                        if ((i - headerTableRows.size()) >= localTableRows.size()) {
                            localTableRow = new TableRow(AirBlue.this);
                            localTableRow.setId(i + 100);
                            TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            tableRowParams.gravity = Gravity.CENTER;
                            localTableRow.setLayoutParams(tableRowParams);

                            // The background alternates by display row: even cell indexes are blue
                            // and odd ones red.
                            if (i % 2 == 0)
                                localTableRow.setBackgroundResource(R.drawable.row_blue_bg);
                            else
                                localTableRow.setBackgroundResource(R.drawable.row_red_bg);

                        } else
                            localTableRow = localTableRows.get(i - headerTableRows.size());

                        TextView col1 = new TextView(AirBlue.this);
                        col1.setId(i + 200);
                        col1.setPadding(2, 2, 2, 2);
                        col1.setTextColor(Color.parseColor("#ffffff"));

                        TableRow.LayoutParams textParams = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT);

                        col1.setLayoutParams(textParams);

                        // Rendered from the cell's inner HTML, so markup such as line breaks shows
                        // as formatting instead of literal tags.
                        col1.setText(Html.fromHtml(opt.html()));

                        localTableRow.addView(col1);

                        if ((i - headerTableRows.size()) >= localTableRows.size())
                            localTableRows.add(localTableRow);
                    }

                    i++;
                }

                // Reset so the next source row fills the display rows from the first one again.
                i = 0;
            }

            // Rows are attached only after every source row has added its cell, so each row
            // arrives complete.
            for(TableRow tr: headerTableRows)
                airblueScheduleTableHeader.addView(tr,new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));

            for(TableRow tr: localTableRows)
                airblueScheduleTable.addView(tr,new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
        }
    }


}
