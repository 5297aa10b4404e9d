package models;

/**
 * One FAQ entry: question, answer and the link the "visit" button opens.
 */
public class FAQPdfModel {
    private String question;
    private String answer;
    private String url;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getUrl() {
        return url;
    }
}
