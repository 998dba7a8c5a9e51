/*
 * Shows a user's blood glucose readings as a zoomable line chart above a list, both filled from
 * one network request. onCreate binds the views, initView reads the edit and userid extras and
 * sets up the chart, axes and listeners, and loadData posts the request. On success the parsed
 * list goes to loadChat and to a new ListAdapter. Horizontal zoom is kept in step across the seek
 * bar, its plus and minus icons, and pinch gestures by the rule scaleX = (progress + 10) / 10. Any
 * of these clears defaultZoom, so later reloads stop applying the automatic zoom.
 */
package com.ant.healthbaod.activity;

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
import com.ant.healthbaod.entity.IndicationBloodGlucose;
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
 * 血糖指标界面界面
 *
 */
public class HealthIndicationBloodGlucoseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener,OnChartValueSelectedListener, OnChartGestureListener {
    public static final int REQUEST_CODE_ADD = 10001;
    /**
     * Request code used when a list row opens the detail screen; onActivityResult reloads on
     * RESULT_OK without checking which request code came back.
     */
    public static final int REQUEST_CODE_UPDATE = 10002;
    @BindView(R.id.toolbar)
    CustomToolBar toolbar;
    @BindView(R.id.lc_chart)
    LineChart lcChart;
    @BindView(R.id.nslv_data)
    NoScrollListView nslvData;
    @BindView(R.id.ll_bottom_add)
    LinearLayout llBottomAdd;
    @BindView(R.id.ll_bottom_all)
    LinearLayout llBottomAll;
    @BindView(R.id.ll_bottom_share)
    LinearLayout llBottomShare;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_seek)
    LinearLayout llSeek;

    @BindView(R.id.sb_scalex)
    SeekBar sbScalex;

    @BindView(R.id.iv_seek_add)
    ImageView ivSeekAdd;
    @BindView(R.id.iv_seek_sub)
    ImageView ivSeekSub;

    /**
     * Read from the "edit" extra, defaulting to true; false hides the bottom bar, and the value is
     * passed on to the detail screen.
     */
    private boolean isedit = true;

    /**
     * One x-axis label per chart position, rebuilt on every loadChat and read by the x-axis
     * formatter.
     */
    private ArrayList<String> xVals = new ArrayList<>();
    ListAdapter mAdapter;
    private String userid;

    /**
     * Horizontal zoom factor that loadChat applied last time, so the next load can undo it with
     * 1/preZoom before applying a new one.
     */
    private float preZoom = 1;
    /**
     * Stays true until the user zooms by pinch, seek bar or icons; while true, each load
     * recomputes the automatic zoom, and afterwards the user's zoom is kept.
     */
    private boolean defaultZoom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_indication_blood_glucose);
        ButterKnife.bind(this);
        initView();
        loadData();
    }


    private void initView() {
        // Both extras must be read before loadData, which sends userid as a parameter.
        isedit = getIntent().getBooleanExtra("edit", true);
        userid = getIntent().getStringExtra("userid");
        if (!isedit) {
            llBottom.setVisibility(View.GONE);
        }
        nslvData.setFocusableInTouchMode(false);

        ivSeekAdd.setOnClickListener(this);
        ivSeekSub.setOnClickListener(this);

        nslvData.setOnItemClickListener(this);

        llBottomAdd.setOnClickListener(this);
        llBottomShare.setOnClickListener(this);
        // Each row click opens the detail screen for that reading's unique id and waits for its
        // result so the list can reload.
        nslvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(HealthIndicationBloodGlucoseActivity.this, HealthIndicationBloodGlucoseDetailActivity.class);
                i.putExtra("unique_id", ((IndicationBloodGlucose) mAdapter.getItem(position)).getUniqueId());
                i.putExtra("edit", isedit);
                startActivityForResult(i, REQUEST_CODE_UPDATE);
            }
        });

        sbScalex.setOnSeekBarChangeListener(this);

        lcChart.setOnChartValueSelectedListener(this);
        lcChart.setOnChartGestureListener(this);
        lcChart.setTouchEnabled(true);
        lcChart.setDragEnabled(true);

        lcChart.setScaleEnabled(true);
        lcChart.setPinchZoom(false);
        // Caps the horizontal zoom at 11.5x, which the seek bar mapping reaches at progress 105.
        lcChart.getViewPortHandler().setMaximumScaleX(11.5f);
        // Only the x axis zooms, so the y range set below stays fixed while the user zooms.
        lcChart.setScaleYEnabled(false);
        Description description = new Description();
        description.setText("血糖趋势图");
        lcChart.setDescription(description);
        lcChart.setNoDataText("等很久了，快点添加你的血糖数据.");
        lcChart.setMaxVisibleValueCount(60);

        MyMarkerView myMarkerView = new MyMarkerView(this, R.layout.indication_marker_view);
        myMarkerView.setChartView(lcChart);
        lcChart.setMarker(myMarkerView);

        XAxis xAxis = lcChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // Granularity 1 keeps axis values at whole positions. The formatter casts the value to an
        // index into xVals and returns an empty label outside 0 to size - 1, for example while
        // xVals is still empty before data arrives.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (xVals.size() > value && value >= 0) {
                    return xVals.get((int) value);
                }
                return "";
            }
        });

        YAxis yAxis = lcChart.getAxisLeft();
        // The 0 to 180 range is the starting scale; loadChat raises the maximum to the largest
        // reading when one goes above 180.
        yAxis.setAxisMaxValue(180f);
        yAxis.setAxisMinValue(0f);
        yAxis.setDrawGridLines(true);
        yAxis.setGranularityEnabled(true);
        yAxis.setGridColor(Color.rgb(240, 240, 240));
        yAxis.setXOffset(10);

        YAxis rightAxis = lcChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    private void loadData() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        // user_id is sent only when the extra is non-empty; otherwise the request carries no
        // parameters.
        if(!TextUtils.isEmpty(userid)) {
            params.put("user_id", userid);
        }

        NetworkRequest.post("https://api.example/new-dpim/webapi/RecordGlu/GetRecordsByAccount", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                dismissCustomLoading();
                // Takes the "data" member of the response JSON as a list of readings; the chart is
                // built first and the list adapter then gets the same list object.
                List<IndicationBloodGlucose> bloodGlucoses = (List<IndicationBloodGlucose>) GsonUtil.fromJson(response, "data", new TypeToken<ArrayList<IndicationBloodGlucose>>() {}.getType());
                loadChat(bloodGlucoses);
                mAdapter = new ListAdapter(HealthIndicationBloodGlucoseActivity.this, bloodGlucoses);
                nslvData.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(String response) {
                dismissCustomLoadingWithMsg(response);
            }
        });
    }


    /**
     * Turns the readings into chart entries and chooses an initial zoom that shows roughly the
     * last seven days. When the list is null or empty it clears the chart and hides the zoom
     * controls. A date that fails to parse stops the build and is only printed.
     */
    private void loadChat(List<IndicationBloodGlucose> bloodGlucoses) {
        try {
            lcChart.removeAllViews();
            xVals = new ArrayList<>();
            ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat dateFormatX = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            DateFormat dateFormatXAxis = new SimpleDateFormat("MM/dd");

            ArrayList<Entry> bloodGlucoseValues = new ArrayList<>();
            int listSize = bloodGlucoses == null ? 0 : bloodGlucoses.size();

            Calendar calendar = new GregorianCalendar();
            if (listSize > 0) {
                int bloodGlucoseListSize = listSize;
                // The check time of list item 0 is the reference for the seven-day window below.
                Date lastDate = dateFormat.parse(bloodGlucoses.get(0).getCheckTime());

                float maxGlu = 180f;
                int entrySizeRange = 0;

                // Walks the list from its end, so item i lands at x = listSize - i - 1; with 5
                // readings item 4 sits at x 0 and item 0 at x 4, the rightmost point.
                for (int i = listSize - 1; i >= 0; i--) {
                    IndicationBloodGlucose indicationBloodGlucose = bloodGlucoses.get(i);
                    double glu1 = indicationBloodGlucose.getGlu();

                    int position = listSize - i - 1;

                    // maxGlu starts at 180 and only grows, so the y axis never ends below 180.
                    if(glu1 > maxGlu){
                        maxGlu = (float) indicationBloodGlucose.getGlu();
                    }

                    Date bd = dateFormat.parse(indicationBloodGlucose.getCheckTime());
                    calendar.setTime(bd);
                    // A reading counts toward the window when its time plus seven days is after
                    // item 0's time. Item 0 itself always counts, so entrySizeRange is at least 1.
                    calendar.add(Calendar.DATE, 7);
                    if (calendar.getTime().after(lastDate)) {
                        entrySizeRange++;
                    }
                    xVals.add(dateFormatXAxis.format(bd));

                    // The marker text for each point holds the minute-precision time and the value
                    // on two lines.
                    String value = dateFormatX.format(bd) + "\n血糖值:" + indicationBloodGlucose.getGlu();
                    Entry v1e1 = new Entry(position, (float) indicationBloodGlucose.getGlu(), value);
                    bloodGlucoseValues.add(v1e1);
                }

                MyMarkerView myMarkerView = (MyMarkerView) lcChart.getMarkerView();
                myMarkerView.setCount(bloodGlucoseListSize);

                LineDataSet bloodGluTest = new LineDataSet(bloodGlucoseValues, "血糖值");
                bloodGluTest.setLineWidth(1.5f);
                bloodGluTest.setDrawCircles(true);
                bloodGluTest.setColor(Color.GREEN);
                lineDataSets.add(bloodGluTest);

                lcChart.getAxisLeft().setAxisMaxValue(maxGlu);

                LineData lineData = new LineData(lineDataSets);

                // Undoes the previous automatic zoom before new data is set, so the new factor
                // below is applied from a scale of 1.
                if(defaultZoom){
                    lcChart.zoom(1/preZoom, 1, 100, 100);
                }

                lcChart.setData(lineData);

                // A single reading gets no zoom: preZoom resets to 1 and the zoom controls are
                // hidden before returning.
                if (bloodGlucoseListSize == 1) {
                    lcChart.invalidate();

                    preZoom = 1;
                    llSeek.setVisibility(View.INVISIBLE);
                    return;
                } else if (entrySizeRange == 1 && bloodGlucoseListSize > 1) {
                    // Raising a window of 1 to 2 keeps the divisor entrySizeRange - 1 from being
                    // zero.
                    entrySizeRange = 2;
                }

                if(defaultZoom) {
                    // The zoom fits about entrySizeRange points across the view. For example, 10
                    // readings with 3 in the window give 9 / 2 = 4.5x, and moveViewToX(10 - 3)
                    // then starts the view at x 7, the last three points.
                    float zoom = (bloodGlucoseListSize-1f) / (entrySizeRange-1f);
                    lcChart.zoom(zoom, 1, 100, 100);

                    preZoom = zoom;
                }

                lcChart.moveViewToX(bloodGlucoseListSize - entrySizeRange);

                lcChart.animateY(3000);
                lcChart.invalidate();

                // Sets the seek bar from the resulting scale by the inverse rule progress =
                // (scaleX - 1) * 10, so 4.5x gives 35.
                sbScalex.setProgress((int)((lcChart.getScaleX() - 1) * 10));

                llSeek.setVisibility(View.VISIBLE);
            } else {
                lcChart.clear();
                llSeek.setVisibility(View.INVISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Progress is read before the switch, so the bounds checks use the value from before the
        // step.
        final int progress = sbScalex.getProgress();
        switch (view.getId()) {
            case R.id.ll_bottom_add:
                break;
            case R.id.iv_seek_add:
                if (progress < sbScalex.getMax()) {
                    // Each icon tap moves progress by 4, which is 0.4x of zoom. A setProgress from
                    // code reports fromUser as false, so onProgressChanged does not zoom a second
                    // time.
                    sbScalex.setProgress(sbScalex.getProgress() + 4);
                    defaultZoom = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            float lastScale = lcChart.getScaleX();
                            // Target scale comes from the new progress, and zoom takes a factor
                            // relative to the current scale: progress 20 means 3.0x, so from 1.5x
                            // the factor is 2. The centre x is the middle of the visible range, so
                            // the view zooms around what is on screen.
                            float newscale = (sbScalex.getProgress() + 10f) / 10;
                            float scale =newscale/lastScale;

                            lcChart.zoom(scale, lcChart.getScaleY(), lcChart.getLowestVisibleX() + (
                                    lcChart.getHighestVisibleX() - lcChart.getLowestVisibleX()) / 2
                                    , lcChart.getY(), YAxis.AxisDependency.RIGHT);
                        }
                    });
                }
                break;
            case R.id.iv_seek_sub:
                if (progress > 0) {
                    sbScalex.setProgress(sbScalex.getProgress() - 4);
                    defaultZoom = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            float lastScale = lcChart.getScaleX();
                            float newscale = (sbScalex.getProgress()+10f)/10;
                            float scale = newscale/lastScale;
                            lcChart.zoom(scale, lcChart.getScaleY(), lcChart.getLowestVisibleX() + (
                                    lcChart.getHighestVisibleX() - lcChart.getLowestVisibleX()) / 2
                                    , lcChart.getY(), YAxis.AxisDependency.RIGHT);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        LogUtil.d(TAG, "nslvData onItemClick at position " + position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is passed back to this screen's caller and triggers a full reload of chart
        // and list.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadData();
        }
    }

    public class ListAdapter extends BaseAdapter {
        /**
         * Colours are resolved once for each adapter instance; a new adapter is built on every
         * successful load.
         */
        final int COLOR_NORMAL = getResources().getColor(R.color.indication_normal);
        final int COLOR_ABNORMAL = getResources().getColor(R.color.indication_abnormal);

        private Context mContext;
        /**
         * The constructor replaces this empty list with the one it is given, which may be null;
         * getCount then returns 0.
         */
        private List<IndicationBloodGlucose> mList = new ArrayList<>();

        ListAdapter(Context context, List<IndicationBloodGlucose> mList) {
            this.mContext = context;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            if (mList == null) {
                return 0;
            } else {
                return mList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (mList == null) {
                return null;
            } else {
                return mList.get(position);
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_indication_blood_glucose, null, false);
                viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.data = (TextView) convertView.findViewById(R.id.tv_data);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mList != null) {
                IndicationBloodGlucose model = mList.get(position);
                //时间
                viewHolder.date.setText(model.getCheckTime().substring(0, model.getCheckTime().length() - 3));

                if (model.getStatus() == null)
                    viewHolder.data.setTextColor(COLOR_ABNORMAL);
                else if (model.getStatus().contains("正常") || model.getStatus().contains("理想")) {
                    viewHolder.data.setTextColor(COLOR_NORMAL);
                } else {
                    viewHolder.data.setTextColor(COLOR_ABNORMAL);
                }

                //血糖值
                String bloodGlucoseDate = String.valueOf(model.getGlu());
                // Whole values drop the decimal part: 6.0 shows as "6", while 6.5 stays "6.5".
                if (model.getGlu() - (int) model.getGlu() == 0) {
                    bloodGlucoseDate = String.valueOf((int) model.getGlu());
                }
                viewHolder.data.setText(bloodGlucoseDate + " mmol/L    " + model.getTimeAfterMeal());
                // The colour finally shown is reset to normal here and then chosen by the value
                // thresholds below.
                viewHolder.data.setTextColor(COLOR_NORMAL);
                // Below 2 the normal range is 3.9 to 6.1, otherwise 3.9 to 7.8; a value of 7.0 is
                // abnormal when getItimeAfterMeal is 1 and normal when it is 2.
                if (model.getItimeAfterMeal() < 2) {
                    if (model.getGlu() > 6.1 || model.getGlu() < 3.9) {
                        viewHolder.data.setTextColor(COLOR_ABNORMAL);
                    }

                } else {
                    if (model.getGlu() > 7.8 || model.getGlu() < 3.9) {
                        viewHolder.data.setTextColor(COLOR_ABNORMAL);
                    }
                }
            }
            return convertView;
        }

        private class ViewHolder {
            TextView date;
            TextView data;
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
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
     * Pinch zoom turns off the automatic zoom and moves the seek bar to match the new scale, so
     * 2.5x sets progress 15.
     */
    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        defaultZoom = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sbScalex.setProgress((int) ((lcChart.getScaleX() - 1)*10));
            }
        });
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        LogUtil.d(TAG, "Translate / Move onProgressChanged");

        // Only drags of the bar zoom here; progress set from code by loadChat, the icons or pinch
        // is skipped, which avoids zooming twice.
        if (fromUser) {
            defaultZoom = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float lastScale = lcChart.getScaleX();
                    // Same mapping as the icons: progress 0 is 1x, and each 10 steps add 1x,
                    // worked out relative to the current scale.
                    float newscale = (progress+10f)/10;
                    float scale = newscale / lastScale;

                    lcChart.zoom(scale, lcChart.getScaleY(), lcChart.getLowestVisibleX() + (
                            lcChart.getHighestVisibleX() - lcChart.getLowestVisibleX()) / 2
                            , lcChart.getY(), YAxis.AxisDependency.RIGHT);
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
}
