/*
 * Covers the attachment test, driving the screen through LunaActivity and the scoring through
 * Question.calculateResult. The first test answers with two alternating buttons and steps back
 * once before finishing. It then checks the stored result, the labels shown and that retry returns
 * to a fresh QuestionFragment. The second test loads the stored attachment_test questions from the
 * mind-test Realm. It sets each scale's score directly and checks which of the four results each
 * pair gives.
 */
package com.quaretec.lunadiary.mindtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaretec.lunadiary.home.Luna;
import com.quaretec.lunadiary.home.LunaActivity;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.Question;

import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;
import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MindTestTest {
    /**
     * A fixed 300 ms of looper time lets short delayed transitions between questions run, which a
     * plain idle() would leave queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void theAnswersAreScoredAndTheirResultShownThenRetryStartsOver() {
        LunaActivity host = Luna.start();
        host.showAttachmentTest(null, "attachment_test");
        idle();
        // the statements alternate between the anxiety and the avoidance scale
        for (int i = 0; i < 8; i++) {
            // Even steps press imageButton5 and odd steps imageButton, so the eight answers
            // alternate between the two buttons.
            host.findViewById(i % 2 == 0 ? R.id.imageButton5 : R.id.imageButton).performClick();
            idle();
        }
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_result).getVisibility());
        // a step back from the last answer brings its question back
        host.findViewById(R.id.backBtn).performClick();
        idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_question).getVisibility());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.layout_result).getVisibility());
        // Answers the question brought back, again leaving eight answers before completing.
        host.findViewById(R.id.imageButton).performClick();
        idle();

        host.findViewById(R.id.btn_complete).performClick();
        idle(); // a free user sees the interstitial first

        // Result 2 is the one the second test gets for a high anxiety mean with a low avoidance
        // one.
        assertEquals(2, PrefHelper.getIntPref(host, "attachment_test", -1));
        assertEquals("Anxious", ((TextView) host.findViewById(R.id.type_text)).getText().toString());
        assertTrue(((TextView) host.findViewById(R.id.advise_text)).getText().toString().startsWith("Before\u00A0you"));

        host.findViewById(R.id.retry_btn2).performClick();
        idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof QuestionFragment);
        assertEquals(View.INVISIBLE, host.findViewById(R.id.backBtn).getVisibility());
    }

    @Test
    public void aScaleIsHighOnlyWhenItsMeanIsAboveThree() {
        Luna.start();
        try (Realm realm = DatabaseHelper.getMindTestRealm()) {
            List<Question> questions = realm.copyFromRealm(realm.where(Question.class).equalTo("testName", "attachment_test").findAll());
            // Mean 3 on both scales is not above three, so both are low and the result is 1.
            // Anxiety 4 alone gives 2, avoidance 4 alone gives 3, and both above three give 4.
            assertEquals(1, scored(questions, 3, 3));
            assertEquals(2, scored(questions, 4, 3));
            assertEquals(3, scored(questions, 2, 4));
            assertEquals(4, scored(questions, 5, 4));
        }
    }

    /** Scores the anxiety statements (even places) and the avoidance ones (odd places). */
    private static int scored(List<Question> questions, int anxiety, int avoidance) {
        // The list holds unmanaged copies from copyFromRealm, so scores can be set without a write
        // transaction and the stored questions stay unchanged.
        for (int i = 0; i < questions.size(); i++) questions.get(i).setScore(i % 2 == 0 ? anxiety : avoidance);
        return Question.calculateResult(questions);
    }
}
