/*
 * Lists pockets as single-choice rows. Each row shows the pocket title, with a private marker
 * appended when needed, and a check icon appears only on the pocket whose id equals selectedId.
 * Changing the list or the selected id redraws every row through notifyDataSetChanged.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PocketVo;

import java.util.List;

public class PocketListAdapter2 extends BaseAdapter {

    private Context context;
    private List<PocketVo> pockets;
    // 判断哪一个为选中pocket
    private int selectedId;

    public PocketListAdapter2(Context context, List<PocketVo> pockets, int selectedId) {
        this.context = context;
        this.pockets = pockets;
        this.selectedId = selectedId;
    }

    /**
     * The id is matched against PocketVo.id, not a list position; an id that matches no pocket
     * leaves every row unchecked.
     */
    public void setSelectedId(int id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }

    public void setPockets(List<PocketVo> pockets) {
        this.pockets = pockets;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pockets == null ? 0 : pockets.size();
    }

    @Override
    public Object getItem(int position) {

        return getPocket(position);
    }

    public PocketVo getPocket(int position) {

        return pockets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // All rows use the same layout, so any recycled view can be reused. The child views are
        // looked up again on each call because no holder is kept.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_check_right, null);
        }

        TextView leftTv = (TextView) convertView.findViewById(R.id.tv_check_item_left);
        ImageView rightIv = (ImageView) convertView.findViewById(R.id.iv_check_item_right);

        PocketVo pocket = getPocket(position);
        if (pocket.id == selectedId) {
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageResource(R.drawable.icon_chosen_pokect);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether a
            // row is checked or not.
            rightIv.setVisibility(View.INVISIBLE);
        }
        leftTv.setTextColor(context.getResources().getColor(R.color.color_dark_54));
        leftTv.setText(pocket.title + (pocket.isPrivate ? "(隐私)" : ""));
        return convertView;
    }
}
