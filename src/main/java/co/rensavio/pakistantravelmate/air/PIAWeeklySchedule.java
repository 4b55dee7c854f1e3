/*
 * Downloads a weekly flight schedule page in the background, parses its outbound and return HTML
 * tables into per-weekday lists of flights, and draws each list as day-labelled tables on two
 * tabbed pages. onCreate reads the route and date choices from the launching Intent and starts the
 * inner PIASchedule task. That task's onPreExecute shows a progress dialog, doInBackground either
 * fetches the page with GET or submits the form with POST, and onPostExecute either shows the
 * error in a toast or calls redrawScheduleTable. The parsed lists end up in the activity's
 * departureDays and arrivalDays fields, and the rendered views go into the static depLayout and
 * arrLayout containers, which are read only after parsing finishes.
 */
package co.rensavio.pakistantravelmate.air;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * A screen that holds the request parameters, the two parsed weekday lists, and the pager and tabs
 * used to switch between the outbound and return views.
 */
public class PIAWeeklySchedule extends AppCompatActivity {

    /**
     * Each of these is filled from the Intent extra with the same name, or left null if that extra
     * is absent, and is passed in this order as the nine arguments of PIASchedule.
     */
    private String task, from, to, day, mon, year, comboDayArr, comboMonArr, comboYearArr;
    /**
     * A new dialog is created for each load in onPreExecute, and it is dismissed either in
     * onPostExecute or in onDestroy.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Return-trip weekdays. The field stays null until a load succeeds, and redrawScheduleTable
     * replaces it with a fresh list on every successful load.
     */
    ArrayList<DaySchedule> arrivalDays = null;
    public ArrayList<DaySchedule> getDepartureDays() {
        return departureDays;
    }

    public void setDepartureDays(ArrayList<DaySchedule> departureDays) {
        this.departureDays = departureDays;
    }

    public ArrayList<DaySchedule> getArrivalDays() {
        return arrivalDays;
    }

    public void setArrivalDays(ArrayList<DaySchedule> arrivalDays) {
        this.arrivalDays = arrivalDays;
    }

    /**
     * Outbound weekdays. Like arrivalDays, it is null until a successful load and is replaced
     * rather than appended to on each load.
     */
    ArrayList<DaySchedule> departureDays = null;
    /**
     * Page positions must match the tab indices: 0 for Departure and 1 for Arrival. The pager
     * listener and the tab listener map one straight onto the other.
     */
    TabPagerAdapter tabAdapter;
    ViewPager pager;
    ActionBar actionBar;

    /**
     * The Up (home) button closes the screen. Any other menu item goes to the default handling,
     * and its result is returned unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch(item.getItemId()) {
            case android.R.id.home:
                 finish();
                 ret = true;
                 break;
            default: ret = super.onOptionsItemSelected(item);
                     break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // A load still running would otherwise leave its dialog on the closed screen.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * The order of steps matters: the layout and action bar come first, then the ad, the pager and
     * the tabs, and only then do the extras get read and the load start. By the time the
     * background task posts its result, the views it looks up already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piaweekly_schedule);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name2);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new FetchAds().fetchAd();
        mAdView.loadAd(adRequest);

        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // When the user swipes to a page, the tab at the same position is selected, so the two
        // controls stay in step.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                actionBar=getSupportActionBar();
                actionBar.setSelectedNavigationItem(position);

            }
        });
        pager.setAdapter(tabAdapter);
        actionBar=getSupportActionBar();

        // Tab navigation mode has to be set before tabs are added, or the action bar will not show
        // them.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.TabListener tabListener=new ActionBar.TabListener() {

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        };
        // Adding the first tab also selects it, which calls onTabSelected and moves the pager to
        // position 0. The order of these two addTab calls fixes Departure at index 0 and Arrival
        // at index 1.
        actionBar.addTab(actionBar.newTab().setText("Departure").setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setText("Arrival").setTabListener(tabListener));

        // Only "task" decides how the request is built. The other extras are used only when task
        // is not "1".
        Intent intent = getIntent();
        task = intent.getStringExtra("task");
        from = intent.getStringExtra("from");
        to = intent.getStringExtra("to");
        day = intent.getStringExtra("day");
        mon = intent.getStringExtra("mon");
        year = intent.getStringExtra("year");
        comboDayArr = intent.getStringExtra("comboDayArr");
        comboMonArr = intent.getStringExtra("comboMonArr");
        comboYearArr = intent.getStringExtra("comboYearArr");

        // Argument order is a contract: params[0] is task, params[1] and params[2] are origin and
        // destination, params[3]..[5] are the outbound day, month and year, and params[6]..[8] are
        // the return day, month and year.
        PIASchedule scheduleTask = new PIASchedule();
        scheduleTask.execute(getTask(), getFrom(), getTo(), getDay(),
                getMon(), getYear(), getComboDayArr(),
                getComboMonArr(), getComboYearArr());
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getComboDayArr() {
        return comboDayArr;
    }

    public void setComboDayArr(String comboDayArr) {
        this.comboDayArr = comboDayArr;
    }

    public String getComboMonArr() {
        return comboMonArr;
    }

    public void setComboMonArr(String comboMonArr) {
        this.comboMonArr = comboMonArr;
    }

    public String getComboYearArr() {
        return comboYearArr;
    }

    public void setComboYearArr(String comboYearArr) {
        this.comboYearArr = comboYearArr;
    }

    /**
     * Does one network load off the main thread, then parses and renders the result on the main
     * thread. The error captured in e is the only signal passed from doInBackground to
     * onPostExecute.
     */
    private class PIASchedule extends AsyncTask<String, Void, Void> {

