package com.quaretec.lunadiary;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quaretec.lunadiary.analytics.AnalyticsFragment;
import com.quaretec.lunadiary.mindtest.QuestionFragment;
import com.quaretec.lunadiary.mindtest.ResultFragment;

import java.util.ArrayList;
import java.util.List;

/** Test-only host for the fortune, mind-test and analytics screens, answering as LunaActivity does. */
public class FortuneTestHost extends AppCompatActivity implements QuestionFragment.OnQuestionListener,
        ResultFragment.OnResultListener, AnalyticsFragment.OnAnalyticsListener {
    public final List<String> calls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_fragment);
        setContentView(container);
    }

    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commitNow();
    }

    public String text(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }

    @Override
    public void onTestFinished(String testName, int score) {
        show(ResultFragment.newInstance(testName, score));
    }

    @Override
    public void onRetakeTest() {
        show(QuestionFragment.newInstance("attachment_test"));
    }

    @Override
    public void showAttachmentTest(View view, String name) {
        calls.add("test " + name);
    }

    @Override
    public void onNoteTagResult(String name, int result) {
        calls.add("result " + name + " " + result);
    }

    @Override
    public void showAd() {
        calls.add("ad");
    }
}
