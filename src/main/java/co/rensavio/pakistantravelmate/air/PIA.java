/*
 * Shows a screen that loads the origin and destination lists from the airline's weekly schedule
 * web page and lets the user pick departure and return dates. From there it either hands the route
 * and dates to PIAWeeklySchedule or opens an online booking page. onCreate wires up the ad banner,
 * the two date pickers and the buttons, then starts PIASchedule with task "1". That task fetches
 * the page on a background thread, and onPostExecute fills both spinners from the page's option
 * elements. For any other task code, PIASchedule posts the route and date fields instead and draws
 * the returned outbound and return tables into depLayout and arrLayout. The task creates
 * mProgressDialog, and both the task and onDestroy dismiss it.
 */
package co.rensavio.pakistantravelmate.air;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity is the click listener for both buttons, so onClick tells them apart by view id.
 */
public class PIA extends AppCompatActivity implements View.OnClickListener {

    /**
     * depCalendar holds the chosen departure date and arrCalendar the return date. onClick reads
     * both when building the extras, and depCalendar also sets the earliest date the return picker
     * allows.
     */
    private Calendar depCalendar,arrCalendar;
    private EditText depDate,arrDate;

    /**
     * Each pair holds an option's visible text and its form value. Both adapters wrap these same
     * lists, so a spinner position is also an index into its list.
     */
    private ArrayList<KeyValuePair> fromItems,toItems;
    private Spinner fromSpinner,toSpinner;
    private Button viewSchedule,bookNow;
    /**
     * Assigned by PIASchedule.onPreExecute and held by the activity, so onDestroy can reach a
     * dialog that is still showing.
     */
    private  ProgressDialog mProgressDialog;

