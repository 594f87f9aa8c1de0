/*
 * A vertical wheel picker that draws a list of strings around a selected index, scaling and fading
 * each row by its distance from the middle. Choosing an item rotates the list in place so the
 * chosen one sits at size/2. Dragging also rotates the list, while offset holds the partial drag
 * that every row is shifted by. Releasing a drag schedules a 10 ms timer task that posts messages
 * to the handler built with this view. The timer is cancelled on detach and recreated on attach.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
    public static final String TAG = "PickerView";
    /**
     * This is the distance between neighbouring row centres, as a multiple of textSizeMin. With
     * textSizeMin at 40px, rows are 112px apart.
     */
    public static final float ITEM_SPACING_RATIO = 2.8f;
    public static final float ITEM_GAP_SCALE = 2.0f;

    private Context context;
    private Paint paint;
    Handler handler;
    private Timer timer ;
    ScrollTask scrollTask;
    private List<String> items;
    //中間Item的位置
    private int selectedIndex;
    private float textSizeMax = 80;
    private float textSizeMin = 40;
    private float alphaMax = 255;
    private float alphaMin = 120;
    /**
     * The alpha byte of this colour is zero, but every draw calls setAlpha before drawText, so the
     * visible alpha comes from the curve factor.
     */
    private int textColor = 0x333333;
    private int measuredHeight;
    private int measuredWidth;
    private OnSelectListener listener;
    private float lastTouchY;
    float offset = 0;
    /**
     * onDraw draws nothing until onMeasure has set the view size and the text sizes.
     */
    private boolean measured = false;

    public PickerView(Context context) {
        super(context);
        handler = new PickerViewHandler(this);
        init(context);
    }

    public PickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        handler = new PickerViewHandler(this);
        init(context);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    //回傳選中的Item
    final void notifySelected() {
        if (listener != null) {
            listener.onItemSelected(items.get(selectedIndex));
        }
    }

    public interface OnSelectListener {
        void onItemSelected(String item);
    }

    public void setItems(List<String> items) {
        // The caller's list is kept rather than copied here, and later rotations reorder it in
        // place. For example, 5 items start at index 2, and an empty list starts at 0.
        this.items = items;
        //初始Item放在中間
        selectedIndex = items.size() / 2;
        invalidate();
    }

    public void scrollToIndex(int index){
        selectedIndex=index;
        //把Item 切到可視畫面中
        int shift=items.size()/2-selectedIndex;
        // Example with [a,b,c,d,e] and index 4: shift is -2, two front-to-end moves give
        // [c,d,e,a,b], and selectedIndex falls to 2, which now holds e.
        if(shift<0){
            for(int i=0;i<-shift;i++){
                shiftFirstToEnd();
                selectedIndex--;
            }
        }else{
            for(int i=0;i<shift;i++){
                shiftLastToFront();
                selectedIndex++;
            }
        }
        invalidate();
    }

    //選中指定的字串
    public void setSelectedItem(String item) {
        // Only the first entry that equals the string is used; if none matches, nothing changes.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                scrollToIndex(i);
                break;
            }
        }
    }

    /**
     * Needs a non-empty list, because get(0) throws on an empty one; onTouchMove checks the size
     * before shifting.
     */
    private void shiftFirstToEnd() {
        String first = items.get(0);
        items.remove(0);
        items.add(first);
    }

    private void shiftLastToFront() {
        String last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        // Each measure recomputes both sizes from 24sp and 16sp, replacing the field defaults.
        textSizeMax=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,24,
                context.getResources().getDisplayMetrics());
        textSizeMin=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,
                context.getResources().getDisplayMetrics());
        measured=true;
        invalidate();

    }

    private void init(Context context) {
        this.context = context;
        timer=new Timer();
        items = new ArrayList<String>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot schedule again, so it is dropped here and recreated in
            // onAttachedToWindow.
            timer = null;
        }
        scrollTask = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured){
            drawItems(canvas);
        }
    }
    //畫出所有的Item
    private void drawItems(Canvas canvas) {

        //中間Item
        //依據與預設位置的偏移量來計算大小.量越大 大小變化越大
        float factor = computeCurveFactor(measuredHeight / 4f, offset);
        // Example with height 400 and offset 50: the border is 100, so the factor is 1-0.25=0.75.
        // Text size is the minimum plus three quarters of the range, and alpha is 120+0.75*135,
        // cast to 221.
        float textSize=textSizeMin+(textSizeMax-textSizeMin)*factor;
        paint.setTextSize(textSize);
        paint.setAlpha((int) (alphaMin+(alphaMax-alphaMin)*factor));
        float x = (float) (measuredWidth / 2.0);
        float y=(float)(measuredHeight / 2.0+offset);
        //text用baseline決定Y值.不是用Text的中心基準求得
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Font top is negative and bottom is positive, so subtracting their mean places the
        // baseline where the glyphs are centred on y.
        float baseline= (float) (y-(fontMetricsInt.bottom/2.0+fontMetricsInt.top/2.0));

        // The metrics are read before this check, but nothing is drawn for an empty list.
        if(items.size()==0){
            return ;
        }

        //必須要把Text的中心點也算進offset內.
        canvas.drawText(items.get(selectedIndex), x, baseline, paint);
        //(shift不算目標Item本身，至少就是1,2,3...)drawItem 只做 在scroll後依據shift大小來縮放 顯示Text
        //依據Item的中心位置來算
        for (int shift = 1; selectedIndex - shift >= 0; shift++) {
            // Rows above the selected index are drawn upward, nearest first, until index 0; the
            // next loop does the same downward to the last item.
            drawItem(canvas, shift, -1 );
        }
        for (int shift = 1; selectedIndex + shift < items.size(); shift++) {
           drawItem(canvas, shift, 1);
        }
    }
    //offset 作用在 目標Item上 會從初始1/2往正上方移動
    private void drawItem(Canvas canvas, int shift, int direction){
        //TextSize MAX 用TextSizeMin代替
        float gap= ITEM_SPACING_RATIO *textSizeMin*shift+direction*offset;
        // With textSizeMin 40, shift 1 and offset 10, the row above gets gap 102 and the row below
        // gets 122, so both sit 10px lower and move with the centre row.
        float factor = computeCurveFactor(measuredHeight / 4f, gap);
        //字體放大縮小
        float textSize=textSizeMin+(textSizeMax-textSizeMin)*factor;
        paint.setTextSize(textSize);
        //依據與初始距離比例決定顏色的變化
        paint.setAlpha((int) (alphaMin+(alphaMax-alphaMin)*factor));

        //計算Y偏移量 依據與距離圓心的位置來計算
        float y=(float)(gap*direction+measuredHeight / 2.0);
        //必須要把Text的中心點也算進offset內.
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float baseline= (float) (y-(fontMetricsInt.top/2.0+fontMetricsInt.bottom/2.0));

        canvas.drawText(items.get(selectedIndex + direction * shift), (float) ((measuredWidth / 2.0)), baseline, paint);
    }

    //依據距離計算出一個值 bigger pow, smaller factor
    //MAX Scroll value
    // gap between target item center to drawing Text center.
    private float computeCurveFactor(float YBorder, float gap) {
        // Squaring makes the factor the same for either sign of gap, and it reaches 0 once |gap|
        // equals YBorder. The clamp keeps farther rows at minimum size and alpha.
        double pow = Math.pow(gap/YBorder, 2.0);
        float factor = (float)(1.0-pow);
        float outputFactor = factor < 0 ? 0 : factor;
        return outputFactor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                 onTouchMove(event);
                 break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            default:
                break;
        }
        // Returning true for every event keeps MOVE and UP coming after DOWN.
        return true;
    }

    private void onTouchDown(MotionEvent event){
        if(scrollTask !=null){
            // Stops a running settle so the finger takes over from the current offset.
            scrollTask.cancel();
            scrollTask =null;
        }
        lastTouchY =event.getY();
    }
    private void onTouchMove(MotionEvent event){
        if (items.size() == 0) {
            return;
        }
        //比較與標準值多少.
        offset+=event.getY() - lastTouchY;
        //MaxOffset 絕對值是當Item排列時Item與Item間的距離.負值
        if (offset > textSizeMin *ITEM_SPACING_RATIO/2) {
            shiftLastToFront();
            //當offset越界時縮回來 偏移上一個位子
            offset -=textSizeMin *ITEM_SPACING_RATIO;
        } else if (offset < -ITEM_SPACING_RATIO *textSizeMin / 2) {
            shiftFirstToEnd();
            offset += textSizeMin*ITEM_SPACING_RATIO;
        }
        // Resetting this after each move means the next event adds only its own delta to offset.
        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event){
        //當沒不動時.無動作..
        if(Math.abs(offset)<0.0001){
            // A near-zero drag is snapped to exactly 0, and no settle task starts.
            offset=0;
            return;
        }
        //offset 值會變動Thread裡的 diff,　要先重Task後再重算.
        if(scrollTask!=null){
            scrollTask.cancel();
            scrollTask=null;
        }
        scrollTask=new ScrollTask(handler);
        // Zero delay and a 10 ms period, using the timer created in init or on reattach.
        timer.schedule(scrollTask,0,10);
    }

    class ScrollTask extends TimerTask{
        Handler handler;
        public ScrollTask(Handler handler){
            this.handler=handler;
        }
        @Override
        public void run() {
            // This runs on the Timer thread; posting an empty message passes each tick to the
            // handler's queue.
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
