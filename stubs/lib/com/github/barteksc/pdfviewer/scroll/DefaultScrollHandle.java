// Stand-in for com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle of AndroidPdfViewer (the
// served build needs Android-only native code): only passed to the configurator, which drops it.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
