/*
 * Shows a bottom-anchored dialog where the user enters dosage details for one medicine and gets
 * back a prescription entity on confirm. Callers fill it with setAddData or setEditData plus the
 * frequency and route lists, and register a click listener. Four text watchers keep per-use
 * quantity, per-use dose, days and total in step, and recompute the cost through count, which
 * writes the shared toll_cost field. The confirm click checks the inputs, packs them into a
 * GetPrescriptionByRecordId, sets that as the clicked view's tag and hands the view to the
 * registered listener. dismiss detaches the watchers, collapses both grids and clears every input
 * so the same instance can be shown again.
 */
package com.ant.healthbaod.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.sdfy.MedicineDialogDrugFrequencyListAdapter;
import com.ant.healthbaod.adapter.sdfy.MedicineDialogMedicineRouteListAdapter;
import com.ant.healthbaod.entity.sdfy.DrugFrequencyList;
import com.ant.healthbaod.entity.sdfy.FuzzyQueryMedicine;
import com.ant.healthbaod.entity.sdfy.GetPrescriptionByRecordId;
import com.ant.healthbaod.entity.sdfy.MedicineRouteList;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.TipsUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Serves as its own click listener for the close button, the confirm button, both expand toggles
 * and both grid adapters. onClick tells them apart by view id.
 */
public class MedicineDialog extends Dialog implements View.OnClickListener {

    /**
     * Hosts the scrolling form. The list has no rows and shows everything through its single
     * header view.
     */
    private ListView lv;
    private ImageView ivClose;
    private TextView tvCommonName;
    private TextView tvStandardSize;
    private TextView tvFactoryCode;
    private TextView tvRetailPrice;
    private TextView tvStandardSmallUnitName;
    private TextView tvStandardDosageUnitName;
    private TextView tvDispensingUnitName;
    private TextView tvDrugFrequencyList;
    /**
     * Grid of frequency choices. llParentDrugFrequencyList wraps it and gets an explicit height
     * when expanded; llChildDrugFrequencyList is measured to find that height.
     */
    private RecyclerView rvDrugFrequencyList;
    private LinearLayout llParentDrugFrequencyList;
    private LinearLayout llChildDrugFrequencyList;
    private TextView tvMedicineRouteList;
    private RecyclerView rvMedicineRouteList;
    private LinearLayout llParentMedicineRouteList;
    private LinearLayout llChildMedicineRouteList;
    private TextView tvTollCost;
    private TextView tvMedicineDialogYes;
    private EditText etPrescriptionRemark;
    private EditText etOutpatientQuantityCount;
    private EditText etEachDose;
    private EditText etPrescriptionEffectiveDays;
    private EditText etDrugUsageTotalDose;

    /**
     * Given to the adapter when the frequencies arrive; the adapter then highlights the id passed
     * to setSelect.
     */
    private MedicineDialogDrugFrequencyListAdapter drugFrequencyListAdapter = new MedicineDialogDrugFrequencyListAdapter();
    /**
     * Holds every frequency received. While collapsed, the adapter gets a copy of only the first
     * three, but every lookup by id or position goes through this full list. Because that copy is
     * a prefix, a position reported by the adapter points to the same entry here.
     */
    private ArrayList<DrugFrequencyList> drugFrequencyListDatas = new ArrayList<>();

    private MedicineDialogMedicineRouteListAdapter medicineRouteListAdapter = new MedicineDialogMedicineRouteListAdapter();
    private ArrayList<MedicineRouteList> medicineRouteListDatas = new ArrayList<>();

    /**
     * Cached height of the fully laid-out grid. 0 means not measured yet, which sends onClick down
     * the measure-after-delay path the first time the grid expands.
     */
    private int llParentDrugFrequencyListHeight;
    private int llParentMedicineRouteListHeight;

    /**
     * Receives the confirm click, with the built entity as the view's tag, and any click whose id
     * matches no case in onClick.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Snapshot of the chosen medicine, taken by setAddData or setEditData. These strings feed the
     * unit conversions in the watchers, count and the entity built on confirm. They stay as text
     * and are parsed with BigDecimal only at the point of use.
     */
    private String medicine_name; // 药品名称
    private String retailPrice; // 零售价
    private String dispensingUnitName; // 配药单位名称
    private String producer_name; // 生产厂家名称
    private String standardPackageNum; // 标准包装数量
    private String medical_standard; // 规格
    private String standardSmallUnitName; // 标准最小单位名称
    private String standardSmallDosage; // 标准最小剂量
    private String standardDosageUnitName; // 标准剂量单位名称
    private String standardPackageUnitName; // 标准包装单位名称
    private String medicineId; // 药品ID
    private String categoryId; // 药品分类ID
    /**
     * Last computed or loaded cost as a decimal string. It is null after a frequency is deselected
     * or the dialog is dismissed, and it is copied into the entity on confirm.
     */
    private String toll_cost; // 费用

