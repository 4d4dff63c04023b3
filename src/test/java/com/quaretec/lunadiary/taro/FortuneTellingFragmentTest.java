/*
 * Drives the tarot flow inside LunaActivity: picking a topic and a sub-topic, drawing a card,
 * reading it and starting over. It then checks TarotResultLoader lookups in three device languages
 * and against a broken local Firestore file. idle() advances the main looper clock by two seconds,
 * so tasks posted with delays up to that length also run before the next check.
 */
package com.quaretec.lunadiary.taro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.home.Luna;
import com.quaretec.lunadiary.home.LunaActivity;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.taro.model.TarotCard;
import com.quaretec.lunadiary.taro.model.TarotInfo;
import com.google.firebase.FirebaseLocal;

import org.json.JSONException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FortuneTellingFragmentTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void pickTopic(LunaActivity host, int position) {
        RecyclerView topics = host.findViewById(R.id.recycler_view);
        // The child at that index among the list's current rows is clicked, and the looper is then
        // idled.
        topics.getChildAt(position).performClick();
        idle();
    }

    @Test
    public void aCardDrawnForAChosenTopicGetsItsReadingAndAgainStartsOver() {
        LunaActivity host = Luna.start();
        host.showFortuneTelling();
        idle();
        // The first pick (position 1) changes text3 to the second prompt. The second pick
        // (position 2) shows the card layout.
        pickTopic(host, 1); // work
        assertEquals(host.getString(R.string.pick_fortune_topic2), ((TextView) host.findViewById(R.id.text3)).getText().toString());
        pickTopic(host, 2); // money
        assertEquals(View.VISIBLE, host.findViewById(R.id.card_layout).getVisibility());

        host.findViewById(R.id.image4).performClick();
        idle();
        List<String> names = Arrays.asList("The Fool", "The Magician", "The High Priestess");
        String name = ((TextView) host.findViewById(R.id.text1)).getText().toString();
        assertTrue(name, names.contains(name));
        assertEquals(View.VISIBLE, host.findViewById(R.id.cancel_button).getVisibility());

        host.findViewById(R.id.cancel_button).performClick();
        idle();
        String reading = ((TextView) host.findViewById(R.id.text5)).getText().toString();
        // The reading must start with the card name and a space, mention " work " from the first
        // pick, and end with the line for the second pick.
        assertTrue(reading, reading.startsWith(name + " ") && reading.contains(" work "));
        assertTrue(reading, reading.endsWith("\n\nNote each expense for a week before deciding anything."));

        // Starting over empties the reading and shows the three topics again.
        host.findViewById(R.id.title_text_4).performClick();
        idle();
        assertEquals("", ((TextView) host.findViewById(R.id.text5)).getText().toString());
        assertEquals(3, ((RecyclerView) host.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void readingsAreLookedUpInTheDeviceLanguageAndAFailedLookupReportsItsError() throws Exception {
        // Both infos share one card but differ in minorTopic, so each language gives two lookups
        // whose readings must differ.
        TarotInfo info = new TarotInfo();
        info.tarotCard = TarotCard.random();
        TarotInfo other = new TarotInfo();
        other.tarotCard = info.tarotCard;
        other.minorTopic = 1;
        List<Object> answers = new ArrayList<>();
        // Each answer is stored as the error when results are null, the merged reading when there
        // is exactly one result, and otherwise the result count.
        TarotResultLoader.ResultCallback callback = (results, error) -> answers.add(results == null ? error
                : results.size() == 1 ? results.get(0).getMergedReading() : results.size());
        for (Locale language : Arrays.asList(Locale.KOREAN, Locale.JAPANESE, Locale.ENGLISH)) {
            // The default locale is switched before each pair of lookups, so answers come in pairs
            // for Korean, Japanese and English.
            Locale.setDefault(language);
            TarotResultLoader.fetchResults(info, callback);
            TarotResultLoader.fetchResults(other, callback);
        }
        // Writing just "{" makes tarot.json unreadable as JSON, so the seventh lookup must answer
        // with a JSONException.
        Files.write(new File(FirebaseLocal.dir(), "firestore/tarot.json").toPath(), "{".getBytes());
        TarotResultLoader.fetchResults(info, callback);
        shadowOf(Looper.getMainLooper()).idle();

        // i takes the values 0, 2 and 4, pairing each language's two answers. The checks rely on
        // answers arriving in request order.
        for (int i = 0; i < 6; i += 2) {
            assertTrue(answers.toString(), answers.get(i) instanceof String && answers.get(i + 1) instanceof String);
            assertNotEquals(answers.get(i), answers.get(i + 1));
        }
        assertTrue(answers.get(6) instanceof JSONException);
    }
}
