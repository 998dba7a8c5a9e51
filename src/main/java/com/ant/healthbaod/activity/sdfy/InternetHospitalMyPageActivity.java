/*
 * Shows a doctor's profile page: a header filled from a DoctorBaseInfo passed in the launching
 * intent, a paged list of patient comments, and a grid of comment labels with counts. Comments are
 * fetched five per page with pageNo, totalCount and mComments shared between the refresh and
 * load-more listeners and the response callbacks. After each page that leaves the list non-empty,
 * the label counts are fetched. Views must be bound before initView wires the refresh layout and
 * adapters, and the adapters must exist before any response arrives.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.ReCommonAdapter;
import com.ant.healthbaod.entity.sdfy.DoctorBaseInfo;
import com.ant.healthbaod.entity.sdfy.DoctorComment;
import com.ant.healthbaod.entity.sdfy.DoctorEvalutaion;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.GlideCircleTransform;
import com.ant.healthbaod.widget.ReViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: 我的主页
 */
public class InternetHospitalMyPageActivity extends BaseActivity {
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_duty)
    TextView tv_duty;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_hospital)
    TextView tv_hospital;
    @BindView(R.id.tv_consulting_count)
    TextView tv_consulting_count;
    @BindView(R.id.tv_concern_count)
    TextView tv_concern_count;
    @BindView(R.id.tv_good_at)
    TextView tv_good_at;
    @BindView(R.id.tv_introduction)
    TextView tv_introduction;
    @BindView(R.id.rv_comment_label)
    RecyclerView rv_comment_label;
    @BindView(R.id.rv_comment)
    RecyclerView rv_comment;

    /**
     * Read from the "doctor_basic_info" intent extra; when it is null the header views keep their
     * layout defaults.
     */
    private DoctorBaseInfo mDoctorBaseInfo;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.empty_view)
    FrameLayout empty_view;
    /**
     * Total comment count from the last list response; load-more compares it with pageNo times
     * PAGE_SIZE to decide whether another page exists.
     */
    private int totalCount = 0;

    private static final int PAGE_SIZE = 5;
    /**
     * Request types decide whether a successful page replaces or extends mComments, and which
     * indicator of srl is finished.
     */
    private static final int TYPE_REFRESH = 0;
    private static final int TYPE_LOAD_MORE = 1;
    /**
     * One-based page index: reset to 1 on refresh, raised before a load-more request and lowered
     * again if that request fails, so a retry asks for the same page.
     */
    private int pageNo = 1;

    /**
     * Replaced as a whole by each label response rather than appended to.
     */
    private ArrayList<DoctorEvalutaion> mLabels = new ArrayList<>();
    /**
     * Backs mCommentAdapter and grows page by page; it is cleared only when a refresh succeeds.
     */
    private ArrayList<DoctorComment> mComments = new ArrayList<>();
    private ReCommonAdapter<DoctorEvalutaion> mLabelAdapter;
    private ReCommonAdapter<DoctorComment> mCommentAdapter;
    /**
     * Read once when the activity object is created and sent as doctorId by both requests.
     */
    private String user_id = UserInfoUtil.getUserinfo().getUser_id();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_my_page);
        // Binding must precede initView, which uses srl and both RecyclerViews.
        ButterKnife.bind(this);
        initView();
        mDoctorBaseInfo = (DoctorBaseInfo) getIntent().getSerializableExtra("doctor_basic_info");
        setDoctorBasicInfo();
        // The first load is a refresh with pageNo still 1.
        getData();
    }

    private void getData() {
        getCommentListByDoctorId(TYPE_REFRESH);
    }

    private void setDoctorBasicInfo() {
        if (mDoctorBaseInfo == null) return;

        String avatar = mDoctorBaseInfo.getAvatarUrl();
        if (!TextUtils.isEmpty(avatar)) {
            // The avatar value is a file name appended to a fixed base path; when it is empty the
            // image view keeps whatever the layout sets.
            String avatarUrl = "https://files.example/hyinternet-sdfy/hospital_internet/user/photo/" + avatar;
            Glide.with(AppUtil.getContext()).load(avatarUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new GlideCircleTransform(AppUtil.getContext())).placeholder(R.mipmap.ic_avatar_doctor).into(iv_avatar);
        }
        tv_name.setText(mDoctorBaseInfo.getDoctorName());
        tv_duty.setText(mDoctorBaseInfo.getCareerName());
        tv_department.setText(mDoctorBaseInfo.getDepartmentName());
        tv_hospital.setText(mDoctorBaseInfo.getPracticeSite());
        String consultingStr = "问诊量：" + mDoctorBaseInfo.getConsultationsCount();
        SpannableStringBuilder style1 = new SpannableStringBuilder();
        style1.append(consultingStr);
        // The span starts just after the full-width colon, so for "问诊量：12" only "12" is drawn 1.4
        // times larger.
        style1.setSpan(new RelativeSizeSpan(1.4f), consultingStr.indexOf("：") + 1, consultingStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_consulting_count.setText(style1);
        tv_consulting_count.setMovementMethod(LinkMovementMethod.getInstance());
        // The same builder is emptied and reused to build the fans line the same way.
        style1.clear();
        String concernStr = "粉丝：" + mDoctorBaseInfo.getConcernCount();
        style1.append(concernStr);
        style1.setSpan(new RelativeSizeSpan(1.4f), concernStr.indexOf("：") + 1, concernStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_concern_count.setText(style1);
        tv_concern_count.setMovementMethod(LinkMovementMethod.getInstance());

        tv_good_at.setText(mDoctorBaseInfo.getGoodAt());
        tv_introduction.setText(mDoctorBaseInfo.getIntroduction());
    }

    private void initView() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // pageNo is reset before the request so page 1 is fetched, and load-more is
                // re-enabled in case an earlier end of list switched it off.
                pageNo = 1;
                getCommentListByDoctorId(TYPE_REFRESH);
                srl.setEnableLoadMore(true);
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Schedules the indicator to finish after 2000 ms regardless of the response; the
                // callbacks also finish it when they run.
                refreshLayout.finishLoadMore(2000);
                // With totalCount 12, pageNo 2 gives 10, not over 12, so page 3 is requested; at
                // pageNo 3, 15 exceeds 12 and load-more is switched off.
                if (pageNo * PAGE_SIZE > totalCount) {
                    srl.finishLoadMore();
                    srl.setEnableLoadMore(false);
                    showToast("没有更多数据");
                } else {
                    pageNo++;
                    getCommentListByDoctorId(TYPE_LOAD_MORE);
                }
            }
        });

        // Labels are laid out three per row.
        rv_comment_label.setLayoutManager(new GridLayoutManager(this, 3));
        mLabelAdapter = new ReCommonAdapter<DoctorEvalutaion>(this, mLabels, R.layout.item_internet_hospital_my_evaluation_label_list) {
            @Override
            public void convert(ReViewHolder holder, DoctorEvalutaion item) {
                StringBuilder sb = new StringBuilder();
                // A label with content "X" and total 8 is shown as "X(8)".
                sb.append(item.getContent()).append("(").append(item.getTotal()).append(")");
                holder.setText(R.id.tv_evaluation, sb.toString());
            }
        };
        rv_comment_label.setAdapter(mLabelAdapter);

        rv_comment.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new ReCommonAdapter<DoctorComment>(this, mComments, R.layout.item_internet_hospital_my_evaluation_list) {
            // Resources and package name are captured once for the getIdentifier lookups of the
            // star views in every bind.
            Resources resources = getResources();
            String packageName = getPackageName();

            @Override
            public void convert(ReViewHolder holder, DoctorComment item) {
                String path = item.getPatientPhoto();
                ImageView imageView = (ImageView) holder.getView(R.id.iv_patient_avatar);
                // Unlike the doctor avatar, a non-empty patient photo value is loaded as given,
                // without a base path.
                if (TextUtils.isEmpty(path)) {
                    imageView.setImageResource(R.mipmap.ic_avatar_patient);
                } else {
                    Glide.with(AppUtil.getContext()).load(path).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new GlideCircleTransform(AppUtil.getContext())).placeholder(R.mipmap.ic_avatar_patient).into(imageView);
                }

                // Show only the first character of the patient's name, mask the rest
                String patientName = item.getPatientName();
                if (TextUtils.isEmpty(patientName)) {
                    holder.setText(R.id.tv_name, "");
                } else {
                    // The first character is kept and each remaining character becomes "*", so a
                    // three-character name shows as its first character followed by "**".
                    StringBuilder builder = new StringBuilder();
                    builder.append(patientName.substring(0, 1));
                    for (int i = 1; i < patientName.length(); i++) {
                        builder.append("*");
                    }
                    holder.setText(R.id.tv_name, builder.toString());
                }
                holder.setText(R.id.tv_date, item.getCommentTime());
                // All five stars iv_star1 to iv_star5 are made visible first because holders are
                // reused and may carry hidden stars from an earlier item.
                for (int i = 1; i < 6; i++) {
                    int id = resources.getIdentifier("iv_star" + i, "id", packageName);
                    holder.getView(id).setVisibility(View.VISIBLE);
                }
                // Stars above the rating are hidden: a series of 3 hides iv_star4 and iv_star5, 0
                // hides all five, and 5 or more hides none.
                for (int i = item.getSeries() + 1; i < 6; i++) {
                    int id = resources.getIdentifier("iv_star" + i, "id", packageName);
                    holder.getView(id).setVisibility(View.GONE);
                }
                final String comment_content = item.getCommentContent();
                TextView tv_no_content = (TextView) holder.getView(R.id.tv_no_content);
                RecyclerView rv_content = (RecyclerView) holder.getView(R.id.rv_comment_content);
                if (TextUtils.isEmpty(comment_content)) {
                    tv_no_content.setVisibility(View.VISIBLE);
                    rv_content.setVisibility(View.GONE);
                } else {
                    tv_no_content.setVisibility(View.GONE);
                    // The comment text is split on commas, so "a,b" fills two cells, laid out four
                    // per row.
                    List<String> contents = Arrays.asList(comment_content.split(","));
                    // A new layout manager and adapter are set on every bind, so the inner grid
                    // always reflects the current item.
                    rv_content.setLayoutManager(new GridLayoutManager(InternetHospitalMyPageActivity.this, 4));
                    rv_content.setAdapter(new ReCommonAdapter<String>(InternetHospitalMyPageActivity.this, contents, R.layout.item_internet_hospital_my_evaluation_content_list) {
                        @Override
                        public void convert(ReViewHolder holder, String item) {
                            holder.setText(R.id.tv_content, item);
                        }
                    });
                }
            }
        };
        rv_comment.setAdapter(mCommentAdapter);
    }

    /**
     * 获取标签
     */
    private void getCommentCountByDoctorId() {
        // The loading dialog is dismissed on both success and failure.
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", user_id);

        NetworkRequest.get("https://api.example/admin-api/hospital-internet-api/webapi/comment/select-comment-count-by-doctor_id", params, new NetworkResponseOld() {

            @Override
            public void onSuccess(String resultInfo) {
                dismissCustomLoading();
                // The parsed list replaces mLabels, and the adapter update is posted through
                // runOnUiThread.
                mLabels = GsonUtil.fromJson(resultInfo, new TypeToken<ArrayList<DoctorEvalutaion>>() {
                }.getType());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLabelAdapter.updateData(mLabels);
                    }
                });
            }

            @Override
            public void onFailure(String resultInfo) {
                dismissCustomLoadingWithMsg(resultInfo);
            }
        });
    }

    private void getCommentListByDoctorId(final int type) {
        // Sends the current pageNo and PAGE_SIZE; type selects replace or append on success and
        // how pageNo is handled on failure.
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", user_id);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", PAGE_SIZE + "");

        NetworkRequest.get("https://api.example/admin-api/hospital-internet-api/webapi/comment/select-commentlist-by-doctorId", params, new NetworkResponseOld() {

            @Override
            public void onSuccess(String resultInfo) {
                dismissCustomLoading();
                if (type == TYPE_REFRESH) {
                    // The indicator that matches the request type is finished before parsing, so
                    // it stops even if parsing fails.
                    srl.finishRefresh();
                } else {
                    srl.finishLoadMore();
                }
                try {
                    JSONObject mJsonObject = new JSONObject(resultInfo);
                    // The response must be a JSON object with an int "total" and a "comment" array
                    // string; a missing key throws JSONException.
                    totalCount = mJsonObject.getInt("total");
                    ArrayList<DoctorComment> mComments1 = GsonUtil.fromJson(mJsonObject.getString("comment"), new TypeToken<ArrayList<DoctorComment>>() {
                    }.getType());
                    // A refresh replaces the list, while a load-more appends the new page after
                    // the existing items.
                    if (type == TYPE_REFRESH) {
                        mComments.clear();
                    }
                    mComments.addAll(mComments1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the result is empty the label request is skipped.
                            if (totalCount == 0 || mComments.isEmpty()) {
                                mCommentAdapter.updateData(mComments);
                                empty_view.setVisibility(View.VISIBLE);
                            } else {
                                mCommentAdapter.updateData(mComments);
                                empty_view.setVisibility(View.GONE);
                                // Label counts are fetched again after every non-empty page,
                                // load-more pages included.
                                getCommentCountByDoctorId();
                            }
                        }
                    });
                } catch (JSONException e) {
                    // On a JSONException the stack trace is printed and mComments, totalCount and
                    // the empty view are left as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String resultInfo) {
                dismissCustomLoadingWithMsg(resultInfo);
                if (type == TYPE_REFRESH) {
                    srl.finishRefresh();
                } else {
                    // Undoes the increment made in onLoadMore so the failed page is requested
                    // again next time.
                    pageNo--;
                    srl.finishLoadMore();
                }
            }
        });
    }
}
