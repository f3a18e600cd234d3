// Stand-in for the support library's AppCompatImageView, which no served package holds: a plain
// ImageView (a layout sets the image with android:src).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {
    /**
     * Ignores app:srcCompat, unlike the library class.
     */
    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
