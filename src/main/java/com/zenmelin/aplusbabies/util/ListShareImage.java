/*
 * Renders a sticky-header list into one tall bitmap for sharing: a head view on top, then each
 * category header followed by its items with 1dp divider lines between items, then a logo scaled
 * to the head width. Each piece is measured at the list's width, laid out off-screen, captured
 * from its drawing cache and queued while the total height is summed; a final canvas of that
 * height stacks the pieces top to bottom. Adapter items are cast to UserExpectantPocket.
 */
package com.zenmelin.aplusbabies.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.Widget.stickylistheaders.StickyListHeadersAdapter;
import com.zenmelin.aplusbabies.Widget.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class ListShareImage {
    public static Bitmap captureListBitmap(Context context,int listHead,View headView,StickyListHeadersListView listView,
                                           StickyListHeadersAdapter adapter) {

        Bitmap headBitmap = null;
        // Each new category spends one iteration on its header without advancing the adapter
        // position, so every item is reached only when listHead equals the number of distinct
        // categories. Example: items A,A,B with listHead 2 give five rows: header A, A, A, header
        // B, B.
        int tCount = listHead + adapter.getCount();
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        //已经绘制过header的category
        List<String> hasSet = new ArrayList<String>();

        String category = "";

        // Running total height in pixels of everything queued in bitmaps; it sizes the final
        // canvas.
        int l = 0;
        int headViewHeight = 0;
        //绘制头部事件
        //截屏的时候不显示编辑按钮
        View noEdit = headView.findViewById(R.id.iv_my_expectant_edit);
        if(noEdit != null){
            noEdit.setVisibility(View.GONE);
        }
        // Width is fixed to the list's width and height left unspecified, so the view reports its
        // full natural height.
        headView.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        headViewHeight = headView.getMeasuredHeight();
        headView.layout(0, 0, headView.getMeasuredWidth(), headViewHeight);
        headView.setDrawingCacheEnabled(true);
        headView.buildDrawingCache();
        bitmaps.add(headView.getDrawingCache());
        l += headViewHeight;
        Bitmap diverLine = createDividerBitmap(context,listView.getWidth());
        int getViewPosition = 0;//当前取数据的adapter位置
        int findView = 0;//同一category中已绘制的条目数
        //绘制列表
        for (int i = 0; i < tCount; i++) {
            UserExpectantPocketListVo.UserExpectantPocket data = (UserExpectantPocketListVo.UserExpectantPocket) adapter.getItem(getViewPosition);
            View view ;//最后add进来的view
            // Categories are matched against every one already headed, so a category that
            // reappears after another gets no second header.
            if(hasSet.contains(data.listItem.category)){
                //header position已经存在
                findView++;
                view = adapter.getView(getViewPosition, null, null);
                //截屏的时候不显示复制按钮
                View disCopy = view.findViewById(R.id.iv_others_expectant_item_copy);
                if(disCopy != null){
                    disCopy.setVisibility(View.GONE);
                }
                //隐藏备注“添加备注”字样
                View remarkView = view.findViewById(R.id.tv_my_expectant_remark);
                if(remarkView != null && remarkView instanceof  TextView){
                    if(((TextView) remarkView).getText().equals("添加备注")){
                        remarkView.setVisibility(View.GONE);
                    }
                }
                //去掉购买按钮
                View checkBox = view.findViewById(R.id.cb_my_expectant_item);
                if(checkBox != null){
                    checkBox.setVisibility(View.GONE);
                }
                getViewPosition++;
            }else{
                //同类型的第一个
                findView = 0;
                view = adapter.getHeaderView(getViewPosition, null, null);
                //header中不显示＋号
                View plus = view.findViewById(R.id.iv_header_plus);
                if(plus != null){
                    plus.setVisibility(View.GONE);
                }
                category = data.listItem.category;
                hasSet.add(category);
            }

            // findView is 1 for the first item after a header and 2 for the second, so dividers
            // sit only between consecutive items of a category, never under a header.
            if(findView > 1){
                //如果是相同category的第二个以后， 添加分割线
                bitmaps.add(diverLine.copy(Bitmap.Config.RGB_565, true));
                l += diverLine.getHeight();
            }
            try {
                // A view inflated with a null parent may have no layout params, so WRAP_CONTENT
                // params are supplied before measuring.
                if(view.getLayoutParams() == null){
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                }
                view.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                bitmaps.add(view.getDrawingCache());
                l += view.getMeasuredHeight();

            } catch (Exception e) {
                // A failing view is skipped; since l grows only after a successful add, the canvas
                // height still matches the queued pieces.
                Logger.log("System.out","发生异常------》");
                e.printStackTrace();
            }

        }
        Bitmap tempTail = null;
        Bitmap tail = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.expectant_share_logo).copy(
                Bitmap.Config.ARGB_8888, true);
        //适应宽度的缩放
        float scaleStart = (float) headView.getMeasuredWidth()/ tail.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleStart, scaleStart);
        // Example: a 540px-wide logo under a 1080px-wide head is scaled by 2.0 on both axes,
        // doubling its height too.
        tempTail = Bitmap.createBitmap(tail, 0, 0,tail.getWidth(),tail.getHeight(), matrix, true);
        bitmaps.add(tempTail);
        l += tempTail.getHeight();
        headBitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), l , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(headBitmap);
        Paint paint = new Paint();
        int t = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bmp = bitmaps.get(i);

            canvas.drawBitmap(bmp, 0, t, paint);
            t += bmp.getHeight();
            // Each piece is recycled as soon as it is copied onto the canvas, so none of the
            // queued bitmaps may be drawn again afterwards.
            bmp.recycle();
        }

        return headBitmap;
    }

    /**
     * 创建两个view view divider之间的分割线
     *
     * @param widthOfParent 分割线宽度
     */
    private static Bitmap createDividerBitmap(Context context,int widthOfParent) {
        // One dp tall at the given width and filled with a light grey; RGB_565 is enough since the
        // line has no transparency.
        Bitmap showLine = Bitmap.createBitmap(widthOfParent,
                CommonUtils.dpToPx(context,1.0F), Bitmap.Config.RGB_565);
        Canvas canvasLine = new Canvas(showLine);
        canvasLine.drawColor(Color.parseColor("#e0e0e0"));
        canvasLine.save();
        return showLine;
    }
}
