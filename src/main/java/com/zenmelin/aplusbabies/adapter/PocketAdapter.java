/*
 * Lists checklist pockets with one checkbox each and keeps them sorted by PocketComparator
 * whenever the list is set or a pocket is added. Toggling a box goes through one shared
 * PocketCheckChangeListener, which updates the pocket's selected flag and sends the choice through
 * LabourChecklistApi. During binding the listener is detached, so restoring a recycled checkbox's
 * state does not fire an update. getPockets exposes the live list, including selection changes.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.PocketComparator;

import java.util.Collections;
import java.util.List;

/**
 * 孕期清单物品列表适配器, 勾选状态变化时同步到服务器
 */
public class PocketAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return getPocket(position);
    }

    public PocketAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, so callers see current selection flags and the sorted order.
     */
    public List<UserExpectantPocketListVo.UserExpectantPocket> getPockets() {
        return pockets;
    }

    /**
     * setPockets must have supplied a list first, since pockets starts out null. A null pocket is
     * ignored.
     */
    public void addPocket(UserExpectantPocketListVo.UserExpectantPocket pocket) {
        if (pocket != null) {
            pockets.add(pocket);
            sortPockets();
            notifyDataSetChanged();
        }
    }

    private void sortPockets() {
        if(getCount() > 0) {
            // Sorts in place, so the list handed to setPockets is reordered as well.
            Collections.sort(pockets, new PocketComparator());
        }
    }

    public void setPockets(List<UserExpectantPocketListVo.UserExpectantPocket> pockets){
        // Keeps the caller's list itself rather than a copy.
        this.pockets = pockets;
        sortPockets();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CommonUtils.isEmpty(pockets)?0:pockets.size();
    }

    public UserExpectantPocketListVo.UserExpectantPocket getPocket(int position) {
        // Out-of-range positions return null instead of throwing; e.g. with 3 pockets, position 3
        // gives 3 < 4 and so null.
        return getCount() < (position +1)?null:pockets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PocketHolder holder;
        if(convertView == null){
            holder = new PocketHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_item, null, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_add_item_name);
            holder.sign = (TextView) convertView.findViewById(R.id.tv_add_item_sign);
            holder.description = (TextView) convertView.findViewById(R.id.tv_add_item_description);
            holder.quantity = (TextView) convertView.findViewById(R.id.tv_add_item_quantity);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_add_item_checkbox);
            convertView.setTag(holder);
        }else{
            holder = (PocketHolder) convertView.getTag();
        }

        UserExpectantPocketListVo.UserExpectantPocket pocket = getPocket(position);
        if (pocket != null) {
            // The sign marker appears only for items of type 1.
            holder.sign.setVisibility(pocket.listItem.type == 1?View.VISIBLE:View.GONE);

            // Detaching before setChecked stops a recycled row's old listener from marking the
            // previous pocket and sending an API call.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(pocket.selected);

            holder.name.setText(pocket.listItem.name);
            holder.quantity.setText(pocket.quantity);

            // The description is hidden when it is null, empty or only whitespace.
            if(!TextUtils.isEmpty(pocket.listItem.description) && pocket.listItem.description.trim().length() > 0){
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(pocket.listItem.description);
            }else{
                holder.description.setVisibility(View.GONE);
            }
            // The tag is set to the new pocket before the listener is reattached, so only user
            // toggles reach the listener and they act on the right pocket.
            holder.checkBox.setTag(pocket);
            holder.checkBox.setOnCheckedChangeListener(checkListener);
        }

        return convertView;
    }

    static class PocketHolder{
        public TextView name;
        public TextView sign;
        public TextView description;
        public TextView quantity;
        public CheckBox checkBox;
    }

    Context context;
    private List<UserExpectantPocketListVo.UserExpectantPocket> pockets;
    /**
     * One instance serves all rows; it finds the pocket through the checkbox tag.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new PocketCheckChangeListener(this);
}
