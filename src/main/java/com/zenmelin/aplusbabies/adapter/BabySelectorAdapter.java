/*
 * Feeds a list of BabyVo records into rows that each show a gender label, a formatted birth date
 * and a delete icon. getView inflates a row once, caches its child views in a
 * BabySelectorViewHolder kept as the view's tag, then rebinds text and click handlers on every
 * call. Each tap goes to the registered BabySelectorListener as an action type plus the row
 * position, so the caller decides what deleting or picking means.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.BabyVo;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.List;

public class BabySelectorAdapter extends BaseAdapter {

    /**
     * Action codes passed to onBabyAction: TYPE_ONE comes from the delete icon, TYPE_TWO from the
     * gender area and TYPE_THREE from the birth-date area.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    BabySelectorListener listener;

    @Override
    public Object getItem(int position) {
        return getBaby(position);
    }

    /**
     * A null argument is ignored, so this method cannot clear a listener that was set earlier.
     */
    public void setListener(BabySelectorListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public interface BabySelectorListener {
        public void onBabyAction(int actionType, int position);
    }

    public BabySelectorAdapter(Context context, List<BabyVo> babies) {
        this.context = context;
        this.babies = babies;
    }

    private Context context;
    private List<BabyVo> babies;

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return babies == null ? 0 : babies.size();
    }

    /**
     * Unlike getCount, this does no null or bounds check, so it needs a non-null list and a
     * position inside it.
     */
    public BabyVo getBaby(int position) {
        return babies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BabyVo baby = babies.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_baby_selector_new, null);
            BabySelectorViewHolder holder = new BabySelectorViewHolder();
            holder.genderLayout = (RelativeLayout) convertView.findViewById(R.id.rl_baby_selector_gender);
            holder.birthLayout = (RelativeLayout) convertView.findViewById(R.id.rl_baby_selector_birth);
            holder.genderText = (TextView) convertView.findViewById(R.id.tv_baby_gender);
            holder.birthText = (TextView) convertView.findViewById(R.id.tv_baby_birth);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_baby_del);
            convertView.setTag(holder);
        }
        // Read back after the null branch so new and recycled rows both reach their holder through
        // the same path.
        BabySelectorViewHolder holder = (BabySelectorViewHolder) convertView.getTag();
        // Gender codes map -1 to a prompt to choose, 0 to girl, 1 to boy and 2 to unknown.
        switch (baby.gender) {
            case -1:
                holder.genderText.setText("请选择");
                break;
            case 0:
                holder.genderText.setText("女孩");
                break;
            case 1:
                holder.genderText.setText("男孩");
                break;
            case 2:
                holder.genderText.setText("未知");
                break;
        }
        // A null or empty date shows the same choose prompt as an unset gender.
        if (TextUtils.isEmpty(baby.dateOfBirth)) {
            holder.birthText.setText("请选择");
        } else {
            try {
                // the birth date is sent with a fractional part; only the integer part is parsed
                holder.birthText.setText(CommonUtils.formatDate(Long.parseLong(baby.dateOfBirth.substring(0, baby.dateOfBirth.indexOf(".")))));
            } catch (NumberFormatException e) {
                // Shown when the integer part is not a valid long, e.g. "abc.5" gives "abc", which
                // parseLong rejects.
                holder.birthText.setText("生日数据获取失败");
            }
        }

        // Handlers are reset on every bind so a recycled row reports its current position, not the
        // one it was first built for.
        holder.deleteButton.setOnClickListener(v -> listener.onBabyAction(TYPE_ONE, position));
        holder.genderLayout.setOnClickListener(v -> listener.onBabyAction(TYPE_TWO, position));
        holder.birthLayout.setOnClickListener(v -> listener.onBabyAction(TYPE_THREE, position));
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    public static class BabySelectorViewHolder {
        RelativeLayout genderLayout;
        RelativeLayout birthLayout;
        ImageView deleteButton;
        TextView genderText;
        TextView birthText;
    }
}
