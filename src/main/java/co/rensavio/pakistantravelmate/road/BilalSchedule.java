/*
 * Shows one route's timetable as a table of white text rows, picked from the route button id that
 * the previous screen passes in the "btnId" extra. onCreate sets up the action bar and the ad
 * banner, reads that id and then calls getSchedules. getSchedules matches the id against the route
 * buttons, stores the chosen array from RoadConstants.BilalTravels in the schedule field and sets
 * the title text. It then lays the entries out three per row. The action bar's home button closes
 * the screen.
 */
package co.rensavio.pakistantravelmate.road;

import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import co.rensavio.pakistantravelmate.FetchAds;
import co.rensavio.pakistantravelmate.R;

import com.google.android.gms.ads.AdView;

public class BilalSchedule extends AppCompatActivity{

    /**
     * Heading above the table; getSchedules sets it to the route name and fare.
     */
    private TextView tableTitle;
    /**
     * Route entries from RoadConstants, set by getSchedules; stays null until a route id matches.
     */
    private String[] schedule;
    private TableLayout scheduleTable;
    /**
     * Id of the route button that opened this screen; getSchedules compares it with the R.id route
     * constants.
     */
    private int btnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilal_schedule);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name2);
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new FetchAds().fetchAd());
        tableTitle = findViewById(R.id.tableTile);
        scheduleTable = findViewById(R.id.scheduleTable);
        // If the extra is missing this is 0, which matches none of the route ids, so getSchedules
        // leaves the table empty.
        btnId = getIntent().getIntExtra("btnId",0);
        System.out.println("Btn ID :: "+btnId);
        // Must run after tableTitle, scheduleTable and btnId are set, because getSchedules reads
        // all three.
        getSchedules();
    }

    /**
     * Picks the route array and title from btnId, then rebuilds the table with three entries per
     * row in array order.
     */
    public void getSchedules(){

        scheduleTable.setStretchAllColumns(true);
        scheduleTable.bringToFront();
        // Clears earlier rows so a second call does not stack a new table under the old one.
        scheduleTable.removeAllViews();

        System.out.println("Lhr Mtn btn id :: "+R.id.btnLhrMtn);

        // Each branch pairs one route button id with its array and title; a route button that has
        // no branch here shows an empty table.
        if(btnId == R.id.btnLhrMtn){
            schedule = RoadConstants.BilalTravels.lhrToMtn;
            tableTitle.setText("Lahore to Multan, Fare=Rs.630.00");
        }else if(btnId == R.id.btnLhrRwp){
            schedule = RoadConstants.BilalTravels.lhrToRwp;
            tableTitle.setText("Lahore to Rawalpindi, Fare: MAN=960, REG=770, EXTV=860");
        }else if(btnId == R.id.btnLhrPsc){
            schedule = RoadConstants.BilalTravels.lhrToPsc;
            tableTitle.setText("Lahore to Peshawar, Fare=Rs.880.00");
        }else if(btnId == R.id.btnLhrBwp){
            schedule = RoadConstants.BilalTravels.lhrToBwp;
            tableTitle.setText("Lahore to Bahawalpur, , Fare=Rs.710.00");
        }else if(btnId == R.id.btnRwpLhr){
            schedule = RoadConstants.BilalTravels.rwpToLhr;
            tableTitle.setText("Rawalpindi to Lahore, Fare: MAN=960, REG=770, EXTV=860");
        }else if(btnId == R.id.btnMtnLhr){
            schedule = RoadConstants.BilalTravels.mtnToLhr;
            tableTitle.setText("Multan to Lahore, Fare=Rs.630.00");
        }else if(btnId == R.id.btnFsdLhr){
            schedule = RoadConstants.BilalTravels.fsdToLhr;
            tableTitle.setText("Faisalabad to Lahore, Fare=Rs.350.00");
        }else if(btnId == R.id.btnLhrFsd){
            schedule = RoadConstants.BilalTravels.lhrToFsd;
            tableTitle.setText("Lahore to Faisalabad, Fare=Rs.350.00");
        }else if(btnId == R.id.btnDrwLhr){
            schedule = RoadConstants.BilalTravels.drwToLhr;
            tableTitle.setText("Dahranwala to Lahore via CTN,BWL,ARF, Fare=Rs.760.00");
        }else if(btnId == R.id.btnLhrDrw){
            schedule = RoadConstants.BilalTravels.lhrToDrw;
            tableTitle.setText("Lahore to Dahranwala via CTN,BWL,ARF, Fare=Rs.760.00");
        }

        // Guards against an unmatched id (schedule still null) and an empty array, so no rows are
        // built.
        if (schedule != null && schedule.length > 0) {
            // Each table row shows up to three consecutive schedule entries.
            for (int i = 0; i != schedule.length;) {

                TableRow localTableRow = new TableRow(this);
                // View ids come from the index of the row's first entry, giving 100, 103, 106 for
                // rows and 200, 203, 206 for col1.
                localTableRow.setId(100 + i);

                TableRow.LayoutParams localLayoutParams = new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                localLayoutParams.gravity = Gravity.CENTER;
                localTableRow.setLayoutParams(localLayoutParams);

                TextView col1 = new TextView(this);
                col1.setId(200 + i);
                col1.setPadding(0,0, 2, 0);
                col1.setTextColor(Color.parseColor("#ffffff"));
                col1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,

                        TableRow.LayoutParams.WRAP_CONTENT));

                TextView col2 = new TextView(this);
                col2.setId(300 + i);
                col2.setPadding(0, 0, 2, 0);
                col2.setTextColor(Color.parseColor("#ffffff"));
                col2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));

                TextView col3 = new TextView(this);
                col3.setId(500 + i);
                col3.setTextColor(Color.parseColor("#ffffff"));

                // Because i grows by 3 per full row, the row starts 0, 3, 6 alternate even and
                // odd, which gives blue, red, blue backgrounds.
                if (i % 2 == 0) {
                    localTableRow.setBackgroundResource(R.drawable.row_blue_bg);
                } else {
                    localTableRow.setBackgroundResource(R.drawable.row_red_bg);
                }

                // col3 wraps onto up to 100 lines, and its weight of 1.0 gives it the spare row
                // width.
                col3.setHorizontallyScrolling(false);
                col3.setMaxLines(100);
                col3.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT, 1.0f));

                // Each guard fills one cell only while entries remain, so a short final row leaves
                // the later cells blank.
                if (i < schedule.length) {
                    col1.setText(schedule[i]);
                    i++;
                }

                if (i < schedule.length) {
                    col2.setText(schedule[i]);
                    i++;
                }

                if (i < schedule.length) {
                    col3.setText(schedule[i]);
                    i++;
                }

                // All three cells are added even when blank, so every row keeps three columns.
                localTableRow.addView(col1);
                localTableRow.addView(col2);
                localTableRow.addView(col3);


                scheduleTable.addView(localTableRow, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));
            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bilal_schedule, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = false;
        // Handle action bar item clicks here.
        switch (item.getItemId()){
            // The action bar's up/home button closes this screen and returns to the one that
            // started it.
            case android.R.id.home:
                returnVal = true;
                finish();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }
}
