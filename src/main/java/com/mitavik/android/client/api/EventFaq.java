/*
 * Gson fills both strings from the question and answer keys. The setters let code build an entry
 * by hand, and a missing key leaves its string null.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

/**
 * One question and answer shown for a venue.
 */
public class EventFaq {
    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
