/*
 * Draws a vertical A–Z and # index strip in equal slots, one per LETTERS entry, and maps a
 * finger's y position back to a slot. While touched, it shows a highlighted background, colours
 * the touched letter, shows the letter in an optional TextView and tells the listener. Lifting the
 * finger clears all of these. Drawing and touch mapping both use LETTERS.length, so changing the
 * array changes both together.
 */
package com.ly.phone.callscreen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;

public class SideBar extends View {
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    //选择索引
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView textView;

    private OnLetterChangedListener listener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int preSelectedIndex = selectedIndex;
        OnLetterChangedListener currentListener = listener;
        //根据触摸位置计算字母下标
        int index = (int) (y / getHeight() * LETTERS.length);

        // Index example: height 540 and y 100 give 100 / 540 * 27 = 5, letter F. A y past the
        // bottom gives 27 or more and is ignored below.
        if (action == MotionEvent.ACTION_UP) {
            //抬起时修改背景
            setBackgroundDrawable(new ColorDrawable(0xffffff));
            // With the index back at -1 no letter matches in onDraw, so the redraw removes the
            // highlight; 0xffffff has no alpha byte, so the background set above is fully
            // transparent.
            selectedIndex = -1;
            invalidate();

            if (textView != null) {
                textView.setVisibility(INVISIBLE);
            }
        } else {
            //按下时修改背景
            setBackgroundResource(R.drawable.shape_bg_sidebar);
            //字母改变且下标有效时通知监听
            if (preSelectedIndex != index && index >= 0 && index < LETTERS.length) {
                // Fires once per letter entered, not on every move event, because the index must
                // differ from the previous one.
                if (currentListener != null) {
                    currentListener.onLetterChanged(LETTERS[index]);
                }

                if (textView != null) {
                    textView.setText(LETTERS[index]);   //显示最中心的大字母
                    textView.setVisibility(VISIBLE);    //让这个最大的字母显示
                }

                selectedIndex = index;
                invalidate();  //重新绘制
            }
        }
        // Always consuming the event keeps the following move and up events coming to this view.
        return true;    //事件消费了
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //获取构造该自定义view的高度和宽度
        int height = getHeight();
        int width = getWidth();
        //一个字母所在的item高度
        int singleHeight = height / LETTERS.length;

        // Slots use integer division: height 540 gives 20 per letter, and each letter's baseline
        // sits at the bottom of its slot, so A is at 20 and # is at 540.
        for (int i = 0; i < LETTERS.length; i++) {
            //设置字母绘制属性
            paint.setColor(Color.parseColor("#ffffff"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);   //加粗
            paint.setAntiAlias(true);                   //抗锯齿
            paint.setTextSize(20);

            //若被按下，改变字母颜色
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#FFCA1B"));
                paint.setFakeBoldText(true);
            }

            //计算绘制位置，居中
            float posX = width / 2 - paint.measureText(LETTERS[i]) / 2;
            float posY = singleHeight * i + singleHeight;

            //绘制
            canvas.drawText(LETTERS[i], posX, posY, paint);

            // Reset on each pass so the accent colour and fake bold of the selected letter do not
            // carry over to the next letter.
            paint.reset();//重置画笔
        }
    }


    //对字母更新监听器，更新最中心的大字母
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