        String task;
        Document document;
        /**
         * This stays null unless the request throws. In that case document stays null too, and
         * onPostExecute must not parse.
         */
        private Exception e = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(PIAWeeklySchedule.this);
            mProgressDialog.setTitle("PIA");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            // Example: with params[0] = "1", a plain GET is made. With "2", or with null (for
            // example when the extra was missing), the form POST is made using params[1..8].
            task = params[0];

            try {
                // The constant comes first in the comparison, so a null task takes the POST branch
                // instead of throwing.
                if ("1".equals(params[0])) {
                    document = Jsoup.connect("http://www.piac.com.pk/WeeklyFlightSchedule.aspx").timeout(30000).get();
                } else {
                    // This logs the nine inputs to standard output so a POST request can be
                    // checked against what the Intent delivered.
                    System.out.println("Input params : " + params[1] + " : " + params[2] + " : " +
                            params[3] + " : " + params[4] + " : " +
                                    params[5] + " : " + params[6] + " : " + params[7] + " : " + params[8] + " : ");
                    // These form field names must match the server's form. The two hidden-field
                    // values are fixed strings, sent unchanged with every request whatever the
                    // dates chosen. Both branches allow 30000 ms before giving up.
                    document =
                            Jsoup.connect("http://www.piac.com.pk/WeeklyFlightSchedule.aspx")
                                    .data("org", params[1])
                                    .data("dst", params[2])
                                    .data("day", params[3])
                                    .data("mon", params[4])
                                    .data("year", params[5])
                                    .data("comboDayArr", params[6])
                                    .data("comboMonArr", params[7])
                                    .data("comboYearArr", params[8])
                                    .data("__VIEWSTATE", "/wEPDwUJMjM1NDgzODIxD2QWAgIJD2QWEAICDxAPFgIeC18hRGF0YUJvdW5kZ2QQFTYRQWJ1IERoYWJpLCBVLkEuRS4UQmFoYXdhbHB1ciwgUGFraXN0YW4QQmFocmFpbiwgQmFocmFpbhFCYW5na29rLCBUaGFpbGFuZBBCYXJjZWxvbmEsIFNwYWluDkJlaWppbmcsIENoaW5hDkJpcm1pbmdoYW0sIFVLEUNoaXRyYWwsIFBha2lzdGFuE0NvcGVuaGFnZW4sIERlbm1hcmsTRGFsYmFuZGluLCBQYWtpc3RhbgxEZWxoaSwgSW5kaWEZRGVyYSBHaGF6aSBLaGFuLCBQYWtpc3RhbhpEZXJhIElzbWFpbCBLaGFuLCBQYWtpc3Rhbh5EaGFocmFuIChEYW1tYW0pLCBTYXVkaSBBcmFiaWERRGhha2EsIEJhbmdsYWRlc2gLRG9oYSwgUWF0YXINRHViYWksIFUuQS5FLhRGYWlzYWxhYmFkLCBQYWtpc3RhbhBHaWxnaXQsIFBha2lzdGFuEEd3YWRhciwgUGFraXN0YW4TSXNsYW1hYmFkLCBQYWtpc3RhbhBJc3RhbmJ1bCwgVHVya2V5FEplZGRhaCwgU2F1ZGkgQXJhYmlhEkthYnVsLCBBZmdoYW5pc3RhbhFLYXJhY2hpLCBQYWtpc3RhbhZLdWFsYSBsdW1wdXIsIE1hbGF5c2lhDkt1d2FpdCwgS3V3YWl0EExhaG9yZSwgUGFraXN0YW4UTGVlZHMgLyBCcmFkZm9yZCwgVUsTTG9uZG9uIEhlYXRocm93LCBVSw5NYW5jaGVzdGVyLCBVSxVNZWRpbmFoLCBTYXVkaSBBcmFiaWEMTWlsYW4sIEl0YWx5FE1vZW5qb2Rhcm8sIFBha2lzdGFuEE11bHRhbiwgUGFraXN0YW4NTXVtYmFpLCBJbmRpYQxNdXNjYXQsIE9tYW4NTmV3IFlvcmssIFVTQQxPc2xvLCBOb3J3YXkRUGFuamd1ciwgUGFraXN0YW4NUGFyaXMsIEZyYW5jZRJQZXNoYXdhciwgUGFraXN0YW4QUXVldHRhLCBQYWtpc3RhbhhSYWhpbSBZYXIgS2hhbiwgUGFraXN0YW4UUml5YWRoLCBTYXVkaSBBcmFiaWEPU2hhcmphaCwgVS5BLkUuEVNpYWxrb3QsIFBha2lzdGFuEFNrYXJkdSwgUGFraXN0YW4QU3Vra3VyLCBQYWtpc3RhbgxUb2t5bywgSmFwYW4PVG9yb250bywgQ2FuYWRhEFR1cmJhdCwgUGFraXN0YW4NVXJ1bXFpLCBDaGluYQ5aaG9iLCBQYWtpc3RhbhU2A0FVSANCSFYDQkFIA0JLSwNCQ04DQkpTA0JIWANDSkwDQ1BIA0RCQQNERUwDREVBA0RTSwNETU0DREFDA0RPSANEWEIDTFlQA0dJTANHV0QDSVNCA0lTVANKRUQDS0JMA0tISQNLVUwDS1dJA0xIRQNMQkEDTE9OA01BTgNNRUQDTUlMA01KRANNVVgDQk9NA01DVANOWUMDT1NMA1BKRwNQQVIDUEVXA1VFVANSWUsDUlVIA1NISgNTS1QDS0RVA1NLWgNUWU8DWVRPA1RVSwNVUkMDUFpIFCsDNmdnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2RkAgMPEA8WAh8AZ2QQFTYRQWJ1IERoYWJpLCBVLkEuRS4UQmFoYXdhbHB1ciwgUGFraXN0YW4QQmFocmFpbiwgQmFocmFpbhFCYW5na29rLCBUaGFpbGFuZBBCYXJjZWxvbmEsIFNwYWluDkJlaWppbmcsIENoaW5hDkJpcm1pbmdoYW0sIFVLEUNoaXRyYWwsIFBha2lzdGFuE0NvcGVuaGFnZW4sIERlbm1hcmsTRGFsYmFuZGluLCBQYWtpc3RhbgxEZWxoaSwgSW5kaWEZRGVyYSBHaGF6aSBLaGFuLCBQYWtpc3RhbhpEZXJhIElzbWFpbCBLaGFuLCBQYWtpc3Rhbh5EaGFocmFuIChEYW1tYW0pLCBTYXVkaSBBcmFiaWERRGhha2EsIEJhbmdsYWRlc2gLRG9oYSwgUWF0YXINRHViYWksIFUuQS5FLhRGYWlzYWxhYmFkLCBQYWtpc3RhbhBHaWxnaXQsIFBha2lzdGFuEEd3YWRhciwgUGFraXN0YW4TSXNsYW1hYmFkLCBQYWtpc3RhbhBJc3RhbmJ1bCwgVHVya2V5FEplZGRhaCwgU2F1ZGkgQXJhYmlhEkthYnVsLCBBZmdoYW5pc3RhbhFLYXJhY2hpLCBQYWtpc3RhbhZLdWFsYSBsdW1wdXIsIE1hbGF5c2lhDkt1d2FpdCwgS3V3YWl0EExhaG9yZSwgUGFraXN0YW4UTGVlZHMgLyBCcmFkZm9yZCwgVUsTTG9uZG9uIEhlYXRocm93LCBVSw5NYW5jaGVzdGVyLCBVSxVNZWRpbmFoLCBTYXVkaSBBcmFiaWEMTWlsYW4sIEl0YWx5FE1vZW5qb2Rhcm8sIFBha2lzdGFuEE11bHRhbiwgUGFraXN0YW4NTXVtYmFpLCBJbmRpYQxNdXNjYXQsIE9tYW4NTmV3IFlvcmssIFVTQQxPc2xvLCBOb3J3YXkRUGFuamd1ciwgUGFraXN0YW4NUGFyaXMsIEZyYW5jZRJQZXNoYXdhciwgUGFraXN0YW4QUXVldHRhLCBQYWtpc3RhbhhSYWhpbSBZYXIgS2hhbiwgUGFraXN0YW4UUml5YWRoLCBTYXVkaSBBcmFiaWEPU2hhcmphaCwgVS5BLkUuEVNpYWxrb3QsIFBha2lzdGFuEFNrYXJkdSwgUGFraXN0YW4QU3Vra3VyLCBQYWtpc3RhbgxUb2t5bywgSmFwYW4PVG9yb250bywgQ2FuYWRhEFR1cmJhdCwgUGFraXN0YW4NVXJ1bXFpLCBDaGluYQ5aaG9iLCBQYWtpc3RhbhU2A0FVSANCSFYDQkFIA0JLSwNCQ04DQkpTA0JIWANDSkwDQ1BIA0RCQQNERUwDREVBA0RTSwNETU0DREFDA0RPSANEWEIDTFlQA0dJTANHV0QDSVNCA0lTVANKRUQDS0JMA0tISQNLVUwDS1dJA0xIRQNMQkEDTE9OA01BTgNNRUQDTUlMA01KRANNVVgDQk9NA01DVANOWUMDT1NMA1BKRwNQQVIDUEVXA1VFVANSWUsDUlVIA1NISgNTS1QDS0RVA1NLWgNUWU8DWVRPA1RVSwNVUkMDUFpIFCsDNmdnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2RkAgQPEA8WAh8AZ2QQFR8CMDECMDICMDMCMDQCMDUCMDYCMDcCMDgCMDkCMTACMTECMTICMTMCMTQCMTUCMTYCMTcCMTgCMTkCMjACMjECMjICMjMCMjQCMjUCMjYCMjcCMjgCMjkCMzACMzEVHwIwMQIwMgIwMwIwNAIwNQIwNgIwNwIwOAIwOQIxMAIxMQIxMgIxMwIxNAIxNQIxNgIxNwIxOAIxOQIyMAIyMQIyMgIyMwIyNAIyNQIyNgIyNwIyOAIyOQIzMAIzMRQrAx9nZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZGQCBQ8QDxYCHwBnZBAVDANKQU4DRkVCA01BUgNBUFIDTUFZA0pVTgNKVUwDQVVHA1NFUANPQ1QDTk9WA0RFQxUMA0pBTgNGRUIDTUFSA0FQUgNNQVkDSlVOA0pVTANBVUcDU0VQA09DVANOT1YDREVDFCsDDGdnZ2dnZ2dnZ2dnZ2RkAgYPEA8WAh8AZ2QQFQIEMjAxNQQyMDE2FQIEMjAxNQQyMDE2FCsDAmdnZGQCBw8QDxYCHwBnZBAVHwIwMQIwMgIwMwIwNAIwNQIwNgIwNwIwOAIwOQIxMAIxMQIxMgIxMwIxNAIxNQIxNgIxNwIxOAIxOQIyMAIyMQIyMgIyMwIyNAIyNQIyNgIyNwIyOAIyOQIzMAIzMRUfAjAxAjAyAjAzAjA0AjA1AjA2AjA3AjA4AjA5AjEwAjExAjEyAjEzAjE0AjE1AjE2AjE3AjE4AjE5AjIwAjIxAjIyAjIzAjI0AjI1AjI2AjI3AjI4AjI5AjMwAjMxFCsDH2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dnZ2dkZAIIDxAPFgIfAGdkEBUMA0pBTgNGRUIDTUFSA0FQUgNNQVkDSlVOA0pVTANBVUcDU0VQA09DVANOT1YDREVDFQwDSkFOA0ZFQgNNQVIDQVBSA01BWQNKVU4DSlVMA0FVRwNTRVADT0NUA05PVgNERUMUKwMMZ2dnZ2dnZ2dnZ2dnZGQCCQ8QDxYCHwBnZBAVAgQyMDE1BDIwMTYVAgQyMDE1BDIwMTYUKwMCZ2dkZBgBBR5fX0NvbnRyb2xzUmVxdWlyZVBvc3RCYWNrS2V5X18WBAULcmFkaW9PbmVXYXkFC3JhZGlvT25lV2F5BQ5yYWRpb1JvdW5kdHJpcAUOcmFkaW9Sb3VuZHRyaXCeD+WNX9sEe6RqqjrUKl2wJvq2qQ==")
                                    .data("__EVENTVALIDATION", "/wEWygECgf7TrgwC4veW5w8C4cfN/QkCudGHpQYC8uTPkAICuNG3pQYCiZXE+gEC2q6NugMCoaOxUwKIpPFJApP8opAPAqfR86UGAqnir/oCApL8zpEPAqniu/oCAvfqpOUBAr3HkI8FAt/c74wGAqbRr6UGArT1qZAIAtbvxJMBAp/8npAPAuenqLoMAs/11ZEIAsWK984OAvSn4LsMAqv8wpEPAtq49NANAqv8jpAPAtq48NANAp2JjtELAqHir/oCAtCu/boDAt+uhboDAvGn4LsMAqn8npAPAvGntLoMAo2k5UkCv8eYjwUCwYq3zg4C1dyPjwYCl/yGkA8C3/va+w8CqNjopQUCr87ljwgC2Yq/zg4CmZX85QECyNGHpQYC/YPWzwsC24qXzg4C7p2d5QQCzZbBkwQC87GH0A4CjrCz0A4Ch5Ws5QEC7tyzjwYCytHbpQYCs4K9sgUC+Lf1hwECsoKNsgUCg8b+7QIC0P23LQKr8IvEAwKC98veAwKZr5iHDAKtgsmyBQKjsZXtAQKYr/SGDAKjsYHtAQL9uZ7yAgK3lKqYBgLVj9WbBQKsgpWyBQK+ppOHCwLcvP6EAgKVr6SHDALt9JKtDwLFpu+GCwLP2c3ZDQL+9NqsDwKhr/iGDALQ687HDgKhr7SHDALQ68rHDgKX2rTGCAKrsZXtAQLa/cctAtX9vy0C+/TarA8Co6+khwwC+/SOrQ8Ch/ff3gMCtZSimAYCy9mN2Q0C34+1mAUCna+8hwwC1ajg7AwCoovSsgYCpZ3fmAsC09mF2Q0Ck8bG8gICwoK9sgUC99Ds2AgC0dmt2Q0C5M6n8gcCx8X7hAcC+eK9xw0ChOOJxw0CjcaW8gIC5I+JmAUCwILhsgUCye/itQUCye/mtQUCye/atQUCye/etQUCye/StQUCye/WtQUCye/KtQUCye+OtgUCye+CtgUC1u/utQUC1u/itQUC1u/mtQUC1u/atQUC1u/etQUC1u/StQUC1u/WtQUC1u/KtQUC1u+OtgUC1u+CtgUC1+/utQUC1+/itQUC1+/mtQUC1+/atQUC1+/etQUC1+/StQUC1+/WtQUC1+/KtQUC1++OtgUC1++CtgUC1O/utQUC1O/itQUCzdnF+gYCrYLd0Q0ChK+oZQKYr+RkArf4t6QLAs3ZlfoGArOLztAKAtGMhrsKAvCY9NMEAtD9944LAumTq9AHAsCrv8wDAr/K0GMCv8qkzwsCv8Cniw8Cv8Cjiw8Cv8Cfiw8Cv8Cbiw8Cv8CXiw8Cv8CTiw8Cv8CPiw8Cv8DLiA8Cv8DHiA8CoMCriw8CoMCniw8CoMCjiw8CoMCfiw8CoMCbiw8CoMCXiw8CoMCTiw8CoMCPiw8CoMDLiA8CoMDHiA8CocCriw8CocCniw8CocCjiw8CocCfiw8CocCbiw8CocCXiw8CocCTiw8CocCPiw8CocDLiA8CocDHiA8CosCriw8CosCniw8Cs5fA2A8C08zY8wQC+uGtxwkC5uHhxgkCybayhgICs5eQ2A8CzcXL8gMCr8KDmQMCjtbx8Q0CrrPyrAICl92u8g4CvuW67goCk4H8zwwCk4GI4wcC8IzkxAgfYUczH0J/uGhLxYO2hgiZdy7x4A==")
                                    .timeout(30000)
                                    .post();
                }
            } catch (Exception e) {
                // Any exception is caught here, including a timeout, an I/O failure or an HTTP
                // error status reported by Jsoup. Nothing is thrown out of doInBackground.
                this.e = e;
            }

