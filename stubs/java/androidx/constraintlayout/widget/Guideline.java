// Stand-in for androidx.constraintlayout.widget.Guideline (AndroidX ConstraintLayout): an invisible marker view.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the library's Guideline, setVisibility here still takes effect.
 */
public class Guideline extends View {
    public Guideline(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public Guideline(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
