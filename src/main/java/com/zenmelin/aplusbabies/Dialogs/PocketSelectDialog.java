/*
 * Shows the application's pockets in a list so the user can switch to another pocket. initViews
 * builds PocketListAdapter2 from the application's pocket list and the starting pocket id.
 * bindListeners attaches PocketItemClickListener2, which reads the package-visible fields to mark
 * and report the choice.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.adapter.PocketListAdapter2;

public class PocketSelectDialog extends BaseDialog {
    private ListView pocketList;
    int currentPocketId;
    private Context context;
    PocketListAdapter2 adapter;
    PocketSelectListener listener;

    /**
     * pocketId is the pocket treated as current; tapping it again reports nothing.
     */
    public PocketSelectDialog(Context context, int resLayout, int pocketId) {
        super(context, 0, resLayout);
        this.context = context;
        currentPocketId = pocketId;
    }

    /**
     * Item taps are handled by PocketItemClickListener2, not here.
     */
    @Override
    public void onClick(View v) {

    }

    public void setListener(PocketSelectListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    protected void initViews() {
        pocketList = (ListView) contentView.findViewById(R.id.lv_user_pockets_selector);

        adapter = new PocketListAdapter2(context, AplusApplication.getInstance().pockets, currentPocketId);

        pocketList.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        pocketList.setOnItemClickListener(new PocketItemClickListener2(this));
    }

    public interface PocketSelectListener {
        void onPocketSelected(int pocketId);
    }
}
