// Stand-in for br.com.simplepass.loadingbutton.customViews.CircularProgressButton of the
// Loading Button library (not served): a button that startAnimation() turns busy (disabled, so
// drawn in its disabled state, keeping its text, taking no clicks) and revertAnimation() restores.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {

    private boolean mBusy;
    private boolean mWasEnabled;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
        if (mBusy) return;
        mBusy = true;
        mWasEnabled = isEnabled();
        setEnabled(false);
    }

    public void revertAnimation() {
        if (!mBusy) return;
        mBusy = false;
        setEnabled(mWasEnabled);
    }

    /** Ends a busy state left running and clears the button's running animation. */
    public void dispose() {
        revertAnimation();
        clearAnimation();
    }

    @Override
    public boolean performClick() {
        return !mBusy && super.performClick();
    }
}
