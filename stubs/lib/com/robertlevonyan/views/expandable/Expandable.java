// Stand-in for com.robertlevonyan.views.expandable.Expandable of the Expandable library (not
// served): a vertical layout whose first child is the header and second the content; the content
// starts hidden, expand() shows it and collapse() hides it. A tap on the header goes to the
// Expandable's own click listener when one is set, and otherwise toggles the content.
package com.robertlevonyan.views.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class Expandable extends LinearLayout {

    private View mContent;

    public Expandable(Context context) {
        this(context, null);
    }

    public Expandable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(1);
        if (mContent != null) mContent.setVisibility(GONE);
        View header = getChildAt(0);
        if (header != null) {
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasOnClickListeners()) performClick();
                    else if (mContent != null && mContent.getVisibility() == VISIBLE) collapse();
                    else expand();
                }
            });
        }
    }

    public void expand() {
        if (mContent != null) mContent.setVisibility(VISIBLE);
    }

    public void collapse() {
        if (mContent != null) mContent.setVisibility(GONE);
    }
}
