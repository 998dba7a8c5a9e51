/*
 * Shows one person's blood pressure records as a three-line chart (systolic, diastolic and pulse)
 * above a list, and lets the user zoom the chart along the x axis with a seek bar, two step
 * buttons or a pinch. onCreate binds the views and sets up the chart. loadData then posts a
 * request, and the JSON "data" array it returns feeds both loadChat and a new ListAdapter. Tapping
 * a row opens a detail screen, and an OK result from it reloads everything. Zoom state lives in
 * preZoom and defaultZoom: until the user zooms by hand, each reload undoes the previous automatic
 * zoom and applies a new one sized to the records within seven days of the first record.
 */
package com.ant.healthbaod.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.IndicationBloodPress;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.MyMarkerView;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollListView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own seek bar and chart listener. Among these callbacks only
 * onProgressChanged and onChartScale do any work.
 */
public class HealthIndicationBloodPressActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener, OnChartGestureListener {

    public static final int REQUEST_CODE_ADD = 10001;
    /**
     * Used when opening the detail screen. onActivityResult ignores the request code, so any OK
     * result triggers a reload.
     */
    public static final int REQUEST_CODE_UPDATE = 10002;

    /**
     * Replaced on every successful load and null until the first one. Row clicks read their record
     * from it.
     */
    ListAdapter mAdapter;
    @BindView(R.id.ll_bottom_add)
    LinearLayout llBottomAdd;
    /**
     * Comes from the "edit" extra and defaults to true. When false, the bottom bar is hidden, and
     * the flag is forwarded to the detail screen.
     */
    private boolean isedit = true;
    @BindView(R.id.toolbar)
    CustomToolBar toolbar;

    /**
     * One "MM/dd" label per chart x index, in chart order. loadChat rebuilds it and the x axis
     * formatter reads it.
     */
    private ArrayList<String> xVals = new ArrayList<>();

