/*
 * Shows a user's weight records as a green line chart above a list, both filled from the "data"
 * array of one POST request. loadData fetches the records, loadChat turns them into chart entries
 * and the x-axis labels held in xVals, and ListAdapter renders each record as a row whose tap
 * opens the detail screen. The seek bar, its two step buttons and pinch gestures all drive the
 * chart's horizontal scale, kept in step by the formula scale = 1 + progress / 10. Once the user
 * changes the scale, defaultZoom goes false and later reloads keep that zoom instead of computing
 * one. A successful result from a child screen reloads the data and passes RESULT_OK on to this
 * screen's caller.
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
import com.ant.healthbaod.entity.IndicationWeight;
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

public class HealthIndicationWeightActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener,
        OnChartGestureListener {
    /**
     * Request codes for startActivityForResult; onActivityResult does not check them, so any
     * RESULT_OK reply triggers a reload.
     */
    public static final int REQUEST_CODE_ADD = 10001;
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
    /**
     * Created anew on every successful load; item clicks read records back through it by position.
     */
    ListAdapter mAdapter;
    /**
     * Read from the "edit" extra, default true; when false the bottom action bar is hidden, and
     * the flag is forwarded to the detail screen.
     */
    private boolean isedit = true;
    /**
     * Optional; sent as user_id only when non-empty, otherwise the request goes out with an empty
     * parameter map.
     */
    private String userid;
    /**
     * X-axis labels indexed by entry x value; rebuilt by loadChat and read by the axis formatter.
     */
    private ArrayList<String> xVals = new ArrayList<>();
    /**
     * Horizontal zoom factor applied by the last default zoom, so the next load can undo it with a
     * zoom of 1 / preZoom before applying a new one.
     */
    private float preZoom = 1;
    /**
     * Stays true until the user scales through the seek bar, its buttons or a pinch; while true,
     * each load computes its own zoom.
     */
    private boolean defaultZoom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_indication_weight);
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
        // A ListView holds one item click listener, so this one replaces the listener set a few
        // lines above.
        nslvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HealthIndicationWeightActivity.this, HealthIndicationWeightDetailActivity.class);
                // The position indexes the adapter's list, which is the same list the chart was
                // built from.
                intent.putExtra("unique_id", ((IndicationWeight) mAdapter.getItem(position)).getUniqueId());
                intent.putExtra("edit", isedit);
                startActivityForResult(intent, REQUEST_CODE_UPDATE);
            }
        });
        sbScalex.setOnSeekBarChangeListener(this);

        lcChart.setOnChartValueSelectedListener(this);
        lcChart.setOnChartGestureListener(this);
        lcChart.setTouchEnabled(true);
        lcChart.setDragEnabled(true);
        lcChart.setScaleEnabled(true);
        // With pinch zoom off and Y scaling disabled, only horizontal scaling remains; the 11.5
        // cap on scaleX matches seek progress 105 under progress = (scale - 1) * 10.
        lcChart.setPinchZoom(false);
        lcChart.getViewPortHandler().setMaximumScaleX(11.5f);
        lcChart.setScaleYEnabled(false);

        Description chartDescription = new Description();
        chartDescription.setText("体重趋势图");
        lcChart.setDescription(chartDescription);
        lcChart.setNoDataText("等很久了，快点添加你的体重数据.");
        lcChart.setMaxVisibleValueCount(60);
        MyMarkerView mv = new MyMarkerView(this, R.layout.indication_marker_view);
        mv.setChartView(lcChart);
        lcChart.setMarker(mv);

        XAxis xAxis = lcChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps axis labels on whole x values, one per record.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels are looked up by x index; values outside 0 to size - 1, which the axis
                // can request at its edges, get an empty label.
                return xVals.size() > value && value >= 0 ? xVals.get((int) value) : "";
            }
        });

        YAxis axisLeft = lcChart.getAxisLeft();
        // Starting range is 0 to 180; loadChat raises the maximum when a record exceeds it.
        axisLeft.setAxisMaxValue(180f);
        axisLeft.setAxisMinValue(0f);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGranularityEnabled(true);
        axisLeft.setGridColor(Color.rgb(240, 240, 240));
        axisLeft.setXOffset(10f);

        YAxis axisRight = lcChart.getAxisRight();
        axisRight.setEnabled(false);
    }

    private void loadData() {
        // The loading dialog is dismissed in both callbacks.
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(userid)) {
            params.put("user_id", userid);
        }
        NetworkRequest.post("https://api.health.example/new-dpim/webapi/RecordHNw/GetRecordsByAccount", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                dismissCustomLoading();
                // Parses the response's "data" field as a record list; a null result clears the
                // chart in loadChat and gives the adapter zero rows.
                List<IndicationWeight> weightList = GsonUtil.fromJson(response, "data", new TypeToken<ArrayList<IndicationWeight>>() {
                }.getType());
                // The chart is built before the adapter is set, so a ParseException inside
                // loadChat still lets the list show.
                loadChat(weightList);
                mAdapter = new ListAdapter(HealthIndicationWeightActivity.this, weightList);
                nslvData.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(String message) {
                dismissCustomLoadingWithMsg(message);
            }
        });
    }

    /**
     * Builds one line data set with the last list element at x = 0 and list.get(0) at the right
     * end, then picks a default zoom that shows roughly the last seven days. The seven-day window
     * is measured back from the check time of list.get(0), which serves as the end point.
     */
    private void loadChat(List<IndicationWeight> list) {
        try {
            xVals = new ArrayList<String>();
            ArrayList<ILineDataSet> sets = new ArrayList<>();
            // Check times must match this pattern; any that does not throws ParseException, caught
            // at the bottom, which leaves the chart's data unchanged and xVals only partly
            // rebuilt.
            DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat dateFormatWithoutSecond = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            DateFormat dateFormatX = new SimpleDateFormat("MM/dd");  //获取x轴标记时间
            GregorianCalendar gc = new GregorianCalendar();
            int size = list == null ? 0 : list.size();
            if (size > 0) {
                Date end = timeFormat.parse(list.get(0).getCheckTime());
                ArrayList<Entry> entryBmiList = new ArrayList<Entry>();
                // Y-axis maximum: at least 180, raised to the largest height or weight seen.
                float maxVal = 180;
                int count = 0;
                // i walks the list backwards while j counts up as the x value, so label index and
                // entry x stay equal.
                for (int i = size - 1, j = 0; i >= 0; i--, j++) {
                    IndicationWeight ind = list.get(i);
                    if (ind.getHeight() > maxVal) {
                        maxVal = (float) ind.getHeight();
                    }
                    if (ind.getWeight() > maxVal) {
                        maxVal = (float) ind.getWeight();
                    }

                    // 统计距第一条记录时间7天以内的记录数
                    Date date = timeFormat.parse(ind.getCheckTime());
                    gc.setTime(date);
                    gc.add(Calendar.DATE, 7);
                    Date d7 = gc.getTime();

                    // A record counts when its time plus 7 days is strictly after the end time;
                    // the record at index 0 always counts, so count is at least 1. For example,
                    // with the end at day 10, records at days 4 and 3 give days 11 and 10, so only
                    // the day-4 record counts.
                    if (d7.after(end)) {
                        count ++;
                    }

                    String xLabelDate = dateFormatX.format(date);
                    xVals.add(xLabelDate);

                    String yVal = dateFormatWithoutSecond.format(date) + "\n体重:" + ind.getWeight()
                            + "\n身高:" + ind.getHeight();
                    // Each entry carries the marker text as its data: minute-precision time,
                    // weight and height on separate lines.
                    entryBmiList.add(new Entry(j, (float) ind.getWeight(), yVal));
                }
                ((MyMarkerView) lcChart.getMarkerView()).setCount(size);
                LineDataSet setBmi = new LineDataSet(entryBmiList, "体重值");
                setBmi.setLineWidth(1.5f);
                setBmi.setDrawCircles(true);
                setBmi.setColor(Color.GREEN);

                sets.add(setBmi);
                lcChart.getAxisLeft().setAxisMaxValue(maxVal);
                LineData data = new LineData(sets);
                // Undoes the previous default zoom first, since zoom is relative: a preZoom of 5
                // gives a factor of 0.2, bringing scaleX back toward 1 before the new factor is
                // applied.
                if (defaultZoom) {
                    lcChart.zoom(1 / preZoom, 1f, 100f, 100f);
                }
                lcChart.setData(data);
                // A single point needs no scaling: the seek row is hidden and preZoom reset to 1,
                // so the next load does not undo a zoom that was never applied.
                if (size == 1) {
                    lcChart.invalidate();
                    preZoom = 1;
                    llSeek.setVisibility(View.INVISIBLE);
                    return;
                }
                // Raising count to 2 keeps the divisor count - 1 above zero.
                if (count == 1 && size > 1) {
                    count = 2;
                }
                // Zooms so about count points fill the view: size 11 and count 3 give (11 - 1) /
                // (3 - 1) = 5, so one fifth of the 10-unit x range is visible.
                if (defaultZoom) {
                    lcChart.zoom((size - 1f) / ((float) (count - 1f)), 1f, 100f, 100f);
                    preZoom = (size - 1f) / ((float) (count - 1f));
                }
                // Scrolls so the left edge sits at x = size - count, e.g. 8 for size 11 and count
                // 3, showing the latest records at x 8 to 10.
                lcChart.moveViewToX(size - count);
                lcChart.animateY(3000);
                lcChart.invalidate();
                // Syncs the seek bar to the scale, e.g. scaleX 5 gives progress 40; as a
                // programmatic change it is ignored by onProgressChanged.
                sbScalex.setProgress((int) ((lcChart.getScaleX() - 1) * 10));
                llSeek.setVisibility(View.VISIBLE);
            } else {
                // No records: clear the chart so its no-data text shows, and hide the seek row.
                lcChart.clear();
                llSeek.setVisibility(View.INVISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Progress is read before any change; SeekBar clamps the stepped value to its range, so a
        // step of 4 near either end stops at the bound.
        final int progress = sbScalex.getProgress();
        switch (view.getId()) {
            case R.id.ll_bottom_add:
                break;
            case R.id.iv_seek_sub:
                if (progress > 0) {
                    sbScalex.setProgress(sbScalex.getProgress() - 4);
                    // Marks the zoom as user-chosen so later reloads keep it.
                    defaultZoom = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dividing the target scale 1 + progress / 10 by the current scaleX
                            // gives the relative factor zoom expects, and centering on the middle
                            // of the visible x range keeps the view from jumping sideways.
                            float preScale = lcChart.getScaleX();
                            float currentScale = (float) (10 + sbScalex.getProgress()) / 10;
                            lcChart.zoom(currentScale / preScale, lcChart.getScaleY(), lcChart.getLowestVisibleX() +
                                            (lcChart.getHighestVisibleX() - lcChart.getLowestVisibleX()) / 2
                                    , lcChart.getY(), YAxis.AxisDependency.RIGHT);
                        }
                    });
                }
                break;
            case R.id.iv_seek_add:
                if (progress < sbScalex.getMax()) {
                    sbScalex.setProgress(sbScalex.getProgress() + 4);
                    defaultZoom = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same relative zoom as the step-down branch, toward a larger target
                            // scale.
                            float preScale = lcChart.getScaleX();
                            float currentScale = (float) (10 + sbScalex.getProgress()) / 10;
                            lcChart.zoom(currentScale / preScale, lcChart.getScaleY(), lcChart.getLowestVisibleX() +
                                            (lcChart.getHighestVisibleX() - lcChart.getLowestVisibleX()) / 2
                                    , lcChart.getY(), YAxis.AxisDependency.RIGHT);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d(TAG, "nslvData onItemClick at position " + position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful child result, from adding or updating, reloads; setResult tells this
        // screen's caller that data changed.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadData();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        LogUtil.d(TAG, "Translate / Move onProgressChanged");
        // Programmatic setProgress calls, from loadChat, the step buttons and onChartScale, arrive
        // with fromUser false and are ignored, which avoids a feedback loop between bar and chart.
        if (!fromUser) {
            return;
        }
        defaultZoom = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float preScale = lcChart.getScaleX();
                // Progress 0 maps to scale 1 and progress 40 to scale 5; dividing by the current
                // scale turns that absolute target into a relative factor.
                float currentScale = (float) (10 + progress) / 10;
                lcChart.zoom(currentScale / preScale, lcChart.getScaleY(), lcChart.getLowestVisibleX() +
                                (lcChart.getHighestVisibleX() - lcChart.getLowestVisibleX()) / 2
                        , lcChart.getY(), YAxis.AxisDependency.RIGHT);
            }
        });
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
        // Pinch scaling also counts as a user choice; the bar is then moved to match, e.g. scaleX
        // 2.5 sets progress 15.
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

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Rows follow list order, each showing the check time without seconds and a height/weight/BMI
     * line colored by status.
     */
    public class ListAdapter extends BaseAdapter {
        /**
         * Colors are resolved from resources once per adapter instance.
         */
        final int COLOR_ABNORMAL = HealthIndicationWeightActivity.this.getResources().getColor(R.color.indication_abnormal);
        final int COLOR_NORMAL = HealthIndicationWeightActivity.this.getResources().getColor(R.color.indication_normal);
        private Context mContext;
        private List<IndicationWeight> mList = new ArrayList<>();

        ListAdapter(Context context, List<IndicationWeight> list) {
            mContext = context;
            // The list is kept by reference and may be null; getCount then returns 0 and getItem
            // returns null.
            this.mList = list;
        }

        @Override
        public int getCount() {
            if (mList == null)
                return 0;
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            if (mList == null)
                return null;
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // View-holder reuse: inflate and tag on first use, otherwise fetch the holder from the
            // recycled view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_indication_weight, null, false);
                holder.date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.data = (TextView) convertView.findViewById(R.id.tv_data);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mList != null) {
                IndicationWeight data = mList.get(i);
                // Drops the last three characters, the ":ss" of a yyyy-MM-dd HH:mm:ss time.
                holder.date.setText(data.getCheckTime().substring(0, data.getCheckTime().length() - 3));
                // A null status, or one containing neither "正常" nor "理想", is shown in the abnormal
                // color.
                if (data.getStatus() == null || (!data.getStatus().contains("正常") && !data.getStatus().contains("理想"))) {
                    holder.data.setTextColor(COLOR_ABNORMAL);
                } else {
                    holder.data.setTextColor(COLOR_NORMAL);
                }
                // Height is multiplied by 100 for display, followed by weight and BMI.
                holder.data.setText((data.getHeight() * 100) + "/" + data.getWeight() + "   BMI:" + data.getBmi());
            }
            return convertView;
        }

        private class ViewHolder {
            TextView date;
            TextView data;
        }
    }
}
