package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.ExpectantHomePageVo;

/**
 * List of the labour checklist home: the hot checklists two per row, as ExpectantPocketAdapter
 * draws them, led by a row inviting the user to create a checklist while they have none. The
 * invitation's buttons report to the action listener: 2 creates the checklist, 3 closes the row.
 */
public class ExpectantAdapter extends ExpectantPocketAdapter {

    public static final int ACTION_CREATE = 2;
    public static final int ACTION_CLOSE = 3;

    public interface ActionListener {
        void onAction(int action, int position);
    }

    final ActionListener actionListener;
    private boolean checklistCreated = true;
    private boolean inviteClosed;

    public ExpectantAdapter(Context context, ActionListener actionListener) {
        super(context);
        this.actionListener = actionListener;
    }

    public void setChecklistCreated(boolean created) {
        checklistCreated = created;
        notifyDataSetChanged();
    }

    public void setHomePage(ExpectantHomePageVo homePage) {
        setPageData(homePage);
    }

    public void appendHomePage(ExpectantHomePageVo homePage) {
        appendPageData(homePage);
    }

    public void closeInvite() {
        inviteClosed = true;
        notifyDataSetChanged();
    }

    private boolean showsInvite() {
        return !checklistCreated && !inviteClosed;
    }

    @Override
    public int getCount() {
        return super.getCount() + (showsInvite() ? 1 : 0);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return showsInvite() && position == 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // The hot rows follow the invitation, so their index is one lower while it shows.
            return super.getView(showsInvite() ? position - 1 : position, convertView, parent);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expectant_invite, parent, false);
        }
        ExpectantHomePageVo page = getPageData();
        if (page != null && !TextUtils.isEmpty(page.myLabour.labourChecklistDescription)) {
            ((TextView) convertView.findViewById(R.id.tv_expectant_invite_desc)).setText(page.myLabour.labourChecklistDescription);
        }
        convertView.findViewById(R.id.tv_expectant_invite_create).setOnClickListener(new ExpectantAddListener(this, position));
        convertView.findViewById(R.id.iv_expectant_invite_close).setOnClickListener(new ExpectantRemoveListener(this, position));
        return convertView;
    }
}
