/*
 * Shows a doctor's profile page with a paged list of patient comments and a grid of comment-tag
 * counts, all keyed by the doctor id passed in the intent. onCreate binds the views, sets up the
 * refresh layout and both adapters, then sends the profile request and the first comment-page
 * request together. Network callbacks fill the shared fields mHospitalUserInfoDto, mComments and
 * mLabels, and post the view updates through runOnUiThread. Paging state lives in pageNo and
 * totalCount, which the pull-to-refresh and load-more listeners read and reset. Tag counts are
 * fetched only after a comment page arrives that holds at least one comment.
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
import com.ant.healthbaod.entity.sdfy.DoctorComment;
import com.ant.healthbaod.entity.sdfy.DoctorEvalutaion;
import com.ant.healthbaod.entity.sdfy.HospitalUserInfoDto;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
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

public class InternetHospitalDoctorIndexActivity extends BaseActivity {

    /**
     * Number of comments requested per page; onLoadMore also multiplies it by pageNo to decide
     * whether another page remains.
     */
    private static final int PAGE_SIZE = 5;

    /**
     * Tells the comment request which indicator to close, and whether the page replaces the list
     * (refresh) or is appended to it (load more).
     */
    private static final int TYPE_REFRESH = 0;
    private static final int TYPE_LOAD_MORE = 1;
    /**
     * ButterKnife.bind in onCreate assigns each annotated field the view with the given id, so
     * none of these fields can be used before that call.
     */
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
    @BindView(R.id.rv_comment)
    RecyclerView rv_comment;
    @BindView(R.id.rv_comment_label)
    RecyclerView rv_comment_label;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.empty_view)
    FrameLayout empty_view;

    /**
     * Doctor id taken from the intent; when it is missing or empty, every request below returns at
     * once and the page stays unfilled.
     */
    private String id;

    private ReCommonAdapter<DoctorEvalutaion> mLabelAdapter;
    private ReCommonAdapter<DoctorComment> mCommentAdapter;

    /**
     * 1-based number of the last comment page requested; load more raises it before its request,
     * and a failed load more lowers it back.
     */
    private int pageNo = 1;

    /**
     * Total comment count reported by the last successful page response, used as the end-of-data
     * bound.
     */
    private int totalCount = 0;

    private ArrayList<DoctorEvalutaion> mLabels = new ArrayList<>();
    private ArrayList<DoctorComment> mComments = new ArrayList<>();

    /**
     * Single instance read by setDoctor; the profile callback copies fields into it instead of
     * swapping the reference.
     */
    private HospitalUserInfoDto mHospitalUserInfoDto = new HospitalUserInfoDto();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_doctor_index);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        initView();
        // initView must set up the adapters and listeners before getData runs, because the request
        // callbacks update those adapters.
        getData();
    }

    private void getData() {
        getDoctor();
        getCommentListByDoctorId(TYPE_REFRESH);
    }

    /**
     * Kept in a field so each profile response posts the same runnable. It goes through
     * runOnUiThread because setDoctor touches views.
     */
    private Runnable setDoctorRunnable = new Runnable() {
        @Override
        public void run() {
            setDoctor();
        }
    };

    private void setDoctor() {
        // The avatar URL is the stored avatarUrl appended to a fixed photo path; the circle
        // transform crops the image round, and the placeholder shows until it loads.
        Glide.with(AppUtil.getContext()).load("https://files.example/hyinternet-sdfy/hospital_internet/user/photo/" + mHospitalUserInfoDto.getAvatarUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new GlideCircleTransform(AppUtil.getContext()))
                .placeholder(R.mipmap.ic_avatar_doctor)
                .into(iv_avatar);
        tv_name.setText(mHospitalUserInfoDto.getRealName());
        tv_duty.setText(mHospitalUserInfoDto.getCareerName());
        tv_department.setText(mHospitalUserInfoDto.getDepartmentName());
        // 问诊量
        String healthCount = "问诊量：" + mHospitalUserInfoDto.getHealthCount();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(healthCount);
        // Only the number after the full-width colon is enlarged. For a three-character label, the
        // colon and 12, indexOf returns 3, so the span runs from 4 to length 6.
        builder.setSpan(new RelativeSizeSpan(1.4f), healthCount.indexOf("：") + 1, healthCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_consulting_count.setText(builder);
        tv_consulting_count.setMovementMethod(LinkMovementMethod.getInstance());
        // 粉丝数
        builder.clear();
        String fansCount = "粉丝：" + mHospitalUserInfoDto.getFansCount();
        builder.append(fansCount);
        builder.setSpan(new RelativeSizeSpan(1.4f), fansCount.indexOf("：") + 1, fansCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_concern_count.setText(builder);
        tv_concern_count.setMovementMethod(LinkMovementMethod.getInstance());

        ArrayList<HospitalUserInfoDto> list = mHospitalUserInfoDto.getInterbsList();
        // Without a practice entry, the hospital, specialty and introduction views keep whatever
        // text they already held, while the fields set above are always overwritten.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first practice entry is shown; any further entries are ignored.
        HospitalUserInfoDto item = list.get(0);
        tv_hospital.setText(item.getPracticeSite());
        tv_good_at.setText(item.getAdept());
        tv_introduction.setText(item.getBriefIntroduction());
    }

    private void getDoctor() {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("doc_id", id);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/RecommendedDoctor/selectRecommendedDoctorForApp")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        String json = response.getResponse();
                        // An empty body, or one that parses to null, leaves the current profile
                        // untouched; onFailure below ignores errors the same way.
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        HospitalUserInfoDto hospitalUserInfoDto = GsonUtil.fromJson(json, HospitalUserInfoDto.class);
                        if (hospitalUserInfoDto == null) {
                            return;
                        }
                        // Fields are copied into the shared instance rather than replacing it.
                        // Fields not copied here keep their old values.
                        mHospitalUserInfoDto.setAvatarUrl(hospitalUserInfoDto.getAvatarUrl());
                        mHospitalUserInfoDto.setDepartmentName(hospitalUserInfoDto.getDepartmentName());
                        mHospitalUserInfoDto.setRealName(hospitalUserInfoDto.getRealName());
                        mHospitalUserInfoDto.setCareerName(hospitalUserInfoDto.getCareerName());
                        mHospitalUserInfoDto.setFansCount(hospitalUserInfoDto.getFansCount());
                        mHospitalUserInfoDto.setHealthCount(hospitalUserInfoDto.getHealthCount());
                        mHospitalUserInfoDto.setOnlineConsultationVol(hospitalUserInfoDto.getOnlineConsultationVol());
                        mHospitalUserInfoDto.setInterbsList(hospitalUserInfoDto.getInterbsList());

                        runOnUiThread(setDoctorRunnable);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {

                    }
                })
                .build());
    }

    private void initView() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts paging at page 1, so the response replaces the list, and it
                // refetches the profile. Load more is re-enabled because the end-of-data branch
                // below switches it off.
                pageNo = 1;
                getDoctor();
                getCommentListByDoctorId(TYPE_REFRESH);
                srl.setEnableLoadMore(true);
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Schedules the load-more indicator to close after 2000 ms as a fallback; the
                // response callback or the end-of-data branch closes it sooner.
                refreshLayout.finishLoadMore(2000);
                // With 5 per page and totalCount 12, pageNo 2 gives 10, which is not over 12, so
                // page 3 is fetched. At pageNo 3 the product is 15, so loading stops and stays
                // disabled until the next refresh.
                if (pageNo * PAGE_SIZE > totalCount) {
                    srl.finishLoadMore();
                    srl.setEnableLoadMore(false);
                    showToast("没有更多数据");
                    return;
                }
                pageNo++;
                getCommentListByDoctorId(TYPE_LOAD_MORE);
            }
        });

        // Tag counts are laid out in three columns, each shown as its content followed by its
        // total in parentheses.
        rv_comment_label.setLayoutManager(new GridLayoutManager(this, 3));
        mLabelAdapter = new ReCommonAdapter<DoctorEvalutaion>(this, mLabels, R.layout.item_internet_hospital_my_evaluation_label_list) {
            @Override
            public void convert(ReViewHolder holder, DoctorEvalutaion evalutaion) {
                holder.setText(R.id.tv_evaluation, evalutaion.getContent() + "(" + evalutaion.getTotal() + ")");
            }
        };
        rv_comment_label.setAdapter(mLabelAdapter);

        rv_comment.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new ReCommonAdapter<DoctorComment>(this, mComments, R.layout.item_internet_hospital_my_evaluation_list) {

            // Looked up once per adapter, so the star views can be found by name on every bind.
            Resources resources = getResources();
            String packageName = getPackageName();

            @Override
            public void convert(ReViewHolder holder, DoctorComment doctorComment) {
                String avatar = doctorComment.getPatientPhoto();
                ImageView iv_patient_avatar = (ImageView) holder.getView(R.id.iv_patient_avatar);

                if (TextUtils.isEmpty(avatar)) {
                    iv_patient_avatar.setImageResource(R.mipmap.ic_avatar_patient);
                } else {
                    Glide.with(AppUtil.getContext()).load(avatar)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .bitmapTransform(new GlideCircleTransform(AppUtil.getContext()))
                            .placeholder(R.mipmap.ic_avatar_patient)
                            .into(iv_patient_avatar);
                }

                String name = doctorComment.getPatientName();
                if (TextUtils.isEmpty(name)) {
                    holder.setText(R.id.tv_name, "");
                } else {
                    // Masks the patient name: the first character stays and each further character
                    // becomes an asterisk, so a four-character name shows as its first character
                    // plus three asterisks.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(name.substring(0, 1));
                    for (int i = 1; i < name.length(); i++) {
                        stringBuilder.append("*");
                    }
                    holder.setText(R.id.tv_name, stringBuilder.toString());
                }

                holder.setText(R.id.tv_date, doctorComment.getCommentTime());

                // Rows are recycled, so all five stars are made visible first and the stars above
                // the rating are then hidden. A series of 3 hides iv_star4 and iv_star5, 0 hides
                // all five, and 5 or more hides none.
                for (int i = 1; i < 6; i++) {
                    holder.getView(resources.getIdentifier("iv_star" + i, "id", packageName)).setVisibility(View.VISIBLE);
                }

                for (int i = doctorComment.getSeries() + 1; i < 6; i++) {
                    holder.getView(resources.getIdentifier("iv_star" + i, "id", packageName)).setVisibility(View.GONE);
                }

                String comments = doctorComment.getCommentContent();
                TextView tv_no_content = (TextView) holder.getView(R.id.tv_no_content);
                RecyclerView rv_comment_content = (RecyclerView) holder.getView(R.id.rv_comment_content);

                if (TextUtils.isEmpty(comments)) {
                    tv_no_content.setVisibility(View.VISIBLE);
                    rv_comment_content.setVisibility(View.GONE);
                } else {
                    tv_no_content.setVisibility(View.GONE);
                    // Tags are stored as one comma-separated string. Each piece becomes a cell in
                    // a four-column grid, and a new layout manager and adapter are set on every
                    // bind.
                    List<String> commentList = Arrays.asList(comments.split(","));
                    rv_comment_content.setLayoutManager(new GridLayoutManager(InternetHospitalDoctorIndexActivity.this, 4));
                    rv_comment_content.setAdapter(new ReCommonAdapter<String>(InternetHospitalDoctorIndexActivity.this, commentList, R.layout.item_internet_hospital_my_evaluation_content_list) {
                        @Override
                        public void convert(ReViewHolder holder, String s) {
                            holder.setText(R.id.tv_content, s);
                        }
                    });
                }
            }
        };
        rv_comment.setAdapter(mCommentAdapter);
    }

    /**
     * Fetches per-tag counts and replaces mLabels with the parsed list. It is called only from the
     * comment-page callback, not from getData.
     */
    private void getCommentCountByDoctorId() {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", id);
        NetworkRequest.get("https://api.example/admin-api/hospital-internet-api/webapi/comment/select-comment-count-by-doctor_id", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                dismissCustomLoading();
                // mLabels now points to a new list, so that list is passed to the adapter
                // explicitly through updateData.
                mLabels = GsonUtil.fromJson(response, new TypeToken<ArrayList<DoctorEvalutaion>>() {
                }.getType());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLabelAdapter.updateData(mLabels);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }

    /**
     * Requests page pageNo of the doctor's comments; type decides whether the page replaces the
     * list and which refresh-layout indicator the callback closes.
     */
    private void getCommentListByDoctorId(final int type) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", id);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", PAGE_SIZE + "");
        NetworkRequest.get("https://api.example/admin-api/hospital-internet-api/webapi/comment/select-commentlist-by-doctorId", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                dismissCustomLoading();
                // The indicator is closed before parsing, so a malformed body still stops the
                // spinner and leaves the list as it was.
                if (type == TYPE_REFRESH) {
                    srl.finishRefresh();
                } else {
                    srl.finishLoadMore();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    totalCount = object.getInt("total");
                    String json = object.getString("comment");
                    ArrayList<DoctorComment> list = GsonUtil.fromJson(json, new TypeToken<ArrayList<DoctorComment>>() {
                    }.getType());
                    // Refresh clears the list before adding, so page 1 replaces stale rows; load
                    // more appends the new page after the existing rows.
                    if (type == TYPE_REFRESH) {
                        mComments.clear();
                    }
                    mComments.addAll(list);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no comments the empty view is shown and the tag-count request
                            // is skipped. Otherwise tag counts are refetched after every
                            // successful page, load-more pages included.
                            if (totalCount == 0 || mComments.isEmpty()) {
                                mCommentAdapter.updateData(mComments);
                                empty_view.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                mCommentAdapter.updateData(mComments);
                                empty_view.setVisibility(View.GONE);
                            }
                            getCommentCountByDoctorId();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissCustomLoadingWithMsg(msg);
                if (type == TYPE_REFRESH) {
                    srl.finishRefresh();
                } else {
                    // Undoes the increment made in onLoadMore, so the next attempt asks for the
                    // same page again.
                    pageNo--;
                    srl.finishLoadMore();
                }
            }
        });
    }
}
