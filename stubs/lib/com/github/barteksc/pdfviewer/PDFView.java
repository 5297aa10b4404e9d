// Stand-in for com.github.barteksc.pdfviewer.PDFView of AndroidPdfViewer (the served build needs
// Android-only native code). load() reads the whole document, counts its page objects and reports
// the count to the onLoad listener; no pages are rendered, the view draws only its background.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PDFView extends View {

    /** "/Type /Page" as a whole name (so not /Pages), any whitespace between. */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![^\\s()<>\\[\\]{}/%])");
    private static final Pattern STREAM = Pattern.compile("(?<!end)stream\\r?\\n");

    private volatile int mPageCount;
    private boolean mSwipeEnabled = true;
    private boolean mNightMode;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
    }

    /** Pages counted by the last load(), 0 before any. */
    public int getPageCount() {
        return mPageCount;
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName, null);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(null, stream);
    }

    /** Counts page objects, also those packed into compressed object streams (/ObjStm). */
    static int countPages(byte[] pdf) {
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        int pages = count(text);
        Matcher m = STREAM.matcher(text);
        while (m.find()) {
            int end = text.indexOf("endstream", m.end());
            int obj = text.lastIndexOf("obj", m.start());
            if (end < 0 || obj < 0 || !text.substring(obj, m.start()).contains("/ObjStm")) continue;
            pages += count(new String(inflate(pdf, m.end(), end - m.end()), StandardCharsets.ISO_8859_1));
        }
        return pages;
    }

    private static int count(String text) {
        int n = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) n++;
        return n;
    }

    /** Inflates a FlateDecode stream; what cannot be inflated yields what came out so far. */
    private static byte[] inflate(byte[] data, int off, int len) {
        Inflater inflater = new Inflater();
        inflater.setInput(data, off, len);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            // not a Flate stream: nothing more to count in it
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /** Takes the display settings and drops them, since nothing is rendered; load() reads the document. */
    public class Configurator {
        private final String mAssetName;
        private final InputStream mStream;
        private OnLoadCompleteListener mOnLoad;

        Configurator(String assetName, InputStream stream) {
            mAssetName = assetName;
            mStream = stream;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mOnLoad = listener;
            return this;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator spacing(int spacingDp) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            mNightMode = nightMode;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        /** Reads the whole document on the calling thread and reports its page count. */
        public void load() {
            try (InputStream in = mStream != null ? mStream : getContext().getAssets().open(mAssetName)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                mPageCount = countPages(out.toByteArray());
            } catch (IOException e) {
                Log.e("PDFView", "cannot read the document", e);
                return;
            }
            if (mOnLoad != null) mOnLoad.loadComplete(mPageCount);
        }
    }
}
