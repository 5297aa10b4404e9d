/*
 * Receives the PDF service's reply as parsed by Gson. Callers read status, message and download
 * URL through getters. transaction_ref and template_id are filled but have no accessor, and any
 * absent key leaves its field null.
 */
package pojo.pdfapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PDFApiResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("transaction_ref")
    @Expose
    private String transactionRef;
    @SerializedName("template_id")
    @Expose
    private String templateId;
    @SerializedName("download_url")
    @Expose
    private String downloadUrl;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
