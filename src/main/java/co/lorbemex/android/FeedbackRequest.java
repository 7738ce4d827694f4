package co.lorbemex.android;

/**
 * Serialized under the keys "rating" and "feedback". The no-argument constructor leaves both null.
 */
public final class FeedbackRequest {

    @JsonField("rating")
    private Integer rating;

    @JsonField("feedback")
    private String feedback;

    public FeedbackRequest() {

    }

    public FeedbackRequest(Integer rating, String feedback) {
        this.rating = rating;
        this.feedback = feedback;
    }



}
