/*
 * A form for a checklist's due date, city, hospital and cost, saved by a POST to
 * labourchecklist/{id}/. accessType from the intent picks the mode: 1 finishes a new checklist
 * with defaults from the cached baby list and the stored location, and 0 edits an existing one
 * prefilled from a HotLabour extra. Hospitals come from a bundled JSON asset grouped by state, and
 * costs from a string array. Each row opens a dialog whose listener is built with this activity,
 * and location is read as state and city separated by one space.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Dialogs.DatePickerDialog;
import com.zenmelin.aplusbabies.Dialogs.LocationPickerDialog;
import com.zenmelin.aplusbabies.Dialogs.SingleWheelDialog;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.BabyListVo;
import com.zenmelin.aplusbabies.Vo.BabyVo;
import com.zenmelin.aplusbabies.Vo.ExpectantHomePageVo;
import com.zenmelin.aplusbabies.Vo.HospitalVo;
import com.zenmelin.aplusbabies.api.ServerTimeFetcher;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.BabyListParser;
import com.zenmelin.aplusbabies.parser.HospitalListParser;
import com.zenmelin.aplusbabies.util.ActivityAnim;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.FileUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待产包生成器
 */
public class ExpectantGeneratorActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.DateSelectListener {

	public static final String KEY_ACCESS_TYPE = "key_access_type";   //访问类型
	public static final String INTENT_KEY_USER_LABOUR = "intent_key_user_labour";

	private ImageView closeView;
	private TextView saveView;
	TextView dateView;
	TextView cityView;
	TextView hospitalView;
	TextView costView;
	private RelativeLayout dateLayout;
	private RelativeLayout hospitalLayout;
	private RelativeLayout cityLayout;
	private RelativeLayout costLayout;

	/**
	 * Set to true when no birth date could be read from the cache.
	 */
	boolean noBabyInfo;
	/**
	 * Starting date for the date picker, used only when birthDate is empty.
	 */
	String fallbackDate;

	/**
	 * 访问类型：0 修改；1 从ExpectantBillActivity进入，生成待产包
	 */
	int accessType;

	/**
	 * Maps a state name to its hospital names in file order; filled once by loadHospitals.
	 */
	private Map<String, List<String>> hospitalsByState = new HashMap<>();
	/**
	 * Text of the form "state city", split on a space by onClick and saveExpectant.
	 */
	String location;
	/**
	 * Either yyyy-MM-dd from formatDate or unpadded year-month-day from buildDateString; both
	 * forms split on '-' in onClick.
	 */
	String birthDate;
	String hospitalName;
	private List<String> costOptions = new ArrayList<>();
	String cost;

	private int expectantId;  //待产包id
	private ExpectantHomePageVo.HotLabour userLabour;