    /**
     * depLayout and arrLayout are cleared and refilled by addFlightDetails each time a schedule is
     * drawn.
     */
    private LinearLayout depLayout,arrLayout;
    private ScrollView depScrollView;
    private TextView dayLabel;
    private TableLayout dayScheduleTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pi);

        //Banner
        AdView mAdView = findViewById(R.id.adView);

        //Title bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name2);

        // The ad request comes from FetchAds and is loaded straight into the banner.
        AdRequest adRequest = new FetchAds().fetchAd();
        mAdView.loadAd(adRequest);

        fromSpinner = findViewById(R.id.fromSpinner);
        toSpinner = findViewById(R.id.toSpinner);

        depDate = findViewById(R.id.departDate);
        arrDate = findViewById(R.id.arrivalDate);

        //Pakistan International Airlines
        depScrollView = findViewById(R.id.depScrollView);
        depLayout = findViewById(R.id.depLayout);
        arrLayout = findViewById(R.id.arrLayout);
        dayLabel = findViewById(R.id.dayLabel);
        dayScheduleTable = findViewById(R.id.dayScheduleTable);

        //Date Specific Code.
        depCalendar = Calendar.getInstance();
        arrCalendar = Calendar.getInstance();
        // The return date defaults to two days after today, with month rollover handled by
        // Calendar. For example, 30 Jan becomes 01 Feb.
        arrCalendar.add(Calendar.DATE,2);

        depDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the departure date currently stored, not on today.
                int mYear = depCalendar.get(Calendar.YEAR);
                int mMonth = depCalendar.get(Calendar.MONTH);
                int mDay = depCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(PIA.this,new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // Only year, month and day are replaced, so the time of day set at startup
                        // is kept. The return picker's minimum is taken from these same
                        // milliseconds.
                        depCalendar.set(Calendar.YEAR,selectedyear);
                        depCalendar.set(Calendar.MONTH,selectedmonth);
                        depCalendar.set(Calendar.DAY_OF_MONTH,selectedday);
                        // This pattern gives text such as "05-Mar-2016". The US locale keeps the
                        // month abbreviation in English.
                        String myFormat = "dd-MMM-yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        depDate.setText(sdf.format(depCalendar.getTime()));
                    }
                }, mYear, mMonth, mDay);

                mDatePicker.setTitle("Select date");
                // Today stays the earliest date, also after a later date has been chosen.
                mDatePicker.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                // The latest selectable date is 31 December of next year. For example, opened
                // during 2016, the limit is 31 Dec 2017, at the current time of day.
                Calendar temp = Calendar.getInstance();
                temp.set(temp.get(Calendar.YEAR)+1,Calendar.DECEMBER,31);

                mDatePicker.getDatePicker().setMaxDate(temp.getTimeInMillis());
                mDatePicker.show();
            }
        });

        // Fills in the starting departure text before the user has picked anything.
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        depDate.setText(sdf.format(depCalendar.getTime()));

        arrDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return picker also opens on the departure date, not on the return date
                // stored in arrCalendar.
                int mYear = depCalendar.get(Calendar.YEAR);
                int mMonth = depCalendar.get(Calendar.MONTH);
                int mDay = depCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog arrDatePicker = new DatePickerDialog(PIA.this,new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // Only arrCalendar and its field change here. The departure date is left
                        // as it is.
                        arrCalendar.set(Calendar.YEAR, selectedyear);
                        arrCalendar.set(Calendar.MONTH, selectedmonth);
                        arrCalendar.set(Calendar.DAY_OF_MONTH,selectedday);
                        String myFormat = "dd-MMM-yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        arrDate.setText(sdf.format(arrCalendar.getTime()));
                    }
                }, mYear, mMonth, mDay);

                arrDatePicker.setTitle("Select date");
                // The return date can't come before the departure date.
                arrDatePicker.getDatePicker().setMinDate(depCalendar.getTimeInMillis());
                // Uses the same upper limit as the departure picker: 31 December of next year.
                Calendar temp = Calendar.getInstance();
                temp.set(temp.get(Calendar.YEAR)+1,Calendar.DECEMBER,31);
                arrDatePicker.getDatePicker().setMaxDate(temp.getTimeInMillis());

                arrDatePicker.show();
            }
        });

        // Reuses the formatter built above for the departure field.
        arrDate.setText(sdf.format(arrCalendar.getTime()));

        viewSchedule = findViewById(R.id.btnViewShaheenSch);
        bookNow = findViewById(R.id.btnPIABook);
        viewSchedule.setOnClickListener(this);
        bookNow.setOnClickListener(this);

        // Starts the first load. Only one parameter is passed, which is enough because
        // doInBackground reads params[1] to params[8] only for other task codes.
        new PIASchedule().execute("1");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pi, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean returnVal = true;

        // Home is the Up arrow enabled in onCreate. finish() closes this screen and returns to the
        // one below it on the back stack.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                // Any other item goes to the base class, which reports whether it handled the
                // item.
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    @Override
    protected void onDestroy() {
        // A load still running would otherwise leave its dialog on the closed screen.
        if(mProgressDialog!=null)
            mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The view-schedule branch is chosen by comparing ids with the stored buttons.
        if(v.getId()==viewSchedule.getId() && fromItems!=null) {
            String  from,to;
            // fromItems and toItems are filled only after the first load succeeds, so nothing
            // happens before that load has finished.
            from = fromItems.get(fromSpinner.getSelectedItemPosition()).getValue();
            to = toItems.get(toSpinner.getSelectedItemPosition()).getValue();
            // The next screen receives task "2", the route and six date parts. The date keys match
            // the form field names that doInBackground posts.
            Intent i = new Intent(this, PIAWeeklySchedule.class);
            i.putExtra("task", "2");

            i.putExtra("from", from);
            i.putExtra("to", to);

            // Day, month and year go out as separate strings. For example, 05-Mar-2016 sends "05",
            // "MAR", "2016". The month is upper-cased to match the form's option values.
            // The US locale keeps the English month codes whatever the device language.
            i.putExtra("day", new SimpleDateFormat("dd", Locale.US).format(depCalendar.getTime()));
            i.putExtra("mon", new SimpleDateFormat("MMM", Locale.US).format(depCalendar.getTime()).toUpperCase());
            // The year is the plain number from Calendar, for example "2016".
            i.putExtra("year", String.valueOf(depCalendar.get(Calendar.YEAR)));

            // The return date is split the same way, for example 12-Mar-2016 gives "12", "MAR",
            // "2016".
            i.putExtra("comboDayArr", new SimpleDateFormat("dd", Locale.US).format(arrCalendar.getTime()));
            i.putExtra("comboMonArr", new SimpleDateFormat("MMM", Locale.US).format(arrCalendar.getTime()).toUpperCase());
            i.putExtra("comboYearArr", String.valueOf(arrCalendar.get(Calendar.YEAR)));

            startActivity(i);
        }
        else if(v.getId()==bookNow.getId()) {
            // ACTION_VIEW with an https URI hands booking to whatever app opens web links.
            // startActivity throws ActivityNotFoundException if there is none.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://wl-prod.sabresonicweb.com/SSW2010/PKPK/webqtrip.html?execution=e1s1"));
            startActivity(i);
        }
    }

    /**
     * Fetches the schedule page off the main thread. params[0] is the task code. For codes other
     * than "1", params[1] to params[8] are origin, destination, departure day, month and year,
     * then return day, month and year.
     */
    private class PIASchedule extends AsyncTask<String, Void, Void> {
        /**
         * An exception caught in the background is kept here so onPostExecute, on the main thread,
         * can report it. document holds the parsed page and task the code that was run.
         */
        private Exception e = null;
        Document document;
        String task;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is already showing
            // while the fetch runs.
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(PIA.this);
            // Set progressdialog title
            mProgressDialog.setTitle("PIA");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Saved so onPostExecute knows which branch to run.
            task=params[0];
            try {
                // Task "1" is a plain GET of the page. The timeout is in milliseconds, so 30000
                // gives 30 seconds.
                if(params[0]== "1"){//get combo box content from server
                    document = Jsoup.connect("http://www.piac.com.pk/WeeklyFlightSchedule.aspx").
                            timeout(30000).get();
                }else{
                    // Needs at least nine parameters. With fewer, the array index fails, and the
                    // catch below stores that as the error, which ends in the toast.
                    System.out.println("Inout params : "+params[1]+" : "+params[2]+" : "+params[3]+" : "+params[4]+" : "+params[5]+" : "+params[6]+" : "+params[7]+" : "+params[8]+" : ");
                    // Posts the route and date fields to the same .aspx form, along with the two
                    // fixed hidden fields __VIEWSTATE and __EVENTVALIDATION, which an ASP.NET
                    // WebForms page reads on postback.
                    document = Jsoup.connect("http://www.piac.com.pk/WeeklyFlightSchedule.aspx").
                            data("org", params[1]).
                            data("dst", params[2]).
                            data("day", params[3]).
                            data("mon", params[4]).
                            data("year", params[5]).
                            data("comboDayArr", params[6]).
                            data("comboMonArr", params[7]).
                            data("comboYearArr", params[8]).
                            data("__VIEWSTATE",
                                    "/wEPDwUJMjM1NDgzODIxD2QWAgIJD2QWEAICDxAPFgIeC18hRGF0YUJvdW5kZ2QQFTYRQWJ1IERoYWJpLCBVLkEuRS4UQmFoYXdhbHB1ciwgUGFraXN0YW4QQmFocmFpbiwgQmFocmFpbhFCYW5na29rLCBUaGFpbGFuZBBCYXJjZWxvbmEsIFNwYWluDkJlaWppbmcsIENoaW5hDkJpcm1pbmdoYW0sIFVLEUNoaXRyYWwsIFBha2lzdGFuE0NvcGVuaGFnZW4sIERlbm1hcmsTRGFsYmFuZGluLCBQYWtpc3RhbgxEZWxoaSwgSW5kaWEZRGVyYSBHaGF6aSBLaGFuLCBQYWtpc3RhbhpEZXJhIElzbWFpbCBLaGFuLCBQYWtpc3Rhbh5EaGFocmFuIChEYW1tYW0pLCBTYXVkaSBBcmFiaWERRGhha2EsIEJhbmdsYWRlc2gLRG9oYSwgUWF0YXINRHViYWksIFUuQS5FLhRGYWlzYWxhYmFkLCBQYWtpc3RhbhBHaWxnaXQsIFBha2lzdGFuEEd3YWRhciwgUGFraXN0YW4TSXNsYW1hYmFkLCBQYWtpc3RhbhBJc3RhbmJ1bCwgVHVya2V5FEplZGRhaCwgU2F1ZGkgQXJhYmlhEkthYnVsLCBBZmdoYW5pc3RhbhFLYXJhY2hpLCBQYWtpc3RhbhZLdWFsYSBsdW1wdXIsIE1hbGF5c2lhDkt1d2FpdCwgS3V3YWl0EExhaG9yZSwgUGFraXN0YW4UTGVlZHMgLyBCcmFkZm9yZCwgVUsTTG9uZG9uIEhlYXRocm93LCBVSw5NYW5jaGVzdGVyLCBVSxVNZWRpbmFoLCBTYXVkaSBBcmFiaWEMTWlsYW4sIEl0YWx5FE1vZW5qb2Rhcm8sIFBha2lzdGFuEE11bHRhbiwgUGFraXN0YW4NTXVtYmFpLCBJbmRpYQxNdXNjYXQsIE9tYW4NTmV3IFlvcmssIFVTQQxPc2xvLCBOb3J3YXkRUGFuamd1ciwgUGFraXN0YW4NUGFyaXMsIEZyYW5jZRJQZXNoYXdhciwgUGFraXN0YW4QUXVldHRhLCBQYWtpc3RhbhhSYWhpbSBZYXIgS2hhbiwgUGFraXN0YW4UUml5YWRoLCBTYXVkaSBBcmFiaWEPU2hhcmphaCwgVS5BLkUuEVNpYWxrb3QsIFBha2lzdGFuEFNrYXJkdSwgUGFraXN0YW4QU3Vra3VyLCBQYWtpc3RhbgxUb2t5bywgSmFwYW4PVG9yb250bywgQ2FuYWRhEFR1cmJhdCwgUGFraXN0YW4NVXJ1bXFpLCBDaGluYQ5aaG9iLCBQYWtpc3RhbhU2A0FVSANCSFYDQkFIA0JLSwNCQ04DQkpTA0JIWANDSkwDQ1BIA0RCQQNERUwDREVBA0RTSwNETU0DREFDA0RPSANEWEIDTFlQA0dJTANHV0QDSVNCA0lTVANKRUQDS0JMA0tISQNLVUwDS1dJA0xIRQNMQkEDTE9OA01BTgNNRUQDTUlMA01KRANNVVgDQk9NA01DVANOWUMDT1NMA1BKRwNQQVIDUEVXA1VFVANSWUsDUlVIA1NISgNTS1QDS0RVA1NLWgNUWU8DWVRPA1RVSwNVUkMDUFpIFCsDNmdnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2RkAgMPEA8WAh8AZ2QQFTYRQWJ1IERoYWJpLCBVLkEuRS4UQmFoYXdhbHB1ciwgUGFraXN0YW4QQmFocmFpbiwgQmFocmFpbhFCYW5na29rLCBUaGFpbGFuZBBCYXJjZWxvbmEsIFNwYWluDkJlaWppbmcsIENoaW5hDkJpcm1pbmdoYW0sIFVLEUNoaXRyYWwsIFBha2lzdGFuE0NvcGVuaGFnZW4sIERlbm1hcmsTRGFsYmFuZGluLCBQYWtpc3RhbgxEZWxoaSwgSW5kaWEZRGVyYSBHaGF6aSBLaGFuLCBQYWtpc3RhbhpEZXJhIElzbWFpbCBLaGFuLCBQYWtpc3Rhbh5EaGFocmFuIChEYW1tYW0pLCBTYXVkaSBBcmFiaWERRGhha2EsIEJhbmdsYWRlc2gLRG9oYSwgUWF0YXINRHViYWksIFUuQS5FLhRGYWlzYWxhYmFkLCBQYWtpc3RhbhBHaWxnaXQsIFBha2lzdGFuEEd3YWRhciwgUGFraXN0YW4TSXNsYW1hYmFkLCBQYWtpc3RhbhBJc3RhbmJ1bCwgVHVya2V5FEplZGRhaCwgU2F1ZGkgQXJhYmlhEkthYnVsLCBBZmdoYW5pc3RhbhFLYXJhY2hpLCBQYWtpc3RhbhZLdWFsYSBsdW1wdXIsIE1hbGF5c2lhDkt1d2FpdCwgS3V3YWl0EExhaG9yZSwgUGFraXN0YW4UTGVlZHMgLyBCcmFkZm9yZCwgVUsTTG9uZG9uIEhlYXRocm93LCBVSw5NYW5jaGVzdGVyLCBVSxVNZWRpbmFoLCBTYXVkaSBBcmFiaWEMTWlsYW4sIEl0YWx5FE1vZW5qb2Rhcm8sIFBha2lzdGFuEE11bHRhbiwgUGFraXN0YW4NTXVtYmFpLCBJbmRpYQxNdXNjYXQsIE9tYW4NTmV3IFlvcmssIFVTQQxPc2xvLCBOb3J3YXkRUGFuamd1ciwgUGFraXN0YW4NUGFyaXMsIEZyYW5jZRJQZXNoYXdhciwgUGFraXN0YW4QUXVldHRhLCBQYWtpc3RhbhhSYWhpbSBZYXIgS2hhbiwgUGFraXN0YW4UUml5YWRoLCBTYXVkaSBBcmFiaWEPU2hhcmphaCwgVS5BLkUuEVNpYWxrb3QsIFBha2lzdGFuEFNrYXJkdSwgUGFraXN0YW4QU3Vra3VyLCBQYWtpc3RhbgxUb2t5bywgSmFwYW4PVG9yb250bywgQ2FuYWRhEFR1cmJhdCwgUGFraXN0YW4NVXJ1bXFpLCBDaGluYQ5aaG9iLCBQYWtpc3RhbhU2A0FVSANCSFYDQkFIA0JLSwNCQ04DQkpTA0JIWANDSkwDQ1BIA0RCQQNERUwDREVBA0RTSwNETU0DREFDA0RPSANEWEIDTFlQA0dJTANHV0QDSVNCA0lTVANKRUQDS0JMA0tISQNLVUwDS1dJA0xIRQNMQkEDTE9OA01BTgNNRUQDTUlMA01KRANNVVgDQk9NA01DVANOWUMDT1NMA1BKRwNQQVIDUEVXA1VFVANSWUsDUlVIA1NISgNTS1QDS0RVA1NLWgNUWU8DWVRPA1RVSwNVUkMDUFpIFCsDNmdnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2RkAgQPEA8WAh8AZ2QQFR8CMDECMDICMDMCMDQCMDUCMDYCMDcCMDgCMDkCMTACMTECMTICMTMCMTQCMTUCMTYCMTcCMTgCMTkCMjACMjECMjICMjMCMjQCMjUCMjYCMjcCMjgCMjkCMzACMzEVHwIwMQIwMgIwMwIwNAIwNQIwNgIwNwIwOAIwOQIxMAIxMQIxMgIxMwIxNAIxNQIxNgIxNwIxOAIxOQIyMAIyMQIyMgIyMwIyNAIyNQIyNgIyNwIyOAIyOQIzMAIzMRQrAx9nZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZGQCBQ8QDxYCHwBnZBAVDANKQU4DRkVCA01BUgNBUFIDTUFZA0pVTgNKVUwDQVVHA1NFUANPQ1QDTk9WA0RFQxUMA0pBTgNGRUIDTUFSA0FQUgNNQVkDSlVOA0pVTANBVUcDU0VQA09DVANOT1YDREVDFCsDDGdnZ2dnZ2dnZ2dnZ2RkAgYPEA8WAh8AZ2QQFQIEMjAxNQQyMDE2FQIEMjAxNQQyMDE2FCsDAmdnZGQCBw8QDxYCHwBnZBAVHwIwMQIwMgIwMwIwNAIwNQIwNgIwNwIwOAIwOQIxMAIxMQIxMgIxMwIxNAIxNQIxNgIxNwIxOAIxOQIyMAIyMQIyMgIyMwIyNAIyNQIyNgIyNwIyOAIyOQIzMAIzMRUfAjAxAjAyAjAzAjA0AjA1AjA2AjA3AjA4AjA5AjEwAjExAjEyAjEzAjE0AjE1AjE2AjE3AjE4AjE5AjIwAjIxAjIyAjIzAjI0AjI1AjI2AjI3AjI4AjI5AjMwAjMxFCsDH2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dkZAIIDxAPFgIfAGdkEBUMA0pBTgNGRUIDTUFSA0FQUgNNQVkDSlVOA0pVTANBVUcDU0VQA09DVANOT1YDREVDFQwDSkFOA0ZFQgNNQVIDQVBSA01BWQNKVU4DSlVMA0FVRwNTRVADT0NUA05PVgNERUMUKwMMZ2dnZ2dnZ2dnZ2dnZGQCCQ8QDxYCHwBnZBAVAgQyMDE1BDIwMTYVAgQyMDE1BDIwMTYUKwMCZ2dkZBgBBR5fX0NvbnRyb2xzUmVxdWlyZVBvc3RCYWNrS2V5X18WBAULcmFkaW9PbmVXYXkFC3JhZGlvT25lV2F5BQ5yYWRpb1JvdW5kdHJpcAUOcmFkaW9Sb3VuZHRyaXCeD+WNX9sEe6RqqjrUKl2wJvq2qQ==")
                            .data("__EVENTVALIDATION",
                                    "/wEWygECgf7TrgwC4veW5w8C4cfN/QkCudGHpQYC8uTPkAICuNG3pQYCiZXE+gEC2q6NugMCoaOxUwKIpPFJApP8opAPAqfR86UGAqnir/oCApL8zpEPAqniu/oCAvfqpOUBAr3HkI8FAt/c74wGAqbRr6UGArT1qZAIAtbvxJMBAp/8npAPAuenqLoMAs/11ZEIAsWK984OAvSn4LsMAqv8wpEPAtq49NANAqv8jpAPAtq48NANAp2JjtELAqHir/oCAtCu/boDAt+uhboDAvGn4LsMAqn8npAPAvGntLoMAo2k5UkCv8eYjwUCwYq3zg4C1dyPjwYCl/yGkA8C3/va+w8CqNjopQUCr87ljwgC2Yq/zg4CmZX85QECyNGHpQYC/YPWzwsC24qXzg4C7p2d5QQCzZbBkwQC87GH0A4CjrCz0A4Ch5Ws5QEC7tyzjwYCytHbpQYCs4K9sgUC+Lf1hwECsoKNsgUCg8b+7QIC0P23LQKr8IvEAwKC98veAwKZr5iHDAKtgsmyBQKjsZXtAQKYr/SGDAKjsYHtAQL9uZ7yAgK3lKqYBgLVj9WbBQKsgpWyBQK+ppOHCwLcvP6EAgKVr6SHDALt9JKtDwLFpu+GCwLP2c3ZDQL+9NqsDwKhr/iGDALQ687HDgKhr7SHDALQ68rHDgKX2rTGCAKrsZXtAQLa/cctAtX9vy0C+/TarA8Co6+khwwC+/SOrQ8Ch/ff3gMCtZSimAYCy9mN2Q0C34+1mAUCna+8hwwC1ajg7AwCoovSsgYCpZ3fmAsC09mF2Q0Ck8bG8gICwoK9sgUC99Ds2AgC0dmt2Q0C5M6n8gcCx8X7hAcC+eK9xw0ChOOJxw0CjcaW8gIC5I+JmAUCwILhsgUCye/itQUCye/mtQUCye/atQUCye/etQUCye/StQUCye/WtQUCye/KtQUCye+OtgUCye+CtgUC1u/utQUC1u/itQUC1u/mtQUC1u/atQUC1u/etQUC1u/StQUC1u/WtQUC1u/KtQUC1u+OtgUC1u+CtgUC1+/utQUC1+/itQUC1+/mtQUC1+/atQUC1+/etQUC1+/StQUC1+/WtQUC1+/KtQUC1++OtgUC1++CtgUC1O/utQUC1O/itQUCzdnF+gYCrYLd0Q0ChK+oZQKYr+RkArf4t6QLAs3ZlfoGArOLztAKAtGMhrsKAvCY9NMEAtD9944LAumTq9AHAsCrv8wDAr/K0GMCv8qkzwsCv8Cniw8Cv8Cjiw8Cv8Cfiw8Cv8Cbiw8Cv8CXiw8Cv8CTiw8Cv8CPiw8Cv8DLiA8Cv8DHiA8CoMCriw8CoMCniw8CoMCjiw8CoMCfiw8CoMCbiw8CoMCXiw8CoMCTiw8CoMCPiw8CoMDLiA8CoMDHiA8CocCriw8CocCniw8CocCjiw8CocCfiw8CocCbiw8CocCXiw8CocCTiw8CocCPiw8CocDLiA8CocDHiA8CosCriw8CosCniw8Cs5fA2A8C08zY8wQC+uGtxwkC5uHhxgkCybayhgICs5eQ2A8CzcXL8gMCr8KDmQMCjtbx8Q0CrrPyrAICl92u8g4CvuW67goCk4H8zwwCk4GI4wcC8IzkxAgfYUczH0J/uGhLxYO2hgiZdy7x4A==")
                            .timeout(30000).post();

                }
            } catch (Exception e) {
                // Any failure, such as a timeout, an I/O error or an HTTP error status, lands
                // here, and document is left unset.
                this.e = e;
            }
            // Nothing is returned. Results travel through the document, task and e fields.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            int selected,index;
            // Dismiss the progress dialog
            mProgressDialog.dismiss();
            // On failure the spinners keep whatever they had. After a failed first load, fromItems
            // stays null and the view-schedule button does nothing.
            if(e==null) {
                if(task.equals("1")){
                    // Takes the option children of the element whose id is "org", in page order.
                    // Each one becomes a text and value pair.
                    Elements elems= document.select("[id=org]").select("option");
                    fromItems = new ArrayList<>();
                    index=0;selected=0;
                    for(Element option : elems){
                        fromItems.add(new KeyValuePair(option.text(),option.attr("value")));
                        // Remembers the option the page marks as selected so the spinner starts on
                        // it. With none marked it stays 0, and with several the last one wins. For
                        // example, options A, B and C with B marked give selected = 1.
                        if(option.attr("selected").equals("selected"))
                            selected = index;
                        index++;
                    }

                    ArrayAdapter<KeyValuePair> adapter = new ArrayAdapter<>(PIA.this,android.R.layout.simple_spinner_item,fromItems);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    fromSpinner.setAdapter(adapter);
                    // Passing true animates the jump to the preselected entry.
                    fromSpinner.setSelection(selected,true);

                    // The counters are reset because the destination list is indexed from zero on
                    // its own.
                    index = 0 ;selected=0;
                    // The destination list comes from the element with id "dst", parsed the same
                    // way as the origin list.
                    elems = document.select("[id=dst]").select("option");
                    toItems =  new ArrayList<>();
                    for(Element option : elems){
                        toItems.add(new KeyValuePair(option.text(),option.attr("value")));
                        if(option.attr("selected").equals("selected"))
                            selected = index;
                        index++;
                    }

                    adapter = new ArrayAdapter<>(PIA.this,android.R.layout.simple_spinner_item,toItems);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    toSpinner.setAdapter(adapter);
                    toSpinner.setSelection(selected,true);
                }else{
                    // Any task other than "1" is a schedule post, so the returned tables are drawn
                    // instead.
                    redrawScheduleTable();
                }
            }else{
                // The message is "Error!" followed straight away by the exception's own message.
                Toast.makeText(getApplicationContext(), "Error!"+e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }


        /**
         * Walks the rows of one schedule table. A row whose text contains "MON" is the day header,
         * and each of its cells becomes a DaySchedule appended to days in order. Every other row
         * is a flight: cell 0 is the flight number, 1 the departure time, 2 the arrival time, 3 to
         * 9 the seven day columns and 10 the stops. The header row must come before any flight row
         * and give at least seven cells, because days.get(j) indexes the list by day column.
         */
        private void getFlightsInfo(Elements elems, ArrayList<DaySchedule> days) {
            FlightSchedule f=null;
            for(Element option : elems){
                // Reset for every row, so a header row marks no days and copies nothing below.
                boolean[] isFlight={false,false,false,false,false,false,false};
                DaySchedule day;
                int i=0;
                boolean daysRow;
                if(option.text().contains("MON")){
                    daysRow=true;
                }else{
                    daysRow=false;
                    f = new FlightSchedule();
                }
                // i counts cells within the row and decides which field each one fills.
                for(Element opt:option.children()){
                    if(daysRow){
                        day = new DaySchedule();
                        day.setDay(opt.text());
                        days.add(day);
                    }else{
                        if(i==0)
                            f.setFlight(opt.text());
                        if(i==1)
                            f.setDepartureTime(opt.text());
                        if(i==2)
                            f.setArrivalTime(opt.text());
                        if(i==10)
                            f.setStops(opt.text());

                        // Cells 3 to 9 map to days 0 to 6. A cell holding the plane_to.gif image
                        // means the flight runs that day. For example, images in cells 3 and 5 set
                        // isFlight[0] and isFlight[2].
                        if(i>2 && i<10 ){
                            if(opt.html().contains("plane_to.gif"))
                                isFlight[i-3]=true;
                        }
                    }
                    i++;
                }
                FlightSchedule temp;
                // Each day the flight runs on gets its own copy of the flight, appended to that
                // day's list. In the example above, copies go to days.get(0) and days.get(2).
                for(int j=0;j<7;j++){
                    if(isFlight[j]){
                        temp = new FlightSchedule();
                        temp.setArrivalTime(f.getArrivalTime());
                        temp.setDepartureTime(f.getDepartureTime());
                        temp.setFlight(f.getFlight());
                        temp.setStops(f.getStops());
                        day = days.get(j);
                        day.getFlightSchedules().add(temp);
                    }
                }
            }
        }

        /**
         * The outbound table tbl_FlightSchedule is drawn into depLayout and the return table
         * tbl_RetFlightSchedule into arrLayout. If a table is absent, its row list is empty, so
         * the matching layout is only cleared.
         */
        private void redrawScheduleTable() {
            Elements elems= document.select("table[id=tbl_FlightSchedule]").select("tr");
            ArrayList<DaySchedule> departureDays = new ArrayList<>();
            getFlightsInfo(elems, departureDays);

            elems= document.select("table[id=tbl_RetFlightSchedule]").select("tr");
            ArrayList<DaySchedule> arrivalDays = new ArrayList<>();
            getFlightsInfo(elems, arrivalDays);

            // These lines only write progress markers to standard output.
            System.out.println("********************** Departure ***********************");
            addFlightDetails(depLayout,departureDays);

            System.out.println("********************** Arrival ***********************");
            addFlightDetails(arrLayout,arrivalDays);
        }

        /**
         * Clears the layout, then adds one vertical block per day in list order: the day label
         * above a table of that day's flights.
         */
        private void addFlightDetails(LinearLayout tabLayout,ArrayList<DaySchedule> schedules) {
            int i;
            // Clearing first keeps a redraw from stacking on top of an earlier schedule.
            tabLayout.removeAllViews();
            for(DaySchedule currDay : schedules){
                System.out.println("Day : "+currDay.getDay());
                LinearLayout layout = new LinearLayout(PIA.this);
                // FILL_PARENT is the older name for MATCH_PARENT and has the same value.
                layout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                layout.setBackgroundColor(Color.DKGRAY);

                // This local dayLabel hides the activity field of the same name, and the field is
                // not touched here.
                TextView dayLabel = new TextView(PIA.this);
                dayLabel.setId(200);
                dayLabel.setTypeface(null, Typeface.BOLD);
                dayLabel.setPadding(2, 2, 2, 2);
                dayLabel.setTextColor(Color.BLACK);
                dayLabel.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                dayLabel.setText(currDay.getDay());

                TableLayout tableLayout = new TableLayout(PIA.this);
                tableLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                tableLayout.setBackgroundColor(Color.DKGRAY);

                i=0;
                // A header row is added only when the day has flights, so an empty day shows just
                // its label.
                if(currDay.getFlightSchedules().size()>0) {
                    tableLayout.addView(getHeaderRow(), new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                }

                TextView col1,col2,col3,col4;
                for(FlightSchedule f : currDay.getFlightSchedules()){
                    System.out.println("Flight : "+f.getFlight()+" : "+f.getArrivalTime()+" : "+f.getDepartureTime()+" : "+f.getStops());
                    TableRow row = new TableRow(PIA.this);

                    row.setId(100);
                    row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    // Rows alternate colours from the top: row 0 white, row 1 light gray, row 2
                    // white, and so on.
                    if (i % 2 == 0)
                        row.setBackgroundColor(Color.WHITE);
                    else
                        row.setBackgroundColor(Color.LTGRAY);

                    // The four cells follow the header order: flight, departure time, arrival
                    // time, stops.
                    col1 = new TextView(PIA.this);
                    col1.setId(200);
                    col1.setTypeface(null,Typeface.BOLD);
                    col1.setPadding(2, 2, 2, 2);
                    col1.setTextColor(Color.BLACK);
                    col1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    col1.setText(f.getFlight());

                    col2 = new TextView(PIA.this);
                    col2.setId(200);
                    col2.setTypeface(null, Typeface.BOLD);
                    col2.setPadding(2, 2, 2, 2);
                    col2.setTextColor(Color.BLACK);
                    col2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    col2.setText(f.getDepartureTime());

                    col3 = new TextView(PIA.this);
                    col3.setId(200);
                    col3.setTypeface(null,Typeface.BOLD);
                    col3.setPadding(2, 2, 2, 2);
                    col3.setTextColor(Color.BLACK);
                    col3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    col3.setText(f.getArrivalTime());

                    col4 = new TextView(PIA.this);
                    col4.setId(200);
                    col4.setTypeface(null,Typeface.BOLD);
                    col4.setPadding(2, 2, 2, 2);
                    col4.setTextColor(Color.BLACK);
                    col4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    col4.setText(f.getStops());

                    row.addView(col1);
                    row.addView(col2);
                    row.addView(col3);
                    row.addView(col4);

                    tableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    i++;
                }
                // Vertical orientation puts the day label above its table.
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(dayLabel);
                layout.addView(tableLayout);
                // Each day block spans the full width and is only as tall as its content.
                tabLayout.addView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        /**
         * Builds a blue row with white titles in the same four-column order as the flight rows. A
         * new row is made on each call because a view can belong to only one parent.
         */
        private TableRow getHeaderRow(){
            TableRow row = new TableRow(PIA.this);
            row.setId(100);
            row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            row.setBackgroundColor(Color.BLUE);

            TextView col1 = new TextView(PIA.this);
            col1.setId(200);
            col1.setTypeface(null,Typeface.BOLD);
            col1.setPadding(2, 2, 2, 2);
            col1.setTextColor(Color.WHITE);
            col1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            col1.setText("Flight");

            TextView col2 = new TextView(PIA.this);
            col2.setId(200);
            col2.setTypeface(null, Typeface.BOLD);
            col2.setPadding(2, 2, 2, 2);
            col2.setTextColor(Color.WHITE);
            col2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            col2.setText("Departure");

            TextView col3 = new TextView(PIA.this);
            col3.setId(200);
            col3.setTypeface(null,Typeface.BOLD);
            col3.setPadding(2, 2, 2, 2);
            col3.setTextColor(Color.WHITE);
            col3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            col3.setText("Arrival");

            TextView col4 = new TextView(PIA.this);
            col4.setId(200);
            col4.setTypeface(null,Typeface.BOLD);
            col4.setPadding(2, 2, 2, 2);
            col4.setTextColor(Color.WHITE);
            col4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            col4.setText("Stops");

            row.addView(col1);
            row.addView(col2);
            row.addView(col3);
            row.addView(col4);

            return row;
        }
    }

}
