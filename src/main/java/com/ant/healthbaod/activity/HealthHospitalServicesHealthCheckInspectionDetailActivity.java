/*
 * Shows the sub-items of one examined item from a health check as an expandable list, where each
 * group is one indicator and its three children are the result, the reference range and a hint. On
 * creation it reads ids and flags from the launching intent, then requests the sub-items. In
 * browse mode it sends the share key to the share endpoint; otherwise it queries the owner's
 * endpoint. Both requests feed one response handler, which turns each parsed bean into a group map
 * in the shared data list that the inner adapter renders from. Tapping a group's chart icon opens
 * a trend screen for two-valued indicators, and the toolbar menu, when shown, opens the report
 * picture.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.FocusItemsBean;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.entity.PicModifyBean;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.TipsUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollExpandableListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 就诊服务-健康归档-体检-某个检查项详情
 *
 */

public class HealthHospitalServicesHealthCheckInspectionDetailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Ids and flags copied from the launching intent in initView; they stay null (or false) until
     * then and are later used for the request parameters and for the screens opened from here.
     */
    String health_card_id;
    String item_id;
    String bigitem_id;
    String key;
    /**
     * True when viewing shared data: the request then goes to the share endpoint with key, and the
     * flag is passed on to the trend screen.
     */
    boolean isBrowse;
    /**
     * When null, empty or "1", the toolbar menu for the report picture is shown and group titles
     * include the English name; any other value hides the menu and shows only the Chinese name.
     */
    String type;

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.nselv)
    NoScrollExpandableListView nselv;
    /**
     * Attached to nselv in initView; it reads the data field directly, so notifying it after data
     * changes is what redraws the list.
     */
    Adapter adapter = new Adapter();

    /**
     * One map per indicator: key "group" holds the FocusItemsBean and key "child" holds its list
     * of three row maps, each with a "left" label and a "right" value.
     */
    ArrayList<HashMap<String, Object>> data = new ArrayList<>();

    /**
     * Read once when the activity instance is constructed, so a token changed afterwards is not
     * seen here; it is embedded in the report picture address built in onClick.
     */
    String access_token = UserInfoUtil.getUserinfo().getAccess_token();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_hospital_services_health_check_inspection_detail);
        // Binding must happen before initView, which uses ctb and nselv.
        ButterKnife.bind(this);

        initView();
        // getData uses the ids that initView reads from the intent, so it has to run second.
        getData();
    }

    /************************************************************************
     * 初始化
     ************************************************************************/
    private void initView() {
        Intent intent = getIntent();
        health_card_id = intent.getStringExtra("health_card_id");
        item_id = intent.getStringExtra("item_id");
        bigitem_id = intent.getStringExtra("bigitem_id");
        key = intent.getStringExtra("key");
        type = intent.getStringExtra("type");
        // Defaults to false, so a caller that omits the extra gets the owner's endpoint rather
        // than the share endpoint.
        isBrowse = intent.getBooleanExtra("isBrowse", false);

        // Sets the text of the loading dialog that getData shows.
        mTipsUtil.setMsg2CustomLoading("正在加载中...");

        nselv.setAdapter(adapter);

        // The menu listener is registered only here, so onClick receives menu taps only for these
        // type values.
        if (TextUtils.isEmpty(type) || "1".equals(type)) {
            ctb.setMenuText(getString(R.string.health_check_inspection_detail_title_btn));
            ctb.setMenuOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the toolbar menu is routed here.
        if (id == R.id.ctb_fl_menu) {
            ArrayList<PicModifyBean> listPic = new ArrayList<>();
            PicModifyBean bean = new PicModifyBean();
            bean.setUrl(true);
            // The single picture is given as a remote path carrying the access token, the big item
            // id and the item id as query parameters.
            bean.setPath("https://api.healthapp.example/new-dpim/webapi/hospital/get-report-picture?access_token=" + access_token + "&id=" + bigitem_id + "&item_id=" + item_id);
            listPic.add(bean);
            Intent intent = new Intent(getApplicationContext(), AppPicViewPagerActivity.class);
            Bundle b = new Bundle();
            // The viewer receives a one-entry list under "pic", plus "save" set to true.
            b.putParcelableArrayList("pic", listPic);
            intent.putExtras(b);
            intent.putExtra("save", true);
            startActivity(intent);
        }
    }

    /************************************************************************
     * 请求数据
     ************************************************************************/

    private void getData() {
        // The dialog is closed in both onSuccess and onFailure of the shared handler.
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", item_id);
        params.put("bigitem_id", bigitem_id);
        // Browse mode adds the share key and sends a POST to the share endpoint; otherwise a GET
        // goes to the owner's endpoint with only the two ids.
        if (isBrowse) {
            params.put("key", key);
            NetworkRequest.post("https://api.healthapp.example/new-dpim/webapi/hospital_share/get_share_sub", params, getDataHttpResponseHandler);
        } else {
            NetworkRequest.get("https://api.healthapp.example/new-dpim/webapi/hospital/get-small-item", params, getDataHttpResponseHandler);
        }
    }

    /**
     * Shared by both requests in getData; a failure only closes the loading dialog and leaves the
     * list unchanged.
     */
    NetworkResponseOld getDataHttpResponseHandler = new NetworkResponseOld() {
        @Override
        public void onSuccess(String msg) {
            dismissCustomLoading();
            // Parses the array stored under "small_item" in the response; a null or empty result
            // leaves data untouched and skips the adapter refresh.
            ArrayList<FocusItemsBean> items = (ArrayList<FocusItemsBean>) GsonUtil.fromJson(msg, "small_item", new TypeToken<ArrayList<FocusItemsBean>>() {
            }.getType());
            if (items != null && items.size() > 0) {
                for (FocusItemsBean bean : items) {
                    // Each bean becomes one group with exactly three children, which is why
                    // getChildrenCount gives 3 for any group built here.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("group", bean);
                    HashMap<String, Object> one = new HashMap<>();
                    // The unit goes inside the label, so unit "g/L" gives "结果(g/L)"; a null unit
                    // becomes "结果(null)" through string concatenation.
                    one.put("left", "结果(" + bean.getItem_unit() + ")");
                    one.put("right", bean.getItem_result());
                    HashMap<String, Object> two = new HashMap<>();
                    two.put("left", "参考(" + bean.getItem_unit() + ")");
                    two.put("right", bean.getItem_range());
                    HashMap<String, Object> three = new HashMap<>();
                    three.put("left", "提示");
                    String result_msg = bean.getResult_msg();
                    // Maps result_msg to a Chinese hint; any other value, including null, stores
                    // no "right" entry, so that row's right-hand text comes from a missing key.
                    if ("normal".equals(result_msg)) {
                        three.put("right", "正常");
                    } else if ("abnormal".equals(result_msg)) {
                        three.put("right", "不正常");
                    } else if ("low".equals(result_msg)) {
                        three.put("right", "偏低");
                    } else if ("high".equals(result_msg)) {
                        three.put("right", "偏高");
                    }
                    ArrayList<HashMap<String, Object>> children = new ArrayList<>();
                    children.add(one);
                    children.add(two);
                    children.add(three);
                    map.put("child", children);
                    // Entries are appended, not replaced; getData runs only once, from onCreate.
                    data.add(map);
                }
                // One redraw after all groups are added.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(String msg) {
            dismissCustomLoading();
        }
    };


    /************************************************************************
     * 适配器
     ************************************************************************/
    class Adapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 when data, the group map or its "child" entry is null; otherwise it
            // returns the size of the child list, which is 3 for groups built by onSuccess.
            return data == null ? 0 : (data.get(groupPosition) == null ? 0 : (data.get(groupPosition).get("child") == null ? 0 : ((ArrayList<HashMap<String, Object>>) data.get(groupPosition).get("child")).size()));
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // hoder is the holder used for this call, while gh is a final alias of the holder made
            // on inflation so the click listener below can capture it.
            GroupHoder hoder;
            final GroupHoder gh;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_health_hospital_services_health_check_inspection_detail_group, null);
                hoder = new GroupHoder();
                hoder.tvItemCnName = (TextView) convertView.findViewById(R.id.tvItemCnName);
                hoder.ivInspection = (ImageView) convertView.findViewById(R.id.ivInspection);
                hoder.ivAction = convertView.findViewById(R.id.ivAction);
                gh = hoder;
                // The listener is attached once per inflated view and reads the group position
                // from the icon's tag, which is rewritten on every bind, so a recycled view opens
                // the group it currently shows.
                hoder.ivInspection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds an Integer; it is turned into its string form and parsed
                        // back to an int index into data.
                        FocusItemsBean bean = (FocusItemsBean) data.get(Integer.parseInt(String.valueOf(gh.ivInspection.getTag()))).get("group");
                        // Only indicators whose result type is "double" open the trend screen; any
                        // other type shows a toast saying trend analysis is not supported.
                        if ("double".equals(bean.getResult_type())) {
                            Intent intent = new Intent(getApplicationContext(), HealthInspectionActivity.class);
                            intent.putExtra("health_card_id", health_card_id);
                            intent.putExtra("isBrowse", isBrowse);
                            intent.putExtra("item_cn_name", bean.getItem_cn_name());
                            intent.putExtra("item_eg_name", bean.getItem_eg_name());
                            intent.putExtra("result_type", bean.getResult_type());
                            startActivity(intent);
                        } else {
                            TipsUtil.showToast("该指标，不支持趋势图分析");
                        }
                    }
                });
                convertView.setTag(hoder);
            } else {
                hoder = (GroupHoder) convertView.getTag();
            }
            // This must run on every call, not only on inflation, because the listener reads the
            // tag at click time.
            hoder.ivInspection.setTag(groupPosition);

            FocusItemsBean bean = (FocusItemsBean) data.get(groupPosition).get("group");
            String result_msg = bean.getResult_msg();
            // High or abnormal results are drawn in red, low ones in blue, and anything else,
            // including null, in black.
            if ("high".equals(result_msg) || "abnormal".equals(result_msg)) {
                hoder.tvItemCnName.setTextColor(getResources().getColor(R.color.high_red));
            } else if ("low".equals(result_msg)) {
                hoder.tvItemCnName.setTextColor(getResources().getColor(R.color.low_blue));
            } else {
                hoder.tvItemCnName.setTextColor(getResources().getColor(R.color.black));
            }
            if (TextUtils.isEmpty(type) || "1".equals(type)) {
                // Names "A" and "B" give the title "A(B)".
                hoder.tvItemCnName.setText(new StringBuilder(bean.getItem_cn_name()).append("(").append(bean.getItem_eg_name()).append(")").toString());
            } else {
                hoder.tvItemCnName.setText(bean.getItem_cn_name());
            }
            if ("double".equals(bean.getResult_type())) {
                hoder.ivInspection.setImageResource(R.mipmap.chartdouble);
            } else {
                hoder.ivInspection.setImageResource(R.mipmap.chart);
            }
            // The arrow view's selected state follows the group's expansion, so its drawable can
            // show open or closed.
            hoder.ivAction.setSelected(isExpanded);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHoder hoder;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_health_hospital_services_health_check_inspection_detail_child, null);
                hoder = new ChildHoder();
                hoder.tvLeft = (TextView) convertView.findViewById(R.id.tvLeft);
                hoder.tvRight = (TextView) convertView.findViewById(R.id.tvRight);
                convertView.setTag(hoder);
            } else {
                hoder = (ChildHoder) convertView.getTag();
            }
            // Rows come from the group's "child" list; a null list or null row leaves the recycled
            // view's previous texts in place.
            ArrayList<HashMap<String, Object>> childrenData = (ArrayList<HashMap<String, Object>>) data.get(groupPosition).get("child");
            if (childrenData != null) {
                HashMap<String, Object> childData = childrenData.get(childPosition);
                if (childData != null) {
                    // Casts to CharSequence; onSuccess stores only Strings under "left" and
                    // "right".
                    hoder.tvLeft.setText((CharSequence) childData.get("left"));
                    hoder.tvRight.setText((CharSequence) childData.get("right"));
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupHoder {
            TextView tvItemCnName;
            ImageView ivInspection;
            View ivAction;
        }

        class ChildHoder {
            TextView tvLeft;
            TextView tvRight;
        }
    }

}
