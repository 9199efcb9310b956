// Stand-in for unstoppable's SubmitButton (not served here): a button that, once tapped, takes no
// further taps while the work runs, then shows the result: a tick on success, or its label again
// (tappable) on failure.
package com.unstoppable.submitbuttonview;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class SubmitButton extends AppCompatButton {

    private boolean submitting;
    private CharSequence label;

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        if (submitting) {
            return true;
        }
        submitting = true;
        label = getText();
        // Shows a text ellipsis, where the library's button draws an animated loading ring.
        setText("…");
        return super.performClick();
    }

    public void doResult(boolean isSucceed) {
        if (isSucceed) {
            setText("✓");
        } else {
            submitting = false;
            setText(label);
        }
    }
}
