/*
 * Holds a rating and feedback text bound to the JSON keys "rating" and "feedback"; the no-argument
 * constructor leaves both null.
 */
package co.lorbemex.android;

public final class FeedbackRequest {

    @JsonKey("rating")
    private Integer rating;

    @JsonKey("feedback")
    private String feedback;

    public FeedbackRequest() {

    }

    public FeedbackRequest(Integer rating, String feedback) {
        this.rating = rating;
        this.feedback = feedback;
    }



}
