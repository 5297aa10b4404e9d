/*
 * Holds FAQPdfModel entries; getPdfUrl and setPdfUrl read and write faqList.
 */
package models;

import java.util.List;

public class FAQModelList {
	List<FAQPdfModel> faqList;

	public List<FAQPdfModel> getPdfUrl() {
		return faqList;
	}

	public void setPdfUrl(List<FAQPdfModel> pdfUrl) {
		this.faqList = pdfUrl;
	}
}
