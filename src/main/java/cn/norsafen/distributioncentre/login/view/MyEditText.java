/*
 * An edit text that forces the caret to the end of its text on every selection change. It also
 * consumes a touch-down that comes too soon after the previous one, so the base class never
 * handles it.
 */
package cn.norsafen.distributioncentre.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 自定义EditText，忽略快速重复点击并保持光标在末尾
 */
public class MyEditText extends AppCompatEditText {
    // 记录上一次点击的时间
    private long lastTime = 0;

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }
    public MyEditText(Context context){
        super(context);
    }
    public MyEditText(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        CharSequence text = getText();
        // Both selection ends become the text length, so a dragged range or a tap mid-text
        // collapses to the end, and edits can only happen at the tail.
        setSelection(text.length());//防止输入时 光标在前面
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            //得到系统当前的时间
            long currentTime = System.currentTimeMillis();
            // 判断间隔时间是否小于双击频率
            // 小于则忽略此次点击，不触发事件
            if((currentTime - lastTime) < 500) {
                //重置lasttime
                lastTime = currentTime;
                // Returning true skips super, so focus and cursor handling never see this touch.
                // Because lastTime is reset even here, taps at t, t+300 and t+700 ms drop the last
                // two: the gaps are 300 and 400, both under 500.
                return true;
            }
            lastTime = currentTime;
        }
        return super.onTouchEvent(event);
    }
}
