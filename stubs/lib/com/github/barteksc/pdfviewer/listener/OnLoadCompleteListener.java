// Stand-in for com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener of AndroidPdfViewer
// (the served build needs Android-only native code): told the page count once a document loads.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
