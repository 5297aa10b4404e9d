package models;

/**
 * One saved itinerary: its display name and the URL of its PDF.
 */
public class DownloadPdf {
    private String pdfName;
    private String pdfUrl;

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
}
