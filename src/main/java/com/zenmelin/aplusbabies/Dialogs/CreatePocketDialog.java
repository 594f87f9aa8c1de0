/*
 * Lets the user choose one of the cached pockets and save a post into it, with an optional
 * introduction. The list has a header row holding the intro field and a create-pocket button,
 * followed by the application's pocket cache. Clicks are handled by separate listener classes. An
 * item click stores selectedPocketId, the save button checks it and calls savePost, and the
 * response handler updates the cache, notifies the listener and closes the dialog.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PocketVo;
import com.zenmelin.aplusbabies.adapter.PocketListAdapter2;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.List;

public class CreatePocketDialog extends BaseDialog {
    public static final String TAG = CreatePocketDialog.class.getSimpleName();
    private ListView pocketList;
    EditText introInput;
    private TextView createPocketButton;
    private TextView saveButton;
    PocketSavedListener listener;
    PocketListAdapter2 adapter;
    /**
     * -1 means no pocket has been chosen yet; the save listener refuses any negative value.
     */
    int selectedPocketId = -1;
    Context context3;
    private int postId;

    public CreatePocketDialog(Context context, int postId) {
        super(context, 0, R.layout.layout_savepost_creatpocket_dialog);
        context3 = context;
        this.postId = postId;
    }

    /**
     * Empty because every control here gets its own listener object instead of this dialog.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initViews() {
        pocketList = (ListView) contentView.findViewById(R.id.lv_save_create_selector);
        View valueView = View.inflate(context3, R.layout.layout_savepost_creat_header, null);
        introInput = (EditText) valueView.findViewById(R.id.et_savepost_intro);
        createPocketButton = (TextView) valueView.findViewById(R.id.tv_create_pocket);
        saveButton = (TextView) contentView.findViewById(R.id.tv_save_post_succ);
        // The header occupies list position 0, which is why item clicks subtract one before
        // indexing the pockets.
        pocketList.addHeaderView(valueView);
        pocketList.setDividerHeight(0);
        // Starts empty with no selection; loadPockets fills it from the cache only when the cache
        // has entries.
        adapter = new PocketListAdapter2(context3, null, -1);
        loadPockets();
        pocketList.setAdapter(adapter);

        createPocketButton.setOnClickListener(new OpenCreatePocketListener(this));

        saveButton.setOnClickListener(new SavePocketClickListener(this));
    }

    public void loadPockets() {
        AplusApplication application = AplusApplication.getInstance();
        if (application.pockets != null && application.pockets.size() > 0) {
            setPockets(application.pockets);
        }
    }

    public void setPockets(List<PocketVo> pocketList) {
        if (pocketList != null) {
            adapter.setPockets(pocketList);
        }
    }

    void savePost(String intro) {
        // postId and the selected pocket id are sent as strings. The introduction, already trimmed
        // by the caller, is added only when non-empty, so a blank intro is not sent.
        ApiRequest request = new ApiRequestImpl(context3, "pockets/post/", ApiRequest.HttpMethod.post, null);
        request.addParam("postId", postId + "")
                .addParam("pocketId", selectedPocketId + "");
        if (!TextUtils.isEmpty(intro)) {
            request.addParam("introduction", intro);
        }
        ((BaseActivity) context3).request(request, true, new SavePostResponseHandler(this, ""), "正在收藏...");
    }

    public void setListener(PocketSavedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        // The height below divides before multiplying, so a 1281px screen gives 1281 / 4 = 320,
        // then 320 * 3 = 960.
        super.onStart();
        // dialog takes three quarters of the screen height
        getWindow().getAttributes().height = CommonUtils.getScreenHeight((Activity) context3) / 4 * 3;
    }

    @Override
    protected void bindListeners() {
        // Runs after initViews, following BaseDialog's order, so pocketList is already set.
        pocketList.setOnItemClickListener(new PocketItemClickListener(this));
    }

    public interface PocketSavedListener {
        void onPocketSaved(PocketVo vo);
    }
}
