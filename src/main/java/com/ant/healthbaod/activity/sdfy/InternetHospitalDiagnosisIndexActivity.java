/*
 * Lets a user build a diagnosis list (topDatas), seeded from the listOrd extra, by picking from
 * three sources: a search driven by the EditText inside flTop, a history list fetched by card
 * number (bottomDatas) and a common list (commonDatas). Each change edits the lists first and then
 * rebuilds the three flow layouts through runnableTop, runnableBottom and runnableCommon. These
 * rebuild the chips from scratch and tag each chip with its list index, which onClick reads back.
 * Items are matched across lists by areTheSame on name and code. Leaving returns topDatas with
 * result MODIFY, dropping code-less entries first when configurationContent is set, or asks before
 * closing if topDatas differs from listOrd.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalDiagnosisIndexActivityAdapter;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.sdfy.FuzzyQueryIcd10Hospital;
import com.ant.healthbaod.entity.sdfy.GetOutpatientInfo;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.zenvitor.library.constant.EnumCustomDialogBtnType;
import com.zenvitor.library.constant.EnumOrientationType;
import com.zenvitor.library.entity.CustomDialogBtn;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity handles its own clicks, keys and text changes. The single onClick tells sources
 * apart by view id: search rows, chips, dialog buttons and toolbar buttons.
 */
public class InternetHospitalDiagnosisIndexActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener, TextWatcher {
    /**
     * These are read once from the intent in onCreate. userId and outpatientRecordId are used only
     * by the insert request, and innerCardNumber is the only parameter of the history query.
     */
    private String userId, outpatientRecordId, innerCardNumber;
    /**
     * When true, confirm and save drop top entries that have no ICD-10 code before returning.
     * Tapping flTop with typed text then also adds nothing.
     */
    private boolean configurationContent;
    /**
     * This list is not reassigned after onCreate, but its elements are the same objects that
     * topDatas starts with. Flags or times set on those top items therefore show here too. On
     * back, it is compared with topDatas to decide whether to ask before closing.
     */
    private ArrayList<GetOutpatientInfo> listOrd = new ArrayList<>();
    /**
     * Chip views in flTop carry their index in this list as the tag. After any add or remove,
     * runnableTop must run so the tags match the positions again before the next click.
     */
    private ArrayList<GetOutpatientInfo> topDatas = new ArrayList<>();      //上栏搜索框数据
    /**
     * Each selected flag mirrors whether an equal item is in topDatas. The chip at child index i
     * in flBottom shows element i.
     */
    private ArrayList<GetOutpatientInfo> bottomDatas = new ArrayList<>();   //下栏搜索框数据
    /**
     * Same rules as bottomDatas, but for flCommon and the common-diagnosis query.
     */
    private ArrayList<GetOutpatientInfo> commonDatas = new ArrayList<>();   //常用诊断数据
    /**
     * Scratch list used only for the back check. It is filled with listOrd, then
     * different(topDatas) removes every element that has a match, and anything left means the
     * lists differ.
     */
    private ArrayList<GetOutpatientInfo> differentDatas = new ArrayList<>();
    /**
     * Search results shown in lv. Failure, hideSelect and onTextChanged clear it in place, while a
     * successful query replaces the reference, which is why each path hands the list to the
     * adapter again.
     */
    private ArrayList<FuzzyQueryIcd10Hospital> datas = new ArrayList<>();
    /**
     * One shared set of layout params is given to et and to every chip, so all of them get the
     * same margins.
     */
    private FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Margin size in pixels; initView copies it to all four sides of lp.
     */
    private int padding_m = AppUtil.getContext().getResources().getDimensionPixelSize(R.dimen.padding_m);
    private InternetHospitalDiagnosisIndexActivityAdapter adapter = new InternetHospitalDiagnosisIndexActivityAdapter();
    /**
     * Time in milliseconds of the last search request sent. It starts at 0, so the first search
     * always goes out.
     */
    private long fuzzyQueryIcd10hospital;
    /**
     * The keyword that produced the current datas. afterTextChanged filters locally only while the
     * new text starts with it.
     */
    private String datasKeywords = "";
    EditText et;
    /**
     * Network callbacks post this to the UI thread. It shows either the empty view or the list,
     * refreshes the adapter, and gives focus and the soft keyboard back to et 500 ms later.
     */
    private Runnable runnableFuzzyQueryIcd10hospital = new Runnable() {
        @Override
        public void run() {
            if (datas == null || datas.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            //延迟弹出键盘
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    et.requestFocus();
                    AppUtil.showSoftInput(et);
                }
            }, 500);
        }
    };
    /**
     * et is kept as the last child of flTop, because initTop appends chips and bringToFront then
     * moves et to the end. So removing index 0 childCount-1 times clears only the chips. Example:
     * three chips plus et gives childCount 4, and index 0 is removed three times.
     */
    private Runnable runnableTop = new Runnable() {
        @Override
        public void run() {
            //当childCount>1(单个或多个),删除除et以外的所有view
            int childCount = flTop.getChildCount();
            if (childCount > 1) {
                for (int i = 0; i < childCount - 1; i++) {
                    flTop.removeViewAt(0);
                }
            }
            //填充数据
            initTop();
            //防止覆盖
            et.bringToFront();
        }
    };
    /**
     * It rebuilds flBottom from bottomDatas and then marks the chips that match top items. It has
     * to run after any change to either list.
     */
    private Runnable runnableBottom = new Runnable() {
        @Override
        public void run() {
            //删除全部view
            flBottom.removeAllViews();
            //填充数据
            initBottom();
            //区分选中项
            selectBottom();
        }
    };
    /**
     * This is the same rebuild as runnableBottom, but for flCommon and commonDatas.
     */
    private Runnable runnableCommon = new Runnable() {
        @Override
        public void run() {
            //删除全部view
            flCommon.removeAllViews();
            //填充数据
            initCommon();
            //区分选中项
            selectCommon();
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper.
     */
    private Handler handler = new Handler();
    /**
     * It is posted 250 ms after the dialog contents are set up, through
     * postDelayed_showCustomDialogRunnable.
     */
    private Runnable showCustomDialogRunnable = new Runnable() {
        @Override
        public void run() {
            showCustomDialog();
        }
    };
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.flTop)
    FlowLayout flTop;
    @BindView(R.id.flBottom)
    FlowLayout flBottom;
    @BindView(R.id.flCommon)
    FlowLayout flCommon;

    //region activity声明周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomDialog();
        setContentView(R.layout.activity_internet_hospital_diagnosis_index);
        //get intent data
        Intent intent = getIntent();
        //userId
        userId = intent.getStringExtra("userId");
        //configurationContent
        configurationContent = intent.getBooleanExtra("configurationContent", false);
        //outpatientRecordId
        outpatientRecordId = intent.getStringExtra("outpatientRecordId");
        //innerCardNumber
        innerCardNumber = intent.getStringExtra("innerCardNumber");
        //listOrd
        listOrd = intent.getParcelableArrayListExtra("listOrd");
        // A missing extra becomes an empty list, so the size comparisons on back never see null.
        if (listOrd == null) {
            listOrd = new ArrayList<>();
        }
        // Only the references are copied here. The list objects differ, but top chips start as the
        // same item objects as listOrd.
        topDatas.addAll(listOrd);
        //bind views
        ButterKnife.bind(this);
        //init view
        initView();
        //init data
        initData();
        //get bottom
        getBottom();
        //get common
        getCommon();
    }
    //endregion

    //region views
    private void initView() {
        // The margins have to be set before et and the chips take lp, because they all share this
        // object.
        lp.topMargin = padding_m;
        lp.bottomMargin = padding_m;
        lp.leftMargin = padding_m;
        lp.rightMargin = padding_m;
        //et
        et = (EditText) View.inflate(AppUtil.getContext(), R.layout.label_activity_internet_hospital_diagnosis_index_et, null);
        // et is not attached here; initData adds it to flTop.
        et.setLayoutParams(lp);
        // The key listener is onKey, where a delete on empty text selects or removes the last top
        // chip.
        et.setOnKeyListener(this);
        // Every edit goes through onTextChanged and afterTextChanged, which show the search layer
        // and start searches.
        et.addTextChangedListener(this);
        //srl
        srl.setEnableScrollContentWhenLoaded(true);
        // Only pull-to-refresh is used; it reloads both remote lists, and each callback calls
        // finishRefresh.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //get bottom
                getBottom();
                //get common
                getCommon();
            }
        });
        //lv
        adapter.setSelect("");
        // The adapter gets the current datas reference; later searches that replace datas pass the
        // new list in again.
        adapter.setDatas(datas);
        // Row clicks come back to onClick, where they are matched against lv's id and carry the
        // row position as the tag.
        adapter.setOnClickListener(this);
        lv.setAdapter(adapter);
        //flTop
        flTop.setOnClickListener(this);
        //ctb
        ctb.setBackOnClickListener(this);
        // Back and menu taps are also sent to this activity's onClick.
        ctb.setMenuOnClickListener(this);
    }
    //endregion

    //region data
    //region init data
    private void initData() {
        //flTop
        flTop.addView(et);          //添加et
        // Chips are added after et here, so the next line must move et back to the end for
        // runnableTop's removal loop to work.
        initTop();                  //填充顶部数据
        initBottom();               //填充底部数据
        //防止覆盖
        et.bringToFront();
    }

    /**
     * For each top item it inflates a chip tagged with its index. A selected item, which is set by
     * a first tap or a first delete key, shows its name followed by a coloured ×. If the name is
     * empty, only the × is shown.
     */
    private void initTop() {
        for (int i = 0; i < topDatas.size(); i++) {
            //init data
            final GetOutpatientInfo tmp = topDatas.get(i);
            //init view
            TextView tv = (TextView) View.inflate(AppUtil.getContext(), R.layout.label_activity_internet_hospital_diagnosis_index_tv_top, null);
            tv.setLayoutParams(lp);
            //text
            String txt = tmp.getIcd10_name();
            if (tmp.isSelected()) {
                //init view
                tv.setSelected(true);
                //text
                SpannableString spannableString = new SpannableString("×");
                spannableString.setSpan(new ForegroundColorSpan(0xffff6929), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // An empty name gives only the ×. Otherwise the name and a space come before it.
                tv.setText(new SpannableStringBuilder(TextUtils.isEmpty(txt) ? "" : new StringBuilder(txt).append(" ")).append(spannableString));
            } else {
                //init view
                tv.setSelected(false);
                //text
                tv.setText(txt);
            }
            //tag
            tv.setTag(i);
            //添加view
            flTop.addView(tv);
            //add listener
            tv.setOnClickListener(this);
        }
    }

    /**
     * It builds one chip per history item, tagged with its index. The selected look is copied from
     * the item's flag and refined later by selectBottom.
     */
    private void initBottom() {
        for (int i = 0; i < bottomDatas.size(); i++) {
            //init data
            final GetOutpatientInfo tmp = bottomDatas.get(i);
            //init view
            TextView tv = (TextView) View.inflate(AppUtil.getContext(), R.layout.label_activity_internet_hospital_diagnosis_index_tv_bottom, null);
            tv.setLayoutParams(lp);
            //text
            tv.setText(tmp.getIcd10_name());
            tv.setSelected(tmp.isSelected());
            //tag
            tv.setTag(i);
            //添加view
            flBottom.addView(tv);
            //add listener
            tv.setOnClickListener(this);
        }
    }

    /**
     * It builds one chip per common item, tagged with its index, the same way as initBottom.
     */
    private void initCommon() {
        for (int i = 0; i < commonDatas.size(); i++) {
            //init data
            final GetOutpatientInfo tmp = commonDatas.get(i);
            //init view
            TextView tv = (TextView) View.inflate(AppUtil.getContext(), R.layout.label_activity_internet_hospital_diagnosis_index_tv_common, null);
            tv.setLayoutParams(lp);
            //text
            tv.setText(tmp.getIcd10_name());
            tv.setSelected(tmp.isSelected());
            //tag
            tv.setTag(i);
            //添加view
            flCommon.addView(tv);
            //add listener
            tv.setOnClickListener(this);
        }
    }
    //endregion

    //region get bottom 根据就诊卡号获取诊断
    private void getBottom() {
        //show dialog
        showCustomLoading();
        //add params
        HashMap<String, String> params = new HashMap<>();
        // The history query is keyed only by the card number from the intent.
        params.put("innerCardNumber", innerCardNumber);
        //get ordList
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://his-api.example/admin-api/hospital-internet-api/webapi/outpatient-diagnosis-record/get-diagnosis-by-innercardnumber")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    // The response is parsed as a list, null becomes empty, and nameless items are
                    // removed before the UI rebuild is posted. This keeps the chip indices equal
                    // to the filtered list's indices.
                    @Override
                    public void onSuccess(GeneralResponse mResponse) {
                        //save data
                        bottomDatas = GsonUtil.fromJson(mResponse.getResponse(), new TypeToken<ArrayList<GetOutpatientInfo>>() {
                        }.getType());
                        // An empty or unparsable body gives null here. Replacing it keeps later
                        // loops and size checks safe.
                        if (bottomDatas == null) {
                            bottomDatas = new ArrayList<>();
                        }
                        //过滤数据
                        filter(bottomDatas);
                        //runOnUiThread
                        runOnUiThread(runnableBottom);
                        //finishRefresh
                        srl.finishRefresh();
                        //close dialog
                        dismissCustomLoading();
                    }

                    // On failure bottomDatas keeps its previous contents, and the refresh spinner
                    // is stopped with the error message shown.
                    @Override
                    public void onFailure(GeneralResponse mResponse) {
                        //finishRefresh
                        srl.finishRefresh();
                        //close dialog
                        dismissCustomLoadingWithMsg(mResponse.getMessage());
                    }
                })
                .build());
    }
    //endregion

    //region get common 获取常用诊断
    private void getCommon() {
        //show dialog
        showCustomLoading();
        //get ordList
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://his-api.example/admin-api/hospital-internet-api/webapi/outpatient-diagnosis-record/select-common-diagnosis")
                .newNetworkResponse(new NetworkResponse() {
                    // This mirrors getBottom's success path: parse, replace null, drop nameless
                    // items, then rebuild flCommon on the UI thread.
                    @Override
                    public void onSuccess(GeneralResponse mResponse) {
                        //save data
                        commonDatas = GsonUtil.fromJson(mResponse.getResponse(), new TypeToken<ArrayList<GetOutpatientInfo>>() {
                        }.getType());
                        // An empty or unparsable response becomes an empty list.
                        if (commonDatas == null) {
                            commonDatas = new ArrayList<>();
                        }
                        //过滤数据
                        filter(commonDatas);
                        //runOnUiThread
                        runOnUiThread(runnableCommon);
                        //finishRefresh
                        srl.finishRefresh();
                        //close dialog
                        dismissCustomLoading();
                    }

                    // On failure the previous commonDatas stays as it is.
                    @Override
                    public void onFailure(GeneralResponse mResponse) {
                        //finishRefresh
                        srl.finishRefresh();
                        //close dialog
                        dismissCustomLoadingWithMsg(mResponse.getMessage());
                    }
                })
                .build());
    }
    //endregion

    //region insertOutpatientDiagnosisRecord
    private void insertOutpatientDiagnosisRecord(){
        //show dialog
        showCustomLoading();
        //重置创建时间
        if (topDatas != null && topDatas.size()>0){
            // The creation time of each top item is blanked before it is serialised. Because these
            // objects are shared with listOrd, their copies change too.
            for (GetOutpatientInfo data : topDatas){
                data.setCreate_time("");
            }
        }
        //init params
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("outpatient_record_id",outpatientRecordId);
        // The whole top list is sent as a single JSON string parameter.
        params.put("json_string", GsonUtil.toJson(topDatas));
        // A fixed status value is sent with every insert.
        params.put("save_status", "1");
        //init
        NetworkRequest.post(GeneralRequest.newBuilder().url("https://his-api.example/admin-api/hospital-internet-api/webapi/outpatient-diagnosis-record/insert")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    // On success, topDatas goes back to the caller under the same key it arrived
                    // with, and the screen closes.
                    @Override
                    public void onSuccess(GeneralResponse mResponse) {
                        //初始化intent
                        Intent intent = new Intent();
                        //topDatas
                        intent.putParcelableArrayListExtra("listOrd", topDatas);
                        //设置resultCode
                        setResult(ReqResConstant.MODIFY, intent);
                        //finish
                        finish();
                        //close dialog
                        dismissCustomLoadingWithMsg("保存成功");
                    }

                    // On failure the screen stays open and topDatas keeps its blanked times.
                    @Override
                    public void onFailure(GeneralResponse mResponse) {
                        //close dialog
                        dismissCustomLoadingWithMsg(mResponse.getMessage());
                    }
                })
                .build());
    }
    //endregion

    //region filter 过滤名称为空的item
    private void filter(ArrayList<GetOutpatientInfo> list) {
        // It removes every item whose name is empty. After each removal it starts over from index
        // 0, so shifted indices are not skipped. Example: [A, "", "", B] removes index 1, then the
        // recursive pass removes the new index 1, and the last pass finds nothing.
        for (int i = 0; i < list.size(); i++) {
            GetOutpatientInfo tmp = list.get(i);
            if (TextUtils.isEmpty(tmp.getIcd10_name())) {
                list.remove(i);
                filter(list);
                break;
            }
        }
    }
    //endregion

    //region fuzzyQueryIcd10hospital 模糊搜索
    private void fuzzyQueryIcd10hospital(final String keywords) {
        //防止重复调用接口
        long temp = System.currentTimeMillis();
        // A search within 1000 ms of the last one sent is dropped. Example: last sent at 5000, a
        // keystroke at 5800 is dropped (800 ≤ 1000), and one at 6100 is sent.
        if (temp - fuzzyQueryIcd10hospital <= 1000) {
            return;
        }
        // The time is stored before the request goes out, so the window counts from the send and
        // not from the reply.
        fuzzyQueryIcd10hospital = temp;
        //show dialog
        showCustomLoading();
        //add params
        HashMap<String, String> params = new HashMap<>();
        // The whole current text is sent as the search parameter.
        params.put("parameter", keywords);
        //init nRequest
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
                .url("https://his-api.example/admin-api/hospital-internet-api/webapi/dd-dictionary/fuzzy-query-icd10hospital")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    // The response's list field is parsed into a new datas. The keyword is
                    // recorded so the next keystrokes can be filtered locally, and the adapter
                    // gets the new list and its highlight keyword before the UI runnable refreshes
                    // it.
                    @Override
                    public void onSuccess(GeneralResponse mResponse) {
                        //save data
                        datas = GsonUtil.fromJson(mResponse.getResponse(), "list", new TypeToken<ArrayList<FuzzyQueryIcd10Hospital>>() {
                        }.getType());
                        if (datas == null) {
                            datas = new ArrayList<>();
                        }
                        // This must match the text the results came from, or afterTextChanged's
                        // startsWith test would filter against the wrong base.
                        datasKeywords = keywords;
                        //handle select
                        adapter.setSelect(keywords);
                        adapter.setDatas(datas);
                        //runOnUiThread
                        runOnUiThread(runnableFuzzyQueryIcd10hospital);
                        //close dialog
                        dismissCustomLoadingHandler();
                    }

                    // On failure the results and the highlight are cleared, and the same runnable
                    // then shows the empty view.
                    @Override
                    public void onFailure(GeneralResponse mResponse) {
                        //clear data
                        datas.clear();
                        adapter.setSelect("");
                        adapter.setDatas(datas);
                        //runOnUiThread
                        runOnUiThread(runnableFuzzyQueryIcd10hospital);
                        //close dialog
                        dismissCustomLoadingWithMsgHandler(mResponse.getMessage());
                    }
                })
                .build());
    }
    //endregion
    //endregion

    //region different 过滤differentDatas中与newData“相同”的数据
    private void different(ArrayList<GetOutpatientInfo> newData) {
        // It removes from differentDatas each element that equals any element of newData. After a
        // removal it restarts from the start, because the indices have shifted. Example: listOrd
        // [A, B] and topDatas [B, C] leave [A], so the lists count as different.
        for (int i = 0; i < differentDatas.size(); i++) {
            //init old data
            GetOutpatientInfo oldData = differentDatas.get(i);
            //different
            for (GetOutpatientInfo newData_inner : newData) {
                //判断是否相同
                if (areTheSame(oldData, newData_inner)) {
                    //remove data in differentDatas
                    differentDatas.remove(i);
                    //递归调用
                    different(newData);
                    // Returning here keeps the outer loop from going on with indices that no
                    // longer fit the shrunken list.
                    return;
                }
            }
        }
    }
    //endregion

    //region postDelayed_showCustomDialogRunnable
    private void postDelayed_showCustomDialogRunnable() {
        // The dialog is shown 250 ms after its buttons and text are set up, and not at once.
        handler.postDelayed(showCustomDialogRunnable, 250);
    }
    //endregion

    //region ui
    //region onClick
    @Override
    public void onClick(View v) {
        //lv
        if (lv.getId() == v.getId()) {
            //init data
            final Object index = v.getTag();
            // A view with no tag cannot be mapped to a result row, so the click is ignored.
            if (index == null) return;
            // The tag is read back as text and parsed, since setTag stored a boxed int.
            int tmpIndex = Integer.parseInt(String.valueOf(index));
            // The tag is a position in datas, which must still be the list the adapter is showing.
            FuzzyQueryIcd10Hospital mFuzzyQueryIcd10Hospital = datas.get(tmpIndex);
            //build data
            GetOutpatientInfo mGetOutpatientInfo = new GetOutpatientInfo();
            // The result is converted to the item type used in the top list. Its selected flag is
            // not set and its by_doctor and confirmed fields stay empty.
            mGetOutpatientInfo.setIcd10_name(mFuzzyQueryIcd10Hospital.getDiseaseCodeName());
            mGetOutpatientInfo.setIcd10_code(mFuzzyQueryIcd10Hospital.getDiseaseCode());
            mGetOutpatientInfo.setIcd10_version(mFuzzyQueryIcd10Hospital.getVersion());
            //judgement not exist
            boolean notExist = true;
            // If an equal item is already listed, the pick only clears the search.
            for (GetOutpatientInfo tmp : topDatas) {
                if (areTheSame(mGetOutpatientInfo, tmp)) {
                    notExist = false;
                    break;
                }
            }
            //addTop
            if (notExist) {
                // addTop checks again for duplicates and stores a copy, not this object.
                addTop(mGetOutpatientInfo);
                // All three layouts are rebuilt, so a matching bottom or common chip also shows as
                // selected.
                runOnUiThread_runnable();
            }
            //隐藏lv,清空et
            hideSelect();
        }
        //flTop
        if (flTop.getId() == v.getId()) {
            //check skip tag
            if (configurationContent) {
            } else {
                //not input
                if (TextUtils.isEmpty(et.getText().toString().trim())) {
                } else {
                    //input
                    String keywords = et.getText().toString();
                    // With no exact name match among top items, the typed text becomes a free-text
                    // entry that has no code.
                    boolean notExist = true;
                    //set unselect && judgement not exist
                    for (GetOutpatientInfo tmp : topDatas) {
                        // Every top chip loses its pending-delete mark, whether or not the text is
                        // added.
                        tmp.setSelected(false);
                        // Only an exact, case-sensitive name match counts as a duplicate here, not
                        // areTheSame.
                        if (keywords.equals(tmp.getIcd10_name())) {
                            notExist = false;
                        }
                    }
                    //temp
                    if (notExist) {
                        // The custom entry takes the text as both its name and its by_doctor
                        // value, and is marked not confirmed. Having no code, it is dropped on
                        // save when configurationContent is set.
                        GetOutpatientInfo temp = new GetOutpatientInfo();
                        temp.setIcd10_name(keywords);
                        temp.setBy_doctor(keywords);
                        temp.setIs_confirmed("0");
                        topDatas.add(temp);
                    }
                    //runOnUiThread
                    runOnUiThread(runnableTop);
                    // Bottom is redrawn so that any chip equal to the new entry shows as selected.
                    // Common is not redrawn here.
                    runOnUiThread(runnableBottom);
                }
            }
            // Whether or not anything was added, the text and the search layer are cleared.
            hideSelect();
        }
        //tvBottom
        if (R.id.tvBottom == v.getId()) {
            //init data
            final Object index = v.getTag();
            // The tag is this chip's index in bottomDatas, as set by initBottom.
            if (index == null) return;
            int tmpIndex = Integer.parseInt(String.valueOf(index));
            // The current flag decides the action: selected means remove from top, unselected
            // means add to top.
            GetOutpatientInfo tmp = bottomDatas.get(tmpIndex);
            //add or delete
            boolean flag = tmp.isSelected();
            if (flag) {
                //set unselect && delete tempData
                tmp.setSelected(false);
                // removeTop drops only the first top item equal to this one.
                removeTop(tmp);
            } else {
                tmp.setSelected(true);
                // The top list gets a copy; the flag stays on the bottom item itself.
                addTop(tmp);
            }
            //filter
            for (GetOutpatientInfo _tmp : topDatas) {
                // Pending-delete marks on top chips are cleared so that no × stays visible after
                // an unrelated pick.
                _tmp.setSelected(false);
            }
            //runOnUiThread
            runOnUiThread_runnable();
        }
        //tvCommon
        if (R.id.tvCommon == v.getId()) {
            //init data
            final Object index = v.getTag();
            // The tag is this chip's index in commonDatas.
            if (index == null) return;
            int tmpIndex = Integer.parseInt(String.valueOf(index));
            // The toggle works the same way as for bottom chips, but against commonDatas.
            GetOutpatientInfo tmp = commonDatas.get(tmpIndex);
            //add or delete
            boolean flag = tmp.isSelected();
            if (flag) {
                //set unselect && delete tempData
                tmp.setSelected(false);
                // The top entry is removed, and the redraw below leaves the chip unselected.
                removeTop(tmp);
            } else {
                tmp.setSelected(true);
                // The top list gets a copy; this item keeps its selected flag.
                addTop(tmp);
            }
            //filter
            for (GetOutpatientInfo _tmp : topDatas) {
                // Other chips lose their pending-delete marks, as after a bottom pick.
                _tmp.setSelected(false);
            }
            //runOnUiThread
            runOnUiThread_runnable();
        }
        //tvTop
        if (R.id.tvTop == v.getId()) {
            //init data
            final Object index = v.getTag();
            // The tag is the chip's position in topDatas at the last redraw.
            if (index == null) return;
            int tmpIndex = Integer.parseInt(String.valueOf(index));
            // The first tap marks the chip, which then shows the ×. A tap on an already marked
            // chip removes the item.
            GetOutpatientInfo tmp = topDatas.get(tmpIndex);
            //add or delete
            boolean flag = tmp.isSelected();
            // The removed item's equal entries in bottom and common are unmarked, so their chips
            // no longer show as chosen.
            if (flag) {
                //delete tempData
                topDatas.remove(tmpIndex);
                //repeat code
                removeBottom(tmp);
                // Only the flag is changed here; the chip view changes when runnableCommon runs
                // below.
                removeCommon(tmp);
            } else {
                tmp.setSelected(true);
            }
            //runOnUiThread
            runOnUiThread(runnableTop);
            // All three layouts are rebuilt because a removal can change the bottom and common
            // chips too.
            runOnUiThread(runnableBottom);
            // The common chips are redrawn so that a removed item no longer shows as selected
            // there.
            runOnUiThread(runnableCommon);
        }
        //close dialog
        if (R.string.cancel == v.getId()) {
            //close dialog
            dismissCustomDialog();
            //页面关闭
            finish();
        }
        //返回诊断结果
        if (R.string.ok == v.getId()) {
            //close dialog
            dismissCustomDialog();
            //过滤自定义诊断
            if (configurationContent) {
                // With nothing left to check, the empty list is returned at once, without a
                // prompt.
                if (topDatas == null || topDatas.isEmpty()) {
                    //初始化intent
                    Intent intent = new Intent();
                    //topDatas
                    intent.putParcelableArrayListExtra("listOrd", topDatas);
                    //设置resultCode
                    setResult(ReqResConstant.MODIFY, intent);
                    //finish
                    finish();
                    return;
                }
                // The name of each code-less item is added with a separator after it. Example:
                // items X and Y without codes give the message text X、Y after the trailing
                // separator is cut off.
                StringBuilder errorMsg = new StringBuilder();
                for (int i = 0; i < topDatas.size(); i++) {
                    GetOutpatientInfo tmp = topDatas.get(i);
                    // The flag check here repeats the outer if, so every item without a code is
                    // listed.
                    if (configurationContent && TextUtils.isEmpty(tmp.getIcd10_code())) {
                        errorMsg.append(tmp.getIcd10_name()).append("、");
                    }
                }
                // Instead of returning at once, the code-less names are shown and the dialog is
                // rebuilt with a single OK button.
                if (configurationContent && errorMsg.length() > 0) {
                    //hide tips
                    hideCustomDialog();
                    //show tips
                    SpannableString tips = new SpannableString("已过滤自定义诊断：" + errorMsg.substring(0, errorMsg.length() - 1));
                    tips.setSpan(new ForegroundColorSpan(0xff222222), 0, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setMsg2CustomDialog(new SpannableStringBuilder(tips));
                    // The single OK button's listener below replaces the activity-wide listener
                    // that _showCustom set.
                    showBtns(new CustomDialogBtn[]{CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_SINGLE_BOTTOM).build()});
                    // The removal below runs before this listener can fire. By then topDatas holds
                    // only entries that have codes.
                    setBtnsListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //close dialog
                            dismissCustomDialog();
                            //初始化intent
                            Intent intent = new Intent();
                            //topDatas
                            intent.putParcelableArrayListExtra("listOrd", topDatas);
                            //设置resultCode
                            setResult(ReqResConstant.MODIFY, intent);
                            //finish
                            finish();
                        }
                    });
                    //show dialog
                    postDelayed_showCustomDialogRunnable();
                    //过滤
                    filter();
                    // The early return stops the plain result path below from closing the screen
                    // before the user has seen the message.
                    return;
                }
            }
            //初始化intent
            Intent intent = new Intent();
            //topDatas
            intent.putParcelableArrayListExtra("listOrd", topDatas);
            //设置resultCode
            setResult(ReqResConstant.MODIFY, intent);
            //finish
            finish();
        }
        //左上角返回键
        if (R.id.ctb_fl_back == v.getId()) {
            //判断listOrd是否与topDatas相同(长度+name+code),不同弹出提示
            if (listOrd.size() == topDatas.size()) {
                // The lists are the same length here, so an element by element match decides
                // whether the user is asked.
                differentDatas.clear();
                differentDatas.addAll(listOrd);
                different(topDatas);
                // If any listOrd item has no match in topDatas, the user is asked whether to keep
                // the changes.
                if (differentDatas.size() > 0) {
                    // The scratch list is cleared so it holds nothing until the next check.
                    differentDatas.clear();
                    //custom dialog
                    _showCustom();
                } else {
                    //页面关闭
                    finish();
                }
            } else {
                //custom dialog
                _showCustom();
            }
        }
        //右上角保存键
        if (R.id.ctb_fl_menu == v.getId()) {
            //过滤自定义诊断
            if (configurationContent) {
                // The save button uses the same rules as the dialog's OK path; an empty list is
                // returned without a prompt.
                if (topDatas == null || topDatas.isEmpty()) {
                    //初始化intent
                    Intent intent = new Intent();
                    //topDatas
                    intent.putParcelableArrayListExtra("listOrd", topDatas);
                    //设置resultCode
                    setResult(ReqResConstant.MODIFY, intent);
                    //finish
                    finish();
                    return;
                }
                // The names of entries without a code are collected the same way as in the OK
                // branch.
                StringBuilder errorMsg = new StringBuilder();
                for (int i = 0; i < topDatas.size(); i++) {
                    GetOutpatientInfo tmp = topDatas.get(i);
                    if (configurationContent && TextUtils.isEmpty(tmp.getIcd10_code())) {
                        errorMsg.append(tmp.getIcd10_name()).append("、");
                    }
                }
                // If there are code-less entries, their names are shown in a single-button dialog
                // before returning.
                if (configurationContent && errorMsg.length() > 0) {
                    //hide tips
                    hideCustomDialog();
                    //show tips
                    SpannableString tips = new SpannableString("已过滤自定义诊断：" + errorMsg.substring(0, errorMsg.length() - 1));
                    tips.setSpan(new ForegroundColorSpan(0xff222222), 0, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setMsg2CustomDialog(new SpannableStringBuilder(tips));
                    // One OK button is shown; its listener returns the filtered list.
                    showBtns(new CustomDialogBtn[]{CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_SINGLE_BOTTOM).build()});
                    setBtnsListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //close dialog
                            dismissCustomDialog();
                            //初始化intent
                            Intent intent = new Intent();
                            //topDatas
                            intent.putParcelableArrayListExtra("listOrd", topDatas);
                            //设置resultCode
                            setResult(ReqResConstant.MODIFY, intent);
                            //finish
                            finish();
                        }
                    });
                    //show dialog
                    postDelayed_showCustomDialogRunnable();
                    //过滤
                    filter();
                    // This return keeps the plain result path from running while the message is on
                    // screen.
                    return;
                }
            }
            //初始化intent
            Intent intent = new Intent();
            //topDatas
            intent.putParcelableArrayListExtra("listOrd", topDatas);
            //设置resultCode
            setResult(ReqResConstant.MODIFY, intent);
            //finish
            finish();
        }
    }
    //endregion

    //region _showCustom
    private void _showCustom() {
        //init title
        hideCustomDialog();
        //show dialog
        showTitle("是否暂存诊断？");
        // Cancel uses id R.string.cancel and closes without a result. OK uses id R.string.ok and
        // goes through onClick's confirm path.
        showBtns(new CustomDialogBtn[]{CustomDialogBtn.newBuilder().id(R.string.cancel).type(EnumCustomDialogBtnType.DEFAULT).orientation(EnumOrientationType.TYPE_LEFT_BOTTOM).build(), CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_RIGHT_BOTTOM).build()});
        // The buttons report to onClick, which matches them by those string-resource ids.
        setBtnsListener(InternetHospitalDiagnosisIndexActivity.this);
        //show dialog
        postDelayed_showCustomDialogRunnable();
    }
    //endregion

    //region hideCustomDialog
    private void hideCustomDialog() {
        //init title
        hideTitle();
        // Everything left over from an earlier dialog setup is hidden before new content is added.
        hideMsg();
        hideET();
        // This also hides the buttons, so each caller must call showBtns again.
        hideBtns();
    }
    //endregion

    //region runOnUiThread_runnable
    private void runOnUiThread_runnable() {
        // All three layouts are rebuilt, because a top change can alter the bottom and common
        // flags.
        runOnUiThread(runnableTop);
        runOnUiThread(runnableBottom);
        runOnUiThread(runnableCommon);
    }
    //endregion

    //region onKeyDown--屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. First it closes an open search layer; otherwise it does
        // the same listOrd check as the toolbar back button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            //判断fl是显示--隐藏fl,不往下执行
            if (fl.getVisibility() == View.VISIBLE) {
                // Closing search takes the whole press, so a second press is needed to leave.
                hideSelect();
            }
            //判断listOrd是否与topDatas相同(长度+name+code),不同弹出提示
            else if (listOrd.size() == topDatas.size()) {
                // The lists are the same length, so an element by element match decides whether to
                // ask or close.
                differentDatas.clear();
                differentDatas.addAll(listOrd);
                different(topDatas);
                if (differentDatas.size() > 0) {
                    differentDatas.clear();
                    //custom dialog
                    _showCustom();
                } else {
                    //页面关闭
                    finish();
                }
            } else {
                //custom dialog
                _showCustom();
            }
            // Returning true keeps the default finish from running, so the activity closes only
            // through finish() above or a dialog choice.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //endregion

    //region onKey--按删除键
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //删除键
        if (KeyEvent.KEYCODE_DEL == keyCode && KeyEvent.ACTION_DOWN == event.getAction() && TextUtils.isEmpty(et.getText().toString().trim())) {
            //取上栏fl最后一个元素
            if (topDatas.size() > 0) {
                // A delete key on empty text works on the last top item. The first press marks it
                // and the second press removes it.
                int size = topDatas.size() - 1;
                GetOutpatientInfo tmp = topDatas.get(size);
                //判断选择与删除
                if (tmp.isSelected()) {
                    //删除数据(删除底部&&topDatas(可能为系统默认))
                    //delete data
                    topDatas.remove(tmp);
                    // The removed item's equal bottom and common entries lose their flags; the
                    // views follow when runOnUiThread_runnable runs.
                    removeBottom(tmp);
                    removeCommon(tmp);
                }
                //选中取消状态
                else {
                    //置空别人的选择标记
                    for (GetOutpatientInfo tmp_inner : topDatas) {
                        // Only one chip at a time carries the delete mark.
                        tmp_inner.setSelected(false);
                    }
                    //选中自己
                    tmp.setSelected(true);
                }
                //runOnUiThread
                runOnUiThread_runnable();
            }
            //隐藏小对话框,清空et
            hideSelect();
        }
        // Returning false lets the EditText handle the key as well.
        return false;
    }
    //endregion

    //region onTextChanged
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty or blank text hides the search layer and clears its results. Other text shows the
        // layer, and the search itself is left to afterTextChanged.
        if (TextUtils.isEmpty(et.getText().toString().trim())) {
            //hide fl && clear datas
            fl.setVisibility(View.GONE);
            datas.clear();
            adapter.setSelect("");
            adapter.setDatas(datas);
            // The list is refreshed at once because this runs on the UI thread.
            adapter.notifyDataSetChanged();
        } else {
            //show fl
            fl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that begins with the last query keyword is filtered locally. Otherwise, or when the
        // filter finds nothing, a server search is sent. Example: results for "ab" and input "abc"
        // keep the rows containing "abc", while input "a" does not start with "ab" and queries the
        // server.
        String key = et.getText().toString();
        //输入内容判定
        if (TextUtils.isEmpty(key.trim())) {
            // hideSelect's setText("") ends here, so clearing the field sends no request.
            return;
        }
        //datas不存在直接全部查询
        if (datas == null || datas.isEmpty() || !key.startsWith(datasKeywords)) {
            //fuzzy query
            fuzzyQueryIcd10hospital(key);
        }
        //datas存在，判定filter
        else {
            //声明变量
            ArrayList<FuzzyQueryIcd10Hospital> tmpDatas = new ArrayList<>();
            //filter
            for (FuzzyQueryIcd10Hospital tmp : datas) {
                // This keeps rows whose name contains the whole current text, case-sensitively.
                if (tmp.getDiseaseCodeName().contains(key)) {
                    tmpDatas.add(tmp);
                }
            }
            //filter not empty
            if (tmpDatas.size() > 0) {
                //datas clear && addAll
                datas.clear();
                datas.addAll(tmpDatas);
                // The keyword advances only when the local filter kept something, so a later
                // backspace within it can still filter locally.
                datasKeywords = key;
                adapter.setDatas(datas);
                adapter.setSelect(key);
                // The refresh happens at once because text watcher callbacks run on the UI thread.
                adapter.notifyDataSetChanged();
            }
            //filter empty
            else {
                //fuzzy query
                fuzzyQueryIcd10hospital(key);
            }
        }
    }
    //endregion

    //region dispatchTouchEvent--设置点击空白处关闭键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden when the touch falls outside the focused EditText,
        // and the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (hideSoftInputFromWindow(v, ev)) {
                AppUtil.hideSoftInputFromWindow(v);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first, then to onTouchEvent, as the default activity
        // dispatch does.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * It returns true only if v is an EditText and the touch lies outside its window rectangle.
     * The bounds are strict, so a touch exactly on an edge counts as outside. Example: left 40 and
     * width 200 give right 240, and x = 240 hides the keyboard.
     */
    public boolean hideSoftInputFromWindow(View v, MotionEvent e) {
        if ((v != null) && (v instanceof EditText)) {
            int left = 0, top = 0, right = 0, bottom = 0;
            int[] locations = {0, 0};
            //获取view在窗口中的位置
            v.getLocationInWindow(locations);
            left = locations[0];
            top = locations[1];
            bottom = top + v.getHeight();
            right = left + v.getWidth();
            return !((e.getX() > left) && (e.getX() < right) && (e.getY() > top) && (e.getY() < bottom));
        }
        // Any other focused view, or none, keeps the keyboard.
        return false;
    }
    //endregion
    //endregion

    //region others
    //region hideSelect--隐藏lv,清空et
    private void hideSelect() {
        //clear et
        et.setText("");
        //hide fl && clear datas
        fl.setVisibility(View.GONE);
        // The results are cleared in place, so the adapter's list stays the same object as datas.
        datas.clear();
        adapter.setSelect("");
        adapter.setDatas(datas);
        // The list is refreshed even though fl is hidden, so it opens empty next time.
        adapter.notifyDataSetChanged();
    }
    //endregion

    //region selectBottom
    private void selectBottom() {
        //遍历bottomDatas
        for (int i = 0; i < bottomDatas.size(); i++) {
            //init
            GetOutpatientInfo tmp = bottomDatas.get(i);
            //遍历topDatas
            for (int y = 0; y < topDatas.size(); y++) {
                //init
                GetOutpatientInfo other = topDatas.get(y);
                //find
                if (areTheSame(other, tmp)) {
                    //set view
                    tmp.setSelected(true);
                }
                //init view
                View _tv = flBottom.getChildAt(i);
                //set view
                _tv.setSelected(tmp.isSelected());
            }
        }
    }
    //endregion

    //region selectCommon
    private void selectCommon() {
        //遍历commonDatas
        for (int i = 0; i < commonDatas.size(); i++) {
            //init
            GetOutpatientInfo tmp = commonDatas.get(i);
            //遍历topDatas
            for (int y = 0; y < topDatas.size(); y++) {
                //init
                GetOutpatientInfo other = topDatas.get(y);
                //find
                if (areTheSame(other, tmp)) {
                    //set view
                    tmp.setSelected(true);
                }
                //init view
                View _tv = flCommon.getChildAt(i);
                //set view
                _tv.setSelected(tmp.isSelected());
            }
        }
    }
    //endregion

    //region addTopData
    private void addTop(GetOutpatientInfo s) {
        //判断是否已存在
        boolean notExist = true;
        // If an equal item is already listed, nothing is added. Repeated picks of the same item do
        // not create duplicates.
        for (GetOutpatientInfo tmp : topDatas) {
            if (areTheSame(s, tmp)) {
                notExist = false;
                break;
            }
        }
        // The top list gets a new object with five copied fields, so marking a top chip leaves the
        // source item's flag alone.
        if (notExist) {
            //init
            GetOutpatientInfo other = new GetOutpatientInfo();
            //setData
            other.setBy_doctor(s.getBy_doctor());
            other.setIcd10_name(s.getIcd10_name());
            other.setIcd10_code(s.getIcd10_code());
            other.setIs_confirmed(s.getIs_confirmed());
            other.setIcd10_version(s.getIcd10_version());
            //add
            topDatas.add(other);
        }
    }
    //endregion

    //region removeTop
    private void removeTop(GetOutpatientInfo s) {
        // Only the first equal item is removed. The loop stops at once, so the index shift after
        // the removal does not matter.
        for (int i = 0; i < topDatas.size(); i++) {
            GetOutpatientInfo tmp = topDatas.get(i);
            if (areTheSame(tmp, s)) {
                topDatas.remove(i);
                break;
            }
        }
    }
    //endregion

    //region removeBottom
    private void removeBottom(GetOutpatientInfo other) {
        // Only the flag is cleared. The chip keeps its old look until runnableBottom rebuilds
        // flBottom.
        for (int y = 0; y < bottomDatas.size(); y++) {
            GetOutpatientInfo tmp = bottomDatas.get(y);
            if (areTheSame(other, tmp)) {
                tmp.setSelected(false);
                break;
            }
        }
    }
    //endregion

    //region removeCommon
    private void removeCommon(GetOutpatientInfo other) {
        // Only the flag on the first equal common item is cleared; runnableCommon must run for the
        // chip to change.
        for (int y = 0; y < commonDatas.size(); y++) {
            GetOutpatientInfo tmp = commonDatas.get(y);
            if (areTheSame(other, tmp)) {
                tmp.setSelected(false);
                break;
            }
        }
    }
    //endregion

    //region areTheSame
    private boolean areTheSame(GetOutpatientInfo origin, GetOutpatientInfo other) {
        //name
        String origin_name = origin.getIcd10_name();
        //code
        String origin_code = origin.getIcd10_code();
        //name
        String other_name = other.getIcd10_name();
        //code
        String other_code = other.getIcd10_code();
        //name或code存在空值
        if (TextUtils.isEmpty(origin_name) || TextUtils.isEmpty(origin_code) || TextUtils.isEmpty(other_name) || TextUtils.isEmpty(other_code)) {
            //同时为空
            if (TextUtils.isEmpty(origin_name) && TextUtils.isEmpty(origin_code) && TextUtils.isEmpty(other_name) && TextUtils.isEmpty(other_code)) {
                // Two items with no name and no code count as equal.
                return true;
            }
            //name都为空
            else if (TextUtils.isEmpty(origin_name) && TextUtils.isEmpty(other_name)) {
                //code
                if (TextUtils.isEmpty(other_code)) {
                    // Reached only when origin's code is not empty, since the all-empty case
                    // returned above. So this compares a code with an empty one and gives false.
                    return origin_code.equals(other_code);
                } else {
                    // Both names are empty and other has a code, so the codes alone decide.
                    return other_code.equals(origin_code);
                }
            }
            //code都为空
            else if (TextUtils.isEmpty(origin_code) && TextUtils.isEmpty(other_code)) {
                //name
                if (TextUtils.isEmpty(other_name)) {
                    // origin's name is not empty here, since both codes and other's name are
                    // empty, so this gives false.
                    return origin_name.equals(other_name);
                }
                // Both codes are empty and other has a name, so the names alone decide.
                return other_name.equals(origin_name);
            }
        } else {
            //同时非空
            return origin_name.equals(other_name) && origin_code.equals(other_code);
        }
        // Any other mix gives false. Example: name A with no code against name A with code X does
        // not match.
        return false;
    }
    //endregion

    //region filter 过滤自定义诊断
    private void filter() {
        //判断非空
        if (topDatas == null || topDatas.isEmpty()) {
            // With nothing to check, it returns without a redraw.
            return;
        }
        //遍历
        for (int i = 0; i < topDatas.size(); i++) {
            // Each pass removes the first entry without a code and starts over, so shifted indices
            // are not skipped.
            GetOutpatientInfo getOutpatientInfo = topDatas.get(i);
            // The flag is checked for every entry, so with configurationContent off nothing is
            // removed and only the redraw happens.
            if (configurationContent && TextUtils.isEmpty(getOutpatientInfo.getIcd10_code())) {
                //删除源数据
                topDatas.remove(i);
                //递归调用自身重新整理顺序
                filter();
                // The redraw below runs in the innermost call, once no entry without a code
                // remains and the list is not empty.
                return;
            }
        }
        //runOnUiThread
        runOnUiThread_runnable();
    }
    //endregion
    //endregion
}
