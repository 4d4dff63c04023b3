/*
 * Shows the stored outcome of a finished test. newInstance puts the test name and score in the
 * arguments, and onCreate reads them back. onCreateView binds the views and looks up the matching
 * TestResult in the mind-test Realm, using the score as its type, then fills the title,
 * description, traits, advice and icon. The share action reads the displayed texts back into one
 * message and logs the type title with a share event. The retry buttons hand control to the host
 * activity, which must implement OnResultListener.
 */
package com.quaretec.lunadiary.mindtest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.TestResult;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import app.diary.DatabaseHelper;

public class ResultFragment extends Fragment {

    public static String TAG = ResultFragment.class.getSimpleName();

    @BindView(R.id.advise_text)
    TextView mAdviseText;
    @BindView(R.id.type_text)
    TextView mTypeText;
    @BindView(R.id.character_text)
    TextView mCharText;
    @BindView(R.id.type_result_image)
    ImageView mTypeImageView;
    @BindView(R.id.description_text)
    TextView mDescriptionText;

    private FirebaseAnalytics firebaseAnalytics;

    private OnResultListener listener;

    private String testType;
    private int testResult;

    /**
     * Builds the message from what the views currently show, so it carries result text only after
     * loadResult found a match.
     */
    private String buildShareText() {
        return "당신의 애착 유형은 : " + mTypeText.getText() +
                "입니다\n\n" +
                mDescriptionText.getText() +
                "\n\n" +
                "특징\n" +
                mCharText.getText() +
                "\n\n" +
                "조언\n" +
                mAdviseText.getText() +
                "\n\n" +
                getString(R.string.app_name) +
                "\n" +
                "https://play.google.com/store/apps/details?id=com.example.app";
    }

    /**
     * Filters by both type and test name and takes the first match; when none matches, the views
     * keep their layout text.
     */
    private void loadResult(String testName, int type) {
        final Realm realm = DatabaseHelper.getMindTestRealm();
        if (realm != null) {
            final TestResult result = realm.where(TestResult.class)
                    .equalTo("type", type)
                    .equalTo("testName", testName)
                    .findFirst();
            if (result != null) {
                mTypeText.setText(result.getTitle());
                // Spaces become non-breaking spaces, leaving no ordinary space where the TextView
                // could break a line, so lines wrap where the width runs out instead of at word
                // boundaries.
                mDescriptionText.setText(result.getDescription().replace(" ", "\u00A0"));
                mAdviseText.setText(result.getAdvice().replace(" ", "\u00A0"));
                mCharText.setText(result.getCharacter().replace(" ", "\u00A0"));
                mTypeImageView.setImageResource(result.getIconRes());
            }
            // The Realm is closed only after the values are copied into views, because a managed
            // object cannot be read once its Realm is closed.
            realm.close();
        }
    }

    /**
     * Called from shareToFriend's finally block, so the event is logged even when starting the
     * chooser fails.
     */
    private void logShareEvent() {
        if (firebaseAnalytics != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("attach_type", mTypeText.getText().toString());
            firebaseAnalytics.logEvent("share", bundle);
        }
    }

    /**
     * The score is stored as "test_result" and later used as the TestResult type to look up.
     */
    public static ResultFragment newInstance(String testName, int score) {
        final ResultFragment fragment = new ResultFragment();
        final Bundle args = new Bundle();
        args.putString("test_type", testName);
        args.putInt("test_result", score);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement OnResultListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnResultListener) {
            listener = (OnResultListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnResultListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            testType = getArguments().getString("test_type");
            testResult = getArguments().getInt("test_result");
        }
        // Fetched in onCreate, before any share click can reach logShareEvent.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_result, container, false);
        ButterKnife.bind(this, view);
        // Runs after binding because loadResult writes straight into the bound views.
        loadResult(testType, testResult);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick({R.id.retry_btn1, R.id.retry_btn2})
    void retry() {
        if (listener != null) {
            listener.onRetakeTest();
        }
    }

    /**
     * Any exception while building or launching the chooser is logged, not thrown.
     */
    @OnClick({R.id.share_btn1, R.id.share_btn2})
    void shareToFriend() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/html");
            shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
            startActivity(Intent.createChooser(shareIntent, "공유"));
        } catch (Exception e) {
            Log.e("shareToFriend", e.toString());
        } finally {
            logShareEvent();
        }
    }

    /**
     * Implemented by the host activity and called when either retry button is pressed.
     */
    public interface OnResultListener {

        void onRetakeTest();
    }
}