	@Override
	protected void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_expectant_generator);
		// findViews must come first because initData writes into the text views; hospitals and
		// costs are loaded before any dialog can open.
		findViews();
		loadHospitals();
		loadCostOptions();
		initData();
		bindListeners();
		StatsReporter.trackEvent(getApplicationContext(), "save_expectant_item");
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			accessType = intent.getIntExtra(KEY_ACCESS_TYPE, 0);
			// Mode 1 leaves hospital and cost unset; the birth date comes from the cached babies,
			// server time goes to ServerTimeCallback, and the location comes from preferences.
			if (accessType == 1) {
				expectantId = intent.getIntExtra("key_intnet_expectantid", 0);
				loadBabyBirthDate();
				ServerTimeFetcher.fetchServerTime(this, new ServerTimeCallback(this));
				loadDefaultLocation();
			} else if (accessType == 0 ){
				userLabour = (ExpectantHomePageVo.HotLabour) intent.getSerializableExtra(INTENT_KEY_USER_LABOUR);
				if (userLabour != null) {
					expectantId = userLabour.checklistId;
					// Rebuilds the "state city" form that the rest of the activity splits.
					location = userLabour.state + " " + userLabour.city;
					cityView.setText(location);
					birthDate = formatDate(userLabour.dateOfLabour);
					if (!TextUtils.isEmpty(birthDate)) {
						dateView.setText(birthDate);
					}
					hospitalName = userLabour.hospitalName;
					hospitalView.setText(hospitalName);
					cost = userLabour.cost;
					costView.setText(cost);
				}
			}
		}
	}

	private void loadCostOptions() {
		String[] cosArr = getResources().getStringArray(R.array.array_costs);
		for (String s : cosArr) {
			costOptions.add(s);
		}
	}

	private void findViews() {
		closeView = (ImageView) findViewById(R.id.iv_expectant_gen_close);
		saveView = (TextView) findViewById(R.id.tv_expectant_gen_save);
		dateView = (TextView) findViewById(R.id.tv_expectant_gen_date);
		cityView = (TextView) findViewById(R.id.tv_expectant_gen_city);
		hospitalView = (TextView) findViewById(R.id.tv_expectant_gen_hospital);
		costView = (TextView) findViewById(R.id.tv_expectant_gen_cost);
		dateLayout = (RelativeLayout) findViewById(R.id.rl_expectant_gen_edit_date);
		hospitalLayout = (RelativeLayout) findViewById(R.id.rl_expectant_gen_edit_hospital);
		cityLayout = (RelativeLayout) findViewById(R.id.rl_expectant_gen_edit_city);
		costLayout = (RelativeLayout) findViewById(R.id.rl_expectant_gen_edit_cost);
	}

	private void loadHospitals() {
		AssetManager asset = this.getAssets();
		try {
			// Errors are caught below, which leaves the map empty or partial, so the hospital row
			// does nothing for states that are missing.
			List<HospitalVo> hospitals = HospitalListParser.parseHospitals(FileUtils.readStream(asset.open("hospital.json")));
			if (hospitals != null && hospitals.size() > 0) {
				for (HospitalVo hospital : hospitals) {
					String state = hospital.state;
					List<String> list = hospitalsByState.get(state);
					if (list == null) {
						list = new ArrayList<>();
						hospitalsByState.put(state, list);
					}
					list.add(hospital.hospitalname);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadDefaultLocation() {
		SpUtil util = SpUtil.getInstance();
		location = util.getUserInfo(this, "location");
		if (TextUtils.isEmpty(location)) {
			// Fallback used when preferences hold no location, already in state-space-city form.
			location = "北京 朝阳";
		}
		cityView.setText(location);
	}

	/**
	 * 读取缓存的宝宝信息
	 */
	private void loadBabyBirthDate() {
		String file = FileUtils.readCacheData(this, "babies_info.txt");
		if (!TextUtils.isEmpty(file)) {
			try {
				BabyListParser parser = new BabyListParser();
				BabyListVo babyListVo = parser.parseBabyList(file);
				// An empty cache, an empty list or a parse failure each set noBabyInfo and leave
				// birthDate null.
				if (babyListVo.list != null && babyListVo.list.size() != 0) {
					BabyVo latest = findLatestBaby(babyListVo);
					birthDate = formatDate(latest.dateOfBirth);
					dateView.setText(birthDate);
				} else {
					noBabyInfo = true;
				}
			} catch (Exception e) {
				noBabyInfo = true;
			}
		} else {
			noBabyInfo = true;
		}
	}

	final String formatDate(String src) {
		return CommonUtils.formatTimestamp(src, "yyyy-MM-dd");
	}

	private BabyVo findLatestBaby(BabyListVo babyListVo) {
		BabyVo latest = babyListVo.list.get(0);
		// Compares the dateOfBirth strings as numbers, and the strict greater-than keeps the
		// earlier entry on ties, so values 5, 9, 9 choose the second. A non-numeric value throws
		// NumberFormatException, which loadBabyBirthDate catches.
		for (int i=1; i<babyListVo.list.size(); i++) {
			BabyVo babyVo = babyListVo.list.get(i);
			double date1 = Double.parseDouble(babyVo.dateOfBirth);
			double date2 = Double.parseDouble(latest.dateOfBirth);
			if (date1 > date2) {
				latest = babyVo;
			}
		}
		return latest;
	}

	private void bindListeners() {
		closeView.setOnClickListener(this);
		saveView.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		hospitalLayout.setOnClickListener(this);
		costLayout.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		this.finish();
        // Uses the same exit animation as the close button.
        ActivityAnim.exitSlideUp(this);
	}

	private void saveExpectant() {
		if (expectantId == 0) {
			showToast("待产包ID错误");
			return;
		}
		if (TextUtils.isEmpty(birthDate)) {
			showToast("请选择生产日期");
			return;
		}
		ApiRequest apiRequest = new ApiRequestImpl(this, String.format("labourchecklist/%d/", expectantId), ApiRequest.HttpMethod.post, null);
		// Example: "A B" sends state A and city B; a location with no space sends only the state.
		String[] addrs = location.split(" ");
		// finishCreate carries accessType, 1 when finishing and 0 when editing; hospitalName and
		// cost are sent as they stand, even if never picked.
		apiRequest.addParam("finishCreate", "" + accessType).addParam("birthdate", birthDate).addParam("hospital", hospitalName)
				.addParam("state", addrs[0]).addParam("cost", cost);
		if (addrs.length >= 2) {
			apiRequest.addParam("city", addrs[1]);
		}
		// Mode 0 gives the callback the edit label, and any other mode gives the generate label.
		requestWithDefaultMessage(apiRequest, new ExpectantCreateCallback(this, accessType == 0 ? "修改" : "生成待产包"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_expectant_gen_close:
				finish();
				ActivityAnim.exitSlideUp(this);
				break;
			case R.id.tv_expectant_gen_save:
				saveExpectant();
				break;
			case R.id.rl_expectant_gen_edit_date:
				// The start date is birthDate, else fallbackDate, else today.
				String date = birthDate;
				if (TextUtils.isEmpty(date) && !TextUtils.isEmpty(fallbackDate)) {
					date = fallbackDate;
				}
				int[] values = new int[3];
				if (TextUtils.isEmpty(date)) {
					Calendar calendar = Calendar.getInstance();
					values[0] = calendar.get(Calendar.YEAR);
					values[1] = calendar.get(Calendar.MONTH);
					values[2] = calendar.get(Calendar.DATE);
				} else {
					String[] datePieces = date.split("-");
					values[0] = Integer.parseInt(datePieces[0]);
					// Text months are 1-based while the picker takes Calendar-style 0-based
					// months, so a month piece of 3 becomes 2; buildDateString adds the 1 back.
					values[1] = Integer.parseInt(datePieces[1]) - 1;
					values[2] = Integer.parseInt(datePieces[2]);
				}
				DatePickerDialog dialog = DatePickerDialog.newInstance(this, values[0], values[1], values[2], false);
				dialog.setCyclic(false);
				// Only the starting year and the year after it are offered.
				dialog.setYearRange(values[0], values[0] + 1);
				dialog.setShowDay(false);
				dialog.show(this.getSupportFragmentManager(), "datepicker");
				break;
			case R.id.rl_expectant_gen_edit_city:
				LocationPickerDialog picker = new LocationPickerDialog(this, 0, R.layout.layout_loc_selector_dialog);
				picker.setListener(new CitySelectedListener(this));
				picker.show();
				// Preselects the stored province and city after showing; a location with no space
				// passes an empty city.
				if (!TextUtils.isEmpty(location)) {
					String[] pieces = location.split(" ");
					String prov = "";
					String city = "";
					if (pieces != null && pieces.length > 0) {
						prov = pieces[0];
						if (pieces.length > 1) {
							city = pieces[1];
						}
					}
					picker.setCurrentLocation(prov, city);
				}
				break;
			case R.id.rl_expectant_gen_edit_hospital:
				if (TextUtils.isEmpty(location)) {
					showToast("请先选择地址");
					break;
				}
				String[] s = location.split(" ");
				if (s == null || TextUtils.isEmpty(s[0])) {
					break;
				}
				// A state that is not in the hospital asset gives null, and no dialog opens.
				List<String> hospitals = hospitalsByState.get(s[0]);
				if (hospitals == null) {
					break;
				}
				// Preselects the saved hospital, or else the state's first one.
				String def = TextUtils.isEmpty(hospitalName) ? hospitals.get(0) : hospitalName;
				SingleWheelDialog hospitalDialog = new SingleWheelDialog(this, hospitals, def, "医院", new HospitalSelectedListener(this));
				hospitalDialog.show();
				break;
			case R.id.rl_expectant_gen_edit_cost:
				// The same defaulting applies to cost: the saved value, or else the first array
				// entry.
				String costLevel = TextUtils.isEmpty(cost) ? costOptions.get(0) : cost;
				new SingleWheelDialog(this, costOptions, costLevel, "费用", new CostSelectedListener(this)).show();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
		birthDate = buildDateString(year, month, day);
		dateView.setText(birthDate);
	}

	private String buildDateString(int year, int month, int day) {
		// Nothing is zero-padded: month index 2 and day 7 give year-3-7.
		return year + "-" + (month+1) + "-" + day;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!AppConstants.enabled){
			MobclickAgent.onPageStart(pageName);
			TCAgent.onPageStart(getApplicationContext(), pageName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(!AppConstants.enabled){
			MobclickAgent.onPageEnd(pageName);
			TCAgent.onPageEnd(getApplicationContext(), pageName);
		}
	}
}
