/*
 * Shows the latest stored readings of four types (blood pressure, cholesterol, diabetes, weight)
 * and a line chart of up to five recent values for one type, all read from the default Realm.
 * onCreateView binds the views and wires the cards and menu buttons. It then draws every type from
 * what Realm already holds and starts a background download through ReadingHelper; when the
 * download completes, all four are redrawn. Each Graph method queries one reading type, writes the
 * newest entry into that type's text views and replaces the data of the single shared lineChart.
 * The chart drawn last is therefore the one on screen, and after loadReadingdata that is weight.
 */
package com.wellaro.myhealthassistant;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.helpers.ReadingHelper;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.helpers.UIHelpers;
import com.wellaro.myhealthassistant.helpers.Utilities;
import com.wellaro.myhealthassistant.models.ReadingItems;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class WelcomeReadingFragment extends Fragment {

    /**
     * Created in onCreateView from the view's context and used by DownloadAllReadings on a pool
     * thread to fetch all readings.
     */
    ReadingHelper readingHelper;

    TextView  text_bp, text_date, txtMedRmdrsNoRecords,
            tv_weight,cholesterol_tv, diaberes_tv, weight_tv, hdlReading, ldlReading,
            trigReading, sysReading, fReading, afReading, diaReading, cholesterol_dttm;
    /**
     * The only chart; each Graph method replaces its data and axis settings, so tapping a card
     * switches what it shows.
     */
    LineChart lineChart;
    android.support.design.widget.FloatingActionButton fabAddButton;
    CardView crvNoMedRmdrs;
    com.github.clans.fab.FloatingActionButton bp_reading, cholesterol_reading, diabetese_reading, weight_reading;
    /**
     * crdttm is bound in prepareUiElements to R.id.date, the same view as text_date, so the
     * blood-pressure timestamp is written into that date field.
     */
    TextView txtTitle, crdttm, diabetes_dttm, weght_dttm;
    ImageView imgInfo, adimage;
    private View medReadingsFragmentView;

    com.github.clans.fab.FloatingActionMenu materialDesignFAM;
    RecyclerView rcvMedRmdrs;
    SwipeRefreshLayout srlMedRmdrs, swipeReading;

    TypefaceHelper typefaceHelper = new TypefaceHelper();
    UIHelpers uiHelpers = new UIHelpers();
    Utilities utilities = new Utilities();

    /**
     * Formats each x-axis label as day/month/year; cal is reused for every point, being
     * overwritten before each label is formatted.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    Calendar cal = Calendar.getInstance();

    RealmResults<ReadingItems> realmObjects;
    RealmResults<ReadingItems> results;

    String [] xAxis;

    /**
     * Hold the latest query result per reading type; each Graph call replaces the previous result.
     */
    RealmResults<ReadingItems> bpRealmObject,ChoRealmObject,diaRealmObjects;

    ArrayList<LineDataSet> lines ;

    ReadingItems items;

    Realm realm;

    /**
     * Set when the fragment becomes visible before its view exists; onCreateView consumes it once
     * and resets it.
     */
    boolean loadAd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The container from onCreateView, kept so the dialog helpers in UIHelpers receive a parent
     * view group.
     */
    ViewGroup viewGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        medReadingsFragmentView = inflater.inflate(R.layout.fragment_welcome_reading, container, false);

        // Every Graph method queries through this instance, so it has to be opened before
        // loadReadingdata runs at the end of this method.
        realm = Realm.getDefaultInstance();
        readingHelper = new ReadingHelper(medReadingsFragmentView.getContext());
        lineChart = (LineChart) medReadingsFragmentView.findViewById(R.id.chart);

        // ad intiallize..
        adimage = (ImageView) medReadingsFragmentView.findViewById(R.id.publisher_ad_view);

        // Binds text_bp and the other fields used by the typeface calls below, so it has to come
        // first; it also starts a download.
        prepareUiElements();

        // Completes an ad load that setUserVisibleHint could not do because the view did not exist
        // yet.
        if(loadAd){
            uiHelpers.adImage(adimage, medReadingsFragmentView.getContext());
            loadAd =  false;
        }

        text_bp.setTypeface(typefaceHelper.getOrkneyRegular(medReadingsFragmentView.getContext()));
        text_date.setTypeface(typefaceHelper.getOrkneyRegular(medReadingsFragmentView.getContext()));
        cholesterol_tv.setTypeface(typefaceHelper.getOrkneyRegular(medReadingsFragmentView.getContext()));
        diaberes_tv.setTypeface(typefaceHelper.getOrkneyRegular(medReadingsFragmentView.getContext()));
        weight_tv.setTypeface(typefaceHelper.getOrkneyRegular(medReadingsFragmentView.getContext()));

        viewGroup = container;
        swipeReading = (SwipeRefreshLayout) medReadingsFragmentView.findViewById(R.id.srl_user_reds);
        // Pull-to-refresh starts another download; onPostExecute clears the spinner and redraws
        // the charts.
        swipeReading.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllReadingService();
            }
        });

        // Add a Runnable to the message queue
        swipeReading.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs once the layout is attached, which lets the spinner show while
                // the initial download runs.
                swipeReading.setRefreshing(true);
                getAllReadingService();
            }
        });

        CardView cardView = (CardView) medReadingsFragmentView.findViewById(R.id.card_cholos);

        // Each card redraws the shared chart with its own reading type.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphCho();
            }
        });

        CardView card_bp = (CardView) medReadingsFragmentView.findViewById(R.id.card_bp);
        card_bp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphBp();
            }
        });

        CardView card_Dia = (CardView) medReadingsFragmentView.findViewById(R.id.card_diabetes);
        card_Dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphDia();
            }
        });

        CardView card_wt = (CardView) medReadingsFragmentView.findViewById(R.id.card_weight);
        card_wt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphWt();
            }
        });

        // Draws the data already stored in Realm so the screen is filled before any download
        // finishes; the download later redraws it.
        loadReadingdata();

        return medReadingsFragmentView;
    }

    /**
     * Charts the cholesterol readings as LDL, HDL and triglyceride lines, and shows the last
     * record's values and creation time in the cholesterol card.
     */
    private void GraphCho() {

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new MyXAxisValueFormatter());
        // Zero skipped labels, so every x position gets a date label.
        xAxis.setLabelsToSkip(0);

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        ArrayList<Entry> values3 = new ArrayList<>();


        realm.beginTransaction();
        ChoRealmObject = realm.where(ReadingItems.class).equalTo("readingType", Param.CHOLESTEROL_READING).findAll();
        realm.commitTransaction();

        // With no cholesterol records, the texts and the chart keep whatever was shown before.
        if (ChoRealmObject != null && ChoRealmObject.size() > 0) {
            // The last element of the unsorted result is treated as the current reading, so this
            // depends on the order Realm returns records in.
            hdlReading.setText(ChoRealmObject.get(ChoRealmObject.size()-1).getHdlReading());
            ldlReading.setText(ChoRealmObject.get(ChoRealmObject.size()-1).getLdlReading());
            trigReading.setText(ChoRealmObject.get(ChoRealmObject.size()-1).getTrigReading());
            cholesterol_dttm.setText("Created on: "+Utilities.formatRedDateTime(ChoRealmObject.get(ChoRealmObject.size()-1).getDttm(),true,true));

            String[] labels;
            int i = 0;

            // The array holds at most five labels; i starts at the highest index, so the newest
            // record lands at the right end of the axis.
            if(ChoRealmObject.size()>5){
                labels = new String[5] ;
                i = 4;
            }
            else{
                labels = new String[ChoRealmObject.size()] ;
                i = ChoRealmObject.size()-1;
            }

            // Walks back from the last record over at most five positions; e.g. with 8 records j
            // runs 7,6,5,4,3 and i runs 4..0, while with 3 records j runs 2,1,0,-1,-2.
            for (int j = ChoRealmObject.size()-1; j > ChoRealmObject.size()-5-1; j--) {
                // Skips the negative j values produced when there are fewer than five records; for
                // 3 records only j = 2, 1 and 0 fill labels[2..0].
                if(j >= 0 ) {
                    // The second argument is the x index, which pairs this entry with labels[i];
                    // all three series share it, so each date has one point per line.
                    values1.add(new Entry(Float.valueOf(ChoRealmObject.get(j).getLdlReading()), i));
                    cal.setTime(Utilities.formatDate(ChoRealmObject.get(j).getDttm()));
                    labels[i] = String.valueOf(sdf.format(cal.getTime()));
                    values2.add(new Entry(Float.valueOf(ChoRealmObject.get(j).getHdlReading()), i));
                    values3.add(new Entry(Float.valueOf(ChoRealmObject.get(j).getTrigReading()), i));
                    i--;
                }
            }

            lines = new ArrayList<>();
            LineDataSet lineDataSet = new LineDataSet(values1, "LDL Reading");
            lineDataSet.setDrawFilled(true);
            lineDataSet.setColor(Color.RED);
            lines.add(lineDataSet);

            LineDataSet lineDataSet2 = new LineDataSet(values2, "HDL Reading");
            lineDataSet2.setDrawFilled(true);
            lineDataSet2.setColor(Color.BLUE);
            lines.add(lineDataSet2);

            LineDataSet lineDataSet3 = new LineDataSet(values3, "Trig Reading");
            lineDataSet3.setDrawFilled(true);
            lineDataSet3.setColor(Color.GREEN);
            lines.add(lineDataSet3);

            // The labels array supplies the x-axis text by index for all three data sets.
            LineData data = new LineData(labels, lines);
            lineChart.setData(data);
            // The data is animated along the y axis over 5000 milliseconds.
            lineChart.animateY(5000);
        }

    }

    /**
     * Same five-point scheme as GraphCho for diabetes records, with after-fasting and fasting
     * lines and the latest values in the diabetes card.
     */
    private void GraphDia() {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new MyXAxisValueFormatter());
        xAxis.setLabelsToSkip(0);

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        realm.beginTransaction();

        diaRealmObjects = realm.where(ReadingItems.class).equalTo("readingType", Param.DIABETES_READING).findAll();


        realm.commitTransaction();

        // With no diabetes records nothing changes.
        if (diaRealmObjects != null && diaRealmObjects.size() > 0) {
            fReading.setText(diaRealmObjects.get(diaRealmObjects.size()-1).getFastingReading());
            afReading.setText(diaRealmObjects.get(diaRealmObjects.size()-1).getAfterFastingReading());
            diabetes_dttm.setText("Created on: "+Utilities.formatRedDateTime(diaRealmObjects.get(diaRealmObjects.size()-1).getDttm(),true,true));


            String[] labels;
            int i = 0;

            if(diaRealmObjects.size()>5){
                labels = new String[5] ;
                i = 4;
            }
            else{
                labels = new String[diaRealmObjects.size()] ;
                i = diaRealmObjects.size()-1;
            }

            // With 6 records j runs 5 down to 1, mapping to x indexes 4..0; record 0 is left out.
            for (int j = diaRealmObjects.size()-1; j > diaRealmObjects.size()-5-1; j--) {
                if(j >= 0 ) {
                    values1.add(new Entry(Float.valueOf(diaRealmObjects.get(j).getAfterFastingReading()), i));
                    cal.setTime(Utilities.formatDate(diaRealmObjects.get(j).getDttm()));
                    labels[i] = String.valueOf(sdf.format(cal.getTime()));
                    values2.add(new Entry(Float.valueOf(diaRealmObjects.get(j).getFastingReading()), i));
                    i--;
                }
            }

            ArrayList<LineDataSet> lines = new ArrayList<>();
            LineDataSet lineDataSet = new LineDataSet(values1, "After Fasting Reading");
            lineDataSet.setDrawFilled(true);
            lineDataSet.setColor(Color.BLUE);
            lines.add(lineDataSet);

            LineDataSet lineDataSet2 = new LineDataSet(values2, "Fasting Reading");
            lineDataSet2.setDrawFilled(true);
            lineDataSet2.setColor(Color.RED);
            lines.add(lineDataSet2);

            LineData data = new LineData(labels, lines);
            lineChart.setData(data);
            lineChart.animateY(5000);
        }

    }

    /**
     * Same five-point scheme for blood-pressure records, drawing systolic and diastolic lines; the
     * latest values and timestamp go to the blood-pressure views.
     */
    private void GraphBp() {

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new MyXAxisValueFormatter());
        xAxis.setLabelsToSkip(0);

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();

        realm.beginTransaction();
        bpRealmObject = realm.where(ReadingItems.class).equalTo("readingType", Param.BLOOD_PRESSURE_READING).findAll();
        realm.commitTransaction();

        if (bpRealmObject != null && bpRealmObject.size() > 0) {
            sysReading.setText(bpRealmObject.get(bpRealmObject.size()-1).getSystolicReading());
            diaReading.setText(bpRealmObject.get(bpRealmObject.size()-1).getDiastolicReading());
            crdttm.setText("Created on: "+Utilities.formatRedDateTime(bpRealmObject.get(bpRealmObject.size()-1).getDttm(),true,true));

            String[] labels;
            int i = 0;

            if(bpRealmObject.size()>5){
                labels = new String[5] ;
                i = 4;
            }
            else{
                labels = new String[bpRealmObject.size()] ;
                i = bpRealmObject.size()-1;
            }

            for (int j = bpRealmObject.size()-1; j > bpRealmObject.size()-5-1; j--) {
                if(j >= 0 ) {
                    // The date is taken from the same record j as the two entries below, so each
                    // label matches its points.
                    cal.setTime(Utilities.formatDate(bpRealmObject.get(j).getDttm()));
                    values1.add(new Entry(Float.valueOf(bpRealmObject.get(j).getSystolicReading()), i));
                    labels[i] = String.valueOf(sdf.format(cal.getTime()));
                    values2.add(new Entry(Float.valueOf(bpRealmObject.get(j).getDiastolicReading()), i));
                    i--;
                }
            }

            ArrayList<LineDataSet> lines = new ArrayList<>();
            LineDataSet lineDataSet = new LineDataSet(values1, "SystolicReading");
            lineDataSet.setDrawFilled(true);
            lineDataSet.setColor(Color.BLUE);
            lines.add(lineDataSet);

            LineDataSet lineDataSet2 = new LineDataSet(values2, "DiastolicReading");
            lineDataSet2.setDrawFilled(true);
            lineDataSet2.setColor(Color.RED);
            lines.add(lineDataSet2);

            LineData data = new LineData(labels, lines);
            lineChart.setData(data);
            lineChart.animateY(5000);
        }

    }

    /**
     * Same five-point scheme for weight records with a single line; the newest weight and its
     * timestamp fill the weight card.
     */
    private void GraphWt() {

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new MyXAxisValueFormatter());
        xAxis.setLabelsToSkip(0);

        realm.beginTransaction();

        RealmQuery<ReadingItems> query = realm.where(ReadingItems.class);
        realmObjects = query.equalTo("readingType", Param.WEIGHT_READING).findAll();

        realm.commitTransaction();

        ArrayList<Entry> values1 = new ArrayList<>();

        // With no weight records the weight text and the chart are left unchanged.
        if (realmObjects != null && realmObjects.size() > 0) {

            tv_weight.setText(realmObjects.get(realmObjects.size()-1).getWeightReading());
            weght_dttm.setText("Created on: "+Utilities.formatRedDateTime(realmObjects.get(realmObjects.size()-1).getDttm(),true,true));

            String[] labels;
            int i = 0;

            if(realmObjects.size()>5){
                labels = new String[5] ;
                i = 4;
            }
            else{
                labels = new String[realmObjects.size()] ;
                i = realmObjects.size()-1;
            }

            // Each kept record produces one entry and one label at the same index i, counting down
            // from the right end of the axis.
            for (int j = realmObjects.size()-1; j > realmObjects.size()-5-1; j--) {
                if(j >= 0 ) {
                    values1.add(new Entry(Float.valueOf(realmObjects.get(j).getWeightReading()), i));
                    cal.setTime(Utilities.formatDate(realmObjects.get(j).getDttm()));
                    labels[i] = String.valueOf(sdf.format(cal.getTime()));
                    i--;
                }

            }

            ArrayList<LineDataSet> lines = new ArrayList<>();
            LineDataSet lineDataSet = new LineDataSet(values1, "WeightReading");
            lineDataSet.setDrawFilled(true);
            lineDataSet.setColor(Color.BLUE);
            lines.add(lineDataSet);

            LineData data = new LineData(labels, lines);
            lineChart.setData(data);
            lineChart.animateY(5000);
        }

    }

    /**
     * Refreshes every card's text; since all four calls write to one chart, the weight chart from
     * the last call is the one left showing.
     */
    private void loadReadingdata() {

        GraphBp();
        GraphCho();
        GraphDia();
        GraphWt();

    }

    /**
     * Binds every view field, hooks the info icon and the four menu buttons to UIHelpers dialogs,
     * and then starts a download.
     */
    private void prepareUiElements() {
        txtTitle = (TextView) medReadingsFragmentView.findViewById(R.id.lbl_title_med_readings);
        imgInfo = (ImageView) medReadingsFragmentView.findViewById(R.id.img_action_med_info);
        fabAddButton = (android.support.design.widget.FloatingActionButton) medReadingsFragmentView.findViewById(R.id.fab_add_med_rmdr_button);
        crvNoMedRmdrs = (CardView) medReadingsFragmentView.findViewById(R.id.crd_view_no_med_rmdrs);
        txtMedRmdrsNoRecords = (TextView) medReadingsFragmentView.findViewById(R.id.txt_med_rmdrs_no_records);
        srlMedRmdrs = (SwipeRefreshLayout) medReadingsFragmentView.findViewById(R.id.srl_med_rmdrs);
        rcvMedRmdrs = (RecyclerView) medReadingsFragmentView.findViewById(R.id.rcv_med_rmdrs);

        materialDesignFAM = (com.github.clans.fab.FloatingActionMenu) medReadingsFragmentView.findViewById(R.id.fab_menu);
        bp_reading = (com.github.clans.fab.FloatingActionButton) medReadingsFragmentView.findViewById(R.id.bp_reading);
        cholesterol_reading = (com.github.clans.fab.FloatingActionButton) medReadingsFragmentView.findViewById(R.id.cholesterol_reading);
        diabetese_reading = (com.github.clans.fab.FloatingActionButton) medReadingsFragmentView.findViewById(R.id.diabetese_reading);
        weight_reading = (com.github.clans.fab.FloatingActionButton) medReadingsFragmentView.findViewById(R.id.weight_reading);

        afReading = (TextView) medReadingsFragmentView.findViewById(R.id.afreading);
        fReading = (TextView) medReadingsFragmentView.findViewById(R.id.freading);

        text_bp = (TextView) medReadingsFragmentView.findViewById(R.id.text_bp);
        text_date = (TextView) medReadingsFragmentView.findViewById(R.id.date);

        hdlReading = (TextView) medReadingsFragmentView.findViewById(R.id.hdlreading);
        ldlReading = (TextView) medReadingsFragmentView.findViewById(R.id.ldlreading);
        trigReading = (TextView) medReadingsFragmentView.findViewById(R.id.trigreading);

        tv_weight = (TextView) medReadingsFragmentView.findViewById(R.id.tv_weight);

        cholesterol_tv = (TextView) medReadingsFragmentView.findViewById(R.id.cholesterol_tv);
        diaberes_tv = (TextView) medReadingsFragmentView.findViewById(R.id.diaberes_tv);
        weight_tv = (TextView) medReadingsFragmentView.findViewById(R.id.weight_tv);

        sysReading = (TextView) medReadingsFragmentView.findViewById(R.id.sysreading);
        diaReading = (TextView) medReadingsFragmentView.findViewById(R.id.diareading);

        crdttm = (TextView) medReadingsFragmentView.findViewById(R.id.date);
        cholesterol_dttm = (TextView) medReadingsFragmentView.findViewById(R.id.cholesterol_dttm);
        diabetes_dttm = (TextView) medReadingsFragmentView.findViewById(R.id.diabetes_dttm);
        weght_dttm = (TextView) medReadingsFragmentView.findViewById(R.id.weight_dttm);


        // Opens the info dialog with the key "DLG_RED", passing the stored container as parent.
        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHelpers.ShowAlertDialog(medReadingsFragmentView.getContext(), viewGroup, "DLG_RED");
            }
        });

        // Each menu button opens the entry dialog for its reading type.
        bp_reading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHelpers.ShowBpDialog(medReadingsFragmentView.getContext(), viewGroup);
            }
        });

        cholesterol_reading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHelpers.ShowCholesterolDialog(medReadingsFragmentView.getContext(), viewGroup);
            }
        });


        diabetese_reading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHelpers.ShowDiabetesDialog(medReadingsFragmentView.getContext(), viewGroup);
            }
        });


        weight_reading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHelpers.ShowWeightDialog(medReadingsFragmentView.getContext(), viewGroup);
            }
        });

        // Starts a background download; when it ends, onPostExecute redraws all four charts.
        getAllReadingService();
    }

    /**
     * Redraws only the chart for the given type, matched against the Param constants; any other
     * value changes nothing. The default Realm instance is fetched again before drawing.
     */
    public void onReadingClicks(int type){
        realm = Realm.getDefaultInstance();

        if(type == Param.BLOOD_PRESSURE_READING){
            GraphBp();
        }
        else if(type == Param.CHOLESTEROL_READING){
            GraphCho();
        }
        else if(type == Param.DIABETES_READING){
            GraphDia();
        }
        else if(type == Param.WEIGHT_READING){
            GraphWt();
        }
    }

    /**
     * Uses the thread-pool executor, so this task can run alongside other AsyncTasks instead of
     * waiting in the default serial queue.
     */
    private void getAllReadingService() {
        new DownloadAllReadings().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs the download on a background thread, then on the UI thread stops the refresh spinner
     * and redraws the charts from Realm.
     */
    private class DownloadAllReadings extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Any exception is printed and swallowed, so onPostExecute still runs and redraws
            // whatever Realm holds.
            try {
                readingHelper.downloadAllReading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Checked for null because the first download is started from prepareUiElements,
            // before swipeReading is bound in onCreateView.
            if(swipeReading != null){
                swipeReading.setRefreshing(false);
            }

            loadReadingdata();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the view exists the ad is loaded at once; if the fragment becomes visible earlier,
        // loadAd defers it to onCreateView.
        if(isVisibleToUser && medReadingsFragmentView!=null) {

            uiHelpers.adImage(adimage, medReadingsFragmentView.getContext());
        }
        else if (isVisibleToUser){
            loadAd = true;
        }
    }
}
