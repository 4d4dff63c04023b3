package com.quaretec.lunadiary.model;

import io.realm.RealmObject;

import java.util.List;

/**
 * One statement of a mind test (mymind.realm), answered with a score from 1 to 5. dimension names
 * the scale it measures: 0 anxiety, 1 avoidance.
 */
public class Question extends RealmObject {
    private String testName;
    private String question;
    private int dimension;
    private int score;

    /**
     * The attachment type (TestResult.type) of the answers: a scale whose mean score is above 3 is
     * high. 1 secure (neither), 2 anxious, 3 avoidant, 4 fearful (both).
     */
    public static int calculateResult(List<Question> questions) {
        int[] sum = new int[2], count = new int[2];
        for (Question q : questions) {
            sum[q.dimension] += q.score;
            count[q.dimension]++;
        }
        return 1 + (sum[0] > 3 * count[0] ? 1 : 0) + (sum[1] > 3 * count[1] ? 2 : 0);
    }

    public String getQuestion() {
        return question;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
