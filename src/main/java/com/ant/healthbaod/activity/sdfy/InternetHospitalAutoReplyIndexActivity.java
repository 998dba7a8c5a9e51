/*
 * Lists the auto-reply sentences for either the first-consultation or the end-of-consultation
 * case, as picked by the "type" extra, and lets the user mark at most one as active, add, edit or
 * delete entries, and save the choice. getData loads the server list into datas. The shared
 * runnable then marks the first entry with a non-empty indexShow as selected and sets the header
 * check icon. Taps change the adapter's selection and set edit; use() sends one update and
 * finishes. A long press stores the row position in index for the edit and delete buttons of sd.
 * Add and edit screens that return REFRESH trigger a reload, and REFRESH is passed on to this
 * screen's caller.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalAutoReplyIndexActivityAdapter;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.sdfy.InternetHospitalReply;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.constant.EnumCustomDialogBtnType;
import com.zenvitor.library.constant.EnumOrientationType;
import com.zenvitor.library.entity.CustomDialogBtn;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.SimpleDialog;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A single onClick serves the list rows, header, footer, toolbar back and both dialogs, told apart
 * by view id. The dialog buttons carry string resource ids as their ids.
 */
public class InternetHospitalAutoReplyIndexActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, View.OnLongClickListener {
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.tvFirstOrEnd)
    TextView tvFirstOrEnd;
    @BindView(R.id.lv)
    ListView lv;
    private InternetHospitalAutoReplyIndexActivityAdapter adapter = new InternetHospitalAutoReplyIndexActivityAdapter();
    /**
     * The adapter is handed this same list. Network callbacks add and remove items while the
     * runnable iterates it; a copy-on-write list lets each loop walk a snapshot.
     */
    private CopyOnWriteArrayList<InternetHospitalReply> datas = new CopyOnWriteArrayList<>();
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Visible means no entry is selected, so the header row acts as the "no automatic reply"
     * choice.
     */
    ImageView ivHeader;
    /**
     * Holds a Type ordinal and is used to index Type.values(), so the extra must be a valid
     * ordinal. DEFAULT sets neither the title text nor the beforeOrAfter parameter.
     */
    private int type = InternetHospitalReplyAddOrEditActivityOld.Type.DEFAULT.ordinal();
    @BindView(R.id.tvUse)
    TextView tvUse;// 使用或者保存
    private SimpleDialog sd;
    /**
     * Caps the list. The add button refuses once the size equals it, and the title text shows it.
     */
    private final int SIZE = 10;
    /**
     * Row position recorded by onLongClick and read later by the edit and delete buttons of sd.
     */
    private int index;
    /**
     * True while the local selection differs from what was saved. Back then asks before leaving
     * instead of finishing.
     */
    private boolean edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row menu dialog is created here; initView gives it its edit and delete buttons.
        sd = new SimpleDialog(this);
        initCustomDialog();
        setContentView(R.layout.activity_internet_hospital_auto_reply_index);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.DEFAULT.ordinal());
        }
        initView();
        getData();
    }

    private void initView() {
        switch (InternetHospitalReplyAddOrEditActivityOld.Type.values()[type]) {
            case FIRST:
                // The title embeds SIZE, so with 10 it reads "...最多10条）".
                tvFirstOrEnd.setText(new StringBuilder("首次问诊消息自动回复（自定义最多").append(SIZE).append("条）"));
                break;
            case END:
                tvFirstOrEnd.setText(new StringBuilder("结束问诊消息自动回复（自定义最多").append(SIZE).append("条）"));
                break;
            default:
                break;
        }
        adapter.setDatas(datas);
        adapter.setOnClickListener(this);
        adapter.setOnLongClickListener(this);
        lv.setAdapter(adapter);
        // The header holds the "none" choice with ivHeader, and the footer holds the add button.
        // Both are wired to onClick below.
        View headerView = View.inflate(AppUtil.getContext(), R.layout.activity_internet_hospital_auto_reply_index_header, null);
        View footerView = View.inflate(AppUtil.getContext(), R.layout.activity_internet_hospital_auto_reply_index_footer, null);
        lv.addHeaderView(headerView);
        lv.addFooterView(footerView);
        srl.setEnableScrollContentWhenLoaded(true);
        // Only pull-to-refresh is used; the whole list comes back in one request.
        srl.setEnableLoadMore(false);// 禁用加载更多
        srl.setOnRefreshListener(this);
        LinearLayout llHeader = headerView.findViewById(R.id.llHeader);
        TextView tvHeader = headerView.findViewById(R.id.tvHeader);
        ivHeader = headerView.findViewById(R.id.ivHeader);
        TextView tvAdd = footerView.findViewById(R.id.tvAdd);
        llHeader.setOnClickListener(this);
        tvHeader.setOnClickListener(this);
        ivHeader.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvUse.setOnClickListener(this);
        ctb.setBackOnClickListener(this);
        // The custom dialog asks whether to use the modified content. Cancel leaves without
        // saving, and OK saves through use(). Both button ids arrive in onClick.
        showTitle("内容已修改，是否使用？");
        showBtns(new CustomDialogBtn[]{
                CustomDialogBtn
                        .newBuilder()
                        .id(R.string.cancel)
                        .type(EnumCustomDialogBtnType.DEFAULT)
                        .orientation(EnumOrientationType.TYPE_LEFT_BOTTOM)
                        .build(),
                CustomDialogBtn
                        .newBuilder()
                        .id(R.string.ok)
                        .type(EnumCustomDialogBtnType.YES)
                        .orientation(EnumOrientationType.TYPE_RIGHT_BOTTOM)
                        .build()
        });
        setBtnsListener(this);
        // Edit and delete act on the row whose position onLongClick stored in index.
        sd.showBtns(new int[]{R.string.edit, R.string.delete});
        sd.setBtnListener(this);
    }

    /***
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
        // The indicator is finished at once because getData shows its own loading view and blocks
        // further pulls until the runnable re-enables them.
        srl.finishRefresh();// 必须finish
    }

    /***
     * 刷新
     */
    private void onRefresh() {
        // A reload drops the unsaved local selection: the list is emptied, selection is cleared
        // and edit is reset before fetching again.
        if (datas != null && !datas.isEmpty()) {
            datas.clear();
        }
        adapter.setSelect(null);
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
        edit = false;
        getData();
    }

    private void getData() {
        showCustomLoading();
        // Refresh stays disabled until the runnable re-enables it after success or failure. This
        // keeps a second pull from appending another copy of the list.
        srl.setEnableRefresh(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("flag", "0");
        switch (InternetHospitalReplyAddOrEditActivityOld.Type.values()[type]) {
            case FIRST:
                map.put("beforeOrAfter", "before");
                break;
            case END:
                map.put("beforeOrAfter", "after");
                break;
            default:
                break;
        }
        NetworkRequest.getOkHttp(
                GeneralRequest.newBuilder()
                        .url("https://api.clinic.example/admin-api/hospital-internet-api/webapi/internet-sentence/get-sentence")
                        .params(map)
                        .newNetworkResponse(new NetworkResponse() {
                            @Override
                            public void onSuccess(GeneralResponse generalResponse) {
                                // The response is parsed as a JSON array and appended to datas,
                                // which onRefresh cleared or which is still empty on first load. A
                                // null parse result leaves the list empty.
                                ArrayList<InternetHospitalReply> temp = (ArrayList<InternetHospitalReply>) GsonUtil.fromJson(
                                        generalResponse.getResponse(),
                                        new TypeToken<ArrayList<InternetHospitalReply>>() {
                                        }.getType()
                                );
                                if (temp != null) {
                                    datas.addAll(temp);
                                }
                                adapter.setDatas(datas);
                                // View changes from the callback are posted through runOnUiThread;
                                // the failure path posts the same runnable so refresh comes back
                                // on.
                                runOnUiThread(runnable);
                                dismissCustomLoading();
                            }

                            @Override
                            public void onFailure(GeneralResponse generalResponse) {
                                runOnUiThread(runnable);
                                dismissCustomLoadingWithMsgHandler(generalResponse.getMessage());
                            }
                        })
                        .build()
        );
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Restores the saved choice. For entries A (indexShow "") and B ("first"), B becomes
            // selected and the header icon is hidden. If no entry has an indexShow, the selection
            // is left as it was (null after onRefresh) and the icon is shown.
            for (InternetHospitalReply temp : datas) {
                if (!TextUtils.isEmpty(temp.getIndexShow())) {
                    adapter.setSelect(temp.getId());
                    break;
                }
            }
            ivHeader.setVisibility(TextUtils.isEmpty(adapter.getSelect()) ? View.VISIBLE : View.INVISIBLE);
            adapter.notifyDataSetChanged();
            srl.setEnableRefresh(true);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Toolbar back behaves like the hardware back key in onKeyDown.
        if (id == R.id.ctb_fl_back) {
            if (edit) {
                showCustomDialog();
            } else {
                finish();
            }
        } else if (id == R.id.tvAdd) {
            // Adding is allowed while the size differs from SIZE. With 10 entries only the toast
            // is shown.
            if (datas == null || datas.size() != SIZE) {
                startActivityForResult(
                        new Intent(AppUtil.getContext(), InternetHospitalReplyAddOrEditActivity.class)
                                .putExtra("type", type)
                                .putExtra("mode", InternetHospitalReplyAddOrEditActivityOld.Mode.ADD.ordinal()),
                        ReqResConstant.ADD);
            } else {
                showToast(new StringBuilder("最多可新增").append(SIZE).append("条回复").toString());
            }
        } else if (id == R.string.ok) {
            dismissCustomDialog();
            use();
        } else if (id == R.string.cancel) {
            dismissCustomDialog();
            finish();
        } else if (id == R.id.tvUse) {
            use();
        } else if (id == R.id.ivSelect
                || id == R.id.llReply
                || id == R.id.tvReply) {
            Object object = v.getTag();
            if (object == null
                    || datas == null
                    || datas.isEmpty()) {
                return;
            }
            // The adapter stores the row position as the view tag; it is parsed from its string
            // form.
            int index = Integer.parseInt(String.valueOf(object));
            String inhi = datas.get(index).getId();
            String select = adapter.getSelect();
            // Tapping the entry that is already selected changes nothing and leaves edit as it is.
            if (TextUtils.isEmpty(select) || !select.equals(inhi)) {
                adapter.setSelect(inhi);
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
                ivHeader.setVisibility(View.INVISIBLE);
                edit = true;
            }
        } else if (id == R.id.llHeader
                || id == R.id.tvHeader
                || id == R.id.ivHeader) {
            // Selecting "none" only takes effect when an entry is currently selected, which is
            // when the icon is hidden.
            if (ivHeader.getVisibility() == View.INVISIBLE) {
                adapter.setSelect(null);
                adapter.notifyDataSetChanged();
                ivHeader.setVisibility(View.VISIBLE);
                edit = true;
            }
        } else if (id == R.string.delete) {
            if (datas == null || datas.isEmpty()) {
                sd.dismiss();
                return;
            }
            // Deletes the row captured at the last long press, not the current selection.
            del(index);
            sd.dismiss();
        } else if (id == R.string.edit) {
            if (datas == null || datas.isEmpty()) {
                sd.dismiss();
                return;
            }
            // The editor gets the entry's fields and EDIT mode; its REFRESH result is handled in
            // onActivityResult.
            InternetHospitalReply reply = datas.get(index);
            startActivityForResult(
                    new Intent(AppUtil.getContext(), InternetHospitalReplyAddOrEditActivity.class)
                            .putExtra("id", reply.getId())
                            .putExtra("fregUsedSentence", reply.getFregUsedSentence())
                            .putExtra("beforeOrAfter", reply.getBeforeOrAfter())
                            .putExtra("indexShow", reply.getIndexShow())
                            .putExtra("type", type)
                            .putExtra("mode", InternetHospitalReplyAddOrEditActivityOld.Mode.EDIT.ordinal()),
                    ReqResConstant.EDIT);
            sd.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (edit) {
                showCustomDialog();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the activity only closes through finish()
            // or the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void del(int index) {
        // The id and position are captured before the request, and the callback removes by that
        // same position.
        if (index < 0) {
            return;
        }
        showCustomLoading();
        String id = datas.get(index).getId();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        NetworkRequest.postOkHttp(
                GeneralRequest.newBuilder()
                        .url("https://api.clinic.example/admin-api/hospital-internet-api/webapi/internet-sentence/del-sentence")
                        .params(map)
                        .newNetworkResponse(new NetworkResponse() {
                            @Override
                            public void onSuccess(GeneralResponse generalResponse) {
                                // Any delete counts as an unsaved change. If the deleted entry was
                                // the selected one, the selection falls back to "none" with the
                                // icon shown and nothing left to save.
                                edit = true;
                                if (id.equals(adapter.getSelect())) {
                                    edit = false;
                                    adapter.setSelect(null);
                                    runOnUiThread(ivHeaderVisibleRunnable);
                                }
                                datas.remove(index);
                                adapter.setDatas(datas);
                                runOnUiThread(runnable);
                                dismissCustomLoading();
                                // Tells the caller the list changed even if the user later leaves
                                // without saving.
                                setResult(ReqResConstant.REFRESH);
                            }

                            @Override
                            public void onFailure(GeneralResponse generalResponse) {
                                dismissCustomLoadingWithMsgHandler(generalResponse.getMessage());
                            }
                        })
                        .build()
        );
    }

    /**
     * 修改
     */
    private void use() {
        // With no entries there is nothing to update, so the screen just closes.
        boolean isEmpty = datas == null | datas.isEmpty();
        if (isEmpty) {
            finish();
            return;
        }
        String temp = adapter.getSelect();
        // 去掉之前的选项
        if (TextUtils.isEmpty(temp)) {
            // With "none" chosen, the entry currently marked on the server is sent with an empty
            // indexShow. The local value is then restored, so the list still matches the server if
            // the request fails.
            for (InternetHospitalReply reply : datas) {
                if (!TextUtils.isEmpty(reply.getIndexShow())) {
                    String indexShow = reply.getIndexShow();
                    reply.setIndexShow("");
                    use(reply);
                    reply.setIndexShow(indexShow);
                    return;
                }
            }
        } else {
            // With an entry chosen, it is marked "first" or "end" according to type, and only that
            // entry is sent.
            for (int i = 0; i < datas.size(); i++) {
                InternetHospitalReply reply = datas.get(i);
                if (temp.equals(reply.getId())) {
                    switch (InternetHospitalReplyAddOrEditActivityOld.Type.values()[type]) {
                        case FIRST:
                            reply.setIndexShow("first");
                            break;
                        case END:
                            reply.setIndexShow("end");
                            break;
                        default:
                            break;
                    }
                    use(reply);
                    return;
                }
            }
        }
        // Reached when nothing needs sending: no marked entry with "none" chosen, or a selected id
        // no longer in the list.
        finish();
    }

    private void use(InternetHospitalReply reply) {
        if (reply == null) {
            showToast("保存失败");
            return;
        }
        // Disabled to stop repeated submissions. It is re-enabled only on failure, because success
        // closes the screen.
        tvUse.setEnabled(false);
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("flag", "0");
        map.put("id", reply.getId());
        map.put("fregUsedSentence", reply.getFregUsedSentence());
        map.put("beforeOrAfter", reply.getBeforeOrAfter());
        map.put("indexShow", reply.getIndexShow());
        NetworkRequest.raw(1, "application/json; charset=utf-8", "https://api.clinic.example/admin-api/hospital-internet-api/webapi/internet-sentence/update-sentence", map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String s) {
                dismissCustomLoadingWithMsgHandler("保存成功");
                // REFRESH tells the caller to reload its own view of the replies.
                setResult(ReqResConstant.REFRESH);
                finish();
            }

            @Override
            public void onFailure(String s) {
                dismissCustomLoadingWithMsgHandler(s);
                runOnUiThread(tvUseSetEnabledTrueRunnable);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ADD and EDIT are handled alike: a REFRESH result reloads this list and forwards REFRESH
        // to this activity's caller. Other codes are ignored.
        switch (requestCode) {
            case ReqResConstant.ADD: {
                if (resultCode == ReqResConstant.REFRESH) {
                    onRefresh();
                    setResult(ReqResConstant.REFRESH);
                }
                break;
            }
            case ReqResConstant.EDIT: {
                if (resultCode == ReqResConstant.REFRESH) {
                    onRefresh();
                    setResult(ReqResConstant.REFRESH);
                }
                break;
            }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posted from the delete callback so the header icon changes on the UI thread.
     */
    private Runnable ivHeaderVisibleRunnable = new Runnable() {
        @Override
        public void run() {
            ivHeader.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Posted from the failure callback so the user can try saving again.
     */
    private Runnable tvUseSetEnabledTrueRunnable = new Runnable() {
        @Override
        public void run() {
            tvUse.setEnabled(true);
        }
    };

    @Override
    public boolean onLongClick(View v) {
        // Only the row's parts open the menu. Returning true consumes the long press, so the
        // normal tap selection does not also run.
        switch (v.getId()) {
            case R.id.ivSelect:
            case R.id.llReply:
            case R.id.tvReply:
                Object object = v.getTag();
                if (object == null
                        || datas == null
                        || datas.isEmpty()) {
                    return false;
                }
                index = Integer.parseInt(String.valueOf(object));
                sd.show();
                return true;
            default:
                return false;
        }
    }
}