    public MedicineDialog(Activity activity) {
        // Based on the platform dialog theme. The window settings below replace its size and
        // position.
        super(activity, android.R.style.Theme_Dialog);
        View view = View.inflate(activity, R.layout.dialog_medicine, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // A transparent window background lets only the inflated layout's own drawing show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Full screen width and nine tenths of the screen height. For example, 1080×1920 gives
        // 1080×1728, using integer division.
        attributes.width = metrics.widthPixels;
        attributes.height = metrics.heightPixels * 9 / 10;
        window.setAttributes(attributes);
        // Anchored to the bottom edge, with the custom enter and exit animation style.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_custom_from_animations);
        // Taps outside do not cancel, so entered values are lost only through the close button or
        // an explicit dismiss.
        setCanceledOnTouchOutside(false);
        initView(view);
    }

    /**
     * Binds the views and wires both grids. Most inputs sit in the list header, so they are looked
     * up in lvHeader, while the title, price, close and confirm views come from the dialog layout
     * itself.
     */
    private void initView(View view) {
        View lvHeader = View.inflate(AppUtil.getContext(), R.layout.dialog_medicine_header, null);
        lv = (ListView) view.findViewById(R.id.lv);
        // An adapter with zero rows. Only the header is ever drawn, which makes the whole form
        // scroll as one list.
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });
        // Added after setAdapter. The ListView still shows the header because it wraps the adapter
        // with header support.
        lv.addHeaderView(lvHeader);
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        tvCommonName = (TextView) view.findViewById(R.id.tvCommonName);
        tvStandardSize = (TextView) view.findViewById(R.id.tvStandardSize);
        tvFactoryCode = (TextView) view.findViewById(R.id.tvFactoryCode);
        tvRetailPrice = (TextView) view.findViewById(R.id.tvRetailPrice);
        tvStandardSmallUnitName = (TextView) lvHeader.findViewById(R.id.tvStandardSmallUnitName);
        tvStandardDosageUnitName = (TextView) lvHeader.findViewById(R.id.tvStandardDosageUnitName);
        tvDispensingUnitName = (TextView) lvHeader.findViewById(R.id.tvDispensingUnitName);
        tvDrugFrequencyList = (TextView) lvHeader.findViewById(R.id.tvDrugFrequencyList);
        tvMedicineRouteList = (TextView) lvHeader.findViewById(R.id.tvMedicineRouteList);
        tvTollCost = (TextView) lvHeader.findViewById(R.id.tvTollCost);
        tvMedicineDialogYes = (TextView) view.findViewById(R.id.tvMedicineDialogYes);
        etPrescriptionRemark = (EditText) lvHeader.findViewById(R.id.etPrescriptionRemark);
        etOutpatientQuantityCount = (EditText) lvHeader.findViewById(R.id.etOutpatientQuantityCount);
        etEachDose = (EditText) lvHeader.findViewById(R.id.etEachDose);
        etPrescriptionEffectiveDays = (EditText) lvHeader.findViewById(R.id.etPrescriptionEffectiveDays);
        etDrugUsageTotalDose = (EditText) lvHeader.findViewById(R.id.etDrugUsageTotalDose);
        rvDrugFrequencyList = (RecyclerView) lvHeader.findViewById(R.id.rvDrugFrequencyList);
        llParentDrugFrequencyList = (LinearLayout) lvHeader.findViewById(R.id.llParentDrugFrequencyList);
        llChildDrugFrequencyList = (LinearLayout) lvHeader.findViewById(R.id.llChildDrugFrequencyList);
        rvMedicineRouteList = (RecyclerView) lvHeader.findViewById(R.id.rvMedicineRouteList);
        llParentMedicineRouteList = (LinearLayout) lvHeader.findViewById(R.id.llParentMedicineRouteList);
        llChildMedicineRouteList = (LinearLayout) lvHeader.findViewById(R.id.llChildMedicineRouteList);