        // The AsyncTask's result type is Void, so the parsed Document is passed on through the
        // field instead.
        return null;

        }



        /**
         * This runs on the main thread once doInBackground returns. The dialog is closed whether
         * the load succeeded or failed.
         */
        @Override
        protected void onPostExecute(Void result) {
            mProgressDialog.dismiss();
            if (e == null)
                redrawScheduleTable();
            else {
                // The exception message is shown after the fixed prefix. If the message is null,
                // the toast shows "Error!null".
                Toast.makeText(getApplicationContext(), "Error!" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Turns table rows into weekday buckets. The day-name row adds one DaySchedule per cell to
         * days. Each later row is read as a single flight and copied into every day it is marked
         * for. Example: a row whose cells are "PK300", "08:00", "10:00", blank, plane, blank,
         * plane, blank, blank, blank, "0" gives isFlight[1] and isFlight[3], so copies go to
         * days.get(1) and days.get(3).
         */
        private void getFlightsInfo(Elements elems, ArrayList<DaySchedule> days) {

            boolean daysRow;
            FlightSchedule flight = null;
            for (Element option : elems) {
                // The flags are reset for every row. Index 0 stands for cell 3, the first weekday
                // column, and index 6 stands for cell 9.
                boolean isFlight[] = {false, false, false, false, false, false, false};
                daysRow = false;

                // The row holding the day names creates the days; every other row is one flight
                if (option.text().contains("MON")) {
                    daysRow = true;
                } else {
                    // Flight rows depend on the day-name row having been seen earlier, because
                    // both flight and days.get(j) are needed below.
                    flight = new FlightSchedule();
                }

                int i = 0;
                // The counter i counts the row's cells from 0. The day-name row uses every cell,
                // including any that are not weekday names.
                for (Element opt : option.children()) {
                    if (daysRow) {
                        DaySchedule day = new DaySchedule();
                        day.setDay(opt.text());
                        days.add(day);
                    } else {
                        // Cells 0..2 hold the flight number and the two times, and cell 10 holds
                        // the stop count. Any cells after 10 are ignored.
                        if (i == 0)
                            flight.setFlight(opt.text());
                        if (i == 1)
                            flight.setDepartureTime(opt.text());
                        if (i == 2)
                            flight.setArrivalTime(opt.text());
                        if (i == 10)
                            flight.setStops(opt.text());
                        // Columns 3..9 mark the weekdays on which the flight operates
                        if ((i > 2 && i < 10) && opt.html().contains("plane_to.gif"))
                            isFlight[i - 3] = true;
                    }
                    i++;
                }

                // A separate copy is made for each marked day, so every day's list owns its own
                // FlightSchedule object. The original flight is left out of the lists.
                for (int j = 0; j < 7; j++) {
                    if (isFlight[j]) {
                        FlightSchedule temp = new FlightSchedule();
                        temp.setArrivalTime(flight.getArrivalTime());
                        temp.setDepartureTime(flight.getDepartureTime());
                        temp.setFlight(flight.getFlight());
                        temp.setStops(flight.getStops());

                        // The index j refers to days in the order the day-name row's cells were
                        // added, so those cells must line up with weekday columns 3..9 of the
                        // flight rows.
                        DaySchedule day  = days.get(j);
                        day.getFlightSchedules().add(temp);
                    }
                }
            }
        }

        /**
         * Must run only after a successful load, because document is dereferenced here. The
         * outbound table feeds departureDays and the return table feeds arrivalDays.
         */
        private void redrawScheduleTable() {


            // If no table with this id exists, the selection is empty. The list then stays empty,
            // and the layout below is only cleared.
            Elements elems = document.select("table[id=tbl_FlightSchedule]").select("tr");
             // A new list on each call keeps a repeated load from adding its days on top of the
             // old ones.
             departureDays = new ArrayList<DaySchedule>();

            getFlightsInfo(elems,departureDays);

            elems = document.select("table[id=tbl_RetFlightSchedule]").select("tr");
            arrivalDays =new ArrayList<DaySchedule>();
            getFlightsInfo(elems,arrivalDays);
            // These console markers separate the two rendering passes in the log.
            System.out.println("********************** Departure ***********************");
            // The static layouts must already be created by the page fragments. This code does not
            // create them.
            addFlightDetails(PIADeparture.depLayout,departureDays);
            System.out.println("********************** Arrival ***********************");
            addFlightDetails(PIAArrival.arrLayout,arrivalDays);

        }

        /**
         * Empties the target container, then adds one vertical block per day: a bold day label,
         * then a table. The table gets a header and one row per flight only when that day has
         * flights, so a day with no flights shows just its label.
         */
        private void addFlightDetails(LinearLayout reqlayout, ArrayList<DaySchedule> schedules) {
            reqlayout.removeAllViews();
            for (DaySchedule currDay : schedules)
            {
                LinearLayout layout = new LinearLayout(PIAWeeklySchedule.this);
                TableRow.LayoutParams layoutParams= new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(layoutParams);

                // Eight hex digits are read as alpha, red, green and blue. The leading 13 (19 of
                // 255) makes this tint about 7% opaque.
                layout.setBackgroundColor(Color.parseColor("#133fe49e"));

                TextView dayLabel = new TextView(PIAWeeklySchedule.this);
                // Every label and cell built here and in getHeaderRow gets id 200, and every row
                // gets id 100, so an id cannot single out one view.
                dayLabel.setId(200);
                dayLabel.setTypeface(null, Typeface.BOLD);
                dayLabel.setPadding(2,2,2,2);
                dayLabel.setTextColor(Color.BLACK);
                layoutParams= new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dayLabel.setLayoutParams(layoutParams);
                dayLabel.setText(currDay.getDay());

                TableLayout tableLayout= new TableLayout(PIAWeeklySchedule.this);
                layoutParams= new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tableLayout.setLayoutParams(layoutParams);
                tableLayout.setBackgroundColor(Color.parseColor("#373737"));
                // Stretching all columns spreads the table's width across the four columns.
                tableLayout.setStretchAllColumns(true);
                TableRow localTableRow;
                int i =0;
                // Checking the count first means an empty day gets no orphan header row.
                if(currDay.getFlightSchedules().size() > 0) {
                    tableLayout.addView(getHeaderRow(), new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                for (FlightSchedule f : currDay.getFlightSchedules()) {
                    localTableRow = new TableRow(PIAWeeklySchedule.this);
                    localTableRow.setId(100);
                    layoutParams = new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    localTableRow.setLayoutParams(layoutParams);
                    // The counter i counts only flight rows, since the header is added outside
                    // this loop. The first flight therefore gets the blue background and colours
                    // alternate from there.
                    if (i % 2 == 0)
                        localTableRow.setBackgroundResource(R.drawable.row_blue_bg);
                    else
                        localTableRow.setBackgroundResource(R.drawable.row_red_bg);

                    // The four cells are flight, departure time, arrival time and stops. They must
                    // stay in the same order as the header cells in getHeaderRow.
                    TextView col1 = new TextView(PIAWeeklySchedule.this);
                    col1.setId(200);
                    col1.setTypeface(null, Typeface.BOLD);
                    col1.setPadding(2,2,2,2);
                    col1.setTextColor(Color.parseColor("#ffffff"));
                    layoutParams= new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    col1.setLayoutParams(layoutParams);
                    col1.setGravity(Gravity.CENTER_HORIZONTAL);

                    col1.setText(f.getFlight());

                    TextView col2 = new TextView(PIAWeeklySchedule.this);
                    col2.setId(200);
                    col2.setTypeface(null, Typeface.BOLD);
                    col2.setPadding(2, 2, 2, 2);
                    col2.setTextColor(Color.parseColor("#ffffff"));
                    layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    col2.setLayoutParams(layoutParams);
                    col2.setGravity(Gravity.CENTER_HORIZONTAL);
                    col2.setText(f.getDepartureTime());

                    TextView col3 = new TextView(PIAWeeklySchedule.this);
                    col3.setId(200);
                    col3.setTypeface(null, Typeface.BOLD);
                    col3.setPadding(2,2,2,2);
                    col3.setTextColor(Color.parseColor("#ffffff"));
                    layoutParams= new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    col3.setLayoutParams(layoutParams);
                    col3.setGravity(Gravity.CENTER_HORIZONTAL);
                    col3.setText(f.getArrivalTime());

                    TextView col4 = new TextView(PIAWeeklySchedule.this);
                    col4.setId(200);
                    col4.setTypeface(null, Typeface.BOLD);
                    col4.setPadding(2,2,2,2);
                    col4.setTextColor(Color.parseColor("#ffffff"));
                    layoutParams= new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    col4.setLayoutParams(layoutParams);
                    col4.setGravity(Gravity.CENTER_HORIZONTAL);
                    col4.setText(f.getStops());

                    localTableRow.addView(col1);
                    localTableRow.addView(col2);
                    localTableRow.addView(col3);
                    localTableRow.addView(col4);
                    tableLayout.addView(localTableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                    i++;
                }

                // Vertical orientation puts the day label above its table rather than beside it.
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(dayLabel);
                layout.addView(tableLayout);

                // Each day block fills the container's width and is only as tall as its contents,
                // so the blocks stack down the page.
                reqlayout.addView(layout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }



        }

        /**
         * Builds a new header row each time it is called. An Android view can have only one
         * parent, so each day's table needs its own instance.
         */
        private TableRow getHeaderRow() {
            TableRow localTableRow = new TableRow(PIAWeeklySchedule.this);
            localTableRow.setId(100);
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            localTableRow.setLayoutParams(layoutParams);
            TextView col1 = new TextView(PIAWeeklySchedule.this);
            col1.setId(200);
            col1.setTypeface(null, Typeface.BOLD);
            col1.setPadding(2,2,2,2);
            col1.setTextColor(Color.parseColor("#ffffff"));
            col1.setGravity(Gravity.CENTER_HORIZONTAL);
            layoutParams= new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            col1.setLayoutParams(layoutParams);
            col1.setText("Flight");

            TextView col2 = new TextView(PIAWeeklySchedule.this);
            col2.setId(200);
            col2.setTypeface(null, Typeface.BOLD);
            col2.setPadding(2, 2, 2, 2);
            col2.setTextColor(Color.parseColor("#ffffff"));
            col2.setGravity(Gravity.CENTER_HORIZONTAL);
            layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            col2.setLayoutParams(layoutParams);
            col2.setText("Departure");

            TextView col3 = new TextView(PIAWeeklySchedule.this);
            col3.setId(200);
            col3.setTypeface(null, Typeface.BOLD);
            col3.setPadding(2,2,2,2);
            col3.setTextColor(Color.parseColor("#ffffff"));
            col3.setGravity(Gravity.CENTER_HORIZONTAL);
            layoutParams= new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            col3.setLayoutParams(layoutParams);
            col3.setText("Arrival");

            TextView col4 = new TextView(PIAWeeklySchedule.this);
            col4.setId(200);
            col4.setTypeface(null, Typeface.BOLD);
            col4.setPadding(2,2,2,2);
            col4.setTextColor(Color.parseColor("#ffffff"));
            col4.setGravity(Gravity.CENTER_HORIZONTAL);
            layoutParams= new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            col4.setLayoutParams(layoutParams);
            col4.setText("Stops");

            // Adding the cells in this order sets the column order that the flight rows in
            // addFlightDetails follow.
            localTableRow.addView(col1);
            localTableRow.addView(col2);
            localTableRow.addView(col3);
            localTableRow.addView(col4);
            return localTableRow;
        }


    }




}
