/*
 * Shows the auto-reply sentences for one reply type, lets the user choose which one is displayed,
 * and saves that choice. onCreate reads the type, initView wires the list, header, footer and both
 * dialogs, and getData fetches the sentences into datas. Every fetch, and every successful delete,
 * ends in runnable, which derives the selection from the item whose indexShow is set. Taps change
 * the adapter selection and set edit. Long presses open an edit/delete dialog. tvUse or the
 * confirm dialog sends the chosen item through use() and then finishes. Add and edit run in a
 * child screen, and its REFRESH result triggers a full reload.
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
import com.ant.healthbaod.adapter.sdfy.InternetHospitalAutoReplyIndexActivityAdapterOld;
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
 * Serves as the click, long-click and pull-to-refresh listener for its own views, for the adapter
 * rows and for both dialogs, so onClick and onLongClick dispatch on a view id or a dialog button's
 * string resource id.
 */
public class InternetHospitalAutoReplyIndexActivityOld extends BaseActivity implements View.OnClickListener, OnRefreshListener, View.OnLongClickListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.tvFirstOrEnd)
    TextView tvFirstOrEnd;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.tvUse)
    TextView tvUse;
    /**
     * The adapter keeps the selected reply as an id string, and an empty or null value means no
     * reply is chosen.
     */
    private InternetHospitalAutoReplyIndexActivityAdapterOld adapter = new InternetHospitalAutoReplyIndexActivityAdapterOld();
    /**
     * The adapter is handed this same list instance, and the position stored in each row's tag
     * indexes into it.
     */
    private CopyOnWriteArrayList<InternetHospitalReply> datas = new CopyOnWriteArrayList<>();
    /**
     * Holds the ordinal of the reply Type, DEFAULT unless the starting intent carries a "type"
     * extra. It must be a valid ordinal, because Type.values()[type] is read directly.
     */
    private int type = InternetHospitalReplyAddOrEditActivityOld.Type.DEFAULT.ordinal();
    private SimpleDialog sd;
    /**
     * Upper bound on stored replies, enforced when tvAdd is tapped and shown in the title text.
     */
    private final int SIZE = 10;
    /**
     * Set when the user changes the selection or deletes a non-selected reply. When it is true,
     * leaving the screen asks for confirmation first.
     */
    private boolean edit;
    /**
     * Position in datas of the last long-pressed row, consumed by the edit and delete dialog
     * buttons.
     */
    private int index;
    /**
     * Tick in the list header that stands for "no reply shown". It is visible exactly when the
     * adapter has no selection.
     */
    ImageView ivHeader;
    /**
     * Selects the first item whose indexShow is non-empty and sets the header tick to match. It
     * then redraws and re-enables pull-to-refresh, which getData turned off.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            for (InternetHospitalReply e : datas) {
                if (!TextUtils.isEmpty(e.getIndexShow())) {
                    adapter.setSelect(e.getId());
                    break;
                }
            }
            ivHeader.setVisibility(TextUtils.isEmpty(adapter.getSelect()) ? View.VISIBLE : View.INVISIBLE);
            adapter.notifyDataSetChanged();
            srl.setEnableRefresh(true);
        }
    };
    private Runnable ivHeaderVisibleRunnable = new Runnable() {
        @Override
        public void run() {
            ivHeader.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Posted after a failed save so the user can press tvUse again.
     */
    private Runnable tvUseSetEnabledTrueRunnable = new Runnable() {
        @Override
        public void run() {
            tvUse.setEnabled(true);
        }
    };

    public InternetHospitalAutoReplyIndexActivityOld() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sd is the edit/delete dialog for long-pressed rows, and its buttons are set up in
        // initView.
        sd = new SimpleDialog(this);
        initCustomDialog();

        setContentView(R.layout.activity_internet_hospital_auto_reply_index_old);

        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", type);
        }

        initView();

        getData();
    }

    private void initView() {
        // DEFAULT sets no title text here.
        switch (InternetHospitalReplyAddOrEditActivityOld.Type.values()[type]) {
            case FIRST:
                tvFirstOrEnd.setText(new StringBuilder("首次问诊消息自动回复（自定义最多").append(SIZE).append("条）"));
                break;
            case END:
                tvFirstOrEnd.setText(new StringBuilder("结束问诊消息自动回复（自定义最多").append(SIZE).append("条）"));
                break;
        }

        adapter.setDatas(datas);
        adapter.setOnClickListener(this);
        adapter.setOnLongClickListener(this);
        lv.setAdapter(adapter);

        View headerView = View.inflate(AppUtil.getContext(), R.layout.activity_internet_hospital_auto_reply_index_header_old, null);
        View footerView = View.inflate(AppUtil.getContext(), R.layout.activity_internet_hospital_auto_reply_index_footer_old, null);
        lv.addHeaderView(headerView);
        // Row tags hold positions in datas, not ListView positions, so this header and footer do
        // not shift the indexes used in onClick.
        lv.addFooterView(footerView);

        srl.setEnableScrollContentWhenLoaded(true);
        // Only pull-to-refresh is used, because getData loads the whole list in one request.
        srl.setEnableLoadMore(false);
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

        // Confirmation shown when leaving with unsaved changes. Its cancel and ok buttons come
        // back to onClick under their string resource ids.
        showTitle("内容已修改，是否使用？");
        showBtns(CustomDialogBtn.newBuilder().id(R.string.cancel).type(EnumCustomDialogBtnType.DEFAULT).orientation(EnumOrientationType.TYPE_LEFT_BOTTOM).build(), CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_RIGHT_BOTTOM).build());
        setBtnsListener(this);

        // Long-press menu whose buttons also reach onClick as R.string.edit and R.string.delete.
        sd.showBtns(new int[]{R.string.edit, R.string.delete});
        sd.setBtnListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
        // The pull indicator is closed at once, and the loading dialog from getData covers the
        // request itself.
        srl.finishRefresh();
    }

    /**
     * Clears the list and the selection before fetching, because getData appends to datas rather
     * than replacing it. It also resets edit, since the reloaded data reflects the server state.
     */
    private void onRefresh() {
        if (datas != null && !datas.isEmpty()) {
            datas.clear();
        }
        adapter.setSelect(null);
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();

        edit = false;

        getData();
    }

    /**
     * Loads the sentences for the current type. flag is always "0", beforeOrAfter is "before" for
     * FIRST and "after" for END, and DEFAULT sends neither.
     */
    private void getData() {
        showCustomLoading();
        // Stays off until runnable runs, so a second pull cannot start an overlapping fetch that
        // would append the same items twice.
        srl.setEnableRefresh(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("flag", "0");

        switch (InternetHospitalReplyAddOrEditActivityOld.Type.values()[type]) {
            case DEFAULT:

                break;
            case FIRST:
                params.put("beforeOrAfter", "before");
                break;
            case END:
                params.put("beforeOrAfter", "after");
                break;
        }

        GeneralRequest generalRequest = GeneralRequest.newBuilder()
                .url("https://his-api.example/admin-api/hospital-internet-api/webapi/internet-sentence/get-sentence")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {
                        ArrayList<InternetHospitalReply> list = (ArrayList<InternetHospitalReply>) GsonUtil.fromJson(generalResponse.getResponse(), new TypeToken<ArrayList<InternetHospitalReply>>() {
                        }.getType());
                        // A null parse result leaves datas unchanged, so the list shows empty
                        // after a refresh.
                        if (list != null) {
                            datas.addAll(list);
                        }
                        adapter.setDatas(datas);
                        runOnUiThread(runnable);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse generalResponse) {
                        // Runs the same runnable on failure so pull-to-refresh is re-enabled and
                        // the header matches the current data.
                        runOnUiThread(runnable);
                        dismissCustomLoadingWithMsgHandler(generalResponse.getMessage());
                    }
                }).build();
        NetworkRequest.getOkHttp(generalRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctb_fl_back:
                // With pending changes, the confirm dialog decides between saving (ok) and leaving
                // (cancel).
                if (edit) {
                    showCustomDialog();
                    return;
                }
                finish();
                break;
            case R.id.llHeader:
            case R.id.tvHeader:
            case R.id.ivHeader:
                // INVISIBLE means some reply is selected. Tapping the header clears that selection
                // and switches to "none shown", which counts as a change.
                if (ivHeader.getVisibility() == View.INVISIBLE) {
                    adapter.setSelect(null);
                    adapter.notifyDataSetChanged();

                    ivHeader.setVisibility(View.VISIBLE);

                    edit = true;
                }
                break;

            case R.id.llReply:
            case R.id.tvReply:
            case R.id.ivSelect:
                // The adapter stores the row's position in datas as the tag, so a tag-less view is
                // ignored.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                InternetHospitalReply internetHospitalReply = datas.get(Integer.parseInt(String.valueOf(tag)));
                String id = internetHospitalReply.getId();

                String select = adapter.getSelect();
                // Tapping the already-selected reply does nothing and leaves edit unchanged.
                if (TextUtils.isEmpty(select) || !select.equals(id)) {
                    adapter.setSelect(id);
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();

                    ivHeader.setVisibility(View.INVISIBLE);

                    edit = true;
                }
                break;

            case R.id.tvAdd:
                // Adding is blocked once the list holds exactly SIZE items, for example 10 of 10.
                if (datas != null && datas.size() == SIZE) {
                    showToast(new StringBuilder("最多可新增").append(SIZE).append("条回复").toString());
                    return;
                }
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalReplyAddOrEditActivityOld.class).putExtra("type", type).putExtra("mode", InternetHospitalReplyAddOrEditActivityOld.Mode.ADD.ordinal()), ReqResConstant.ADD);
                break;

            // Opens the add/edit screen in EDIT mode for the long-pressed reply, passing its
            // stored fields so they can be prefilled.
            case R.string.edit:
                if (datas == null || datas.isEmpty()) {
                    sd.dismiss();
                    return;
                }
                InternetHospitalReply internetHospitalReply1 = datas.get(index);
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalReplyAddOrEditActivityOld.class)
                        .putExtra("id", internetHospitalReply1.getId())
                        .putExtra("fregUsedSentence", internetHospitalReply1.getFregUsedSentence())
                        .putExtra("beforeOrAfter", internetHospitalReply1.getBeforeOrAfter())
                        .putExtra("indexShow", internetHospitalReply1.getIndexShow())
                        .putExtra("type", type)
                        .putExtra("mode", InternetHospitalReplyAddOrEditActivityOld.Mode.EDIT.ordinal())
                        , ReqResConstant.EDIT);

                sd.dismiss();
                break;

            case R.string.delete:
                if (datas == null || datas.isEmpty()) {
                    sd.dismiss();
                    return;
                }

                // Deletion goes straight to the server with no further confirmation.
                del(index);

                sd.dismiss();
                break;

            // There is no break here, so confirming the dialog falls through into the tvUse save
            // path below.
            case R.string.ok:
                dismissCustomDialog();

            case R.id.tvUse:
                boolean isEmpty = datas == null;
                if (datas.isEmpty() | isEmpty) {
                    finish();
                    return;
                }
                select = adapter.getSelect();

                // With no selection, the reply currently shown (non-empty indexShow) is sent with
                // indexShow blanked so it stops being shown. For example, if A is shown as "first"
                // and the user tapped the header, A is sent with "". If no item is shown, nothing
                // is sent and the screen just finishes.
                if (TextUtils.isEmpty(select)) {
                    for (InternetHospitalReply internetHospitalReply2 : datas) {
                        if (TextUtils.isEmpty(internetHospitalReply2.getIndexShow())) {
                            continue;
                        }
                        String indexShow = internetHospitalReply2.getIndexShow();
                        internetHospitalReply2.setIndexShow("");
                        use(internetHospitalReply2);
                        // The local value is restored after the request is built, so the list
                        // still reflects the server until use() succeeds.
                        internetHospitalReply2.setIndexShow(indexShow);
                        return;
                    }
                } else {
                    for (InternetHospitalReply internetHospitalReply2 : datas) {
                        id = internetHospitalReply2.getId();
                        if (select.equals(id)) {
                            // Marks the selected reply with the flag for this type. DEFAULT keeps
                            // whatever indexShow it already has.
                            switch (InternetHospitalReplyAddOrEditActivityOld.Type.values()[type]) {
                                case DEFAULT:
                                    break;

                                case FIRST:
                                    internetHospitalReply2.setIndexShow("first");
                                    break;

                                case END:
                                    internetHospitalReply2.setIndexShow("end");
                                    break;
                            }
                            use(internetHospitalReply2);
                            return;
                        }
                    }
                }
                // Reached when the selected id is no longer in datas, so the screen closes without
                // saving.
                finish();
                break;

            // Leaves without saving the changed selection.
            case R.string.cancel:
                dismissCustomDialog();

                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, and it routes through the same confirm-on-edit rule as the
        // toolbar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (edit) {
                showCustomDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.llReply:
            case R.id.tvReply:
            case R.id.ivSelect:
                Object tag = v.getTag();
                if (tag == null) {
                    return false;
                }
                if (datas == null || datas.isEmpty()) {
                    return false;
                }

                // Remembered for the edit and delete buttons, because the dialog itself carries no
                // row information.
                index = Integer.parseInt(String.valueOf(tag));
                sd.show();
                return true;

        }
        return false;
    }

    /**
     * 删除自动回复
     */
    private void del(final int position) {
        if (position < 0) {
            return;
        }
        showCustomLoading();

        // The id is captured before the request, so the callback can compare it with the selection
        // after the request completes.
        final String tempId = datas.get(position).getId();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", tempId);

        GeneralRequest generalRequest = GeneralRequest.newBuilder()
                .url("https://his-api.example/admin-api/hospital-internet-api/webapi/internet-sentence/del-sentence")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {
                        // Deleting another reply counts as a change. Deleting the selected reply
                        // clears the selection and edit, and shows the header tick.
                        edit = true;
                        if (tempId.equals(adapter.getSelect())) {
                            edit = false;
                            adapter.setSelect(null);

                            runOnUiThread(ivHeaderVisibleRunnable);
                        }
                        // Removes by the captured position, which assumes datas has not been
                        // reordered while the request ran.
                        datas.remove(position);
                        adapter.setDatas(datas);
                        runOnUiThread(runnable);
                        dismissCustomLoading();

                        // Tells the calling screen the stored list changed, even if the user later
                        // leaves without saving.
                        setResult(ReqResConstant.REFRESH);
                    }

                    @Override
                    public void onFailure(GeneralResponse generalResponse) {
                        dismissCustomLoadingWithMsgHandler(generalResponse.getMessage());
                    }
                }).build();
        NetworkRequest.postOkHttp(generalRequest);
    }

    /**
     * Sends one reply's id, text, beforeOrAfter and indexShow as a JSON update. The screen closes
     * with REFRESH on success and stays open with tvUse re-enabled on failure.
     */
    private void use(InternetHospitalReply internetHospitalReply) {
        if (internetHospitalReply == null) {
            showToast("保存失败");
            return;
        }
        // Disabled while the request runs so repeated taps cannot send duplicate saves.
        tvUse.setEnabled(false);

        showCustomLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("flag", "0");
        params.put("id", internetHospitalReply.getId());
        params.put("fregUsedSentence", internetHospitalReply.getFregUsedSentence());
        params.put("beforeOrAfter", internetHospitalReply.getBeforeOrAfter());
        params.put("indexShow", internetHospitalReply.getIndexShow());

        NetworkRequest.raw(1, "application/json; charset=utf-8", "https://his-api.example/admin-api/hospital-internet-api/webapi/internet-sentence/update-sentence", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                dismissCustomLoadingWithMsgHandler("保存成功");

                setResult(ReqResConstant.REFRESH);
                finish();
            }

            @Override
            public void onFailure(String err) {
                dismissCustomLoadingWithMsgHandler(err);

                runOnUiThread(tvUseSetEnabledTrueRunnable);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ReqResConstant.ADD:
            case ReqResConstant.EDIT:
                // Only a REFRESH result reloads the list, and it is passed up so the caller
                // refreshes too.
                if (resultCode == ReqResConstant.REFRESH) {
                    onRefresh();

                    setResult(ReqResConstant.REFRESH);
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