    /**
     * The x scale factor loadChat last applied on its own, or 1 when none is applied. Kept so the
     * next load can undo it before applying a new one.
     */
    private float preZoom = 1;
    /**
     * Stays true until the user zooms with the seek bar, the buttons or a pinch. After that,
     * loadChat leaves the scale alone and only moves the view.
     */
    private boolean defaultZoom = true;
    @BindView(R.id.ll_bottom_all)
    LinearLayout llBottomAll;
    @BindView(R.id.ll_bottom_share)
    LinearLayout llBottomShare;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.lc_chart)
    LineChart lcChart;
    @BindView(R.id.iv_seek_sub)
    ImageView ivSeekSub;
    @BindView(R.id.sb_scalex)
    SeekBar sbScalex;
    @BindView(R.id.iv_seek_add)
    ImageView ivSeekAdd;
    @BindView(R.id.ll_seek)
    LinearLayout llSeek;
    @BindView(R.id.nslv_data)
    NoScrollListView nslvData;


    /**
     * Optional. When it is empty, the request is sent without a user_id parameter.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_indication_blood_press);
        ButterKnife.bind(this);

        initView();
        loadData();
    }

    private void initView() {

        isedit = getIntent().getBooleanExtra("edit", true);
        userid = getIntent().getStringExtra("userid");

        if (!isedit) {
            llBottom.setVisibility(View.GONE);
        }
        nslvData.setFocusableInTouchMode(false);
        ivSeekAdd.setOnClickListener(this);
        ivSeekSub.setOnClickListener(this);
        llBottomAdd.setOnClickListener(this);
        llBottomShare.setOnClickListener(this);
        // Passes the tapped record's unique id and the edit flag to the detail screen. Its OK
        // result lands in onActivityResult.
        nslvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HealthIndicationBloodPressActivity.this, HealthIndicationBloodPressDetailActivity.class);
                intent.putExtra("unique_id", ((IndicationBloodPress) mAdapter.getItem(position)).getUniqueId());
                intent.putExtra("edit", isedit);
                startActivityForResult(intent, REQUEST_CODE_UPDATE);
            }
        });


        sbScalex.setOnSeekBarChangeListener(this);

        lcChart.setOnChartValueSelectedListener(this);
        lcChart.setOnChartGestureListener(this);
        // enable touch gestures
        lcChart.setTouchEnabled(true);
        // enable scaling and dragging
        lcChart.setDragEnabled(true);
        lcChart.setScaleEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        lcChart.setPinchZoom(false);

        //X轴最大缩放倍数
        lcChart.getViewPortHandler().setMaximumScaleX(11.5f);
        //禁止y轴缩放
        lcChart.setScaleYEnabled(false);

        Description description = new Description();
        description.setText("血压趋势图");
        lcChart.setDescription(description);
        lcChart.setNoDataText("等很久了，快点添加你的血压数据.");

        lcChart.setMaxVisibleValueCount(60);

        MyMarkerView mv = new MyMarkerView(this, R.layout.indication_marker_view);
        mv.setChartView(lcChart);
        lcChart.setMarker(mv);

        XAxis xAxis = lcChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // X values are indices into xVals, so 2.0 shows xVals.get(2). Negative or past-the-end
        // values, such as those reached when panning beyond the data, get a blank label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (xVals.size() > value && value >= 0) {
                    return xVals.get((int) value);
                }
                return "";
            }
        });

        YAxis leftAxis = lcChart.getAxisLeft();
        // Starting range is 0 to 180. loadChat raises the top when any reading exceeds 180.
        leftAxis.setAxisMaxValue(180f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setGridColor(Color.rgb(240, 240, 240));
        leftAxis.setXOffset(10);

        YAxis rightAxis = lcChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Shows the loading indicator and posts the request. On failure only the error message is
     * shown, and the chart and list keep their previous contents.
     */
    private void loadData() {
        showCustomLoading();

        HashMap<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(userid)) {
            param.put("user_id", userid);
        }

        NetworkRequest.post("https://api.example/new-dpim/webapi/RecordBp/GetRecordsByAccount", param, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                dismissCustomLoading();
                Type type = new TypeToken<ArrayList<IndicationBloodPress>>() {
                }.getType();

                // Gson reads the "data" array into records. The list may be null, and loadChat and
                // ListAdapter both treat null as empty.
                List<IndicationBloodPress> list = GsonUtil.fromJson(response, "data", type);
                loadChat(list);
                mAdapter = new ListAdapter(HealthIndicationBloodPressActivity.this, list);
                nslvData.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissCustomLoadingWithMsg(errorMsg);
            }
        });
    }

    /**
     * Rebuilds the labels and the three data sets from the records, sets the axis top, then
     * decides the zoom and scroll position. A single record gets no zoom, and an empty list clears
     * the chart.
     */
    private void loadChat(List<IndicationBloodPress> list) {
        try {

            // A fresh list on each call, so labels from an earlier load cannot remain.
            xVals = new ArrayList<>();
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // Every check time must match this pattern. One that does not throws ParseException,
            // which abandons the whole chart update, while onSuccess still fills the list.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat format_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            DateFormat format_2 = new SimpleDateFormat("MM/dd");
            GregorianCalendar gc = new GregorianCalendar();
            int listSize = list == null ? 0 : list.size();

            if (listSize > 0) {
                IndicationBloodPress indicationBloodPress = list.get(0);
                // The time of list item 0 is the reference for the seven-day count below.
                Date curDate = format.parse(indicationBloodPress.getCheckTime());

                int index = listSize - 1;
                int sevenCount = 0;
                ArrayList<Entry> yVals_1 = new ArrayList<>();
                ArrayList<Entry> yVals_2 = new ArrayList<>();
                ArrayList<Entry> yVals_3 = new ArrayList<>();
                // Starts at 180 and rises to the largest systolic, diastolic or pulse value. For
                // example, a systolic reading of 195 makes the axis top 195.
                float max = 180;
                // Walks from the last record to the first, so the last record lands at x=0 and
                // item 0 at the highest x. With 3 records, item 2 goes to x0, item 1 to x1 and
                // item 0 to x2.
                for (int i = index; i >= 0; i--) {
                    indicationBloodPress = list.get(i);
                    int j = index - i;

                    if (indicationBloodPress.getDbp() > max) {
                        max = (float) indicationBloodPress.getDbp();
                    }
                    if (indicationBloodPress.getPulse() > max) {
                        max = (float) indicationBloodPress.getPulse();
                    }
                    if (indicationBloodPress.getSbp() > max) {
                        max = (float) indicationBloodPress.getSbp();
                    }

                    // Counts records whose time plus 7 days is after the reference. A record 6
                    // days before it counts, while one 8 days before does not.
                    Date tempDate = format.parse(indicationBloodPress.getCheckTime());
                    gc.setTime(tempDate);
                    gc.add(Calendar.DAY_OF_MONTH, 7);
                    if (gc.getTime().after(curDate)) {
                        sevenCount++;
                    }

                    xVals.add(format_2.format(tempDate));
                    // Text built once per record and attached as the data object of all three of
                    // its entries.
                    String title = format_1.format(tempDate) + "\n收缩压:" + indicationBloodPress.getSbp() +
                            "\n舒张压:" + indicationBloodPress.getDbp() + "\n脉博:" + indicationBloodPress.getPulse();
                    Entry entry1 = new Entry(j, (float) indicationBloodPress.getSbp(), title);
                    yVals_1.add(entry1);

                    Entry entry2 = new Entry(j, (float) indicationBloodPress.getDbp(), title);
                    yVals_2.add(entry2);

                    Entry entry3 = new Entry(j, (float) indicationBloodPress.getPulse(), title);
                    yVals_3.add(entry3);
                }

                // The marker set in initView must be a MyMarkerView for this cast to work. It is
                // told how many records there are.
                MyMarkerView mv = (MyMarkerView) lcChart.getMarkerView();
                mv.setCount(listSize);


                LineDataSet set_1 = new LineDataSet(yVals_1, "收缩压");
                LineDataSet set_2 = new LineDataSet(yVals_2, "舒张压");
                LineDataSet set_3 = new LineDataSet(yVals_3, "脉博");

                set_1.setLineWidth(1.5f);
                set_1.setDrawCircles(true);
                set_1.setColor(Color.BLUE);

                set_2.setLineWidth(1.5f);
                set_2.setDrawCircles(true);
                set_2.setColor(Color.RED);

                set_3.setLineWidth(1.5f);
                set_3.setDrawCircles(true);
                set_3.setColor(Color.GREEN);

                dataSets.add(set_1); // add the datasets
                dataSets.add(set_2); // add the datasets
                dataSets.add(set_3); // add the datasets

                lcChart.getAxisLeft().setAxisMaxValue(max);

                LineData data = new LineData(dataSets);
                // Undoes the previous automatic zoom before new data goes in. For example, a
                // preZoom of 4.5 zooms by 1/4.5 to bring the scale back to about 1.
                if (defaultZoom) {
                    lcChart.zoom(1 / preZoom, 1, 100, 100);
                }
                lcChart.setData(data);

                // A single point needs no zoom, so preZoom resets and the seek bar is hidden.
                if (listSize == 1) {
                    lcChart.invalidate();
                    preZoom = 1;
                    llSeek.setVisibility(View.INVISIBLE);
                } else {

                    // Raising a count of 1 to 2 keeps the divisor sevenCount - 1 below from being
                    // zero.
                    if (sevenCount == 1 && listSize > 1) {
                        sevenCount += 1;
                    }

                    if (defaultZoom) {
                        // Scales so that about sevenCount points fill the width. With 10 records
                        // and sevenCount 3, the zoom is 9 / 2 = 4.5.
                        float zoom = (listSize - 1f) / (sevenCount - 1f);
                        lcChart.zoom(zoom, 1, 100, 100);
                        preZoom = zoom;
                    }
                    // Scrolls so the window starts at listSize - sevenCount. With 10 records and a
                    // count of 3, it starts at x=7 and shows the highest-x points, which are the
                    // records nearest item 0.
                    lcChart.moveViewToX(listSize - sevenCount);
                    lcChart.animateY(3000);
                    lcChart.invalidate();

                    // Mirrors the scale on the seek bar as (scaleX - 1) * 10, truncated. A scale
                    // of 4.5 gives progress 35.
                    sbScalex.setProgress((int) ((lcChart.getScaleX() - 1) * 10));

                    llSeek.setVisibility(View.VISIBLE);

                }
            } else {
                // With no records, the chart is cleared and the seek bar hidden.
                lcChart.clear();
                llSeek.setVisibility(View.INVISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The step buttons move the seek bar by 4 and then zoom the chart to match the new
        // progress.
        int curProgress = sbScalex.getProgress();
        switch (v.getId()) {
            case R.id.iv_seek_sub:
                if (curProgress > 0) {
                    // The target scale is (progress + 10) / 10, applied as a factor of the current
                    // scale around the middle of the visible x range. Progress 35 becomes 31, so
                    // the target is 4.1, and at a current scale of 4.5 the factor is about 0.91.
                    sbScalex.setProgress(sbScalex.getProgress() - 4);
                    // Marks the zoom as user-chosen, so later reloads keep it.
                    defaultZoom = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            float progress = lcChart.getScaleX();
                            float sca = (sbScalex.getProgress() + 10) / 10f;
                            lcChart.zoom(sca / progress, lcChart.getScaleY(),
                                    lcChart.getLowestVisibleX() + (lcChart.getHighestVisibleX() - lcChart.getLowestVisibleX()) / 2, lcChart.getY(),
                                    YAxis.AxisDependency.RIGHT);
                        }
                    });

                }
                break;
            case R.id.iv_seek_add:
                if (curProgress < sbScalex.getMax()) {
                    // Mirror of the minus button. Progress 35 becomes 39, so the target is 4.9.
                    sbScalex.setProgress(sbScalex.getProgress() + 4);
                    defaultZoom = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            float progress = lcChart.getScaleX();
                            float sca = (sbScalex.getProgress() + 10) / 10f;
                            lcChart.zoom(sca / progress, lcChart.getScaleY(),
                                    lcChart.getLowestVisibleX() + (lcChart.getHighestVisibleX() - lcChart.getLowestVisibleX()) / 2, lcChart.getY(),
                                    YAxis.AxisDependency.RIGHT);
                        }
                    });

                }
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result counts. The activity also reports OK to its own caller, so that screen
        // learns the data changed, then it reloads.
        if (resultCode == Activity.RESULT_OK) {        // 判断从SubActivity是否正确返回
            setResult(Activity.RESULT_OK);
            loadData();

        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        LogUtil.d(TAG, "Translate / Move onProgressChanged");


        // Only drags by the user re-zoom here. Progress set from code (in loadChat, the buttons
        // and onChartScale) arrives with fromUser false, which keeps the chart and the seek bar
        // from chasing each other.
        if (fromUser) {
            defaultZoom = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float progress1 = lcChart.getScaleX();
                    // The same mapping as the buttons: progress 20 gives a target scale of 3.
                    float sca = (progress + 10f) / 10f;
                    lcChart.zoom(sca / progress1, lcChart.getScaleY(),
                            lcChart.getLowestVisibleX() + (lcChart.getHighestVisibleX() - lcChart.getLowestVisibleX()) / 2, lcChart.getY(),
                            YAxis.AxisDependency.RIGHT);
                }
            });

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    /**
     * After a pinch, copies the chart's new x scale back to the seek bar and marks the zoom as
     * user-chosen.
     */
    @Override
    public void onChartScale(MotionEvent me, final float scaleX, float scaleY) {

        defaultZoom = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sbScalex.setProgress((int) ((lcChart.getScaleX() - 1) * 10));
            }
        });
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    /**
     * Inner class, so it can reach the activity's resources. Each row shows a record's time and
     * its readings, coloured by status.
     */
    public class ListAdapter extends BaseAdapter {
        private List<IndicationBloodPress> mList = new ArrayList<>();
        private Context mContext;

        /**
         * Resolved once for each adapter instance, when it is created.
         */
        final int COLOR_ABNORMAL = getResources().getColor(R.color.indication_abnormal);
        final int COLOR_NORMAL = getResources().getColor(R.color.indication_normal);

        ListAdapter(Context context, List<IndicationBloodPress> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            // A null list shows no rows. getItem then returns null.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is none to recycle, and keeps its text views in a tag
            // for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_indication_blood_press, null, false);
                holder.date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.data = (TextView) convertView.findViewById(R.id.tv_data);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mList != null) {
                IndicationBloodPress info = mList.get(position);
                // Drops the last three characters of the check time, so "yyyy-MM-dd HH:mm:ss" is
                // shown as "yyyy-MM-dd HH:mm".
                holder.date.setText(info.getCheckTime().substring(0, info.getCheckTime().length() - 3));

                // A status containing either keyword gets the normal colour. A null status or any
                // other text gets the abnormal colour.
                if (info.getStatus() != null && (info.getStatus().contains("正常") || info.getStatus().contains("理想"))) {
                    holder.data.setTextColor(COLOR_NORMAL);
                } else {
                    holder.data.setTextColor(COLOR_ABNORMAL);
                }

                String sbp_ = String.valueOf(info.getSbp());
                String dbp_ = String.valueOf(info.getDbp());
                String puls_ = String.valueOf(info.getPulse());

                // A whole-number reading prints without ".0": 120.0 shows as "120", while 72.5
                // stays "72.5".
                double sbp = info.getSbp();
                double r_sbp = sbp - (int) info.getSbp();
                if (r_sbp == 0) {
                    sbp_ = String.valueOf((int) info.getSbp());
                }

                double dbp = info.getDbp();
                double r_dbp = dbp - (int) info.getDbp();
                if (r_dbp == 0) {
                    dbp_ = String.valueOf((int) info.getDbp());
                }

                double puls = info.getPulse();
                double r_puls = puls - (int) info.getPulse();
                if (r_puls == 0) {
                    puls_ = String.valueOf((int) info.getPulse());
                }

                // The row reads as "systolic/diastolic", three spaces, then the pulse with its
                // unit.
                holder.data.setText(sbp_ + "/" + dbp_ + "   " + puls_ + " 次/分");
            }

            return convertView;
        }

        /**
         * Holds a row's two text views so findViewById runs only once per inflated row.
         */
        private class ViewHolder {
            TextView date;
            TextView data;
        }
    }
}
