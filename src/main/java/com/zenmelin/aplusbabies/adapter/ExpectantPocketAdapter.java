/*
 * Lays out the hot-labour entries of an expectant-pocket home page as a two-column grid, pairing
 * entries 2n and 2n+1 into list row n. Cell height and the width allowed for a nickname are fixed
 * once in the constructor from the screen width. setPageData replaces the data and appendPageData
 * merges another fetched page into it; both refresh the list. Each filled cell carries its
 * HotLabour as the view tag and shares one HotLabourClickListener, which reads that tag to open
 * the matching profile page.
 */
package com.zenmelin.aplusbabies.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.ExpectantHomePageVo;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.zenmelin.aplusbabies.util.CommonUtils;

public class ExpectantPocketAdapter extends BaseAdapter {

    /**
     * Cell height divided by cell width.
     */
    private static final double IMAGE_RATIO = 1.3f;
    /**
     * Appended to each nickname to label the pocket as that user's.
     */
    private static final String SUFFIX = "的待产包";
    Context context;
    private ExpectantHomePageVo pageData;

    private int itemHeight;
    private int nameMaxWidth;
    private boolean loading = false;

    /**
     * One listener instance serves every cell; it tells cells apart only by their tag.
     */
    private View.OnClickListener itemClickListener = new HotLabourClickListener(this);
    @Override
    public Object getItem(int position) {
        return getHotLabour(position);
    }

    public ExpectantPocketAdapter(Context context) {
        this.context = context;
        // The context must be an Activity, or the cast fails. Example: on a 1080-pixel-wide screen
        // where dip2px gives 3 for 1 and 150 for 50, itemWidth is 540 - 3 = 537, nameMaxWidth is
        // 537 - 150 = 387 and itemHeight is (int)(537 * 1.3) = 698.
        int screenWidth = CommonUtils.getScreenWidth((Activity) this.context);
        int itemWidth = screenWidth/2 - CommonUtils.dip2px(this.context, 1);
        nameMaxWidth = itemWidth - CommonUtils.dip2px(context,50);
        itemHeight = (int) (itemWidth * IMAGE_RATIO);
    }

    public ExpectantHomePageVo getPageData() {
        return pageData;
    }

