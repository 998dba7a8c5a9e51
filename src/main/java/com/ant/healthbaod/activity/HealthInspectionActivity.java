/*
 * Shows the history of one health-inspection item for a card. It fetches the records, plots them
 * as a line chart between upper and lower reference lines, and lists them below the chart.
 * onCreate wires the views and chart, then getdData requests the records; on success it fills
 * fibs, which loadChat turns into chart data and the adapter renders as rows. The seek bar, the
 * plus/minus buttons and pinch gestures all drive one horizontal zoom: progress p maps to scale
 * (p+10)/10. A focus button posts the opposite of its current focus flag and flips its own state
 * when the post succeeds.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.FocusItemsBean;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.MyMarkerView;
import com.zenvitor.library.util.GsonUtil;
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class HealthInspectionActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener, OnChartGestureListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.lc)
    LineChart lc;
    @BindView(R.id.ivSub)
    ImageView ivSub;
    @BindView(R.id.sb)
    SeekBar sb;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.nslv)
    NoScrollListView nslv;
    @BindView(R.id.tvFocus)
    TextView tvFocus;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.llModify)
    LinearLayout llModify;
    /**
     * X-axis labels (MM/dd) indexed by chart x position; loadChat replaces the list, and the axis
     * formatter reads this field each time it is called, so it always sees the latest list.
     */
    ArrayList<String> xVals = new ArrayList<>();
    /**
     * Records in server order. Item 0 supplies the reference range and anchor date, and it is
     * plotted at the rightmost x position.
     */
    ArrayList<FocusItemsBean> fibs = new ArrayList<>();
    Adapter adapter = new Adapter();
    Intent intent;
    String item_cn_name;
    /**
     * Horizontal zoom factor applied by the last automatic fit, kept so the next loadChat can
     * divide it back out before fitting again.
     */
    float preZoom = 1f;
    /**
     * True until the user zooms by seek bar, button or pinch; while true, loadChat chooses the
     * zoom and resets preZoom.
     */
    boolean defaultZoom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTipsUtil.initCustomDialog(this);
        setContentView(R.layout.activity_health_inspection);
        ButterKnife.bind(this);
        initView();
        getdData();
    }

    private void initView() {
        // The extras read here are also read again in getdData, so the intent must carry
        // health_card_id, item_eg_name and result_type.
        intent = getIntent();
        item_cn_name = intent.getStringExtra("item_cn_name");
        ctb.setTitleText(item_cn_name);
        if (intent.getBooleanExtra("isBrowse", false)) {
            llModify.setVisibility(View.GONE);
        }

        health_card_id = intent.getStringExtra("health_card_id");
        item_eg_name = intent.getStringExtra("item_eg_name");
        result_type = intent.getStringExtra("result_type");
        ivAdd.setOnClickListener(this);
        ivSub.setOnClickListener(this);
        tvFocus.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        sb.setOnSeekBarChangeListener(this);
        lc.setOnChartValueSelectedListener(this);
        lc.setOnChartGestureListener(this);

        lc.setTouchEnabled(true);
        lc.setDragEnabled(true);
        lc.setScaleEnabled(true);

        lc.setPinchZoom(false);
        // Caps horizontal zoom at 11.5x, which matches seek-bar progress 105 under the (p+10)/10
        // mapping.
        lc.getViewPortHandler().setMaximumScaleX(11.5f);
        lc.setScaleYEnabled(false);

        Description description = new Description();
        description.setText(item_cn_name);
        lc.setDescription(description);

        lc.setNoDataText("");
        lc.setMaxVisibleValueCount(60);

        MyMarkerView mv = new MyMarkerView(this, R.layout.indication_marker_view);
        mv.setChartView(lc);
        lc.setMarker(mv);

        final XAxis xAxis = lc.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setDrawGridLines(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an x value to its date label; negative values or values past the end of
                // xVals get an empty label, so axis ticks outside the data show nothing.
                if (value > -1) {
                    if (xVals.size() > value)
                        return xVals.get((int) value);
                    else
                        return "";
                } else {
                    return "";
                }
            }
        });
        YAxis leftAxis = lc.getAxisLeft();

        // Placeholder range used until data arrives; loadChat replaces the maximum from the data.
        leftAxis.setAxisMaxValue(180f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setGridColor(Color.rgb(240, 240, 240));

        leftAxis.setXOffset(10);
        lc.getAxisRight().setEnabled(false);

        nslv.setAdapter(adapter);

    }

    /**
     * Shows a loading dialog, requests every record for this item, and sets the focus button from
     * the response's focus_flag (0 means not focused).
     */
    private void getdData() {
        showCustomLoadingWithMsg("正在加载中...");
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("health_card_id", intent.getStringExtra("health_card_id"));
        parameter.put("item_eg_name", intent.getStringExtra("item_eg_name"));
        parameter.put("result_type", intent.getStringExtra("result_type"));
        NetworkRequest.get("https://api.example/new-dpim/webapi/hospital/Inspection/get-by-item", parameter, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                dismissCustomLoading();
                FocusItemsBean focusItemsBeanFirst = GsonUtil.fromJson(result, FocusItemsBean.class);

                if (focusItemsBeanFirst.getFocus_flag() == 0) {
                    tvFocus.setSelected(false);
                    tvFocus.setText(R.string.focus_btn_off);
                } else {
                    tvFocus.setSelected(true);
                    tvFocus.setText(R.string.focus_btn_on);
                }

                // The same response is parsed a second time, reading its "items" array as the
                // record list.
                ArrayList<FocusItemsBean> furs = (ArrayList<FocusItemsBean>) GsonUtil.fromJson(result, "items", new TypeToken<ArrayList<FocusItemsBean>>() {
                }.getType());
                // With no items the chart and list stay empty and unique_id stays null.
                if (furs!=null&&furs.size()>0){
                    // unique_id is taken from the first item only, and uploadData sends it.
                    unique_id=furs.get(0).getUnique_id();
                    fibs.addAll(furs);
                    loadChat();
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(String result) {
                dismissCustomLoadingWithMsg(result);
            }
        });
    }

    /**
     * Request parameters copied from the intent in initView; uploadData reuses them.
     */
    String health_card_id, item_eg_name, result_type;

    /**
     * Builds three line data sets over x = 0..count-1: the results, a constant upper-reference
     * line and a constant lower-reference line. It sizes the Y axis and fits the horizontal zoom
     * so the most recent week is visible. A record whose time or result does not parse aborts the
     * rebuild through the catch blocks, leaving the chart as it was.
     */
    private void loadChat() {
        try {
            xVals = new ArrayList<>();
            ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
            DateFormat df_W = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat df_X = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            DateFormat df_Y = new SimpleDateFormat("MM/dd");
            GregorianCalendar gc = new GregorianCalendar();
            int count = fibs.size();
            FocusItemsBean fibFirst = fibs.get(0);
            Date dateFirst = df_W.parse(fibFirst.getCheck_time());
            // Only the first record's range is used for every point. For "3.5-5.5", referenceMin
            // is "3.5" and reference is "5.5"; "<5", ">5", "-" or a range without a dash keep both
            // at "0".
            String referenceFirst = fibFirst.getItem_range();
            // range is "min-max"; one-sided or empty ranges fall back to 0
            String reference = "0";
            String referenceMin = "0";
            if (!referenceFirst.startsWith("<") && !referenceFirst.startsWith(">") && !referenceFirst.equals("-")) {
                String[] split = referenceFirst.split("-");
                if (split.length > 1) {
                    referenceMin = split[0];
                    reference = split[1];
                }
            }

            // The Y maximum starts at the upper reference value and is raised to the largest
            // result in the loop below.
            float max = Float.parseFloat(reference);

            ArrayList<Entry> dataSet0 = new ArrayList<>();
            ArrayList<Entry> dataSet1 = new ArrayList<>();
            ArrayList<Entry> dataSet2 = new ArrayList<>();
            int dataCount = 0;
            // Walks fibs backwards so the last element lands at x=0 and fibs[0] at x=count-1.
            for (int i = count - 1; i >= 0; i--) {
                FocusItemsBean fib = fibs.get(i);
                int posiont = count - i - 1;
                if (Float.parseFloat(fib.getItem_result()) > max)
                    max = Float.parseFloat(fib.getItem_result());

                Date date = df_W.parse(fib.getCheck_time());
                gc.setTime(date);
                // Moves the check time forward by 7 on Calendar field 5 (Calendar.DATE). dataCount
                // then counts records whose time plus that interval is after fibs[0]'s time.
                // fibs[0] itself always counts, so dataCount is at least 1.
                gc.add(5, 7);
                if (gc.getTime().after(dateFirst)) {
                    dataCount++;
                }
                xVals.add(df_Y.format(date));
                // Marker text for the point: the time to the minute, a newline, then the item name
                // and the result.
                String msg = df_X.format(date) + "\n" + item_cn_name + ":" + fib.getItem_result();
                Entry entry = new Entry(posiont, Float.parseFloat(fib.getItem_result()), msg);
                dataSet0.add(entry);
                dataSet1.add(new Entry(posiont, Float.parseFloat(reference), "最大参考值：" + reference));
                dataSet2.add(new Entry(posiont, Float.parseFloat(referenceMin), "最小参考值：" + referenceMin));

            }

            ((MyMarkerView) lc.getMarkerView()).setCount(count);
            LineDataSet dataSetOld = new LineDataSet(dataSet0, item_cn_name);
            dataSetOld.setLineWidth(1.5f);
            dataSetOld.setDrawCircles(true);
            dataSetOld.setColor(Color.BLUE);
            iLineDataSets.add(dataSetOld);

            LineDataSet dataSetReference1 = new LineDataSet(dataSet1, "最大参考值：" + reference);
            dataSetReference1.setLineWidth(1.5f);
            dataSetReference1.setDrawCircles(true);
            dataSetReference1.setColor(Color.RED);
            iLineDataSets.add(dataSetReference1);

            LineDataSet dataSetReference2 = new LineDataSet(dataSet2, "最小参考值：" + referenceMin);
            dataSetReference2.setLineWidth(1.5f);
            dataSetReference2.setDrawCircles(true);
            dataSetReference2.setColor(Color.GREEN);
            iLineDataSets.add(dataSetReference2);
            // Adds 20% headroom to the Y axis, so a maximum of 100 gives an axis top of 120. A
            // maximum of zero or below is used as it is.
            if (max > 0) {
                lc.getAxisLeft().setAxisMaxValue(max + max / 5);
            } else lc.getAxisLeft().setAxisMaxValue(max);
            LineData data = new LineData(iLineDataSets);
            // Undoes the previous automatic zoom so it does not compound with the new one. On the
            // first load preZoom is 1, so this does nothing.
            if (defaultZoom) {
                lc.zoom(1 / preZoom, 1f, 100f, 100f);
            }
            lc.setData(data);
            // A single record needs no fit, so the zoom controls are hidden and preZoom is reset.
            if (count == 1) {
                lc.invalidate();
                preZoom = 1;
                ll.setVisibility(View.INVISIBLE);
                return;
            } else if (dataCount == 1 && count > 1) {
                // Prevents division by zero in the zoom formula below. With dataCount forced to 2,
                // the fit becomes count-1, showing the last two points.
                dataCount = 2;
            }

            if (defaultZoom) {
                // Zooms so that about dataCount points span the view. For example, count 11 and
                // dataCount 3 give zoom 10/2 = 5, and the view then moves to x = 8, showing x
                // 8..10.
                float zoom = (count - 1f) / (float) (dataCount - 1f);
                lc.zoom(zoom, 1, 100f, 100f);
                preZoom = zoom;
            }
            lc.moveViewToX(count - dataCount);
            lc.animateY(3000);

            lc.invalidate();
            // Syncs the seek bar with the resulting scale, using the inverse of (p+10)/10. A scale
            // of 5 gives progress 40.
            sb.setProgress((int) ((lc.getScaleX() - 1) * 10));
            ll.setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSub:
                // Setting progress from code reports fromUser=false to onProgressChanged, so this
                // branch applies the zoom itself.
                if (sb.getProgress() > 0) {
                    sb.setProgress(sb.getProgress() - 4);
                    defaultZoom = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            float ss = lc.getScaleX();
                            // lc.zoom multiplies the current scale, so the target scale is divided
                            // by the current one. A target of 2.0 at scale 2.5 gives a factor of
                            // 0.8. The zoom is centered on the middle of the visible x range.
                            float zoom = (float) (sb.getProgress() + 10) / 10f;
                            float zoom_scale = zoom / ss;

                            float x = lc.getLowestVisibleX() + (lc.getHighestVisibleX() - lc.getLowestVisibleX()) / 2;
                            float y = lc.getY();
                            lc.zoom(zoom_scale, lc.getScaleY(), x, y, YAxis.AxisDependency.RIGHT);
                        }
                    });
                }

                break;
            case R.id.ivAdd:
                if (sb.getProgress() < sb.getMax()) {
                    sb.setProgress(sb.getProgress() + 4);
                    defaultZoom = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            float ss = lc.getScaleX();
                            float zoom = (float) (sb.getProgress() + 10) / 10f;
                            float zoom_scale = zoom / ss;

                            float x = lc.getLowestVisibleX() + (lc.getHighestVisibleX() - lc.getLowestVisibleX()) / 2;
                            float y = lc.getY();

                            lc.zoom(zoom_scale, lc.getScaleY(), x, y, YAxis.AxisDependency.RIGHT);
                        }
                    });
                }
                break;
            case R.id.tvFocus:
                uploadData();
                break;

            default:
                break;
        }
    }

    String unique_id;

    /**
     * Sends the opposite of the button's current focus state: a selected button sends focus_flag 0
     * and an unselected one sends 1. The button is flipped only after success, so a failed post
     * leaves it unchanged.
     */
    private void uploadData() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("health_card_id", health_card_id);
        parameter.put("item_eg_name", item_eg_name);
        parameter.put("result_type", result_type);
        parameter.put("unique_id", unique_id);
        if (tvFocus.isSelected()) {
            parameter.put("focus_flag", "0");
            showCustomLoadingWithMsg("正在取消关注...");
        } else {
            parameter.put("focus_flag", "1");
            showCustomLoadingWithMsg("正在关注...");
        }
        NetworkRequest.post("https://api.example/new-dpim/webapi/hospital/Inspection/set-focus", parameter, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                dismissCustomLoading();
                if (tvFocus.isSelected()) {
                    tvFocus.setSelected(false);
                    tvFocus.setText(R.string.focus_btn_off);
                } else {
                    tvFocus.setSelected(true);
                    tvFocus.setText(R.string.focus_btn_on);
                }

                // Returns ReqResConstant.MODIFY to the calling screen so it knows the focus state
                // changed.
                setResult(ReqResConstant.MODIFY);
            }

            @Override
            public void onFailure(String result) {
                dismissCustomLoadingWithMsg(result);
            }
        });
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        // Reacts only to drags by the user; programmatic changes from loadChat, the buttons and
        // onChartScale are skipped here, which avoids zooming twice.
        if (fromUser) {
            defaultZoom = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float ss = lc.getScaleX();
                    // Uses the same mapping as the buttons: progress 0 gives 1x and progress 40
                    // gives 5x. The factor is relative to the current scale.
                    float zoom = (float) (progress + 10) / 10f;
                    float zoom_scale = zoom / ss;

                    float x = lc.getLowestVisibleX() + (lc.getHighestVisibleX() - lc.getLowestVisibleX()) / 2;
                    float y = lc.getY();

                    lc.zoom(zoom_scale, lc.getScaleY(), x, y, YAxis.AxisDependency.RIGHT);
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
        // A pinch turns off the automatic fit for later loads and moves the seek bar to match the
        // new scale.
        defaultZoom = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sb.setProgress((int) ((lc.getScaleX() - 1) * 10));
            }
        });

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    /**
     * List rows, one per record in fibs order. Rows are reused through a ViewHolder stored in the
     * view's tag.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fibs == null ? 0 : fibs.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder vh;
            if (view == null) {
                view = View.inflate(getApplicationContext(), R.layout.item_health_inspection, null);
                vh = new ViewHolder();
                vh.tvItemResult = view.findViewById(R.id.tvItemResult);
                vh.tvItemUnit = view.findViewById(R.id.tvItemUnit);
                vh.tvResultMsg = view.findViewById(R.id.tvResultMsg);
                vh.tvCheckTime = view.findViewById(R.id.tvCheckTime);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            FocusItemsBean fib = fibs.get(i);

            vh.tvItemResult.setText(fib.getItem_result());
            vh.tvItemUnit.setText(fib.getItem_unit());
            String resultMsg = fib.getResult_msg();

            // Maps the four known result codes to a label. The selected state marks every code
            // except "normal", so the layout can style those rows differently.
            if ("normal".equals(resultMsg)) {
                vh.tvResultMsg.setSelected(false);
                vh.tvResultMsg.setText("正常");
            } else if ("abnormal".equals(resultMsg)) {
                vh.tvResultMsg.setSelected(true);
                vh.tvResultMsg.setText("不正常");
            } else if ("high".equals(resultMsg)) {
                vh.tvResultMsg.setSelected(true);
                vh.tvResultMsg.setText("偏高");
            } else if ("low".equals(resultMsg)) {
                vh.tvResultMsg.setSelected(true);
                vh.tvResultMsg.setText("偏低");
            }

            vh.tvCheckTime.setText(fib.getCheck_time());

            return view;
        }

    }

    class ViewHolder {
        TextView tvItemResult, tvItemUnit, tvResultMsg, tvCheckTime;
    }
}
