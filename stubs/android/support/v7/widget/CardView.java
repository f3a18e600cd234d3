// Stand-in for the support library's CardView, which no served package holds: a plain FrameLayout
// (it reads no card attributes; a layout gives the look with android: attributes).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