    public void setPageData(ExpectantHomePageVo pageData) {
        this.pageData = pageData;
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void appendPageData(ExpectantHomePageVo newData) {
        // With no existing data the new page is adopted whole, even when it is null; otherwise
        // page and myLabour are always overwritten, while hot entries and their previous/next
        // markers are taken only when the new page has some.
        if (pageData == null) {
            pageData = newData;
        } else {
            if (newData != null) {
                pageData.page = newData.page;
                pageData.myLabour = newData.myLabour;
                if (newData.hotLabour != null
                        && !CommonUtils.isEmpty(newData.hotLabour.results)) {
                    pageData.hotLabour.previous = newData.hotLabour.previous;
                    pageData.hotLabour.next = newData.hotLabour.next;
                    pageData.hotLabour.results.addAll(newData.hotLabour.results);
                }
            }
        }
        ExpectantPocketAdapter.this.notifyDataSetChanged();
    }

    // each row shows two hot labours side by side
    @Override
    public int getCount() {
        // Example: 5 hot entries give 5 / 2.0 = 2.5, rounded up to 3 rows, the last with its right
        // cell empty.
        int hotCount = getHotLabourCount();
        if (hotCount <= 0) return 0;
        float rate = hotCount/2.0f;
        return (int) Math.ceil(rate);
    }

    public int getHotLabourCount() {
        return pageData != null && pageData.hotLabour != null
                && !CommonUtils.isEmpty(pageData.hotLabour.results)
                ? pageData.hotLabour.results.size() : 0;
    }

    public ExpectantHomePageVo.HotLabour getHotLabour(int position) {
        // Any index past the last entry, including every index when there are none, yields null,
        // which getView uses to blank a cell.
        return position > getHotLabourCount() - 1 ? null : pageData.hotLabour.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PocketViewHolder holder;
        if (convertView == null) {
            holder = new PocketViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_expectant_pocket,null,false);
            holder.lineView = convertView.findViewById(R.id.ll_hot_expectant_item_line);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.rl_hot_expectant_item_left);
            holder.leftAvatar = (RoundImageViewByXfermode) convertView.findViewById(R.id.iv_hot_expectant_left_avatar);
            holder.leftNickname = (TextView) convertView.findViewById(R.id.tv_hot_expectant_left_nickname);
            holder.leftNicknameSuffix = (TextView) convertView.findViewById(R.id.tv_hot_expectant_left_nickname_suf);
            holder.leftHospital = (TextView) convertView.findViewById(R.id.tv_hot_expectant_left_hospital);
            holder.leftBirthday = (TextView) convertView.findViewById(R.id.tv_hot_expectant_left_birthday);
            holder.leftWatchCount = (TextView) convertView.findViewById(R.id.tv_expectant_left_watch_count);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.rl_hot_expectant_item_right);
            holder.rightAvatar = (RoundImageViewByXfermode) convertView.findViewById(R.id.iv_hot_expectant_right_avatar);
            holder.rightNickname = (TextView) convertView.findViewById(R.id.tv_hot_expectant_right_nickname);
            holder.rightNicknameSuffix = (TextView) convertView.findViewById(R.id.tv_hot_expectant_right_nickname_suf);
            holder.rightHospital = (TextView) convertView.findViewById(R.id.tv_hot_expectant_right_hospital);
            holder.rightBirthday = (TextView) convertView.findViewById(R.id.tv_hot_expectant_right_birthday);
            holder.rightWatchCount = (TextView) convertView.findViewById(R.id.tv_expectant_right_watch_count);
            convertView.setTag(holder);
        } else {
            holder = (PocketViewHolder) convertView.getTag();
        }
        // Heights are reapplied on every bind so each cell, new or recycled, has the height
        // computed in the constructor.
        ViewGroup.LayoutParams leftLayoutParams = holder.leftLayout.getLayoutParams();
        ViewGroup.LayoutParams rightLayoutParams = holder.rightLayout.getLayoutParams();
        leftLayoutParams.height = itemHeight;
        rightLayoutParams.height = itemHeight;
        holder.leftLayout.setLayoutParams(leftLayoutParams);
        holder.rightLayout.setLayoutParams(rightLayoutParams);

        ExpectantHomePageVo.HotLabour leftData = getHotLabour(position * 2);
        if (leftData != null) {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.leftLayout.setVisibility(View.VISIBLE);
            // Reset to the default icon first so a recycled cell does not keep the previous
            // entry's avatar.
            holder.leftAvatar.setImageResource(R.drawable.icon_profile_def);
            AplusApplication.getInstance().displayImage(leftData.userAvatarUrl,
                    holder.leftAvatar);
            String hospitalName = leftData.hospitalName;
            // Null, empty or all-whitespace hospital names show the placeholder text instead.
            hospitalName = (TextUtils.isEmpty(hospitalName) || hospitalName.trim().length() == 0)
                    ? "未添加医院" : hospitalName;
            holder.leftHospital.setText(hospitalName);
            holder.leftBirthday.setText("生产日期："
                    + CommonUtils.formatLabourDate(leftData.dateOfLabour));
            holder.leftWatchCount.setText(leftData.viewCount + "");

            // Measured with the view's own paint, so the width test reflects the font the name is
            // drawn in; e.g. with nameMaxWidth 387, a name plus suffix measuring 400 puts the
            // suffix in its separate view.
            holder.leftNickname.setText("");
            // when the name with suffix is too wide, the suffix goes to its own view
            float sufWidth = holder.leftNickname.getPaint().measureText(leftData.userDisplayName + SUFFIX);
            if (sufWidth > nameMaxWidth) {
                holder.leftNicknameSuffix.setVisibility(View.VISIBLE);
                holder.leftNickname.setText(leftData.userDisplayName);
            } else {
                holder.leftNicknameSuffix.setVisibility(View.GONE);
                holder.leftNickname.setText(leftData.userDisplayName + SUFFIX);
            }

            holder.leftLayout.setOnClickListener(itemClickListener);
            // This tag is what HotLabourClickListener reads to decide which page to open.
            holder.leftLayout.setTag(leftData);
        } else {
            // An empty cell stays INVISIBLE rather than GONE so it still holds its half of the
            // row, and its tag is cleared so a recycled cell carries no stale entry.
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.leftLayout.setVisibility(View.INVISIBLE);
            holder.leftLayout.setTag(null);
        }

        ExpectantHomePageVo.HotLabour rightData = getHotLabour(position * 2 + 1);
        if (rightData != null) {
            // Both cells set lineView, and because the right cell is bound last, its state decides
            // the final visibility.
            holder.lineView.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightAvatar.setImageResource(R.drawable.icon_profile_def);
            AplusApplication.getInstance().displayImage(rightData.userAvatarUrl,
                    holder.rightAvatar);
            String hospitalName = rightData.hospitalName;
            hospitalName = (TextUtils.isEmpty(hospitalName) || hospitalName.trim().length() == 0)
                    ? "未添加医院" : hospitalName;
            holder.rightHospital.setText(hospitalName);
            holder.rightBirthday.setText("生产日期："
                    + CommonUtils.formatLabourDate(rightData.dateOfLabour));
            holder.rightWatchCount.setText(rightData.viewCount + "");

            holder.rightNickname.setText("");
            float sufWidth = holder.rightNickname.getPaint().measureText(rightData.userDisplayName + SUFFIX);
            if (sufWidth > nameMaxWidth) {
                holder.rightNicknameSuffix.setVisibility(View.VISIBLE);
                holder.rightNickname.setText(rightData.userDisplayName);
            } else {
                holder.rightNicknameSuffix.setVisibility(View.GONE);
                holder.rightNickname.setText(rightData.userDisplayName + SUFFIX);
            }
            holder.rightLayout.setOnClickListener(itemClickListener);
            holder.rightLayout.setTag(rightData);
        } else {
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.rightLayout.setVisibility(View.INVISIBLE);
            holder.rightLayout.setTag(null);
        }

        return convertView;
    }

    /**
     * Holds both cells' child views for one row so lookups run only at inflation.
     */
    static class PocketViewHolder {
        public View lineView;
        public RelativeLayout leftLayout;
        public RoundImageViewByXfermode leftAvatar;
        public TextView leftNickname;
        public TextView leftNicknameSuffix;
        public TextView leftHospital;
        public TextView leftBirthday;
        public TextView leftWatchCount;
        public RelativeLayout rightLayout;
        public RoundImageViewByXfermode rightAvatar;
        public TextView rightNickname;
        public TextView rightNicknameSuffix;
        public TextView rightHospital;
        public TextView rightBirthday;
        public TextView rightWatchCount;
    }
}
