package com.calbenex.missio.model;

/**
 * A question of the help screen and its answer in HTML.
 */
public class FaqItem implements MissioModel {

    private String question;
    /**
     * HTML text, so it has to be rendered as HTML rather than shown as plain text.
     */
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
