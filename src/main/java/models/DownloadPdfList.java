/*
 * Holds a list of DownloadPdf entries in the package-visible field pdfUrl, with plain accessors.
 */
package models;

import java.util.List;

public class DownloadPdfList {
    List<DownloadPdf> pdfUrl;

    public List<DownloadPdf> getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(List<DownloadPdf> pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
}
