/*
 * Shows a doctor's internet-hospital dashboard: a banner carousel, counters for consultations and
 * steward services, and today's online and offline schedule rows. getData fires four independent
 * requests. Each callback stores what it parsed into the shared fields (datas,
 * mGetHealthServiceStateForApp) and posts the one shared runnable, which redraws the whole screen
 * from that state, so the screen is rebuilt once per response in whatever order they arrive.
 * Pull-to-refresh and local IM broadcasts both call onRefresh() to clear state before
 * re-requesting. The broadcast receiver is registered in createView and released in onDestroy.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppX5WebViewActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalHealthConsultationIndexActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalMyScheduleActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalOnlineAppointmentIndexActivity;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.ConfigurationItemListSearch;
import com.ant.healthbaod.entity.sdfy.DoctorScheduleInfos;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InternetHospitalMainWorkFragmentOld extends BaseFragment implements View.OnClickListener {
    /**
     * Pull-to-refresh container. Its listener, set in initView, clears the screen and fires every
     * request again.
     */
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Carousel whose height setViewData sets to two fifths of the screen width; banners() feeds it
     * image URLs.
     */
    @BindView(R.id.banner)
    Banner banner;
    // 今日排班
    @BindView(R.id.tvJinRiPaiBan)
    TextView tvJinRiPaiBan;
    // 在线复诊排队信息
    @BindView(R.id.tvZaiXianFuZhen)
    TextView tvZaiXianFuZhen;
    // 在线预约
    @BindView(R.id.llOnlineAppointment)
    LinearLayout llOnlineAppointment;
    /**
     * Top counter showing the visit count of whichever online shift matches the current half of
     * the day. initTextView gives it the default "0".
     */
    @BindView(R.id.tvOnlineAppointment)
    TextView tvOnlineAppointment;
    // 健康咨询
    @BindView(R.id.llHealthConsultation)
    LinearLayout llHealthConsultation;
    /**
     * Consultation count, shown only while the fetched service state reports open.
     */
    @BindView(R.id.tvHealthConsultation)
    TextView tvHealthConsultation;
    /**
     * Shown instead of the consultation count when the service state is missing or not open.
     */
    @BindView(R.id.tvHealthConsultationOpen)
    TextView tvHealthConsultationOpen;
    // 健康管家
    @BindView(R.id.llHealthSteward)
    LinearLayout llHealthSteward;
    /**
     * Steward service count. It is updated only when a steward state object is present.
     */
    @BindView(R.id.tvHealthSteward)
    TextView tvHealthSteward;
    @BindView(R.id.tvHealthStewardOpen)
    TextView tvHealthStewardOpen;
    // 在线排班
    @BindView(R.id.llOnlineAmPm)
    LinearLayout llOnlineAmPm;
    // 上午
    @BindView(R.id.llOnlineShangWu)
    LinearLayout llOnlineShangWu;
    /**
     * Morning online visit count. It is visible only when the item's plan_flag is 出诊.
     */
    @BindView(R.id.tvOnlineShangWuHouZhenRenShu)
    TextView tvOnlineShangWuHouZhenRenShu;
    /**
     * Morning temporary-closure label. It is visible whenever plan_flag is anything other than 出诊,
     * null included.
     */
    @BindView(R.id.tvOnlineShangWuLinShiTingZhen)
    TextView tvOnlineShangWuLinShiTingZhen;
    /**
     * Morning department name, taken from the last morning item in the online list.
     */
    @BindView(R.id.tvOnlineShangWuKeShi)
    TextView tvOnlineShangWuKeShi;
    /**
     * Morning text in the form "可预约数<max>(已预约<booked>)".
     */
    @BindView(R.id.tvOnlineShangWuYuYueShu)
    TextView tvOnlineShangWuYuYueShu;
    // 下午
    @BindView(R.id.llOnlineXiaWu)
    LinearLayout llOnlineXiaWu;
    /**
     * Afternoon counterpart of the morning visit count, using the same 出诊 rule.
     */
    @BindView(R.id.tvOnlineXiaWuHouZhenRenShu)
    TextView tvOnlineXiaWuHouZhenRenShu;
    /**
     * Afternoon counterpart of the temporary-closure label.
     */
    @BindView(R.id.tvOnlineXiaWuLinShiTingZhen)
    TextView tvOnlineXiaWuLinShiTingZhen;
    /**
     * Afternoon department name from the online list.
     */
    @BindView(R.id.tvOnlineXiaWuKeShi)
    TextView tvOnlineXiaWuKeShi;
    /**
     * Afternoon bookable/booked text from the online list.
     */
    @BindView(R.id.tvOnlineXiaWuYuYueShu)
    TextView tvOnlineXiaWuYuYueShu;
    // 线下排班
    @BindView(R.id.llOfflineAmPm)
    LinearLayout llOfflineAmPm;
    // 上午
    @BindView(R.id.llOfflineShangWu)
    LinearLayout llOfflineShangWu;
    /**
     * Offline morning department name.
     */
    @BindView(R.id.tvOfflineShangWuKeShi)
    TextView tvOfflineShangWuKeShi;
    /**
     * Offline morning text, where the booked figure is register_num directly.
     */
    @BindView(R.id.tvOfflineShangWuYuYueShu)
    TextView tvOfflineShangWuYuYueShu;
    /**
     * Offline morning status label. Its text is 出诊 or 临时停诊, and it is hidden only when plan_flag
     * is empty.
     */
    @BindView(R.id.tvOfflineShangWuLinShiTingZhen)
    TextView tvOfflineShangWuLinShiTingZhen;
    // 下午
    @BindView(R.id.llOfflineXiaWu)
    LinearLayout llOfflineXiaWu;
    /**
     * Offline afternoon department name.
     */
    @BindView(R.id.tvOfflineXiaWuKeShi)
    TextView tvOfflineXiaWuKeShi;
    /**
     * Offline afternoon bookable/booked text.
     */
    @BindView(R.id.tvOfflineXiaWuYuYueShu)
    TextView tvOfflineXiaWuYuYueShu;
    /**
     * Offline afternoon status label, following the same rules as the morning one.
     */
    @BindView(R.id.tvOfflineXiaWuLinShiTingZhen)
    TextView tvOfflineXiaWuLinShiTingZhen;
    // 无排班
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    /**
     * Set true when onRefresh() clears the screen. Every request callback sets it back to false,
     * on success or failure.
     */
    private boolean onRefresh;

    /**
     * 广播接收者本地管理类
     */
    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
    /**
     * Built once at construction, while the field is still null. Later calls to
     * newBroadcastReceiver return this same instance, so the receiver registered and the one
     * unregistered match.
     */
    private BroadcastReceiver mBroadcastReceiver = newBroadcastReceiver();

    /**
     * Today's date as yyyy-MM-dd, computed once when the fragment is constructed and not
     * recomputed on refresh. It is sent with both schedule requests.
     */
    private String schedule_date = DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd");
    /**
     * Read once at construction. It is sent as the doctor id in the schedule and service-state
     * requests.
     */
    private String user_id = UserInfoUtil.getUserinfo().getUser_id();
    /**
     * Parsed health-service state. It stays null until the first successful response and is
     * replaced on each later success.
     */
    private GetHealthServiceStateForApp mGetHealthServiceStateForApp;
    /**
     * Steward state. Only getHealthStewardStateForApp assigns it, from the "data" field of its
     * response.
     */
    private GetHealthServiceStateForApp mGetHealthStewardStateForApp;
    /**
     * Banner configs in the same order as the URL list handed to the carousel, so a click position
     * indexes straight into this list.
     */
    private ArrayList<ConfigurationItemListSearch> banners = new ArrayList<>();
    /**
     * Holds at most one entry per schedule kind in normal use, each wrapping that kind's item
     * list. response() writes it and the UI runnable reads it. Copy-on-write lets response()
     * append while iterating without a ConcurrentModificationException, because the iterator walks
     * a snapshot.
     */
    private CopyOnWriteArrayList<DoctorScheduleInfos> datas = new CopyOnWriteArrayList<>();

    /**
     * Redraws the consultation and steward counters and both schedule sections from current state.
     * It is posted after every response, success or failure, so it resets each section it touches
     * before refilling it. That keeps repeated runs from leaving rows from an earlier run.
     */
    private Runnable runnableGetDoctorScheduleInfos = () -> {
        // A missing state and a closed service both show the "open" prompt view instead of a
        // count.
        if (mGetHealthServiceStateForApp != null && mGetHealthServiceStateForApp.isOpen()) {
            SpannableString spanItem0 = new SpannableString(mGetHealthServiceStateForApp.getPersonNum());
            spanItem0.setSpan(new ForegroundColorSpan(-38615), 0, spanItem0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString spanItem1 = new SpannableString("\n当前咨询");
            spanItem1.setSpan(new RelativeSizeSpan(0.66f), 0, spanItem1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvHealthConsultation.setText(new SpannableStringBuilder(spanItem0).append(spanItem1));
            tvHealthConsultation.setVisibility(View.VISIBLE);
            tvHealthConsultationOpen.setVisibility(View.GONE);
        } else {
            tvHealthConsultation.setVisibility(View.GONE);
            tvHealthConsultationOpen.setVisibility(View.VISIBLE);
        }
        // There is no else branch: when the steward state is null, the views keep whatever they
        // showed before.
        if (mGetHealthStewardStateForApp != null) {
            SpannableString spanItem0 = new SpannableString(mGetHealthStewardStateForApp.getPersonNum());
            spanItem0.setSpan(new ForegroundColorSpan(-38615), 0, spanItem0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString spanItem1 = new SpannableString("\n当前服务");
            spanItem1.setSpan(new RelativeSizeSpan(0.66f), 0, spanItem1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvHealthSteward.setText(new SpannableStringBuilder(spanItem0).append(spanItem1));
            tvHealthSteward.setVisibility(View.VISIBLE);
        }
        // Empty datas means no schedule response has been stored since the last onRefresh(). For
        // example, both schedule requests failed or returned unparseable bodies, so only the empty
        // placeholder shows.
        if (datas.isEmpty()) {
            llOnlineAmPm.setVisibility(View.GONE);
            llOfflineAmPm.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            for (DoctorScheduleInfos doctorScheduleInfos : datas) {
                // Entries always carry a kind, because response() sets it on every entry it
                // creates.
                switch (doctorScheduleInfos.getEnumOnOff()) {
                    case ONLINE: {
                        ArrayList<DoctorScheduleInfos> doctor_schedule_infos = doctorScheduleInfos.getDoctor_schedule_infos();
                        // An empty online list hides the whole online section. This break leaves
                        // only the switch, so the loop goes on to the next entry.
                        if (doctor_schedule_infos == null || doctor_schedule_infos.isEmpty()) {
                            llOnlineAmPm.setVisibility(View.GONE);
                            break;
                        }
                        // A fresh calendar on each run picks the current half of the day. AM_PM 0
                        // (before noon) maps to 上午, otherwise 下午, which matches the shift strings
                        // in the items.
                        Calendar calendar = new GregorianCalendar();
                        int amORpm = calendar.get(Calendar.AM_PM);
                        String cur = 0 == amORpm ? "上午" : "下午";
                        // Both half-day rows start hidden, so a shift missing from this response
                        // stays hidden rather than showing stale data.
                        llOnlineShangWu.setVisibility(View.GONE);
                        tvOnlineShangWuHouZhenRenShu.setVisibility(View.INVISIBLE);
                        tvOnlineShangWuLinShiTingZhen.setVisibility(View.INVISIBLE);
                        llOnlineXiaWu.setVisibility(View.GONE);
                        tvOnlineXiaWuHouZhenRenShu.setVisibility(View.INVISIBLE);
                        tvOnlineShangWuHouZhenRenShu.setVisibility(View.INVISIBLE);
                        // Each item fills the row for its shift. If two items share a shift, the
                        // later one overwrites the earlier.
                        for (DoctorScheduleInfos item : doctor_schedule_infos) {
                            int max_register_num = item.getMax_register_num();
                            int remaining_num = item.getRemaining_num();
                            String department_name = item.getDepartment_name();
                            String plan_flag = item.getPlan_flag();
                            // 就诊人数
                            String register_num = String.valueOf(item.getVisiting_num() + item.getRegister_num());
                            String shift = item.getShift();
                            // Shifts other than 上午 and 下午 fill no row, and they can never match
                            // cur either.
                            switch (shift) {
                                case "上午":
                                    tvOnlineShangWuKeShi.setText(department_name);
                                    // Booked is derived as max minus remaining; for example, max
                                    // 20 and remaining 5 give "可预约数20(已预约15)".
                                    tvOnlineShangWuYuYueShu.setText(new StringBuilder("可预约数")
                                            .append(max_register_num)
                                            .append("(已预约")
                                            .append(max_register_num - remaining_num)
                                            .append(")"));
                                    SpannableString spanItem0 = new SpannableString("\n就诊人数");
                                    spanItem0.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spanItem0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spanItem0.setSpan(new RelativeSizeSpan(0.8f), 0, spanItem0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // The visit count is visiting plus registered; for example, 3
                                    // + 4 gives "7", followed by a smaller grey "就诊人数" line.
                                    tvOnlineShangWuHouZhenRenShu.setText(new SpannableStringBuilder(register_num).append(spanItem0));
                                    tvOnlineShangWuHouZhenRenShu.setVisibility("出诊".equals(plan_flag) ? View.VISIBLE : View.INVISIBLE);
                                    tvOnlineShangWuLinShiTingZhen.setVisibility("出诊".equals(plan_flag) ? View.INVISIBLE : View.VISIBLE);
                                    llOnlineShangWu.setVisibility(View.VISIBLE);
                                    break;
                                case "下午":
                                    tvOnlineXiaWuKeShi.setText(department_name);
                                    tvOnlineXiaWuYuYueShu.setText(new StringBuilder("可预约数")
                                            .append(max_register_num)
                                            .append("(已预约")
                                            .append(max_register_num - remaining_num)
                                            .append(")"));
                                    SpannableString spanItem1 = new SpannableString("\n就诊人数");
                                    spanItem1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spanItem1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spanItem1.setSpan(new RelativeSizeSpan(0.8f), 0, spanItem1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvOnlineXiaWuHouZhenRenShu.setText(new SpannableStringBuilder(register_num).append(spanItem1));
                                    tvOnlineXiaWuHouZhenRenShu.setVisibility("出诊".equals(plan_flag) ? View.VISIBLE : View.INVISIBLE);
                                    tvOnlineXiaWuLinShiTingZhen.setVisibility("出诊".equals(plan_flag) ? View.INVISIBLE : View.VISIBLE);
                                    llOnlineXiaWu.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }
                            // Only the item whose shift matches the current half of the day feeds
                            // the two top counters. At 15:00 cur is 下午, so the afternoon item's
                            // count appears there. If nothing matches, the counters keep their
                            // previous text, "0" after a refresh.
                            if (cur.equals(shift)) {
                                SpannableString spanItem0 = new SpannableString(register_num);
                                spanItem0.setSpan(new ForegroundColorSpan(-38615), 0, spanItem0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                SpannableString spanItem1 = new SpannableString("\n当前就诊");
                                spanItem1.setSpan(new RelativeSizeSpan(0.66f), 0, spanItem1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvOnlineAppointment.setText(new SpannableStringBuilder(spanItem0).append(spanItem1));
                                // Same number and label as the appointment counter; only the label
                                // scale differs (0.77 instead of 0.66).
                                SpannableString spanItemFuZhen0 = new SpannableString(register_num);
                                spanItemFuZhen0.setSpan(new ForegroundColorSpan(-38615), 0, spanItemFuZhen0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                SpannableString spanItemFuZhen1 = new SpannableString("\n当前就诊");
                                spanItemFuZhen1.setSpan(new RelativeSizeSpan(0.77f), 0, spanItemFuZhen1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvZaiXianFuZhen.setText(new SpannableStringBuilder(spanItemFuZhen0).append(spanItemFuZhen1));
                            }
                        }
                        // The section is shown once the list is non-empty, even if no item had a
                        // recognised shift and both rows stayed hidden.
                        llOnlineAmPm.setVisibility(View.VISIBLE);
                        break;
                    }
                    case OFFLINE: {
                        ArrayList<DoctorScheduleInfos> doctor_schedule_infos = doctorScheduleInfos.getDoctor_schedule_infos();
                        if (doctor_schedule_infos == null || doctor_schedule_infos.isEmpty()) {
                            // The offline branch follows the online one, minus the current-shift
                            // counters.
                            llOfflineAmPm.setVisibility(View.GONE);
                            break;
                        }
                        // Both offline rows are reset before filling, for the same stale-data
                        // reason as in the online branch.
                        llOfflineShangWu.setVisibility(View.GONE);
                        llOfflineXiaWu.setVisibility(View.GONE);
                        for (DoctorScheduleInfos item : doctor_schedule_infos) {
                            int max_register_num = item.getMax_register_num();
                            // Unlike the online rows, the offline booked figure is the item's
                            // register_num, not max minus remaining.
                            int register_num = item.getRegister_num();
                            String department_name = item.getDepartment_name();
                            String plan_flag = item.getPlan_flag();
                            String shift = item.getShift();
                            switch (shift) {
                                case "上午":
                                    tvOfflineShangWuKeShi.setText(department_name);
                                    tvOfflineShangWuYuYueShu.setText(new StringBuilder("可预约数")
                                            .append(max_register_num)
                                            .append("(已预约")
                                            .append(register_num)
                                            .append(")"));
                                    // A plan_flag of 出诊 is shown as is; any other non-empty value
                                    // is shown as 临时停诊, and an empty or null flag hides the label.
                                    tvOfflineShangWuLinShiTingZhen.setText("出诊".equals(plan_flag) ? plan_flag : "临时停诊");
                                    tvOfflineShangWuLinShiTingZhen.setVisibility(TextUtils.isEmpty(plan_flag) ? View.INVISIBLE : View.VISIBLE);
                                    llOfflineShangWu.setVisibility(View.VISIBLE);
                                    break;
                                case "下午":
                                    tvOfflineXiaWuKeShi.setText(department_name);
                                    tvOfflineXiaWuYuYueShu.setText(new StringBuilder("可预约数")
                                            .append(max_register_num)
                                            .append("(已预约")
                                            .append(register_num)
                                            .append(")"));
                                    tvOfflineXiaWuLinShiTingZhen.setText("出诊".equals(plan_flag) ? plan_flag : "临时停诊");
                                    tvOfflineXiaWuLinShiTingZhen.setVisibility(TextUtils.isEmpty(plan_flag) ? View.INVISIBLE : View.VISIBLE);
                                    llOfflineXiaWu.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }
                        }
                        llOfflineAmPm.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            // The placeholder appears only if neither section ended visible, for example when both
            // stored lists were empty.
            llEmpty.setVisibility((llOnlineAmPm.getVisibility() != View.VISIBLE && llOfflineAmPm.getVisibility() != View.VISIBLE) ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Opens the clicked banner's jump URL in the web-view activity.
     */
    private OnBannerListener mOnBannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            // Clicks before any banners are loaded do nothing.
            if (banners == null || banners.size() == 0) {
                return;
            }
            // Position follows the order of the URL list built from banners, so it selects the
            // matching config.
            ConfigurationItemListSearch listSearch = banners.get(position);
            String jumpUrl = listSearch.getJumpUrl();
            if (TextUtils.isEmpty(jumpUrl)) {
                return;
            }
            // Title comes from the internet_hospital string resource. UrlType 3 is passed through
            // to the activity unchanged.
            Intent intent = new Intent(AppUtil.getContext(), AppX5WebViewActivity.class);
            intent.putExtra("Title", AppUtil.getKey(R.string.internet_hospital));
            intent.putExtra("Url", jumpUrl);
            intent.putExtra("UrlType", 3);
            startActivity(intent);
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView uses the bound views. The
        // receiver is registered here, so broadcasts can trigger reloads even before onFirstLoad.
        view = inflater.inflate(R.layout.fragment_internet_hospital_main_work_old, null);
        ButterKnife.bind(this, view);
        registerBroadcastReceiver();
        initView();
        return view;
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
        getData();
    }

    /**
     * Sizes the banner, sets default counters, wires the click targets to onClick and configures
     * pull-to-refresh.
     */
    private void initView() {
        setViewData();
        llOnlineAppointment.setOnClickListener(this);
        llHealthConsultation.setOnClickListener(this);
        tvJinRiPaiBan.setOnClickListener(this);
        tvZaiXianFuZhen.setOnClickListener(this);
        llOnlineShangWu.setOnClickListener(this);
        llOnlineXiaWu.setOnClickListener(this);
        srl.setEnableScrollContentWhenLoaded(true);
        // 禁用加载更多
        srl.setEnableLoadMore(false);
        // The requests are asynchronous, so finishRefresh stops the spinner right away, before any
        // data arrives. The screen fills in as each callback posts the runnable.
        srl.setOnRefreshListener(refreshlayout -> {
            onRefresh();
            getData();
            srl.finishRefresh();
        });
    }

    private void setViewData() {
        // The cast assumes the banner's parent is a LinearLayout. The height is width × 2 / 5,
        // e.g. 1080 px wide gives 432 px, matching the resize in BannerImageLoader. Slides advance
        // every 5500 ms.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.height = AppUtil.widthPixels() * 2 / 5;
        banner.setDelayTime(5500);
        banner.setOnBannerListener(mOnBannerListener);
        initTextView();
    }

    /**
     * Clears datas so response() starts again from an empty list. It resets counters to "0" and
     * hides every schedule view, the placeholder included, until the first runnable redraws.
     */
    private void onRefresh() {
        onRefresh = true;
        datas.clear();
        initTextView();
        tvHealthConsultation.setVisibility(View.GONE);
        tvHealthConsultationOpen.setVisibility(View.GONE);
        llOnlineShangWu.setVisibility(View.GONE);
        llOnlineXiaWu.setVisibility(View.GONE);
        llOfflineShangWu.setVisibility(View.GONE);
        llOfflineXiaWu.setVisibility(View.GONE);
        llOnlineAmPm.setVisibility(View.GONE);
        llOfflineAmPm.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
    }

    /**
     * Resets all four top counters to a coloured "0" over a smaller label line.
     */
    private void initTextView() {
        tvOnlineAppointment();
        tvHealthConsultation();
        tvZaiXianFuZhen();
        tvHealthSteward();
    }

    /**
     * Coloured "0" with a 0.66-scale "当前就诊" label. The runnable replaces it when a current-shift
     * online item exists.
     */
    private void tvOnlineAppointment() {
        SpannableString spanItem0 = new SpannableString("0");
        spanItem0.setSpan(new ForegroundColorSpan(-38615), 0, spanItem0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanItem1 = new SpannableString("\n当前就诊");
        spanItem1.setSpan(new RelativeSizeSpan(0.66f), 0, spanItem1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOnlineAppointment.setText(new SpannableStringBuilder(spanItem0).append(spanItem1));
    }

    /**
     * Default consultation counter: coloured "0" plus "当前咨询".
     */
    private void tvHealthConsultation() {
        SpannableString spanItem0 = new SpannableString("0");
        spanItem0.setSpan(new ForegroundColorSpan(-38615), 0, spanItem0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanItem1 = new SpannableString("\n当前咨询");
        spanItem1.setSpan(new RelativeSizeSpan(0.66f), 0, spanItem1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHealthConsultation.setText(new SpannableStringBuilder(spanItem0).append(spanItem1));
    }

    /**
     * Default steward counter: coloured "0" plus "当前服务".
     */
    private void tvHealthSteward() {
        SpannableString spanItem0 = new SpannableString("0");
        spanItem0.setSpan(new ForegroundColorSpan(-38615), 0, spanItem0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanItem1 = new SpannableString("\n当前服务");
        spanItem1.setSpan(new RelativeSizeSpan(0.66f), 0, spanItem1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHealthSteward.setText(new SpannableStringBuilder(spanItem0).append(spanItem1));
    }

    /**
     * Same pattern as the appointment counter, but the label is scaled 0.77.
     */
    private void tvZaiXianFuZhen() {
        SpannableString spanItem0 = new SpannableString("0");
        spanItem0.setSpan(new ForegroundColorSpan(-38615), 0, spanItem0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanItem1 = new SpannableString("\n当前就诊");
        spanItem1.setSpan(new RelativeSizeSpan(0.77f), 0, spanItem1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvZaiXianFuZhen.setText(new SpannableStringBuilder(spanItem0).append(spanItem1));
    }

    /**
     * Starts four requests with no ordering between them. Each schedule or state callback posts
     * the redraw runnable on its own.
     */
    private void getData() {
        // Banner
        banners();
        getDoctorScheduleInfos();
        getHealthServiceStateForApp();
        listDoctorSchedule();
    }

    /**
     * Fetches the banner configuration for itemCode 1033, asking for page 1 with up to 8 items,
     * and sends the params as a JSON body.
     */
    private void banners() {
        HashMap<String, String> params = new HashMap<>();
        params.put("itemCode", "1033");
        params.put("pageNum", "1");
        params.put("pageSize", "8");
        NetworkRequest.raw(1
                , "application/json; charset=utf-8"
                , "https://api.hospital.example/admin-api/hospital-internet-api/webapi/configuration-item/list-search"
                , params
                , new NetworkResponseOld() {
                    @Override
                    public void onSuccess(String result) {
                        // The body is parsed in two steps. Its "list" field gives config items,
                        // and the first item's configurationContent is itself a JSON array of
                        // banner entries.
                        ArrayList<ConfigurationItemListSearch> items = GsonUtil.fromJson(result, "list", new TypeToken<ArrayList<ConfigurationItemListSearch>>() {
                        }.getType());
                        // An empty or unparseable result leaves the current banners and carousel
                        // untouched.
                        if (items == null || items.size() == 0) {
                            return;
                        }
                        String configurationContent = items.get(0).getConfigurationContent();
                        ArrayList<ConfigurationItemListSearch> banner = GsonUtil.fromJson(configurationContent, new TypeToken<ArrayList<ConfigurationItemListSearch>>() {
                        }.getType());
                        if (banner == null || banner.isEmpty()) {
                            return;
                        }
                        // Previous entries are replaced, so the click list and the url list passed
                        // to the widget hold a single copy of the banners.
                        banners.clear();
                        banners.addAll(banner);
                        // URLs are collected here, before the post, from the list the click
                        // handler will index.
                        List urls = new ArrayList<>();
                        for (ConfigurationItemListSearch bs : banners) {
                            urls.add(bs.getUrl());
                        }
                        // The carousel is only touched on the UI thread. It gets a fresh loader
                        // and restarts with the new URLs.
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                InternetHospitalMainWorkFragmentOld.this.banner.setImages(urls).setImageLoader(new BannerImageLoader()).start();
                            }
                        });
                    }

                    // Failure is ignored, so the carousel keeps its previous images.
                    @Override
                    public void onFailure(String result) {

                    }
                });
    }

    /**
     * Loads each carousel image through Fresco.
     */
    public class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Decoding is resized to screen width × 2 / 5, the same box setViewData gives the
            // banner, so bitmaps are not decoded larger than shown.
            int width = AppUtil.widthPixels();
            // The cast holds because createImageView below always supplies a SimpleDraweeView.
            SimpleDraweeView imageView1 = (SimpleDraweeView) imageView;
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(String.valueOf(path)))
                    .setResizeOptions(new ResizeOptions(width, width * 2 / 5))
                    .build();
            // Passing the view's old controller lets Fresco reuse it when the carousel recycles
            // views.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(imageView1.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>())
                    .setImageRequest(imageRequest)
                    .build();
            imageView1.setController(controller);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new SimpleDraweeView(context);
        }
    }

    /**
     * Fetches the doctor's schedule for schedule_date and stores it as the ONLINE entry in datas.
     */
    private void getDoctorScheduleInfos() {
        HashMap<String, String> params = new HashMap<>();
        params.put("schedule_date", schedule_date);
        params.put("doctor_id", user_id);
        NetworkRequest.getOnOkhttp("https://api.hospital.example/admin-api/hospital-internet-api/webapi/scheduling/get-doctor-schedule-infos"
                , params
                , new NetworkResponseOld() {
                    @Override
                    public void onSuccess(String result) {
                        onRefresh = false;
                        // The whole body is parsed as a JSON array of schedule items.
                        ArrayList<DoctorScheduleInfos> onLines = GsonUtil.fromJson(result, new TypeToken<ArrayList<DoctorScheduleInfos>>() {
                        }.getType());
                        // A null parse still redraws, with datas unchanged.
                        if (onLines == null) {
                            UiThreadUtil.runOnUiThread(runnableGetDoctorScheduleInfos);
                            return;
                        }
                        InternetHospitalMainWorkFragmentOld.this.response(onLines, DoctorScheduleInfos.EnumOnOff.ONLINE);
                        UiThreadUtil.runOnUiThread(runnableGetDoctorScheduleInfos);
                    }

                    @Override
                    public void onFailure(String result) {
                        // Failure also posts the runnable, so after onRefresh() has hidden
                        // everything the screen is redrawn; with empty datas it shows the
                        // placeholder.
                        onRefresh = false;
                        UiThreadUtil.runOnUiThread(runnableGetDoctorScheduleInfos);
                    }
                });
    }

    /**
     * Fetches the consultation service state that drives the consultation counter and its open
     * prompt.
     */
    private void getHealthServiceStateForApp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", user_id);
        NetworkRequest.getOnOkhttp("https://api.hospital.example/admin-api/hospital-internet-api/webapi/health-doctor-service/get-health-service-state-for-app"
                , params
                , new NetworkResponseOld() {
                    @Override
                    public void onSuccess(String result) {
                        onRefresh = false;
                        // The whole body is parsed into the state object, replacing any previous
                        // one.
                        mGetHealthServiceStateForApp = GsonUtil.fromJson(result, GetHealthServiceStateForApp.class);
                        UiThreadUtil.runOnUiThread(runnableGetDoctorScheduleInfos);
                    }

                    @Override
                    public void onFailure(String result) {
                        onRefresh = false;
                        UiThreadUtil.runOnUiThread(runnableGetDoctorScheduleInfos);
                    }
                });
    }

    /**
     * Fetches the steward in-service count with no parameters.
     */
    private void getHealthStewardStateForApp() {
        NetworkRequest.getOnOkhttp("https://api.hospital.example/admin-api/hospital-internet-api/webapi/subject-service-order/count-in-service-for-app"
                , null
                , new NetworkResponseOld() {
                    @Override
                    public void onSuccess(String result) {
                        onRefresh = false;
                        mGetHealthStewardStateForApp = GsonUtil.fromJson(result, "data", GetHealthServiceStateForApp.class);
                        UiThreadUtil.runOnUiThread(runnableGetDoctorScheduleInfos);
                    }

                    @Override
                    public void onFailure(String result) {
                        onRefresh = false;
                        UiThreadUtil.runOnUiThread(runnableGetDoctorScheduleInfos);
                    }
                });
    }

    /**
     * Fetches the doctor's triage schedule for today through the builder-style request API and
     * stores it as the OFFLINE entry.
     */
    private void listDoctorSchedule() {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctor_user_id", user_id);
        params.put("schedule_date", schedule_date);
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/triage/list-doctor-schedule")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        onRefresh = false;
                        // Takes the response body as a string, then parses it as an array, as
                        // getDoctorScheduleInfos does.
                        String result = response.getResponse();
                        ArrayList<DoctorScheduleInfos> onLines = GsonUtil.fromJson(result, new TypeToken<ArrayList<DoctorScheduleInfos>>() {
                        }.getType());
                        if (onLines == null) {
                            UiThreadUtil.runOnUiThread(runnableGetDoctorScheduleInfos);
                            return;
                        }
                        InternetHospitalMainWorkFragmentOld.this.response(onLines, DoctorScheduleInfos.EnumOnOff.OFFLINE);
                        UiThreadUtil.runOnUiThread(runnableGetDoctorScheduleInfos);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        onRefresh = false;
                        UiThreadUtil.runOnUiThread(runnableGetDoctorScheduleInfos);
                    }
                })
                .build());
    }

    /**
     * Merges one schedule list into datas under the given kind. If datas is empty, one new entry
     * is created. Otherwise each existing entry is checked: one with no kind is claimed, one of
     * the same kind gets its list replaced, and one of another kind causes a new entry to be
     * appended. For example, datas [ONLINE] plus an OFFLINE list becomes [ONLINE, OFFLINE]. The
     * snapshot iterator never visits entries appended during the loop.
     */
    private void response(ArrayList<DoctorScheduleInfos> list, DoctorScheduleInfos.EnumOnOff onOff) {
        if (datas.isEmpty()) {
            DoctorScheduleInfos doctorScheduleInfos = new DoctorScheduleInfos();
            doctorScheduleInfos.setEnumOnOff(onOff);
            doctorScheduleInfos.setDoctor_schedule_infos(list);
            datas.add(doctorScheduleInfos);
        } else {
            for (DoctorScheduleInfos item : datas) {
                DoctorScheduleInfos.EnumOnOff enumOnOff = item.getEnumOnOff();
                if (enumOnOff == null) {
                    item.setEnumOnOff(onOff);
                    item.setDoctor_schedule_infos(list);
                } else {
                    if (enumOnOff == onOff) {
                        item.setDoctor_schedule_infos(list);
                    } else {
                        DoctorScheduleInfos doctorScheduleInfos = new DoctorScheduleInfos();
                        doctorScheduleInfos.setEnumOnOff(onOff);
                        doctorScheduleInfos.setDoctor_schedule_infos(list);
                        datas.add(doctorScheduleInfos);
                    }
                }
            }
        }
    }

    /**
     * Routes taps. The appointment counter, the online re-visit counter and both online shift rows
     * all open the online appointment index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHealthConsultation:
                // 在线问诊
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalHealthConsultationIndexActivity.class));
                break;
            case R.id.llOnlineAppointment:
            case R.id.tvZaiXianFuZhen:
            case R.id.llOnlineShangWu:
            case R.id.llOnlineXiaWu:
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalOnlineAppointmentIndexActivity.class));
                break;
            case R.id.tvJinRiPaiBan:
                // 我的排班
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalMyScheduleActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Intentionally empty: a role switch triggers nothing here.
     */
    @Override
    public void onSwitchRoleBroadcastReceiver() {
    }

    /**
     * Returns the existing receiver, creating one only while the field is null. When the field
     * initializer runs, the field is still null, so a receiver is built then.
     */
    private BroadcastReceiver newBroadcastReceiver() {
        if (mBroadcastReceiver == null) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Null intents and empty actions are ignored.
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    switch (action) {
                        case "MSGS_INTERNET_HOSPITAL_ACTIVITY":
                            // The message list travels as a parcelable array-list extra keyed by
                            // the action name itself.
                            ArrayList<InternetHospitalIMMsg> msgs = intent.getParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY");
                            if (msgs == null || msgs.isEmpty()) {
                                return;
                            }
                            for (InternetHospitalIMMsg internetHospitalIMMsg : msgs) {
                                // The first message whose direct type is in this group triggers a
                                // reload and returns. A broadcast therefore causes at most one
                                // reload, and later messages are not examined.
                                switch (internetHospitalIMMsg.getDirectType()) {
                                    case HAS_NEW_PATIENT_RECEIVE:
                                    case VISITED_END_RECEIVE:
                                    case MSG_COUNT_ZERO_RECEIVE:
                                    case CANCEL_APPOINTMENT_RECEIVE: // 取消预约
                                    case DOCTOR_BUSY_RECEIVE: // 医生修改为繁忙
                                    case PATIENT_CANNEL_CONSULTATION_RECEIVE:
                                        // Same reload as pull to refresh minus the banner and
                                        // steward requests.
                                        onRefresh();
                                        getDoctorScheduleInfos();
                                        getHealthServiceStateForApp();
                                        listDoctorSchedule();
                                        return;
                                    default:
                                        break;
                                }
                                // Messages not matched by direct type are then checked by extType.
                                // The constant is the receiver of equals, so a null extType simply
                                // fails to match.
                                String extType = internetHospitalIMMsg.getExtType();
                                if (CustomEnum.RECEIVING_TREATMENT_END.equals(extType)
                                        || CustomEnum.VISITED_CANEL.equals(extType)
                                        || CustomEnum.VISITED_PASS.equals(extType)
                                        || CustomEnum.SYSTEM_REFUND.equals(extType)
                                        || CustomEnum.CON_ERROR.equals(extType)
                                        || CustomEnum.NEW_SCHEDULE.equals(extType)) { // 排班表改变通知
                                    onRefresh();
                                    getDoctorScheduleInfos();
                                    getHealthServiceStateForApp();
                                    listDoctorSchedule();
                                    return;
                                }
                            }
                            break;
                    }
                }
            };
        }
        return mBroadcastReceiver;
    }

    /**
     * Registers for the single action the receiver handles. newBroadcastReceiver returns the
     * field's instance here, not a new one.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSGS_INTERNET_HOSPITAL_ACTIVITY");
        mLocalBroadcastManager.registerReceiver(newBroadcastReceiver(), intentFilter);
    }

    /**
     * The receiver is unregistered only when both the manager and the receiver field are present.
     */
    private void unregisterBroadcastReceiver() {
        if (mLocalBroadcastManager == null || mBroadcastReceiver == null) {
            return;
        }
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Unregisters, logs a timestamped line with the tag, then nulls the field. A later
     * newBroadcastReceiver call would therefore build a fresh receiver.
     */
    private void nullBroadcastReceiver() {
        unregisterBroadcastReceiver();
        LogUtil.write(new StringBuilder(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                .append(" ")
                .append(TAG)
                .append(" nullBroadcastReceiver() {mBroadcastReceiver = null}")
                .toString());
        mBroadcastReceiver = null;
    }

    @Override
    public void onDestroy() {
        LogUtil.write(new StringBuilder(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                .append(" ")
                .append(TAG)
                .append(" onDestroy() {nullBroadcastReceiver()}")
                .toString());
        nullBroadcastReceiver();
        super.onDestroy();
    }

    /**
     * Gson target for both state endpoints. personNum is shown verbatim as the counter number,
     * open gates the consultation counter, and online is not read by this fragment.
     */
    private class GetHealthServiceStateForApp {

        private String personNum;
        private boolean open;
        private boolean online;

        public String getPersonNum() {
            return personNum;
        }

        public void setPersonNum(String personNum) {
            this.personNum = personNum;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }
    }
}