        ivClose.setOnClickListener(this);
        tvMedicineDialogYes.setOnClickListener(this);
        tvDrugFrequencyList.setOnClickListener(this);
        // Grid item taps come back into onClick. That method reads the item position from the tag
        // of the tapped flOutpatientFrequencyCode view.
        drugFrequencyListAdapter.setOnClickListener(this);
        // Starts bound to the full list, which is still empty. setDrugFrequencyListDatas may later
        // swap in a three-item copy.
        drugFrequencyListAdapter.setDatas(drugFrequencyListDatas);
        rvDrugFrequencyList.setAdapter(drugFrequencyListAdapter);
        // Three columns. Vertical scrolling and nested scrolling are turned off so the grid takes
        // its full content height inside the ListView header instead of scrolling on its own.
        rvDrugFrequencyList.setLayoutManager(new GridLayoutManager(AppUtil.getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDrugFrequencyList.setNestedScrollingEnabled(false);
        tvMedicineRouteList.setOnClickListener(this);
        medicineRouteListAdapter.setOnClickListener(this);
        medicineRouteListAdapter.setDatas(medicineRouteListDatas);
        rvMedicineRouteList.setAdapter(medicineRouteListAdapter);
        // Same three-column, non-scrolling setup for the route grid.
        rvMedicineRouteList.setLayoutManager(new GridLayoutManager(AppUtil.getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvMedicineRouteList.setNestedScrollingEnabled(false);
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Fills the dialog for adding a new medicine. It copies the fields from the search result,
     * shows the price, preselects the default frequency and route codes, then attaches the
     * watchers. A null argument leaves everything untouched.
     */
    public void setAddData(FuzzyQueryMedicine data) {
        if (data == null) {
            return;
        }
        medicine_name = data.getCommonName();
        tvCommonName.setText(medicine_name);
        medical_standard = data.getStandardSize();
        tvStandardSize.setText(medical_standard);
        producer_name = data.getFactoryCode();
        tvFactoryCode.setText(producer_name);
        String retailPrice = data.getRetailPrice();
        this.retailPrice = retailPrice;
        // An empty price shows the no-price label. count and the cost paths then skip cost work,
        // because they require retailPrice.
        if (TextUtils.isEmpty(retailPrice)) {
            tvRetailPrice.setText("无标价");
        } else {
            // Shows the price after a currency sign, formatted by AppUtil.scale with 2.
            tvRetailPrice.setText(new StringBuilder("￥").append(AppUtil.scale(retailPrice, 2)));
        }
        standardPackageNum = data.getStandardPackageNum();
        standardSmallUnitName = data.getStandardSmallUnitName();
        tvStandardSmallUnitName.setText(standardSmallUnitName);
        standardSmallDosage = data.getStandardSmallDosage();
        standardDosageUnitName = data.getStandardDosageUnitName();
        tvStandardDosageUnitName.setText(standardDosageUnitName);
        dispensingUnitName = data.getDispensingUnitName();
        tvDispensingUnitName.setText(dispensingUnitName);
        standardPackageUnitName = data.getStandardPackageUnitName();
        medicineId = data.getMedicineId();
        categoryId = data.getCategoryId();
        tvMedicineDialogYes.setText("确定添加");
        // Preselects the codes carried by the search result. setSelect stores the id that the grid
        // highlights and that onClick and the watchers read back through getSelect.
        drugFrequencyListAdapter.setSelect(data.getOutpatientFrequencyCode());
        medicineRouteListAdapter.setSelect(data.getOutpatientMedicineWayCode());
        // Redraws both grids so the preselected items are highlighted.
        drugFrequencyListAdapter.notifyDataSetChanged();
        medicineRouteListAdapter.notifyDataSetChanged();
        // The watchers are attached here rather than in initView, and dismiss detaches them again.
        etOutpatientQuantityCount.addTextChangedListener(etOutpatientQuantityCountTextWatcher);
        etEachDose.addTextChangedListener(etEachDoseTextWatcher);
        etPrescriptionEffectiveDays.addTextChangedListener(etPrescriptionEffectiveDaysTextWatcher);
        etDrugUsageTotalDose.addTextChangedListener(etDrugUsageTotalDoseTextWatcher);
    }

    /**
     * Works like setAddData but for an existing prescription line. It also restores the saved
     * cost, quantity, dose, days, total and remark, and labels the confirm button for modifying.
     */
    public void setEditData(FuzzyQueryMedicine data) {
        if (data == null) {
            return;
        }
        medicine_name = data.getCommonName();
        tvCommonName.setText(medicine_name);
        medical_standard = data.getStandardSize();
        tvStandardSize.setText(medical_standard);
        producer_name = data.getFactoryCode();
        tvFactoryCode.setText(producer_name);
        String retailPrice = data.getRetailPrice();
        this.retailPrice = retailPrice;
        if (TextUtils.isEmpty(retailPrice)) {
            tvRetailPrice.setText("无标价");
        } else {
            tvRetailPrice.setText(new StringBuilder("￥").append(AppUtil.scale(retailPrice, 2)));
        }
        standardPackageNum = data.getStandardPackageNum();
        standardSmallUnitName = data.getStandardSmallUnitName();
        tvStandardSmallUnitName.setText(standardSmallUnitName);
        standardSmallDosage = data.getStandardSmallDosage();
        standardDosageUnitName = data.getStandardDosageUnitName();
        tvStandardDosageUnitName.setText(standardDosageUnitName);
        dispensingUnitName = data.getDispensingUnitName();
        tvDispensingUnitName.setText(dispensingUnitName);
        standardPackageUnitName = data.getStandardPackageUnitName();
        medicineId = data.getMedicineId();
        categoryId = data.getCategoryId();
        tvMedicineDialogYes.setText("确定修改");
        toll_cost = data.getToll_cost();
        // A saved cost is shown only when it is non-empty; otherwise the cost label keeps its
        // current text.
        if (!TextUtils.isEmpty(toll_cost)) {
            SpannableString text = new SpannableString(new StringBuilder("￥").append(toll_cost));
            text.setSpan(new ForegroundColorSpan(0xffff2a29), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTollCost.setText(new SpannableStringBuilder("总金额：").append(text));
        }
        // Codes here come from the saved line's snake_case getters, not the search-result defaults
        // used when adding.
        drugFrequencyListAdapter.setSelect(data.getOutpatient_frequency_code());
        medicineRouteListAdapter.setSelect(data.getOutpatient_medicine_way_code());
        drugFrequencyListAdapter.notifyDataSetChanged();
        medicineRouteListAdapter.notifyDataSetChanged();
        // The fields are filled before the watchers are attached below, so loading saved values
        // does not start a recalculation that would overwrite the saved total and cost. Each
        // watcher also acts only while its own field has focus.
        etOutpatientQuantityCount.setText(data.getOutpatient_quantity_count());
        etEachDose.setText(data.getEach_dose());
        String prescription_effective_days = data.getPrescription_effective_days();
        if (!TextUtils.isEmpty(prescription_effective_days)) {
            // Days are passed through AppUtil.scale with 0 before display, and only when present.
            etPrescriptionEffectiveDays.setText(AppUtil.scale(prescription_effective_days, 0));
        }
        etDrugUsageTotalDose.setText(data.getDrug_usage_total_dose());
        etPrescriptionRemark.setText(data.getPrescription_remark());
        etOutpatientQuantityCount.addTextChangedListener(etOutpatientQuantityCountTextWatcher);
        etEachDose.addTextChangedListener(etEachDoseTextWatcher);
        etPrescriptionEffectiveDays.addTextChangedListener(etPrescriptionEffectiveDaysTextWatcher);
        etDrugUsageTotalDose.addTextChangedListener(etDrugUsageTotalDoseTextWatcher);
    }

    /**
     * Appends the given frequencies to those already held rather than replacing them. With more
     * than three held, the adapter gets a copy of the first three and the expand toggle is shown.
     * For example, 5 entries show 3 items plus the toggle; 3 entries show all of them, and the
     * toggle is INVISIBLE, so it still takes its space.
     */
    public void setDrugFrequencyListDatas(ArrayList<DrugFrequencyList> datas) {
        if (datas == null) {
            return;
        }
        drugFrequencyListDatas.addAll(datas);
        int size = drugFrequencyListDatas.size();
        if (size > 3) {
            ArrayList<DrugFrequencyList> tempDatas = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                tempDatas.add(drugFrequencyListDatas.get(i));
            }
            drugFrequencyListAdapter.setDatas(tempDatas);
        } else {
            drugFrequencyListAdapter.setDatas(drugFrequencyListDatas);
        }
        tvDrugFrequencyList.setVisibility(size <= 3 ? View.INVISIBLE : View.VISIBLE);
        drugFrequencyListAdapter.notifyDataSetChanged();
    }

    /**
     * Same append-and-truncate logic for routes. The toggle is shown only when more than three
     * routes are held.
     */
    public void setMedicineRouteList(ArrayList<MedicineRouteList> datas) {
        if (datas == null) {
            return;
        }
        medicineRouteListDatas.addAll(datas);
        int size = medicineRouteListDatas.size();
        if (size > 3) {
            ArrayList<MedicineRouteList> tempDatas = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                tempDatas.add(medicineRouteListDatas.get(i));
            }
            medicineRouteListAdapter.setDatas(tempDatas);
        } else {
            medicineRouteListAdapter.setDatas(medicineRouteListDatas);
        }
        tvMedicineRouteList.setVisibility(size <= 3 ? View.INVISIBLE : View.VISIBLE);
        medicineRouteListAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches on view id. Close, both expand toggles and both grid-item ids are handled here.
     * The confirm id builds the result and falls through to default, which passes the view on to
     * mOnClickListener when one is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivClose:
                // Goes through this class's dismiss override, so the close button also resets
                // every field.
                dismiss();
                break;
            // Switches the frequency grid between three items and all items. The toggle's selected
            // state records which one is showing.
            case R.id.tvDrugFrequencyList:
                if (drugFrequencyListDatas.size() > 0) {
                    // Collapse path: go back to the first three entries and a wrap-content parent.
                    if (tvDrugFrequencyList.isSelected()) {
                        tvDrugFrequencyList.setSelected(false);
                        ArrayList<DrugFrequencyList> tempDatas = new ArrayList<>();
                        for (int i = 0; i < 3; i++) {
                            tempDatas.add(drugFrequencyListDatas.get(i));
                        }
                        drugFrequencyListAdapter.setDatas(tempDatas);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1;
                        llParentDrugFrequencyList.setLayoutParams(layoutParams);
                    } else {
                        tvDrugFrequencyList.setSelected(true);
                        drugFrequencyListAdapter.setDatas(drugFrequencyListDatas);
                        // First expansion. The parent gets the full screen height so the child can
                        // lay out every row; 250 ms later the child's height is read, cached and
                        // applied. Later expansions reuse the cached height without the delay.
                        if (llParentDrugFrequencyListHeight == 0) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, AppUtil.heightPixels());
                            layoutParams.weight = 1;
                            llParentDrugFrequencyList.setLayoutParams(layoutParams);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Read after the delay so the child has had time to lay out
                                    // with the full item list.
                                    llParentDrugFrequencyListHeight = llChildDrugFrequencyList.getHeight();
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, llParentDrugFrequencyListHeight);
                                    layoutParams.weight = 1;
                                    llParentDrugFrequencyList.setLayoutParams(layoutParams);
                                }
                            }, 250);
                        } else {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, llParentDrugFrequencyListHeight);
                            layoutParams.weight = 1;
                            llParentDrugFrequencyList.setLayoutParams(layoutParams);
                        }
                    }
                    // Rebinds whichever list was set above, either the three-item copy or the full
                    // list.
                    drugFrequencyListAdapter.notifyDataSetChanged();
                }
                break;
            // Same expand and collapse logic for the route grid, with its own cached height.
            case R.id.tvMedicineRouteList:
                if (medicineRouteListDatas.size() > 0) {
                    if (tvMedicineRouteList.isSelected()) {
                        tvMedicineRouteList.setSelected(false);
                        ArrayList<MedicineRouteList> tempDatas = new ArrayList<>();
                        for (int i = 0; i < 3; i++) {
                            tempDatas.add(medicineRouteListDatas.get(i));
                        }
                        medicineRouteListAdapter.setDatas(tempDatas);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1;
                        llParentMedicineRouteList.setLayoutParams(layoutParams);
                    } else {
                        tvMedicineRouteList.setSelected(true);
                        medicineRouteListAdapter.setDatas(medicineRouteListDatas);
                        if (llParentMedicineRouteListHeight == 0) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, AppUtil.heightPixels());
                            layoutParams.weight = 1;
                            llParentMedicineRouteList.setLayoutParams(layoutParams);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    llParentMedicineRouteListHeight = llChildMedicineRouteList.getHeight();
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, llParentMedicineRouteListHeight);
                                    layoutParams.weight = 1;
                                    llParentMedicineRouteList.setLayoutParams(layoutParams);
                                }
                            }, 250);
                        } else {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, llParentMedicineRouteListHeight);
                            layoutParams.weight = 1;
                            llParentMedicineRouteList.setLayoutParams(layoutParams);
                        }

                    }
                    medicineRouteListAdapter.notifyDataSetChanged();
                }
                break;
            // A frequency item was tapped. Tapping the item that is already selected deselects it
            // and clears the cost. Tapping another item selects it and, when every input and
            // medicine figure is present, recomputes the total and cost.
            case R.id.flOutpatientFrequencyCode: {
                // tag 为条目位置
                Object tag = v.getTag();
                if (tag == null || drugFrequencyListDatas == null || drugFrequencyListDatas.size() == 0) {
                    return;
                }
                // The tag's text form is parsed as the item's position in the grid.
                int position = Integer.parseInt(String.valueOf(tag));
                String frequencyId = drugFrequencyListDatas.get(position).getId();
                String frequencySelect = drugFrequencyListAdapter.getSelect();
                // Second tap on the same item: clear the selection, the cost field and the label,
                // then stop.
                if (!TextUtils.isEmpty(frequencySelect) && frequencySelect.equals(frequencyId)) {
                    toll_cost = null;
                    drugFrequencyListAdapter.setSelect("");
                    drugFrequencyListAdapter.notifyDataSetChanged();
                    tvTollCost.setText("总金额：");
                    break;
                }
                drugFrequencyListAdapter.setSelect(frequencyId);
                drugFrequencyListAdapter.notifyDataSetChanged();
                String days = etPrescriptionEffectiveDays.getText().toString().trim();
                String quantityCount = etOutpatientQuantityCount.getText().toString().trim();
                String eachDose = etEachDose.getText().toString().trim();
                // Any missing input stops here before count. The new selection has already been
                // stored and shown.
                if (TextUtils.isEmpty(quantityCount)
                        || TextUtils.isEmpty(eachDose)
                        || TextUtils.isEmpty(days)
                        || TextUtils.isEmpty(retailPrice)
                        || TextUtils.isEmpty(standardPackageNum)
                        || TextUtils.isEmpty(standardSmallUnitName)
                        || TextUtils.isEmpty(standardSmallDosage)
                        || TextUtils.isEmpty(standardDosageUnitName)) {
                    return;
                }
                // Finds times per day by id in the full list. The lookup is by id, not position,
                // so it does not depend on which copy the grid is showing.
                String timesPerDay = "";
                for (DrugFrequencyList data : drugFrequencyListDatas) {
                    if (frequencyId.equals(data.getId())) {
                        timesPerDay = data.getTimesPerDay();
                        break;
                    }
                }
                if (TextUtils.isEmpty(timesPerDay)) {
                    return;
                }
                // count receives the per-use quantity, not the per-use dose, and multiplies it by
                // times per day and by days.
                count(quantityCount, days, timesPerDay);
                break;
            }
            // A route item was tapped. Tapping the selected route clears it, and any other tap
            // selects it. Routes never affect the cost.
            case R.id.flOutpatientMedicineWayCode: {
                // tag 为条目位置
                Object tag = v.getTag();
                if (tag == null || medicineRouteListDatas == null || medicineRouteListDatas.size() == 0) {
                    return;
                }
                int position = Integer.parseInt(String.valueOf(tag));
                String routeId = medicineRouteListDatas.get(position).getId();
                String routeSelect = medicineRouteListAdapter.getSelect();
                if (TextUtils.isEmpty(routeSelect)) {
                    medicineRouteListAdapter.setSelect(routeId);
                } else if (routeSelect.equals(routeId)) {
                    medicineRouteListAdapter.setSelect("");
                } else {
                    medicineRouteListAdapter.setSelect(routeId);
                }
                medicineRouteListAdapter.notifyDataSetChanged();
                break;
            }
            // Confirm. Checks per-use quantity, per-use dose, frequency, days, total and route in
            // that order. At the first failure it shows a toast and returns, so nothing is
            // forwarded until every check passes.
            case R.id.tvMedicineDialogYes:
                String outpatient_quantity_count = etOutpatientQuantityCount.getText().toString().trim(); // 每次用量
                if (TextUtils.isEmpty(outpatient_quantity_count)) {
                    TipsUtil.showToast("请输入每次用量");
                    return;
                }
                // The isRegularNumbers format check applies only to quantity and dose. Days and
                // total are checked only for being non-empty.
                if (!isRegularNumbers(outpatient_quantity_count)) {
                    TipsUtil.showToast("用量请输入常规数字");
                    return;
                }
                String each_dose = etEachDose.getText().toString().trim(); // 每次剂量
                if (TextUtils.isEmpty(each_dose)) {
                    TipsUtil.showToast("请输入每次剂量");
                    return;
                }
                if (!isRegularNumbers(each_dose)) {
                    TipsUtil.showToast("剂量请输入常规数字");
                    return;
                }
                // The selected frequency id must resolve, in the full list, to an entry with both
                // a name and a times-per-day value.
                String select = drugFrequencyListAdapter.getSelect();
                if (TextUtils.isEmpty(select)) {
                    TipsUtil.showToast("请选择用药频次");
                    return;
                }
                String outpatient_frequency = "";
                String outpatient_frequency_times_per_day = "";
                if (drugFrequencyListDatas == null || drugFrequencyListDatas.size() == 0) {
                    TipsUtil.showToast("用药频次数据异常");
                    return;
                }
                for (DrugFrequencyList data : drugFrequencyListDatas) {
                    if (select.equals(data.getId())) {
                        outpatient_frequency = data.getName();
                        outpatient_frequency_times_per_day = data.getTimesPerDay();
                        break;
                    }
                }
                if (TextUtils.isEmpty(outpatient_frequency) || TextUtils.isEmpty(outpatient_frequency_times_per_day)) {
                    TipsUtil.showToast("用药频次数据异常");
                    return;
                }
                String prescription_effective_days = etPrescriptionEffectiveDays.getText().toString().trim(); // 用药天数
                if (TextUtils.isEmpty(prescription_effective_days)) {
                    TipsUtil.showToast("请输入用药天数");
                    return;
                }
                // Unlike the other inputs, this one is read without trimming.
                String drug_usage_total_dose = etDrugUsageTotalDose.getText().toString();
                if (TextUtils.isEmpty(drug_usage_total_dose)) {
                    TipsUtil.showToast("请输入总量");
                    return;
                }
                // The selected route id is resolved to its display name the same way.
                String medicinePackage = medicineRouteListAdapter.getSelect();
                if (TextUtils.isEmpty(medicinePackage)) {
                    TipsUtil.showToast("请选择用法");
                    return;
                }
                if (medicineRouteListDatas == null || medicineRouteListDatas.size() == 0) {
                    TipsUtil.showToast("用法数据异常");
                    return;
                }
                String medicine_package_name = "";
                for (MedicineRouteList data : medicineRouteListDatas) {
                    if (medicinePackage.equals(data.getId())) {
                        medicine_package_name = data.getName();
                        break;
                    }
                }
                if (TextUtils.isEmpty(medicine_package_name)) {
                    TipsUtil.showToast("用法数据异常");
                    return;
                }
                // Packs the medicine snapshot, the user's inputs and the resolved frequency and
                // route into the result entity.
                GetPrescriptionByRecordId prescriptionByRecordId = new GetPrescriptionByRecordId();
                prescriptionByRecordId.setMedicine_name(medicine_name); // 药品名称
                prescriptionByRecordId.setToll_cost(toll_cost); // 费用
                prescriptionByRecordId.setMedical_standard(medical_standard); // 规格
                prescriptionByRecordId.setEach_dose(each_dose); // 每次剂量
                prescriptionByRecordId.setDrug_usage_total_dose(drug_usage_total_dose); // 总量
                prescriptionByRecordId.setDispensing_unit(dispensingUnitName); // 配药单位
                prescriptionByRecordId.setPrescription_effective_days(prescription_effective_days); // 用药天数
                prescriptionByRecordId.setOutpatient_frequency_code(select); // 门诊用药频次编码
                prescriptionByRecordId.setOutpatient_frequency(outpatient_frequency); // 门诊用药频次
                prescriptionByRecordId.setOutpatient_quantity_count(outpatient_quantity_count); // 门诊数量计数 - 每次用量
                prescriptionByRecordId.setStandard_small_unit(standardSmallUnitName); // 正常包装中单位
                prescriptionByRecordId.setOutpatient_medicine_way(medicine_package_name); // 门诊用药途径
                prescriptionByRecordId.setOutpatient_medicine_way_code(medicinePackage); // 门诊用药途径编码
                prescriptionByRecordId.setMedicine_id(medicineId); // 药物基础id
                prescriptionByRecordId.setCategory_id(categoryId); // 药品分类id
                prescriptionByRecordId.setOutpatient_frequency_times_per_day(outpatient_frequency_times_per_day); // 门诊用药频次每天的次数
                prescriptionByRecordId.setPrescription_remark(etPrescriptionRemark.getText().toString()); // 医生下达单备注
                prescriptionByRecordId.setProducer_name(producer_name); // 产商名称
                prescriptionByRecordId.setRetail_price(retailPrice); // 零售价
                prescriptionByRecordId.setStandard_package_num(standardPackageNum); // 正常包装数量
                prescriptionByRecordId.setStandard_small_dosage(standardSmallDosage); // 默认最小剂量
                prescriptionByRecordId.setStandard_dosage_unit(standardDosageUnitName); // 默认剂量单位
                prescriptionByRecordId.setStandard_package_unit(standardPackageUnitName); // 正常包装单位
                // The entity travels on the clicked view's tag. There is no break, so control
                // falls into default and the listener receives this view.
                v.setTag(prescriptionByRecordId);
            // Reached by fall-through from confirm and by any id not matched above. Without a
            // listener the click is dropped.
            default:
                if (mOnClickListener == null) {
                    return;
                }
                mOnClickListener.onClick(v);
                break;
        }
    }

    /**
     * Resets the dialog to a blank state before closing. Watchers are removed first so clearing
     * the fields does not start recalculation. Both grids then collapse to at most three items,
     * the selections are cleared, the medicine fields are emptied through setAddData with an empty
     * entity, the inputs are blanked and the cost is reset.
     */
    @Override
    public void dismiss() {
        etOutpatientQuantityCount.removeTextChangedListener(etOutpatientQuantityCountTextWatcher); // 门诊数量计算 - 每次用量
        etEachDose.removeTextChangedListener(etEachDoseTextWatcher); // 每次剂量
        etPrescriptionEffectiveDays.removeTextChangedListener(etPrescriptionEffectiveDaysTextWatcher); // 用药天数
        etDrugUsageTotalDose.removeTextChangedListener(etDrugUsageTotalDoseTextWatcher); // 总量
        tvDrugFrequencyList.setSelected(false);
        if (drugFrequencyListDatas.size() > 0) {
            ArrayList<DrugFrequencyList> tempDatas = new ArrayList<>();
            // Also bounded by the list size, so a list with fewer than three entries is copied as
            // it is.
            for (int i = 0; i < 3 && i < drugFrequencyListDatas.size(); i++) {
                tempDatas.add(drugFrequencyListDatas.get(i));
            }
            drugFrequencyListAdapter.setDatas(tempDatas);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            llParentDrugFrequencyList.setLayoutParams(layoutParams);
        }
        tvMedicineRouteList.setSelected(false);
        if (medicineRouteListDatas.size() > 0) {
            ArrayList<MedicineRouteList> tempDatas = new ArrayList<>();
            for (int i = 0; i < 3 && i < medicineRouteListDatas.size(); i++) {
                tempDatas.add(medicineRouteListDatas.get(i));
            }
            medicineRouteListAdapter.setDatas(tempDatas);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            llParentMedicineRouteList.setLayoutParams(layoutParams);
        }
        // Clears both selections so the next setAddData or setEditData starts from its own codes.
        drugFrequencyListAdapter.setSelect("");
        drugFrequencyListAdapter.notifyDataSetChanged();
        medicineRouteListAdapter.setSelect("");
        medicineRouteListAdapter.notifyDataSetChanged();
        // An empty FuzzyQueryMedicine blanks the labels and the cached medicine strings. The calls
        // that follow clear the inputs.
        setAddData(new FuzzyQueryMedicine());
        etOutpatientQuantityCount.setText("");
        etEachDose.setText("");
        etPrescriptionEffectiveDays.setText("");
        etPrescriptionRemark.setText("");
        etDrugUsageTotalDose.setText("");
        tvTollCost.setText("总金额：");
        toll_cost = null;
        // The platform dismiss runs last, after all state has been reset.
        super.dismiss();
    }

    /**
     * Computes the total to dispense and its cost from per-use quantity, days and times per day.
     * The product of those three is rounded up to a whole number. If the dispensing unit is the
     * package unit, it is turned into whole packages, rounding up, and cost = packages × price.
     * Otherwise the total stays in small units and cost = total × price ÷ package size. Costs use
     * 2 decimals, rounding half up. Any parse or arithmetic failure is swallowed, and the previous
     * values stay.
     */
    private void count(String ecahDose, String days, String numsPerDay) {
        try {
            BigDecimal ecahDoseB = new BigDecimal(ecahDose);
            BigDecimal daysB = new BigDecimal(days);
            BigDecimal numsPerDayB = new BigDecimal(numsPerDay);
            BigDecimal priceB = new BigDecimal(retailPrice);
            BigDecimal numB = new BigDecimal(standardPackageNum);
            BigDecimal number = new BigDecimal("1");
            // For example, 1.5 per use, 3 times a day, for 5 days gives 22.5, rounded up to 23.
            // Dividing by one is only a way to set the scale and the rounding mode.
            BigDecimal totalQuantity = ecahDoseB.multiply(numsPerDayB).multiply(daysB).divide(number, 0, BigDecimal.ROUND_UP);
            // Package versus small-unit dispensing is decided by comparing the two unit names as
            // text.
            if (dispensingUnitName.equals(standardPackageUnitName)) {
                // For example, 30 units with 12 per package: 2.5 rounds up to 3 packages, and at a
                // price of 10.5 the cost is 31.50.
                BigDecimal packageNum = totalQuantity.divide(numB, 0, BigDecimal.ROUND_UP);
                etDrugUsageTotalDose.setText(packageNum.toString());
                toll_cost = packageNum.multiply(priceB).divide(number, 2, BigDecimal.ROUND_HALF_UP).toString();
                SpannableString text = new SpannableString(new StringBuilder("￥").append(toll_cost));
                text.setSpan(new ForegroundColorSpan(0xffff2a29), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTollCost.setText(new SpannableStringBuilder("总金额：").append(text));
            } else {
                // For example, 30 units at 10.5 per package of 12: 30 × 10.5 ÷ 12 = 26.25. The
                // second divide by one leaves the already whole total unchanged.
                etDrugUsageTotalDose.setText(totalQuantity.divide(number, 0, BigDecimal.ROUND_UP).toString());
                toll_cost = totalQuantity.multiply(priceB).divide(numB, 2, BigDecimal.ROUND_HALF_UP).toString();
                SpannableString text = new SpannableString(new StringBuilder("￥").append(toll_cost));
                text.setSpan(new ForegroundColorSpan(0xffff2a29), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTollCost.setText(new SpannableStringBuilder("总金额：").append(text));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Accepts an integer without leading zeros, optionally followed by a fraction. The separator
     * must be a literal '.', so "1a5" fails. "0.5", "12" and
     * "12.25" pass; "05" and ".5" fail.
     */
    private boolean isRegularNumbers(String match) {
        // Compiled on every call. Callers pass trimmed text from the quantity and dose fields.
        String regEx = "^([1-9][0-9]+|[0-9])(\\.[0-9]+)?$";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(match).matches();
    }

    /**
     * Per-use quantity watcher. It derives the per-use dose from the quantity and, when frequency,
     * days and medicine figures are present, recomputes the total and cost.
     */
    private TextWatcher etOutpatientQuantityCountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Acts only while this field has focus. When the dose watcher writes into this field,
            // which then lacks focus, no chain back to the dose watcher starts.
            if (etOutpatientQuantityCount.hasFocus()) {
                String outpatient_quantity_count = etOutpatientQuantityCount.getText().toString().trim();
                // A missing input or missing medicine figure blanks the dose field and the cost
                // label.
                if (TextUtils.isEmpty(outpatient_quantity_count)
                        || TextUtils.isEmpty(standardPackageNum)
                        || TextUtils.isEmpty(standardSmallUnitName)
                        || TextUtils.isEmpty(standardSmallDosage)
                        || TextUtils.isEmpty(standardDosageUnitName)) {
                    etEachDose.setText("");
                    tvTollCost.setText("总金额：");
                    return;
                }
                // Invalid text only shows a warning; the dose field keeps its old value.
                if (!isRegularNumbers(outpatient_quantity_count)) {
                    TipsUtil.showToast("用量请输入常规数字");
                    return;
                }
                // Same unit names: the dose equals the quantity. Otherwise dose = quantity ×
                // standardSmallDosage at 2 decimals, rounding half up; for example, 2 × 0.25 =
                // 0.50.
                if (standardSmallUnitName.equals(standardDosageUnitName)) {
                    etEachDose.setText(outpatient_quantity_count);
                } else {
                    try {
                        BigDecimal B = new BigDecimal(outpatient_quantity_count);
                        BigDecimal A = new BigDecimal(standardSmallDosage);
                        etEachDose.setText(B.multiply(A).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP).toString());
                    } catch (Exception e) {
                        TipsUtil.showToast("用量请输入常规数字");
                        return;
                    }
                }
                // The recalculation below needs days, a selected frequency and the price and
                // package figures, and it silently skips if any of them is missing.
                String prescription_effective_days = etPrescriptionEffectiveDays.getText().toString().trim();
                String select = drugFrequencyListAdapter.getSelect();
                if (TextUtils.isEmpty(prescription_effective_days)
                        || TextUtils.isEmpty(select)
                        || TextUtils.isEmpty(retailPrice)
                        || TextUtils.isEmpty(dispensingUnitName)
                        || TextUtils.isEmpty(standardPackageUnitName)
                        || TextUtils.isEmpty(standardPackageNum)) {
                    return;
                }
                String numsPerDay = "";
                for (DrugFrequencyList data : drugFrequencyListDatas) {
                    if (select.equals(data.getId())) {
                        numsPerDay = data.getTimesPerDay();
                        break;
                    }
                }
                if (TextUtils.isEmpty(numsPerDay)) {
                    return;
                }
                // Passes this field's quantity, not the derived dose, into count.
                count(outpatient_quantity_count, prescription_effective_days, numsPerDay);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Per-use dose watcher, the inverse of the quantity watcher. It derives the quantity from the
     * dose, then recomputes the total and cost the same way.
     */
    private TextWatcher etEachDoseTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etEachDose.hasFocus()) {
                String each_dose = etEachDose.getText().toString().trim();
                if (TextUtils.isEmpty(each_dose)
                        || TextUtils.isEmpty(standardPackageNum)
                        || TextUtils.isEmpty(standardSmallUnitName)
                        || TextUtils.isEmpty(standardSmallDosage)
                        || TextUtils.isEmpty(standardDosageUnitName)) {
                    // Missing data blanks the quantity field here, mirroring how the quantity
                    // watcher blanks the dose.
                    etOutpatientQuantityCount.setText("");
                    tvTollCost.setText("总金额：");
                    return;
                }
                if (!isRegularNumbers(each_dose)) {
                    TipsUtil.showToast("剂量请输入常规数字");
                    return;
                }
                String outpatient_quantity_count;
                // Same unit names: the quantity equals the dose. Otherwise quantity = dose ÷
                // standardSmallDosage at 2 decimals, rounding half up; for example, 0.5 ÷ 0.25 =
                // 2.00. A zero standardSmallDosage makes the division throw, which lands in the
                // catch and shows a warning.
                if (standardSmallUnitName.equals(standardDosageUnitName)) {
                    outpatient_quantity_count = each_dose;
                    etOutpatientQuantityCount.setText(each_dose);
                } else {
                    try {
                        BigDecimal B = new BigDecimal(each_dose);
                        BigDecimal A = new BigDecimal("1");
                        BigDecimal C = new BigDecimal(standardSmallDosage);
                        etOutpatientQuantityCount.setText(B.multiply(A)
                                .divide(C, 2, BigDecimal.ROUND_HALF_UP).toString());
                    } catch (Exception e) {
                        TipsUtil.showToast("剂量请输入常规数字");
                        return;
                    }
                    // Reads back the value just written, so count gets the rounded quantity.
                    outpatient_quantity_count = etOutpatientQuantityCount.getText().toString().trim();
                }
                String prescription_effective_days = etPrescriptionEffectiveDays.getText().toString().trim();
                String select = drugFrequencyListAdapter.getSelect();
                if (TextUtils.isEmpty(outpatient_quantity_count)
                        || TextUtils.isEmpty(prescription_effective_days)
                        || TextUtils.isEmpty(select)
                        || TextUtils.isEmpty(retailPrice)
                        || TextUtils.isEmpty(dispensingUnitName)
                        || TextUtils.isEmpty(standardPackageUnitName)
                        || TextUtils.isEmpty(standardPackageNum)) {
                    return;
                }
                String numsPerDay = "";
                for (DrugFrequencyList data : drugFrequencyListDatas) {
                    if (select.equals(data.getId())) {
                        numsPerDay = data.getTimesPerDay();
                        break;
                    }
                }
                if (TextUtils.isEmpty(numsPerDay)) {
                    return;
                }
                count(outpatient_quantity_count, prescription_effective_days, numsPerDay);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Days watcher. It recomputes the total and cost when every input, a frequency selection and
     * all medicine figures are present.
     */
    private TextWatcher etPrescriptionEffectiveDaysTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etPrescriptionEffectiveDays.hasFocus()) {
                String prescription_effective_days = etPrescriptionEffectiveDays.getText().toString().trim();
                // Only the exact text "0" is wiped. The field is cleared and the cost label reset;
                // a value such as "10" passes.
                if ("0".equals(prescription_effective_days)) {
                    etPrescriptionEffectiveDays.setText("");
                    tvTollCost.setText("总金额：");
                    return;
                }
                String outpatient_quantity_count = etOutpatientQuantityCount.getText().toString().trim();
                String each_dose = etEachDose.getText().toString().trim();
                String outpatient_quantity_count_select = drugFrequencyListAdapter.getSelect();
                if (TextUtils.isEmpty(outpatient_quantity_count)
                        || TextUtils.isEmpty(each_dose)
                        || TextUtils.isEmpty(prescription_effective_days)
                        || TextUtils.isEmpty(outpatient_quantity_count_select)
                        || TextUtils.isEmpty(retailPrice)
                        || TextUtils.isEmpty(dispensingUnitName)
                        || TextUtils.isEmpty(standardPackageNum)
                        || TextUtils.isEmpty(standardSmallUnitName)
                        || TextUtils.isEmpty(standardSmallDosage)
                        || TextUtils.isEmpty(standardDosageUnitName)
                        || TextUtils.isEmpty(standardPackageUnitName)) {
                    return;
                }
                String outpatient_frequency_times_per_day = "";
                for (DrugFrequencyList data : drugFrequencyListDatas) {
                    if (outpatient_quantity_count_select.equals(data.getId())) {
                        outpatient_frequency_times_per_day = data.getTimesPerDay();
                        break;
                    }
                }
                if (TextUtils.isEmpty(outpatient_frequency_times_per_day)) {
                    return;
                }
                // Uses the quantity field, not the dose, just as the other watchers do.
                count(outpatient_quantity_count, prescription_effective_days, outpatient_frequency_times_per_day);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Total watcher. When the user edits the total directly, only the cost is recomputed, and the
     * other fields are left as they are.
     */
    private TextWatcher etDrugUsageTotalDoseTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etDrugUsageTotalDose.hasFocus()) {
                String drug_usage_total_dose = etDrugUsageTotalDose.getText().toString().trim();
                if (TextUtils.isEmpty(drug_usage_total_dose)) {
                    tvTollCost.setText("总金额：");
                    return;
                }
                // A bare "0" is cleared. The resulting empty text re-enters this watcher while the
                // field has focus and resets the cost label.
                if ("0".equals(drug_usage_total_dose)) {
                    etDrugUsageTotalDose.setText("");
                    return;
                }
                // Without the price and both unit figures, the cost cannot be derived, so it is
                // left as it is.
                if (TextUtils.isEmpty(retailPrice) || TextUtils.isEmpty(dispensingUnitName) || TextUtils.isEmpty(standardPackageUnitName) || TextUtils.isEmpty(standardPackageNum)) {
                    return;
                }
                try {
                    BigDecimal priceB = new BigDecimal(retailPrice);
                    BigDecimal numB = new BigDecimal(standardPackageNum);
                    BigDecimal retailWholes = new BigDecimal(drug_usage_total_dose);
                    BigDecimal number = new BigDecimal("1");
                    StringBuilder tvTollCostText = new StringBuilder("￥");
                    // Package unit: cost = total × price; for example, 4 × 10.5 = 42.00. Otherwise
                    // the total is in small units: total × price ÷ package size; for example, 24 ×
                    // 10.5 ÷ 12 = 21.00.
                    if (dispensingUnitName.equals(standardPackageUnitName)) {
                        toll_cost = retailWholes.multiply(priceB).divide(number, 2, BigDecimal.ROUND_HALF_UP).toString();
                    } else {
                        toll_cost = retailWholes.multiply(priceB).divide(numB, 2, BigDecimal.ROUND_HALF_UP).toString();
                    }
                    SpannableString text = new SpannableString(tvTollCostText.append(toll_cost));
                    text.setSpan(new ForegroundColorSpan(0xffff2a29), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTollCost.setText(new SpannableStringBuilder("总金额：").append(text));
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * On a press outside the focused EditText, hides the soft keyboard and still delivers the
     * event normally. Other actions follow Dialog's usual path: the window first, then
     * onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (null == view) {
                return super.dispatchTouchEvent(ev);
            }
            if (view instanceof EditText) {
                if (hideSoftInput(view, ev)) {
                    AppUtil.hideSoftInputFromWindow(view);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the touch lies outside the view's rectangle in window coordinates. It only
     * tests position; dispatchTouchEvent does the hiding.
     */
    public boolean hideSoftInput(View view, MotionEvent ev) {
        int id = view.getId();
        int location[] = {0, 0};
        view.getLocationInWindow(location);
        // For example, a view at (40, 300) sized 200×60 spans x 40–240 and y 300–360. A touch at
        // (100, 330) is inside and returns false. The comparisons are strict, so a touch exactly
        // on an edge counts as outside.
        int left = location[0], top = location[1], right = left + view.getWidth(), bottom = top + view.getHeight();
        return !(ev.getX() > left && ev.getX() < right
                && ev.getY() > top && ev.getY() < bottom);
    }
}
