/*
 * Shows a user's temperature records as a line chart above a list, both filled from one network
 * response. onCreate binds views, configures the chart in initView, then loadData posts the
 * optional user id and hands the parsed records to loadChat and to a new ListAdapter. loadChat
 * reverses list order so list index 0 lands at the rightmost x, and while defaultZoom holds it
 * zooms so records within seven days of that record fill the view. The seek bar, its two step
 * buttons and pinch gestures share the mapping progress = (scaleX - 1) × 10, and any of them
 * clears defaultZoom so later reloads keep the user's zoom. A RESULT_OK back from the detail
 * screen reloads everything.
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
import com.ant.healthbaod.entity.IndicationTemperature;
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

public class HealthIndicationTemperatureActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener, OnChartGestureListener  {
    public static final int REQUEST_CODE_ADD = 10001;
    /**
     * Request code for opening a record's detail screen; onActivityResult reloads on RESULT_OK
     * without checking which code came back.
     */
    public static final int REQUEST_CODE_UPDATE = 10002;

    @BindView(R.id.toolbar)
    CustomToolBar toolbar;
    @BindView(R.id.ll_bottom_add)
    LinearLayout llBottomAdd;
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

    ListAdapter mAdapter;

    /**
     * Read from the "edit" extra, defaulting to true; false hides the bottom bar and is forwarded
     * to the detail screen.
     */
    private boolean isedit = true;
    private String userid;
    private ArrayList<String> xVals = new ArrayList<>();
    /**
     * Factor of the last automatic zoom, so loadChat can undo it with 1 / preZoom before applying
     * a new one; for example 3 is undone by zooming 1/3.
     */
    private float preZoom = 1f;     // default zoom is 1
    /**
     * Cleared for good by any user zoom (seek bar, step buttons, pinch), after which reloads no
     * longer change the zoom and only move the view.
     */
    private boolean defaultZoom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_indication_temperature);
        // Binding must come before initView, which touches every bound view, and initView must
        // come before loadData, because loadChat casts the marker set there.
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
        nslvData.setOnItemClickListener(this);
        llBottomAdd.setOnClickListener(this);
        llBottomShare.setOnClickListener(this);

        // A view keeps one item-click listener, so this lambda replaces the one registered just
        // above; it opens the tapped record's detail screen for a result.
        nslvData.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(HealthIndicationTemperatureActivity.this,
                    HealthIndicationTemperatureDetailActivity.class);
            intent.putExtra("unique_id", ((IndicationTemperature) mAdapter.getItem(position)).getUniqueId());
            intent.putExtra("edit", isedit);
            startActivityForResult(intent, REQUEST_CODE_UPDATE);
        });

        sbScalex.setOnSeekBarChangeListener(this);

        lcChart.setOnChartValueSelectedListener(this);
        lcChart.setOnChartGestureListener(this);

        lcChart.setTouchEnabled(true);
        lcChart.setDragEnabled(true);
        lcChart.setScaleEnabled(true);
        lcChart.setPinchZoom(false);

        // Caps the horizontal zoom at 11.5, which the progress mapping turns into a seek value of
        // 105.
        lcChart.getViewPortHandler().setMaximumScaleX(11.5f);
        lcChart.setScaleYEnabled(false);

        Description description = new Description();
        description.setText("体温趋势图");
        lcChart.setDescription(description);
        lcChart.setNoDataText("等很久了，快点添加你的体温数据.");

        lcChart.setMaxVisibleValueCount(60);

        MyMarkerView mv = new MyMarkerView(this, R.layout.indication_marker_view);
        mv.setChartView(lcChart);
        lcChart.setMarker(mv);

        XAxis xAxis = lcChart.getXAxis();
        xAxis.setTextSize(12);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels only whole indexes that fall inside xVals; any other position, such as
                // negative padding, gets an empty label.
                if (xVals.size() > value && value >= 0) {
                    return xVals.get((int) value);
                }
                return "";
            }
        });

        // Y轴
        YAxis leftAxis = lcChart.getAxisLeft();
        // Starting ceiling, which loadChat raises to the highest temperature when one exceeds it.
        leftAxis.setAxisMaxValue(180f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setGridColor(Color.rgb(240, 240, 240));
        leftAxis.setXOffset(10f);

        YAxis rightAxis = lcChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    private void loadData() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        // Without a user id the request is sent with no parameters.
        if (!TextUtils.isEmpty(userid)) {
            params.put("user_id", userid);
        }

        /** 从后台加载数据并加载到listview中即可 */
        NetworkRequest.post("https://api.health-records.example/new-dpim/webapi/RecordTemperature/GetRecordsByAccount", params,
                new NetworkResponseOld() {
            @Override
            public void onSuccess(String json) {
                dismissCustomLoading();
                // Takes the "data" array from the response; a missing or empty array reaches
                // loadChat, which then clears the chart.
                List<IndicationTemperature> list = GsonUtil.fromJson(json, "data",
                        new TypeToken<ArrayList<IndicationTemperature>>(){}.getType());

                loadChat(list);

                mAdapter = new ListAdapter(HealthIndicationTemperatureActivity.this, list);
                nslvData.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(String msg) {
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }

    /**
     * Plots the records and sets the default zoom; list index 0 is the reference record and goes
     * at the rightmost x. A check time that fails to parse stops the build where it is and leaves
     * the chart as it was, while the caller still fills the list.
     */
    private void loadChat(List<IndicationTemperature> list) {
        try {
            xVals = new ArrayList<>();
            ArrayList<ILineDataSet> lines = new ArrayList<>();
            float maxvalue = 180f;
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat toDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            DateFormat dayDate = new SimpleDateFormat("MM/dd");
            Calendar calendar = new GregorianCalendar();
            Date first, now;
            int size = list == null ? 0 : list.size();
            if (size > 0) {
                int hashmore = 0;
                first = format.parse(list.get(0).getCheckTime());

                ArrayList<Entry> values = new ArrayList<>();
                IndicationTemperature ind;
                // Walking backwards makes x = (size - 1) - i, so the last list entry is x = 0 and
                // index 0 is x = size - 1.
                for (int i = size - 1; i >= 0; i--) {
                    ind = list.get(i);
                    if (ind.getTemperature() > maxvalue) {
                        maxvalue = (float) ind.getTemperature();
                    }
                    now = format.parse(ind.getCheckTime());
                    calendar.setTime(now);
                    // Counts records whose time plus seven days falls after the reference time;
                    // the reference record counts itself, so hashmore is at least 1.
                    calendar.add(Calendar.DAY_OF_MONTH, 7);
                    if (calendar.getTime().after(first)) {
                        hashmore++;
                    }
                    // xVals must stay in step with the entry x values, since the axis formatter
                    // looks labels up by x.
                    xVals.add(dayDate.format(now));
                    String info = toDate.format(now) + "\n体温:" + ind.getTemperature();
                    // The info string travels with the entry as its data object.
                    values.add(new Entry((size - 1) - i, (float) ind.getTemperature(), info));
                }
                ((MyMarkerView)lcChart.getMarkerView()).setCount(size);

                LineDataSet lineDataSet = new LineDataSet(values, "体温值");
                lineDataSet.setLineWidth(1.5f);
                lineDataSet.setDrawCircles(true);
                lineDataSet.setColor(Color.GREEN);
                lines.add(lineDataSet);

                // The axis top becomes max(180, highest temperature), and the bottom stays at 0.
                lcChart.getAxisLeft().setAxisMaxValue(maxvalue);

                LineData lineData = new LineData(lines);

                if (defaultZoom) {
                    // Resets the previous automatic zoom before the new data is set, so factors do
                    // not pile up across reloads.
                    lcChart.zoom(1 / preZoom, 1, 100, 100);
                }
                // set data
                lcChart.setData(lineData);
                // A single point needs no zoom or slider, so preZoom returns to 1 and the seek row
                // is hidden.
                if (size == 1) {
                    lcChart.invalidate();
                    preZoom = 1f;
                    llSeek.setVisibility(View.INVISIBLE);
                    return;
                }
                // Keeps the divisor below non-zero: if only the reference record is recent, two
                // points are shown instead.
                if (hashmore == 1 && size > 1) {
                    hashmore = 2;
                }
                if (defaultZoom) {
                    // Shows hashmore - 1 of the size - 1 x units at once. For example, 10 records
                    // with 4 recent give a zoom of 9 / 3 = 3.
                    lcChart.zoom(((float) size - 1) / ((float) hashmore - 1), 1, 100, 100);
                    preZoom = ((float) size - 1) / ((float) hashmore - 1);
                }
                // Puts the left edge at the oldest recent record; with the numbers above, x = 6,
                // so x 6 to 9 are visible.
                lcChart.moveViewToX(size - hashmore);
                lcChart.animateY(3000);
                lcChart.invalidate();
                // Matches the slider to the resulting scale, for example scale 3 gives progress
                // 20; being programmatic, this change does not zoom again.
                sbScalex.setProgress((int) ((lcChart.getScaleX() - 1) * 10));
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
    public void onClick(View v) {
        // Progress as it was before this click, used only for the bounds test.
        int progress = sbScalex.getProgress();
        switch (v.getId()) {
            case R.id.ll_bottom_add:

                break;
            case R.id.iv_seek_sub:
                if (progress > 0) {
                    // One step is 4 progress units, i.e. 0.4 of scale; SeekBar clamps the result,
                    // so 2 minus 4 ends at 0.
                    sbScalex.setProgress(sbScalex.getProgress() - 4);
                    defaultZoom = false;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // stuff that updates ui
                            float scale = lcChart.getScaleX();
                            // Target scale from progress, for example 20 gives 3; dividing by the
                            // current scale gives the relative factor zoom expects.
                            float set = (sbScalex.getProgress() + 10f) / 10f;
                            // Zooms around the middle of the visible x range so the centre stays
                            // in place.
                            lcChart.zoom(set / scale, lcChart.getScaleY(), lcChart.getLowestVisibleX()
                                    + (lcChart.getHighestVisibleX() - lcChart.getLowestVisibleX()) / 2f, lcChart.getY(),
                                    YAxis.AxisDependency.RIGHT);
                        }
                    });
                }
                break;
            case R.id.iv_seek_add:
                if (progress < sbScalex.getMax()) {
                    // Same step upward, clamped by SeekBar to its maximum.
                    sbScalex.setProgress(sbScalex.getProgress() + 4);
                    defaultZoom = false;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // stuff that updates ui
                            float scale = lcChart.getScaleX();
                            float set = (sbScalex.getProgress() + 10f) / 10f;
                            lcChart.zoom(set / scale, lcChart.getScaleY(), lcChart.getLowestVisibleX()
                                    + (lcChart.getHighestVisibleX() - lcChart.getLowestVisibleX()) / 2f, lcChart.getY(),
                                    YAxis.AxisDependency.RIGHT);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d(TAG, "nslvData onItemClick at position "+ position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Passes the change up to this screen's own caller before reloading.
            setResult(RESULT_OK);
            loadData();
        }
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

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        // Pinch zooms update the slider through the shared mapping so both stay in agreement.
        defaultZoom = false;
        runOnUiThread(new Runnable() {
            public void run() {
                // stuff that updates ui
                sbScalex.setProgress((int) ((lcChart.getScaleX() - 1) * 10));
            }
        });
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtil.d(TAG, "Translate / Move onProgressChanged");
        // Only user drags zoom the chart; programmatic setProgress calls from loadChat, the step
        // buttons and onChartScale skip this, avoiding a zoom loop.
        if (fromUser) {
            defaultZoom = false;
            runOnUiThread(new Runnable() {
                public void run() {
                    // stuff that updates ui
                    float scale = lcChart.getScaleX();
                    // Same mapping as the step buttons: progress 5 gives scale 1.5.
                    float set = (progress + 10f) / 10f;
                    lcChart.zoom(set / scale, lcChart.getScaleY(), lcChart.getLowestVisibleX()
                            + (lcChart.getHighestVisibleX() - lcChart.getLowestVisibleX()) / 2f, lcChart.getY(),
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



    /**
     * Backs the record list, showing each record's time and its temperature coloured by status.
     */
    public class ListAdapter extends BaseAdapter {

        private Context mContext;
        private List<IndicationTemperature> mList = new ArrayList<>();

        /**
         * Resolved from the activity's resources once, when the adapter is constructed.
         */
        final int COLOR_ABNORMAL = getResources().getColor(R.color.indication_abnormal);
        final int COLOR_NORMAL= getResources().getColor(R.color.indication_normal);

        ListAdapter(Context context, List<IndicationTemperature> list) {
            super();
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list shows as empty rather than failing.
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
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                // Rows are inflated once and reused through the ViewHolder kept in the tag.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_indication_temperature, null);
                viewHolder.date = (TextView) view.findViewById(R.id.tv_date);
                viewHolder.data = (TextView) view.findViewById(R.id.tv_data);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            if (mList != null) {
                /** 使用mList中的数据填充listview */
                IndicationTemperature ind = mList.get(position);
                // Drops the last three characters, turning "yyyy-MM-dd HH:mm:ss" into minute
                // precision; this needs a check time of at least three characters.
                viewHolder.date.setText(ind.getCheckTime().substring(0, ind.getCheckTime().length() - 3));
                // Only a status containing one of the two listed words counts as normal; a null or
                // any other status is shown in the abnormal colour.
                if (ind.getStatus() != null && (ind.getStatus().contains("正常")
                        || ind.getStatus().contains("理想"))) {
                    viewHolder.data.setTextColor(COLOR_NORMAL);
                } else {
                    viewHolder.data.setTextColor(COLOR_ABNORMAL);
                }
                viewHolder.data.setText(ind.getTemperature() + "°c");
            }

            return view;
        }

        private class ViewHolder {
            TextView date;
            TextView data;
        }
    }
}
