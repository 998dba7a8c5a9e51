/*
 * Shows the signed-in user's profile as a pull-to-refresh list of rows (gender, ID card number,
 * name, phone and any others SystemResource supplies), lets the user edit the name and ID card
 * number in input dialogs, and posts the edits to a user-update endpoint. Two Person objects are
 * kept: person holds the values that update() sends, while temp mirrors everything displayed. Each
 * edit therefore writes to both and then rebuilds the list from temp. onCreate builds the list and
 * triggers onRefresh, which fetches the profile only when a stored access token exists. A
 * successful save broadcasts a change and closes the screen.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.PersonIndexActivityAdapter;
import com.ant.healthbaod.constant.SystemResource;
import com.ant.healthbaod.entity.Person;
import com.ant.healthbaod.entity.PersonIndexItem;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.QRCodeDialog;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.SimpleDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonIndexActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.ctb)
	CustomToolBar ctb;
	@BindView(R.id.lv)
	ListView lv;
	@BindView(R.id.srl)
	SwipeRefreshLayout srl;

	/**
	 * Looked up by hand in the inflated list header in initView, because the binder only finds
	 * views inside the activity's content layout.
	 */
	ImageView ivHeader;

	private PersonIndexActivityAdapter mPersonIndexActivityAdapter = new PersonIndexActivityAdapter();

	private SimpleDialog simpleDialog;
	private QRCodeDialog qrCodeDialog;

	/**
	 * Source of the save request; getData copies phone, name and gender into it but not the ID
	 * card number, which stays empty here until the user edits it.
	 */
	private Person person = new Person();
	/**
	 * Mirror of what the list shows, including the fetched ID card number; fetches and edits
	 * render from this object.
	 */
	private Person temp = new Person();

	/**
	 * Set while a save request is in flight, so taps on the save menu do nothing until success or
	 * failure clears it.
	 */
	private boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		simpleDialog = new SimpleDialog(this);
		qrCodeDialog = new QRCodeDialog(this);
		super.onCreate(savedInstanceState);
		mTipsUtil.initCustomDialog(this);
		setContentView(R.layout.activity_person_index);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		View header = View.inflate(getApplicationContext(), R.layout.activity_person_index_header, null);
		ivHeader = (ImageView) header.findViewById(R.id.ivHeader);
		View footer = View.inflate(getApplicationContext(), R.layout.activity_person_index_footer, null);
		footer.findViewById(R.id.llFooter).setOnClickListener(this);
		lv.setAdapter(mPersonIndexActivityAdapter);
		lv.addHeaderView(header);
		lv.addFooterView(footer);
		srl.setOnRefreshListener(this);
		// Draws the rows with blank values from the empty person before any data arrives; ivHeader
		// must already be assigned, because setPersonIndexItem reads it.
		setPersonIndexItem(person);
		onRefresh();
	}

	@Override
	public void onLoginBroadcastReceiver() {
		ctb.setMenuText("保存");
		ctb.setMenuOnClickListener(this);
		mPersonIndexActivityAdapter.setOnClickListener(this);
		getData();
	}

	@Override
	public void onLogoutBroadcastReceiver() {
		finish();
	}

	private void getData() {
		showCustomLoading();
		NetworkRequest.get("https://api.clinic.example/admin-api/system-api/webapi/user/get-entity-for-app", null,
				new NetworkResponseOld() {

					@Override
					public void onSuccess(String content) {
						// New objects discard any unsaved edits; if parsing yields null, both stay
						// empty and the list is redrawn blank.
						person = new Person();
						temp = new Person();
						Person p = GsonUtil.fromJson(content, Person.class);
						if (p != null){
							person.setPhone(p.getPhone());
							person.setName(p.getName());
							person.setGender_code(p.getGender_code());

							temp.setPhone(p.getPhone());
							temp.setName(p.getName());
							temp.setGender_code(p.getGender_code());

							temp.setId_card_code(p.getId_card_code());
						}
						// runOnUiThread runs the rendering directly when already on the UI thread
						// and posts it otherwise, because it touches views.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setPersonIndexItem(temp);
							}
						});
						dismissCustomLoading();
					}

					@Override
					public void onFailure(String error) {
						dismissCustomLoadingWithMsg(error);
					}
				});
	}

	private void setPersonIndexItem(Person p) {
		// The header image is selected only for gender code "3"; any other code, including null,
		// leaves it unselected.
		ivHeader.setSelected("3".equals(p.getGender_code()));

		ArrayList<PersonIndexItem> personIndexItems = new ArrayList<>();

		// Row order comes from SystemResource; an id with no case below, such as the password row,
		// gets a row with an id but no text.
		for (int id : SystemResource.getPersonIndexItems()) {
			PersonIndexItem personIndexItem = new PersonIndexItem();
			personIndexItem.setId(id);
			switch (id) {
			case R.string.activity_person_index_item_gender_code:
				// An empty code gives blank text, "2" gives 男, and any other non-empty code gives
				// 女, so "3" gives 女.
				personIndexItem
						.setText(TextUtils.isEmpty(p.getGender_code()) ? ""
								: "2".equals(p.getGender_code()) ? "男" : "女");
				break;
			case R.string.activity_person_index_item_id_card_code:
				personIndexItem.setText(TextUtils
						.isEmpty(p.getId_card_code()) ? ""
						: p.getId_card_code());
				break;
			case R.string.activity_person_index_item_name:
				personIndexItem
						.setText(TextUtils.isEmpty(p.getName()) ? "" : p
								.getName());
				break;
			case R.string.activity_person_index_item_phone:
				personIndexItem.setText(TextUtils.isEmpty(p.getPhone()) ? ""
						: p.getPhone());
				break;
			}
			personIndexItems.add(personIndexItem);
		}

		mPersonIndexActivityAdapter.setDatas(personIndexItems);
		mPersonIndexActivityAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ctb_fl_menu:
			if (!isUpdate) {
				update();
			}
			break;
		case R.id.llItem:
			// Each item's tag holds its title string resource id
			Object o = v.getTag();
			if (o == null) {
				return;
			}
			String id = String.valueOf(o);
			switch (Integer.parseInt(id)) {
			case R.string.activity_person_index_item_password:
				startActivity(new Intent(getApplicationContext(),
						AppChangePasswordActivity.class));
				break;
			case R.string.activity_person_index_item_name:
				// One mTipsUtil dialog serves both the name and ID card editors, so every setting
				// is applied again before it is shown.
				mTipsUtil.hideBtns();
				mTipsUtil.showTitle(R.string.activity_person_index_item_name);
				mTipsUtil.setInputType(InputType.TYPE_CLASS_TEXT);
				mTipsUtil.setLength(50);
				// Prefilled from temp, so the user edits the value currently on screen.
				mTipsUtil.showET((TextUtils.isEmpty(temp.getName()) ? ""
						: temp.getName()), "请输入姓名");
				mTipsUtil.setLines(1);
				mTipsUtil.showBtns(new int[] { R.string.cancel, R.string.ok });
				mTipsUtil.setBtnsListener(new CustomDialog.BtnsListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.string.cancel:
							mTipsUtil.dismissCustomDialog();
							break;
						case R.string.ok:
							String s = mTipsUtil.getETtext();
							// Empty input keeps the dialog open and shows a toast; accepted text
							// updates both objects and the list, and nothing is sent until save.
							if (TextUtils.isEmpty(s)) {
								showToast("姓名不能为空");
							} else {
								person.setName(s);
								temp.setName(s);
								setPersonIndexItem(temp);
								mTipsUtil.dismissCustomDialog();
							}
							break;
						}
					}
				});
				mTipsUtil.showCustomDialog();
				break;
			case R.string.activity_person_index_item_id_card_code:
				mTipsUtil.hideBtns();
				mTipsUtil
						.showTitle(R.string.activity_person_index_item_id_card_code);
				mTipsUtil.setInputType(InputType.TYPE_CLASS_TEXT);
				mTipsUtil.setLength(18);
				mTipsUtil.showET((TextUtils.isEmpty(temp.getId_card_code()) ? ""
						: temp.getId_card_code()), "请输入身份证号");
				mTipsUtil.setLines(1);
				mTipsUtil.showBtns(new int[] { R.string.cancel, R.string.ok });
				mTipsUtil.setBtnsListener(new CustomDialog.BtnsListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.string.cancel:
							mTipsUtil.dismissCustomDialog();
							break;
						case R.string.ok:
							String s = mTipsUtil.getETtext();
							if (TextUtils.isEmpty(s)) {
								showToast("身份证号不能为空");
							} else if (s.length() < 15) {
								showToast("身份证号长度15或18位");
							} else if (!AppUtil.isIDCard(s)) {
								showToast("身份证号格式错误");
							} else {
								person.setId_card_code(s);
								temp.setId_card_code(s);
								setPersonIndexItem(temp);
								mTipsUtil.dismissCustomDialog();
							}
							break;
						}
					}
				});
				mTipsUtil.showCustomDialog();
				break;
			}
			break;
		case R.id.llFooter:
			UserInfo userinfo = UserInfoUtil.getUserinfo();
			// The QR dialog opens only when the stored user has both an access token and a QR code
			// URL.
			if (userinfo == null || TextUtils.isEmpty(userinfo.getAccess_token()) || TextUtils.isEmpty(userinfo.getQrcode_url())) {
				showToast("请先登录");
			} else {
				qrCodeDialog.setImageURI(userinfo.getQrcode_url());
				qrCodeDialog.show();
			}
			break;
		}
	}

	private void update() {
		HashMap<String, String> map = new HashMap<>();
		// Only non-empty fields are added, so an ID card number that was never edited is left out
		// of the request; the id comes from the stored user info.
		if (!TextUtils.isEmpty(person.getName())) {
			map.put("name", person.getName());
		}
		if (!TextUtils.isEmpty(person.getId_card_code())) {
			map.put("id_card_code", person.getId_card_code());
		}
		map.put("id", UserInfoUtil.getUserinfo().getUser_id());

		// Set before the request starts so a second tap cannot send a duplicate save.
		isUpdate = true;
		showCustomLoadingWithMsg("正在保存...");
		NetworkRequest.post("https://api.clinic.example/admin-api/system-api/webapi/user/update", map,
				new NetworkResponseOld() {

					@Override
					public void onSuccess(String content) {
						isUpdate = false;
						dismissCustomLoadingWithMsg("保存成功");
						// The cached user info, created if absent, receives the saved name and
						// gender, a USERINFO_ACTIVITY broadcast is sent, and the screen closes.
						UserInfo userInfo = UserInfoUtil.getUserinfo();
						if (userInfo == null) {
							userInfo = new UserInfo();
						}
						userInfo.setName(person.getName());
						userInfo.setGender_code(person.getGender_code());
						UserInfoUtil.setUserinfo(userInfo);
						BroadcastUtil.sendBroadcast(new Intent(
								"USERINFO_ACTIVITY"));
						finish();
					}

					@Override
					public void onFailure(String error) {
						isUpdate = false;
						dismissCustomLoadingWithMsg(error);
					}
				});
	}

	@Override
	public void onRefresh() {
		UserInfo userinfo = UserInfoUtil.getUserinfo();
		if (userinfo == null || TextUtils.isEmpty(userinfo.getAccess_token())) {
			// With no token, the save menu is hidden and row clicks are turned off by clearing the
			// adapter's listener.
			ctb.hideMenuText();
			mPersonIndexActivityAdapter.setOnClickListener(null);
		} else {
			ctb.setMenuText("保存");
			ctb.setMenuOnClickListener(this);
			mPersonIndexActivityAdapter.setOnClickListener(this);
			getData();
		}
		// The swipe spinner stops at once; the fetch shows its own loading dialog instead.
		srl.setRefreshing(false);
	}

}
