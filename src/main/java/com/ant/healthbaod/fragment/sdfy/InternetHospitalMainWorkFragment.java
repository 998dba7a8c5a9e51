/*
 * Builds the work tab of the internet hospital home screen: a banner carousel, a two-column grid
 * of work items chosen by the user's functions, and today's online and offline schedule cards
 * split into morning and afternoon. getData starts the banner request and up to four data
 * requests. Each callback stores its result in fields and posts worksRunnable to the UI thread,
 * which redraws the cards, writes badges and refreshes the grid. Pull-to-refresh, role switches
 * and matching local broadcasts all go through onRefresh, which clears state and fetches again,
 * while boolean flags keep each request to one in flight.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.ant.healthbaod.activity.sdfy.InternetHospitalHealthStewardIndexActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalMyScheduleActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalOnlineAppointmentIndexActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalMainWorkFragmentAdapter;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.ConfigurationItemListSearch;
import com.ant.healthbaod.entity.sdfy.DoctorScheduleInfos;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.InternetHospitalWorkItem;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unchecked")
public class InternetHospitalMainWorkFragment extends BaseFragment implements View.OnClickListener{
	@BindView(R.id.srl) SmartRefreshLayout srl;
	@BindView(R.id.banner) Banner banner;
	//我的工作
	@BindView(R.id.tvWorks) TextView tvWorks;
	@BindView(R.id.rvWorks) RecyclerView rvWorks;
	@BindView(R.id.tvJinRiPaiBan) TextView tvJinRiPaiBan;
	@BindView(R.id.llOnlineShangWu) LinearLayout llOnlineShangWu;
	@BindView(R.id.tvOnlineShangWuKeShi) TextView tvOnlineShangWuKeShi;
	@BindView(R.id.tvOnlineShangWuYuYueShu) TextView tvOnlineShangWuYuYueShu;
	@BindView(R.id.tvOnlineShangWuHouZhenRenShu) TextView tvOnlineShangWuHouZhenRenShu;
	@BindView(R.id.tvOnlineShangWuLinShiTingZhen) TextView tvOnlineShangWuLinShiTingZhen;
	@BindView(R.id.llOnlineXiaWu) LinearLayout llOnlineXiaWu;
	@BindView(R.id.tvOnlineXiaWuKeShi) TextView tvOnlineXiaWuKeShi;
	@BindView(R.id.tvOnlineXiaWuYuYueShu) TextView tvOnlineXiaWuYuYueShu;
	@BindView(R.id.tvOnlineXiaWuHouZhenRenShu) TextView tvOnlineXiaWuHouZhenRenShu;
	@BindView(R.id.tvOnlineXiaWuLinShiTingZhen) TextView tvOnlineXiaWuLinShiTingZhen;
	@BindView(R.id.llOfflineShangWu) LinearLayout llOfflineShangWu;
	@BindView(R.id.tvOfflineShangWuKeShi) TextView tvOfflineShangWuKeShi;
	@BindView(R.id.tvOfflineShangWuYuYueShu) TextView tvOfflineShangWuYuYueShu;
	@BindView(R.id.tvOfflineShangWuLinShiTingZhen) TextView tvOfflineShangWuLinShiTingZhen;
	@BindView(R.id.llOfflineXiaWu) LinearLayout llOfflineXiaWu;
	@BindView(R.id.tvOfflineXiaWuKeShi) TextView tvOfflineXiaWuKeShi;
	@BindView(R.id.tvOfflineXiaWuYuYueShu) TextView tvOfflineXiaWuYuYueShu;
	@BindView(R.id.tvOfflineXiaWuLinShiTingZhen) TextView tvOfflineXiaWuLinShiTingZhen;
	@BindView(R.id.llEmpty) LinearLayout llEmpty;
	@BindView(R.id.llOnlineAmPm) LinearLayout llOnlineAmPm;
	@BindView(R.id.llOfflineAmPm) LinearLayout llOfflineAmPm;
	@BindView(R.id.llJinRiPaiBan) LinearLayout llJinRiPaiBan;
	@BindView(R.id.llWorks) LinearLayout llWorks;
	//数据
	private ArrayList<ConfigurationItemListSearch> banners = new ArrayList<>();
	/**
	 * Items shown by the grid, in the order setWorks adds them. As a CopyOnWriteArrayList, each
	 * loop walks a snapshot, so a clear or add during a loop does not throw.
	 */
	private CopyOnWriteArrayList<InternetHospitalWorkItem> works = new CopyOnWriteArrayList<>();
	private InternetHospitalMainWorkFragmentAdapter worksAdapter = new InternetHospitalMainWorkFragmentAdapter();
	/**
	 * Wrapper entries, each tagged ONLINE or OFFLINE, whose nested list holds that kind's schedule
	 * rows for the day; response fills it and worksRunnable reads it.
	 */
	private CopyOnWriteArrayList<DoctorScheduleInfos> datas = new CopyOnWriteArrayList<>();
	//常用变量
	private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
	/**
	 * Formatted once when the fragment is built, so every refresh asks for this same day.
	 */
	private String schedule_date = DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd");
	private String user_id = UserInfoUtil.getUserinfo().getUser_id();
	/**
	 * Result holders for the health consultation and pregnant steward counts; callbacks copy
	 * fields into these instances rather than replacing them, so worksRunnable can read them at
	 * any time.
	 */
	private GetHealthServiceStateForApp workHealthConsultation = new GetHealthServiceStateForApp();
	private GetHealthServiceStateForApp workPregnantSteward = new GetHealthServiceStateForApp();
	/**
	 * In-flight flags: each request sets its flag before sending and clears it in both success and
	 * failure, and while it is set a second call returns at once.
	 */
	private boolean getOfflineShift = false;
	private boolean getOnlineAppointment = false;
	private boolean getHealthConsultation = false;
	private boolean getPregnantSteward = false;

	/********************************** Banner ********************************************/
	private Runnable bannerRunnable = new Runnable() {
		// Posted by banners() after a successful load; collects each banner's image URL in list
		// order and restarts the carousel, so position N of a click maps to banners.get(N).
		@Override
		public void run() {
			List<String> list = new ArrayList<>();
			for(ConfigurationItemListSearch m : banners){
				list.add(m.getUrl());
			}
			//设置图片并使用图片加载器
			banner.setImages(list).setImageLoader(new BannerImageLoader()).start();
		}
	};

	/**
	 * displayImage casts to SimpleDraweeView, so it relies on createImageView supplying those
	 * views. Decoding is resized to screen width by width times 2/5, e.g. a 1080 px screen gives
	 * 1080 by 432, matching the banner height set in setBanners. Passing the old controller lets
	 * Fresco reuse it when the carousel recycles a view.
	 */
	public class BannerImageLoader extends ImageLoader {
		@Override
		public void displayImage(Context context, Object path, ImageView imageView)
		{
			final int windowWidth = AppUtil.widthPixels();
			final int windowHeight = windowWidth * 2 / 5;
			SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(String.valueOf(path)))
					.setResizeOptions(new ResizeOptions(windowWidth, windowHeight))
					.build();
			PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
					.setOldController(draweeView.getController())
					.setControllerListener(new BaseControllerListener<>());
			DraweeController mDraweeController = builder
					.setImageRequest(imageRequest).build();
			draweeView.setController(mDraweeController);
		}

		@Override
		public ImageView createImageView(Context context)
		{
			return new SimpleDraweeView(context);
		}
	}

	/********************************** 我的工作 ********************************************/
	private Runnable worksRunnable = new Runnable() {
		// Posted once per answered request, success or failure, so it redraws from whatever
		// results have arrived so far and runs several times per refresh.
		@Override
		public void run() {
			srl.finishRefresh();
			//我的工作
			if(UserInfoUtil.hasFunction(R.string.ONLINE_APPOINTMENT)){
				//在线、离线不为空
				if(!datas.isEmpty()) {
					// Each wrapper is drawn by its tag: ONLINE fills the online cards and the
					// online appointment badge, OFFLINE fills the offline cards.
					for(DoctorScheduleInfos data : datas) {
						switch(data.getEnumOnOff()) {
							case ONLINE://在线
								ArrayList<DoctorScheduleInfos> doctor_schedule_infos = data.getDoctor_schedule_infos();
								if(doctor_schedule_infos == null || doctor_schedule_infos.isEmpty()) {
									llOnlineAmPm.setVisibility(View.GONE);
									break;
								}
								// Calendar.AM_PM is 0 before noon, mapped to the same morning
								// label the server puts in shift, so only the row for the current
								// half of the day feeds the badge below.
								String ampm = new GregorianCalendar().get(Calendar.AM_PM) == 0 ? "上午" : "下午";
								// Both cards start hidden so that only shifts present in this
								// response become visible again.
								llOnlineShangWu.setVisibility(View.GONE);
								tvOnlineShangWuHouZhenRenShu.setVisibility(View.INVISIBLE);
								tvOnlineShangWuLinShiTingZhen.setVisibility(View.INVISIBLE);
								llOnlineXiaWu.setVisibility(View.GONE);
								tvOnlineXiaWuHouZhenRenShu.setVisibility(View.INVISIBLE);
								tvOnlineShangWuHouZhenRenShu.setVisibility(View.INVISIBLE);
								for(DoctorScheduleInfos doctor_schedule_info : doctor_schedule_infos) {
									int max_register_num = doctor_schedule_info.getMax_register_num();
									int remaining_num = doctor_schedule_info.getRemaining_num();
									String department_name = doctor_schedule_info.getDepartment_name();
									String plan_flag = doctor_schedule_info.getPlan_flag();
									// Visit count is visiting_num plus register_num, e.g. 3 and 5
									// give "8", shown on the card and parsed back into the badge.
									String registration_num = String.valueOf(doctor_schedule_info.getVisiting_num() + doctor_schedule_info.getRegister_num());
									String shift = doctor_schedule_info.getShift();
									switch(shift) {
										case "上午":
											tvOnlineShangWuKeShi.setText(department_name);
											// Booked count is max minus remaining, e.g. max 20
											// with 12 remaining reads 可预约数20(已预约8).
											tvOnlineShangWuYuYueShu.setText(new StringBuilder("可预约数").append(max_register_num).append("(已预约").append(max_register_num - remaining_num).append(")"));
											// Grey caption at 0.8 size on a second line under the
											// visit count.
											SpannableString string = new SpannableString("\n就诊人数");
											string.setSpan(new ForegroundColorSpan(Color.GRAY), 0, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
											string.setSpan(new RelativeSizeSpan(0.8f), 0, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
											tvOnlineShangWuHouZhenRenShu.setText(new SpannableStringBuilder(registration_num).append(string));
											// A plan_flag equal to "出诊" shows the visit count; any
											// other value, null included, shows the temporary-stop
											// label in its place.
											tvOnlineShangWuHouZhenRenShu.setVisibility("出诊".equals(plan_flag) ? View.VISIBLE : View.INVISIBLE);
											tvOnlineShangWuLinShiTingZhen.setVisibility("出诊".equals(plan_flag) ? View.INVISIBLE : View.VISIBLE);
											llOnlineShangWu.setVisibility(View.VISIBLE);
											break;
										case "下午":
											tvOnlineXiaWuKeShi.setText(department_name);
											tvOnlineXiaWuYuYueShu.setText(new StringBuilder("可预约数").append(max_register_num).append("(已预约").append(max_register_num - remaining_num).append(")"));
											SpannableString string1 = new SpannableString("\n就诊人数");
											string1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, string1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
											string1.setSpan(new RelativeSizeSpan(0.8f), 0, string1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
											tvOnlineXiaWuHouZhenRenShu.setText(new SpannableStringBuilder(registration_num).append(string1));
											tvOnlineXiaWuHouZhenRenShu.setVisibility("出诊".equals(plan_flag) ? View.VISIBLE : View.INVISIBLE);
											tvOnlineXiaWuLinShiTingZhen.setVisibility("出诊".equals(plan_flag) ? View.INVISIBLE : View.VISIBLE);
											llOnlineXiaWu.setVisibility(View.VISIBLE);
											break;
										default:
											break;
									}
									//我的工作角标
									if(ampm.equals(shift)) {
										// Only the online appointment item takes this badge; other
										// item types are left for the loop after the schedule
										// section.
										if(works != null && !works.isEmpty()) {
											for(InternetHospitalWorkItem work : works) {
												switch(work.getType()) {
													case R.string.ONLINE_APPOINTMENT://网络预约
														work.setBadge(Integer.parseInt(registration_num));
														work.setVisibility(true);
														break;
												}
											}
										}
									}
								}
								// Section is shown after the loop even if no row carried a morning
								// or afternoon label.
								llOnlineAmPm.setVisibility(View.VISIBLE);
								break;
							case OFFLINE: //离线
								ArrayList<DoctorScheduleInfos> doctor_schedule_infos1 = data.getDoctor_schedule_infos();
								if(doctor_schedule_infos1 == null || doctor_schedule_infos1.isEmpty()) {
									llOfflineAmPm.setVisibility(View.GONE);
									break;
								}
								llOfflineShangWu.setVisibility(View.GONE);
								llOfflineXiaWu.setVisibility(View.GONE);
								for(DoctorScheduleInfos doctor_schedule_info : doctor_schedule_infos1) {
									int max_register_num = doctor_schedule_info.getMax_register_num();
									int register_num = doctor_schedule_info.getRegister_num();
									String department_name = doctor_schedule_info.getDepartment_name();
									String plan_flag = doctor_schedule_info.getPlan_flag();
									String shift = doctor_schedule_info.getShift();
									switch(shift) {
										case "上午":
											tvOfflineShangWuKeShi.setText(department_name);
											// Offline cards use register_num directly as the
											// booked count instead of max minus remaining.
											tvOfflineShangWuYuYueShu.setText(new StringBuilder("可预约数").append(max_register_num).append("(已预约").append(register_num).append(")"));
											// Label reads plan_flag when it equals "出诊", otherwise
											// the temporary-stop text; the next line hides it when
											// plan_flag is null or empty.
											tvOfflineShangWuLinShiTingZhen.setText("出诊".equals(plan_flag) ? plan_flag : "临时停诊");
											tvOfflineShangWuLinShiTingZhen.setVisibility(TextUtils.isEmpty(plan_flag) ? View.INVISIBLE : View.VISIBLE);
											llOfflineShangWu.setVisibility(View.VISIBLE);
											break;
										case "下午":
											tvOfflineXiaWuKeShi.setText(department_name);
											tvOfflineXiaWuYuYueShu.setText(new StringBuilder("可预约数").append(max_register_num).append("(已预约").append(register_num).append(")"));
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
							default:
								break;
						}
					}
					// Empty placeholder appears only when neither the online nor the offline
					// section ended up visible.
					llEmpty.setVisibility(llOnlineAmPm.getVisibility() == View.VISIBLE || llOfflineAmPm.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				} else {
					// No schedule data yet (all requests failed or none answered): both sections
					// hidden and the placeholder shown.
					llOnlineAmPm.setVisibility(View.GONE);
					llOfflineAmPm.setVisibility(View.GONE);
					llEmpty.setVisibility(View.VISIBLE);
				}
			}
			// Badges for the remaining item types are written whether or not the user has the
			// online appointment function.
			if(works != null && !works.isEmpty()) {
				for(InternetHospitalWorkItem work : works) {
					switch(work.getType()) {
						case R.string.HEALTH_CONSULTATION://健康咨询
							if(workHealthConsultation == null)continue;
							String HealthConsultationNum = workHealthConsultation.getPersonNum();
							// A missing or empty count is treated as "0" so parseInt gets a
							// number.
							if(TextUtils.isEmpty(HealthConsultationNum)) {
								HealthConsultationNum = "0";
							}
							work.setBadge(Integer.parseInt(HealthConsultationNum));
							// Health consultation item is built hidden in setWorks and shown only
							// once the server reports the service open.
							work.setVisibility(workHealthConsultation.isOpen());
							break;
						case R.string.PREGNANT_STEWARD://孕期管家
							if(workPregnantSteward == null)continue;
							String PregnantStewardNum = workPregnantSteward.getPersonNum();
							if(TextUtils.isEmpty(PregnantStewardNum)) {
								PregnantStewardNum = "0";
							}
							// Pregnant steward only gets a badge; its visibility stays as built in
							// setWorks.
							work.setBadge(Integer.parseInt(PregnantStewardNum));
							break;
					}
				}
			}
			worksAdapter.setDatas(works);
			worksAdapter.notifyDataSetChanged();
			// While any request is still pending the receiver stays off. Flags are cleared before
			// the runnable is posted, so with two requests the first answer sees the other flag
			// set and returns, and the last answer registers again the receiver that onRefresh
			// removed.
			if(getOnlineAppointment || getOfflineShift || getHealthConsultation || getPregnantSteward) {
				return;
			}
			registerBroadcastReceiver();
		}
	};

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are bound before the receiver is registered and before initView, which touches the
		// bound views.
		view = inflater.inflate(R.layout.fragment_internet_hospital_main_work, null);
		ButterKnife.bind(this, view);
		// Registered at creation so messages arriving before the first load are already handled.
		registerBroadcastReceiver();
		initView();
		return view;
	}

	@Override
	public void onFirstLoad() {
		// Clears the base fragment's first-load flag, then starts the banner and work requests.
		isFirst = false;
		getData();
	}

	private void initView() {
		// Work items must exist before the adapter is attached to the grid.
		setBanners();
		setWorks();
		worksAdapter.setOnClickListener(this);
		rvWorks.setAdapter(worksAdapter);
		// Two columns with vertical scrolling off: the grid does not scroll on its own, leaving
		// scrolling to the enclosing refresh layout.
		rvWorks.setLayoutManager(new GridLayoutManager(AppUtil.getContext(), 2) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		rvWorks.setNestedScrollingEnabled(false);
		tvJinRiPaiBan.setOnClickListener(this);
		llOnlineShangWu.setOnClickListener(this);
		llOnlineXiaWu.setOnClickListener(this);
		// Pull-to-refresh only; load-more is disabled.
		srl.setEnableScrollContentWhenLoaded(true);
		srl.setEnableLoadMore(false);
		srl.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				InternetHospitalMainWorkFragment.this.onRefresh();
			}
		});
	}

	private void setBanners() {
		final int windowWidth = AppUtil.widthPixels();
		// Same width times 2/5 ratio as BannerImageLoader, e.g. 1080 gives 432. The carousel
		// switches slides every 5500 ms.
		final int windowHeight = windowWidth * 2 / 5;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)banner.getLayoutParams();
		params.height = windowHeight;
		//设置轮播时间
		banner.setDelayTime(5500);
		//设置监听
		banner.setOnBannerListener(mOnBannerListener);
	}

	private void setWorks() {
		// Resets every schedule view to hidden so each reappears only when worksRunnable has data
		// for it.
		llWorks.setVisibility(View.GONE);
		tvWorks.setText(null);
		llJinRiPaiBan.setVisibility(View.GONE);
		llOnlineShangWu.setVisibility(View.GONE);
		llOnlineXiaWu.setVisibility(View.GONE);
		llOfflineShangWu.setVisibility(View.GONE);
		llOfflineXiaWu.setVisibility(View.GONE);
		llOnlineAmPm.setVisibility(View.GONE);
		llOfflineAmPm.setVisibility(View.GONE);
		llEmpty.setVisibility(View.GONE);
		// Section title depends on the default role: doctors, operations and pregnant steward
		// roles get their own titles and any other role gets the workstation title.
		int defaultRole = UserInfoUtil.getDefaultRole();
		switch(defaultRole) {
			case R.string.INTERNET_HOSPITAL_DOCTOR:
			case R.string.INTERNET_HOSPITAL_DOCTOR_TEST:
				tvWorks.setText("我的诊室");
				break;
			case R.string.INTERNET_HOSPITAL_PLATFORM_OPERATION: //平台运营
			case R.string.INTERNET_HOSPITAL_PREGNANT_STEWARD: //孕期管家
				tvWorks.setText("我的服务");
				break;
			default:
				tvWorks.setText("我的工作站");
				break;
		}
		//在线复诊
		if(UserInfoUtil.hasFunction(R.string.ONLINE_APPOINTMENT)) {
			// Only users with the online appointment function see the today-schedule header and
			// the online appointment item.
			llJinRiPaiBan.setVisibility(View.VISIBLE);
			works.add(InternetHospitalWorkItem.builder().type(R.string.ONLINE_APPOINTMENT)
					.drawable(R.mipmap.ic_ih_ma_wf_online_appointment).visibility(true).build());
		}
		//健康咨询
		if(UserInfoUtil.hasFunction(R.string.HEALTH_CONSULTATION)) {
			// Built hidden; worksRunnable shows it when the consultation service is open.
			works.add(InternetHospitalWorkItem.builder().type(R.string.HEALTH_CONSULTATION)
					.drawable(R.mipmap.ic_ih_ma_wf_health_consultation).visibility(false).build());
		}
		//孕期管家
		if(UserInfoUtil.hasFunction(R.string.PREGNANT_STEWARD)) {
			works.add(InternetHospitalWorkItem.builder().type(R.string.PREGNANT_STEWARD)
					.drawable(R.mipmap.ic_ih_ma_wf_pregnant_steward).visibility(true).build());
		}
		// Items are appended to works without clearing it, so callers start from an empty list:
		// initView runs on a fresh list and onRefresh clears it first.
		if(works != null && !works.isEmpty()) {
			llWorks.setVisibility(View.VISIBLE);
		} else {
			llWorks.setVisibility(View.GONE);
		}
		worksAdapter.setDatas(works);
	}

	/********************************** 获取数据 ********************************************/

	//下拉刷新
	private void onRefresh() {
		//清空数据
		if(banners != null && !banners.isEmpty()) {
			// Carousel is emptied before the list so it stops showing the old images while new
			// ones load.
			banner.update(new ArrayList());
			banners.clear();
		}
		if(works != null && !works.isEmpty()) {
			// Receiver is removed for the duration of the refresh; worksRunnable registers it
			// again once all flags are clear.
			unregisterBroadcastReceiver();
			works.clear();
		}
		if(UserInfoUtil.hasFunction(R.string.ONLINE_APPOINTMENT)) {
			// Schedule data is cleared only for users with the online appointment function, the
			// only ones who request it.
			boolean empty = datas == null;
			if(!(empty | datas.isEmpty())) {
				datas.clear();
			}
		}
		//设置数据
		setWorks();
		worksAdapter.notifyDataSetChanged();
		//请求数据
		getOfflineShift = false;
		// Flags reset so getData starts fresh requests even if earlier ones are still pending;
		// those late callbacks still clear their flag and post worksRunnable.
		getOnlineAppointment = false;
		getHealthConsultation = false;
		getPregnantSteward = false;
		getData();
	}

	private void getData() {
		// Banners and work data load independently; neither waits for the other.
		banners();
		works();
	}

	private void banners() {
		// Asks for the first page of at most 8 configuration items for this item code.
		HashMap<String, String> params = new HashMap<>();
		params.put("itemCode", "1033");
		params.put("pageNum", "1");
		params.put("pageSize", "8");
		NetworkRequest.raw(1, "application/json; charset=utf-8", "https://api.internet-hospital.example/admin-api/hospital-internet-api/webapi/configuration-item/list-search", params, new NetworkResponseOld() {
			@Override
			public void onSuccess(String body) {
				//组装数据
				ArrayList<ConfigurationItemListSearch> _banners = GsonUtil.fromJson(body,"list", new TypeToken<ArrayList<ConfigurationItemListSearch>>(){}.getType());
				// Response nests twice: the outer "list" is read, and only its first item's
				// configurationContent is used, itself a JSON array of banner items.
				if(_banners == null || _banners.isEmpty())return;
				String data = _banners.get(0).getConfigurationContent();
				ArrayList<ConfigurationItemListSearch> banners = GsonUtil.fromJson(data, new TypeToken<ArrayList<ConfigurationItemListSearch>>(){}.getType());
				if(banners != null && !banners.isEmpty()) {
					// Appended to the field, which onRefresh clears beforehand; a failure leaves
					// the carousel empty.
					InternetHospitalMainWorkFragment.this.banners.addAll(banners);
					UiThreadUtil.runOnUiThread(bannerRunnable);
				}
			}

			@Override
			public void onFailure(String errorMsg) {
			}
		});
	}

	private void works() {
		// The online appointment function drives both the online and the offline schedule
		// requests.
		if(UserInfoUtil.hasFunction(R.string.ONLINE_APPOINTMENT)) {
			getOnlineAppointment();
			getOfflineShift();
		}
		if(UserInfoUtil.hasFunction(R.string.HEALTH_CONSULTATION)) {
			getHealthConsultation();
		}
		if(UserInfoUtil.hasFunction(R.string.PREGNANT_STEWARD)) {
			getPregnantSteward();
		}
	}

	//请求网络预约在线排班数据
	private void getOnlineAppointment() {
		// Guard returns while a previous call is still waiting for its answer.
		if(getOnlineAppointment)return;
		getOnlineAppointment = true;
		HashMap<String, String> params = new HashMap<>();
		params.put("schedule_date", schedule_date);
		params.put("doctor_id", user_id);
		NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
				.url("https://api.internet-hospital.example/admin-api/hospital-internet-api/webapi/scheduling/get-doctor-schedule-infos")
				.params(params)
				.newNetworkResponse(new NetworkResponse() {
					@Override
					public void onSuccess(GeneralResponse response) {
						getOnlineAppointment = false;
						// An unparsable body gives null; the runnable is still posted so the
						// spinner stops and the screen redraws.
						ArrayList<DoctorScheduleInfos> result = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<DoctorScheduleInfos>>(){}.getType());
						if(result == null) {UiThreadUtil.runOnUiThread(worksRunnable);return;}
						// Stored under ONLINE so worksRunnable fills the online cards from it.
						InternetHospitalMainWorkFragment.this.response(result, DoctorScheduleInfos.EnumOnOff.ONLINE);
						UiThreadUtil.runOnUiThread(worksRunnable);
					}

					@Override
					public void onFailure(GeneralResponse response) {
						getOnlineAppointment = false;
						UiThreadUtil.runOnUiThread(worksRunnable);
					}
				})
				.build());
	}

	//请求线下排班数据
	private void getOfflineShift() {
		// Same guard and reply pattern as the online request, with the rows tagged OFFLINE.
		if(getOfflineShift)return;
		getOfflineShift = true;
		HashMap<String, String> params = new HashMap<>();
		params.put("doctor_user_id", user_id);
		params.put("schedule_date", schedule_date);
		NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
				.url("https://api.internet-hospital.example/admin-api/hospital-internet-api/webapi/triage/list-doctor-schedule")
				.params(params)
				.newNetworkResponse(new NetworkResponse() {
					@Override
					public void onSuccess(GeneralResponse response) {
						getOfflineShift = false;
						ArrayList<DoctorScheduleInfos> result = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<DoctorScheduleInfos>>(){}.getType());
						if(result == null) {UiThreadUtil.runOnUiThread(worksRunnable);return;}
						InternetHospitalMainWorkFragment.this.response(result, DoctorScheduleInfos.EnumOnOff.OFFLINE);
						UiThreadUtil.runOnUiThread(worksRunnable);
					}

					@Override
					public void onFailure(GeneralResponse response) {
						getOfflineShift = false;
						UiThreadUtil.runOnUiThread(worksRunnable);
					}
				})
				.build());
	}

	//请求健康咨询数据
	private void getHealthConsultation() {
		// Copies open state and person count into workHealthConsultation; every answer, even a
		// failure, posts worksRunnable.
		if(getHealthConsultation)return;
		getHealthConsultation = true;
		HashMap<String, String> params = new HashMap<>();
		params.put("doctorId", user_id);
		NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
				.url("https://api.internet-hospital.example/admin-api/hospital-internet-api/webapi/health-doctor-service/get-health-service-state-for-app")
				.params(params)
				.newNetworkResponse(new NetworkResponse() {
					@Override
					public void onSuccess(GeneralResponse response) {
						getHealthConsultation = false;
						GetHealthServiceStateForApp result = GsonUtil.fromJson(response.getResponse(), GetHealthServiceStateForApp.class);
						if(result != null) {
							workHealthConsultation.setOpen(result.isOpen());
							workHealthConsultation.setPersonNum(result.getPersonNum());
						}
						UiThreadUtil.runOnUiThread(worksRunnable);
					}

					@Override
					public void onFailure(GeneralResponse response) {
						getHealthConsultation = false;
						UiThreadUtil.runOnUiThread(worksRunnable);
					}
				})
				.build());
	}

	//请求孕期管家数据
	private void getPregnantSteward() {
		// No parameters are sent; only personNum is read from the "data" object of the reply.
		if(getPregnantSteward)return;
		getPregnantSteward = true;
		NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
				.url("https://api.internet-hospital.example/admin-api/hospital-internet-api/webapi/subject-service-order/count-in-service-for-app")
				.newNetworkResponse(new NetworkResponse() {
					@Override
					public void onSuccess(GeneralResponse response) {
						getPregnantSteward = false;
						if(!TextUtils.isEmpty(response.getResponse())) {
							// Parsed only when the body is non-empty, into a new holder whose
							// count is then copied into workPregnantSteward.
							GetHealthServiceStateForApp result = GsonUtil.fromJson(response.getResponse(), "data", GetHealthServiceStateForApp.class);
							if(result != null) {
								workPregnantSteward.setPersonNum(result.getPersonNum());
							}
						}
						UiThreadUtil.runOnUiThread(worksRunnable);
					}

					@Override
					public void onFailure(GeneralResponse response) {
						getPregnantSteward = false;
						UiThreadUtil.runOnUiThread(worksRunnable);
					}
				})
				.build());
	}

	/********************************** 点击事件 ********************************************/

	@Override
	public void onClick(View v) {
		// Online appointment views and the online cards all open the same online appointment
		// screen; the header opens the schedule screen.
		switch(v.getId()) {
			case R.id.tvZaiXianFuZhen://在线复诊
			case R.id.llOnlineShangWu://网络预约上午
			case R.id.llOnlineXiaWu://网络预约下午
			case R.id.llOnlineAppointment://网络预约
				startActivity(new Intent(AppUtil.getContext(), InternetHospitalOnlineAppointmentIndexActivity.class));
				break;
			case R.id.tvJinRiPaiBan://今日排班
				startActivity(new Intent(AppUtil.getContext(), InternetHospitalMyScheduleActivity.class));
				break;
			case R.id.llWork://工作
				Object tag = v.getTag();
				if(tag == null)return;
				// Grid item views carry their position in works as a tag; untagged views are
				// ignored, and the tag's text must be an integer index.
				int index = Integer.parseInt(String.valueOf(tag));
				InternetHospitalWorkItem work = works.get(index);
				switch(work.getType()) {
					case R.string.ONLINE_APPOINTMENT://网络预约
						startActivity(new Intent(AppUtil.getContext(), InternetHospitalOnlineAppointmentIndexActivity.class));
						break;
					case R.string.HEALTH_CONSULTATION://健康咨询
						startActivity(new Intent(AppUtil.getContext(), InternetHospitalHealthConsultationIndexActivity.class));
						break;
					case R.string.PREGNANT_STEWARD://孕期管家
						startActivity(new Intent(AppUtil.getContext(), InternetHospitalHealthStewardIndexActivity.class));
						break;
				}
				break;
		}
	}

	/********************************** 事务处理 ********************************************/

	private void response(ArrayList<DoctorScheduleInfos> datas, DoctorScheduleInfos.EnumOnOff onOff) {
		// Merges one request's rows into datas. When datas is empty, a new wrapper tagged onOff is
		// added.
		if(this.datas.isEmpty()) {
			DoctorScheduleInfos data = new DoctorScheduleInfos();
			data.setEnumOnOff(onOff);
			data.setDoctor_schedule_infos(datas);
			this.datas.add(data);
		} else {
			// Loop walks a snapshot: a wrapper with no tag is claimed, one with the same tag has
			// its rows replaced, and for each one of the other kind a new wrapper is appended.
			// E.g. datas [ONLINE] plus an OFFLINE result becomes [ONLINE, OFFLINE].
			for(DoctorScheduleInfos data : this.datas) {
				DoctorScheduleInfos.EnumOnOff enumOnOff = data.getEnumOnOff();
				if(enumOnOff == null) {
					data.setEnumOnOff(onOff);
					data.setDoctor_schedule_infos(datas);
					continue;
				}
				if(enumOnOff == onOff) {
					data.setDoctor_schedule_infos(datas);
					continue;
				}
				DoctorScheduleInfos data1 = new DoctorScheduleInfos();
				data1.setEnumOnOff(onOff);
				data1.setDoctor_schedule_infos(datas);
				this.datas.add(data1);
			}
		}
	}

	private OnBannerListener mOnBannerListener = new OnBannerListener() {
		@Override
		public void OnBannerClick(int position) {
			// Position indexes banners, the same order as the URLs given to the carousel; items
			// without a jump URL do nothing on click.
			if(banners == null || banners.size() == 0) return;
			// Target opens in the in-app web view with the internet hospital title and URL type 3.
			String jumpUrl = banners.get(position).getJumpUrl();
			if(TextUtils.isEmpty(jumpUrl)) return;
			Intent intent = new Intent(AppUtil.getContext(), AppX5WebViewActivity.class);
			intent.putExtra("Title", AppUtil.getKey(R.string.internet_hospital));
			intent.putExtra("Url", jumpUrl);
			intent.putExtra("UrlType", 3);
			startActivity(intent);
		}
	};

	/********************************** 广播 ********************************************/

	private BroadcastReceiver mBroadcastReceiver = newBroadcastReceiver();

	private BroadcastReceiver newBroadcastReceiver(){
		// Builds a receiver only while the field is null, which is the case during field
		// initialization; later calls return that same instance, so register and unregister always
		// act on one object.
		if(mBroadcastReceiver == null)return new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent == null)return;
				String actionName = intent.getAction();
				if(TextUtils.isEmpty(actionName))return;
				switch(actionName) {
					case "MSGS_INTERNET_HOSPITAL_ACTIVITY":
						// Messages come as a parcelable list under the same key as the action
						// name.
						ArrayList<InternetHospitalIMMsg> msgs = intent.getParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY");
						if(msgs == null || msgs.isEmpty())return;
						for(InternetHospitalIMMsg msg : msgs) {
							switch(msg.getDirectType()) {
								case HAS_NEW_PATIENT_RECEIVE://有新患者
								case VISITED_END_RECEIVE://有结束就诊
								case CANCEL_APPOINTMENT_RECEIVE://取消预约
								case DOCTOR_BUSY_RECEIVE://医生忙
								case PATIENT_CANNEL_CONSULTATION_RECEIVE://患者取消咨询
								case MSG_COUNT_ZERO_RECEIVE://消息已读
									// onRefresh already calls getData, so while those new requests
									// are pending the calls below return at their guards.
									onRefresh();
									if(UserInfoUtil.hasFunction(R.string.ONLINE_APPOINTMENT)) {
										getOnlineAppointment();
										getOfflineShift();
									}
									if(UserInfoUtil.hasFunction(R.string.HEALTH_CONSULTATION)) {
										getHealthConsultation();
									}
									if(UserInfoUtil.hasFunction(R.string.PREGNANT_STEWARD)) {
										getPregnantSteward();
									}
									// Returns after the first matching message, so a batch causes
									// at most one refresh however many messages match.
									return;
								default:
									// Other direct types trigger a refresh only when extType is
									// one of the listed event constants.
									String extType = msg.getExtType();
									if(CustomEnum.RECEIVING_TREATMENT_END.equals(extType)//有接诊完成
											|| CustomEnum.VISITED_CANEL.equals(extType)//取消就诊
											|| CustomEnum.VISITED_PASS.equals(extType)//就诊已过号
											|| CustomEnum.SYSTEM_REFUND.equals(extType)//系统退款
											|| CustomEnum.CON_ERROR.equals(extType)//咨询订单异常
											|| CustomEnum.NEW_SCHEDULE.equals(extType)//新的排班
											|| CustomEnum.HAS_NEW_PREGNANT_STEWARD_CONSULTATION.equals(extType)) {//有新的孕期管家咨询
										onRefresh();
										if(UserInfoUtil.hasFunction(R.string.ONLINE_APPOINTMENT)) {
											getOnlineAppointment();
											getOfflineShift();
										}
										if(UserInfoUtil.hasFunction(R.string.HEALTH_CONSULTATION)) {
											getHealthConsultation();
										}
										if(UserInfoUtil.hasFunction(R.string.PREGNANT_STEWARD)) {
											getPregnantSteward();
										}
										return;
									}
									break;
							}
						}
						break;
				}
			}
		};
		return mBroadcastReceiver;
	}

	private void registerBroadcastReceiver() {
		if (mBroadcastReceiver == null) return;
		// Unregistering first keeps the receiver from being registered twice.
		unregisterBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("MSGS_INTERNET_HOSPITAL_ACTIVITY");
		mLocalBroadcastManager.registerReceiver(newBroadcastReceiver(), filter);
	}

	private void unregisterBroadcastReceiver() {
		if(mLocalBroadcastManager != null && mBroadcastReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		}
	}

	/**
	 * Once the field is null, registerBroadcastReceiver returns at its first check, so a
	 * worksRunnable arriving after destroy cannot register again.
	 */
	private void nullBroadcastReceiver() {
		unregisterBroadcastReceiver();
		mBroadcastReceiver = null;
	}

	@Override
	public void onDestroy() {
		// Receiver is dropped before the base fragment is destroyed.
		nullBroadcastReceiver();
		super.onDestroy();
	}

	@Override
	public void onSwitchRoleBroadcastReceiver() {
		// A role switch rebuilds the items for the new role's functions and fetches everything
		// again.
		onRefresh();
	}

	/********************************** bean ********************************************/

	private class GetHealthServiceStateForApp {
		/**
		 * Gson fills this holder from both the health consultation reply and the pregnant steward
		 * "data" object; personNum stays a string and is parsed in worksRunnable.
		 */
		private boolean online;
		private boolean open;
		private String personNum;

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
