package com.zenmelin.aplusbabies.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.zenmelin.aplusbabies.Dialogs.ConfirmDialog;
import com.zenmelin.aplusbabies.Dialogs.DatePickerDialog;
import com.zenmelin.aplusbabies.Dialogs.GenderSelectDialog;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.BabyVo;
import com.zenmelin.aplusbabies.adapter.BabySelectorAdapter;
import com.zenmelin.aplusbabies.parser.BabyListParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.SpUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Screen where the user edits the babies' genders and birth dates. UserEditActivity starts it for
 * result with request code 110 and reads back the extras "baby_count" and "babies". A nonzero
 * accessType (registration) edits the list handed over in "babies" and only returns it; with 0
 * the list is loaded from the server and saved there, baby by baby.
 */
public class BabyEditActivity extends BaseActivity implements BabySelectorAdapter.BabySelectorListener,
        DatePickerDialog.DateSelectListener {

    int accessType;
    ArrayList<BabyVo> babies = new ArrayList<>();
    BabySelectorAdapter babyAdapter;
    /** The baby whose row was tapped last; the dialogs write to it. */
    BabyVo selectedBaby;
    /** Filled by SaveBabiesClickListener: babies not yet on the server, and those already there. */
    List<BabyVo> pendingBabies = new ArrayList<>();
    List<BabyVo> existingBabies = new ArrayList<>();
    private int savedCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_edit);
        accessType = getIntent().getIntExtra(UserEditActivity.TYPE_ACCESS_KEY, 0);

        babyAdapter = new BabySelectorAdapter(this, babies);
        babyAdapter.setListener(this);
        ((ListView) findViewById(R.id.lv_babies)).setAdapter(babyAdapter);
        findViewById(R.id.iv_back).setOnClickListener(new DoneClickListener(this));
        findViewById(R.id.tv_edit_save).setOnClickListener(new SaveBabiesClickListener(this));
        findViewById(R.id.tv_add_baby).setOnClickListener(new AddBabyClickListener(this));

        if (accessType != 0) {
            ArrayList<BabyVo> handed = getIntent().getParcelableArrayListExtra("babies");
            if (handed != null) {
                appendBabies(handed);
            }
        } else {
            String path = "baby_detail/" + SpUtil.getInstance().getUserId(this) + "/";
            ApiRequest request = new ApiRequestImpl(this, path, new BabyListParser());
            requestWithDefaultMessage(request, new BabyListCallback(this));
        }
    }

    final void appendBabies(List<BabyVo> list) {
        babies.addAll(list);
        babyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBabyAction(int actionType, int position) {
        selectedBaby = babies.get(position);
        switch (actionType) {
            case BabySelectorAdapter.TYPE_ONE:
                new ConfirmDialog(this, "确定删除这个宝宝？", new BabyDeleteClickListener(this, position)).show();
                break;
            case BabySelectorAdapter.TYPE_TWO:
                GenderSelectDialog dialog = new GenderSelectDialog(this, selectedBaby.gender);
                dialog.setListener(new GenderSelectedListener(this));
                dialog.show();
                break;
            case BabySelectorAdapter.TYPE_THREE:
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), false).show(getSupportFragmentManager(), "birth");
                break;
        }
    }

    /** The picked day at noon, in seconds with the fraction the server's dates carry. */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 12, 0);
        selectedBaby.dateOfBirth = String.format(Locale.US, "%d.0", calendar.getTimeInMillis() / 1000);
        babyAdapter.notifyDataSetChanged();
    }

    final void uploadExistingBabies() {
        for (BabyVo baby : existingBabies) {
            String path = "baby_detail/" + SpUtil.getInstance().getUserId(this) + "/" + baby.id + "/";
            requestWithDefaultMessage(babyRequest(path, baby), new BabyRefreshCallback(this, "保存"));
        }
    }

    final void uploadNewBabies() {
        for (BabyVo baby : pendingBabies) {
            String path = "baby_detail/" + SpUtil.getInstance().getUserId(this) + "/";
            requestWithDefaultMessage(babyRequest(path, baby), new BabyReloadCallback(this, "保存"));
        }
    }

    private ApiRequest babyRequest(String path, BabyVo baby) {
        ApiRequest request = new ApiRequestImpl(this, path, ApiRequest.HttpMethod.post, null);
        request.addParam("gender", "" + baby.gender);
        request.addParam("dateOfBirth", baby.dateOfBirth);
        return request;
    }

    /**
     * Called once per saved baby. When the last one has answered, listening screens are told the
     * profile changed and the screen closes with its result.
     */
    final void onSaveResponse() {
        savedCount++;
        if (savedCount == pendingBabies.size() + existingBabies.size()) {
            savedCount = 0;
            sendBroadcast(new Intent("broadcast_user_profile_edited"));
            showToast("宝宝信息保存成功");
            finishWithResult();
        }
    }

    final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("baby_count", babies.size());
        data.putParcelableArrayListExtra("babies", babies);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
