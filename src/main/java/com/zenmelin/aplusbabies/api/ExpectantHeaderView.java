/*
 * Builds and fills the profile header shown for the expectant-mother user type. The constructor
 * inflates the layout, fills the avatar and nickname from locally stored user info, and wires the
 * avatar and edit click listeners. If a record is given, it also fills the labour fields, and
 * bindLabour refills those same fields later. The current record is kept in labour, which
 * EditClickListener reads on click. Callers add getView() to their own layout.
 */
package com.zenmelin.aplusbabies.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.ExpectantHomePageVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;

/**
 * 孕妈妈类型时的header
 *
 */
public class ExpectantHeaderView {
    
    private View rootView;
    private ImageView editButton;
    private ImageView avatarView;
    private TextView nicknameView;
    
    private TextView viewCountView;
    private TextView birthView;
    private TextView hospitalView;
    private TextView costView;
    
    /**
     * Package-private so EditClickListener can read it. It is set only from a non-null record, so
     * it keeps its previous value when null is passed.
     */
    ExpectantHomePageVo.HotLabour labour;
    
    public ExpectantHeaderView(Context context, ExpectantHomePageVo.HotLabour hotLabour) {
        // The avatar, nickname and user id come from SpUtil's local store, not from hotLabour.
        String avatarUrl = SpUtil.getInstance().getUserInfo(context, "avatarUrl"); 
        String nickname = SpUtil.getInstance().getUserInfo(context, "nickname");
        int userId = SpUtil.getInstance().getUserId(context);

        // The layout is inflated with a null parent, so the caller must attach getView() to a
        // container.
        rootView = View.inflate(context, R.layout.layout_my_expectant_header, null);
        editButton = (ImageView) rootView.findViewById(R.id.iv_my_expectant_edit);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_my_profile);
        nicknameView = (TextView) rootView.findViewById(R.id.tv_my_nickname);
        viewCountView = (TextView) rootView.findViewById(R.id.tv_my_expectant_header_title_viewcount);
        birthView = (TextView) rootView.findViewById(R.id.tv_my_expectant_header_birth);
        hospitalView = (TextView) rootView.findViewById(R.id.tv_my_expectant_header_hosital);
        costView = (TextView) rootView.findViewById(R.id.tv_my_expectant_header_cost);
        
        AplusApplication.getInstance().displayImage(avatarUrl, avatarView);
        nicknameView.setText(nickname);
        
        avatarView.setOnClickListener(new AvatarClickListener(this, context, userId));
        
        if (hotLabour != null) {
            labour = hotLabour;
            birthView.setText(CommonUtils.formatDate(hotLabour.dateOfLabour));
            // A fixed suffix is appended to the count, so a viewCount of 12 shows "12人看过".
            viewCountView.setText(hotLabour.viewCount + "人看过");
            hospitalView.setText(orPlaceholder(hotLabour.hospitalName));
            costView.setText(orPlaceholder(hotLabour.cost));
        }
        
        editButton.setOnClickListener(new EditClickListener(this, context));
    }
    
    public void bindLabour(ExpectantHomePageVo.HotLabour hotLabour) {
        // A null record is ignored, leaving the shown values and labour unchanged.
        if (hotLabour != null) {
            labour = hotLabour;
            birthView.setText(CommonUtils.formatDate(hotLabour.dateOfLabour));
            viewCountView.setText(hotLabour.viewCount + "人看过");
            hospitalView.setText(orPlaceholder(hotLabour.hospitalName));
            costView.setText(orPlaceholder(hotLabour.cost));
        }
    }
    
    /**
     * Returns the fixed "暂未添加" text for null or empty input, and the input itself otherwise.
     */
    private String orPlaceholder(String string) {
        return TextUtils.isEmpty(string) ? "暂未添加" : string;
    }
    
    public View getView() {
        return rootView;
    }
}
