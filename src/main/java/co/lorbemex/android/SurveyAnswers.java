package co.lorbemex.android;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON model class for survey answers.
 */
public final class SurveyAnswers {

    @JsonKey("answers")
    private Map<Integer, String> answers;

    /**
     * Leaves answers null, so getAnswers can return null.
     */
    public SurveyAnswers() {}

    /**
     * Instantiates a new instance of SurveyAnswers.
     * @param  answers - map of questions and answers strings
     */
    public SurveyAnswers(HashMap<Integer, String> answers) {
        // Keeps the given map itself, not a copy, so later changes to it show through getAnswers.
        this.answers = answers;
    }

    public final Map<Integer, String> getAnswers() {
        return answers;
    }
}
