/*
 * Shows a patient's archive (marital and fertility status, surgery, family and allergy histories,
 * personal habits) inside a pull-to-refresh layout. newInstance stores an inner card id in the
 * arguments. createView binds the views, installs the refresh listener, reads that id back and
 * starts a fetch. On success the first archive in the returned JSON list is stored and copied into
 * the text views. The same fetch runs on every pull-to-refresh, and nothing is fetched when the id
 * is empty.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.PatientArchive;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class InternetHospitalPatientArchiveFragment extends BaseFragment {
    @BindView(R.id.tv_marital_status)
    TextView tv_marital_status;

    @BindView(R.id.tv_fertility_status)
    TextView tv_fertility_status;

    @BindView(R.id.tv_surgery_history)
    TextView tv_surgery_history;

    @BindView(R.id.tv_family_history)
    TextView tv_family_history;

    @BindView(R.id.tv_drug_allergy_history)
    TextView tv_drug_allergy_history;

    @BindView(R.id.tv_contact_allergy_history)
    TextView tv_contact_allergy_history;

    @BindView(R.id.tv_personal_habit)
    TextView tv_personal_habit;

    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    /**
     * Holds the last archive that parsed successfully; a failed or empty response leaves the
     * previous value in place.
     */
    private PatientArchive mPatientArchive;

    /**
     * Comes only from the "inner_card_id" argument; while it is null or empty, getPatientProfile
     * does nothing.
     */
    private String innerCardId;



    /**
     * Stores the id under the same key that createView reads, so the two must stay in step;
     * passing null gives a fragment that never fetches.
     */
    public static InternetHospitalPatientArchiveFragment newInstance(String innerCardId) {

        Bundle args = new Bundle();

        InternetHospitalPatientArchiveFragment fragment = new InternetHospitalPatientArchiveFragment();
        args.putString("inner_card_id", innerCardId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates without a parent, so layout params from the container are not applied to the
        // root.
        view = inflater.inflate(R.layout.fragment_internet_hospital_archive, null);
        // Binding must come before initView, because initView calls a method on srl and would fail
        // on a null field.
        ButterKnife.bind(this, view);
        initView();

        // The id is read after initView but before the first fetch; if the fetch came first,
        // innerCardId would still be null and it would return at once.
        if (getArguments() != null) {
            innerCardId = getArguments().getString("inner_card_id");
        }

        getPatientProfile();
        return view;
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
    }

    private void initView() {
        // Each pull triggers a new fetch; finishRefresh runs right after the request is sent, so
        // the refresh indicator stops before the response arrives and the loading dialog is the
        // only sign of progress.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getPatientProfile();
            srl.finishRefresh();
            }
        });
    }

    /**
     * Returns without touching the views when no archive has parsed yet.
     */
    private void setPatientArchive() {
        if (mPatientArchive == null) {
            return;
        }

        // Each field goes through setValue, so fields that are null or empty in a later response
        // keep older text. For example, surgery history shown as "X" stays "X" after a refresh
        // that returns an empty string for it.
        setValue(tv_marital_status, mPatientArchive.getMaritalStatus());
        setValue(tv_fertility_status, mPatientArchive.getFertilityStatus());
        setValue(tv_surgery_history, mPatientArchive.getSurgeryHistory());
        setValue(tv_family_history, mPatientArchive.getFamilyHistory());
        setValue(tv_drug_allergy_history, mPatientArchive.getDrugAllergyHistory());
        setValue(tv_contact_allergy_history, mPatientArchive.getContactAllergyHistory());
        setValue(tv_personal_habit, mPatientArchive.getPersonalHabit());
    }

    // Empty values leave the view's current text untouched
    private void setValue(TextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        }

    }

    /**
     * When the id is empty the method returns before the loading dialog is shown, so it never
     * needs dismissing.
     */
    private void getPatientProfile() {
        if (TextUtils.isEmpty(innerCardId)) {
            return;
        }
        showCustomLoadingWithMsg("\u6b63\u5728\u8bf7\u6c42\u4e2d...");
        HashMap<String, String> params = new HashMap<>();
        // The card id is the only query parameter sent with the GET request.
        params.put("inner_card_id", innerCardId);
        NetworkRequest.get("https://api.hospital.example/admin-api/hospital-internet-api/webapi/fileManagement/selectArchives", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                // The dialog is dismissed before parsing, so it closes even when the list is empty
                // or cannot be used.
                dismissCustomLoading();

                // The response is parsed as a JSON array of archives; only the first element is
                // ever shown.
                ArrayList<PatientArchive> list = GsonUtil.fromJson(response, new TypeToken<ArrayList<PatientArchive>>() {
                }.getType());

                // A null or empty list leaves mPatientArchive and the views as they were.
                if (list == null || list.isEmpty()) {

                    return;
                }

                mPatientArchive = list.get(0);

                setPatientArchive();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the loading dialog is closed and the request's message is shown;
                // earlier data stays on screen.
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }
}
