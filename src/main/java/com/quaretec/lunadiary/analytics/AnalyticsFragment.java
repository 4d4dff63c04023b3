/*
 * Shows the diary statistics screen: a line of record counts, a wave that fills by the number of
 * notes from the last 30 days, and a card for a mind test. onCreateView binds the views and then
 * calls loadTestCard and updateViews. updateViews counts notes in Realm, applies the saved font,
 * writes the stats line and builds the wave animators. Those animators start in onResume and end
 * in onDestroyView. Clicks on the cards go to the host activity, which onAttach requires to
 * implement OnAnalyticsListener.
 */
package com.quaretec.lunadiary.analytics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.MindTest;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.common.view.WaveView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.diary.DatabaseHelper;
import app.emotion.ThemeConfig;
import app.prefs.FontManager;
import app.prefs.PrefHelper;

/**
 * HomeFragment : 홈 화면
 */
public class AnalyticsFragment extends Fragment {

    public static String TAG = "HomeFragment";

    @BindView(R.id.wave_moon_view)
    WaveView mWaveMoonView;

    @BindView(R.id.test_card_view)
    ImageView mTestCardView;

    @BindView(R.id.test_title_text)
    TextView mTitleText;

    @BindView(R.id.test_desc_text)
    TextView mDescriptionText;

    @BindView(R.id.mind_title_text)
    TextView mMindTitleText;

    @BindView(R.id.record_title_text)
    TextView mRecordTitleText;

    @BindView(R.id.info_text)
    TextView mInfoText;

    @BindView(R.id.test_prev_image)
    ImageView mPrevImageView;

    @BindView(R.id.test_prev_button)
    TextView mPrevButton;

    /**
     * Set in onAttach and cleared in onDetach, so each click handler checks it for null before
     * use.
     */
    private OnAnalyticsListener listener;
    /**
     * Null until createWaveAnimations runs during onCreateView. It is started on every onResume
     * and ended in onDestroyView.
     */
    private AnimatorSet animatorSet;

    /**
     * HomeFragment Interface
     */
    public interface OnAnalyticsListener {
        /**
         * Receives the clicked test card view and the fixed key from getTestKey.
         */
        public void showAttachmentTest(View view, String testKey);
        /**
         * Receives the test key and the stored id of the previous result, or -1 if none is stored.
         */
        public void onNoteTagResult(String testKey, int lastId);
        public void showAd();
    }

    /**
     * 애니메이션 중단
     */
    private void stopAnimations() {
        if( animatorSet != null ){
            // Ending the set stops the two infinitely repeating animators, so they do not keep
            // driving a view that is being destroyed.
            animatorSet.end();
        }
    }

    /**
     * 기록 통계, 물결 화면 설정
     */
    private void updateViews() {

        // 마지막 30일 항목을 가져온다.
        Calendar now = Calendar.getInstance(TimeZone.getDefault());
        // The edge is 30 days before the current moment in the default time zone. Notes whose day
        // is strictly later than it count as monthly records.
        now.add(Calendar.DATE, -30);
        Date dayEdge = now.getTime();

        // 횟수 (month/total)
        Realm realm = DatabaseHelper.getDefaultRealm();
        long monthCount = realm.where(Note.class).greaterThan("day",dayEdge).count();
        long totalCount = realm.where(Note.class).count();
        // The counts are plain longs, so they stay valid after the Realm is closed.
        realm.close();

        // 글꼴 설정
        if( mInfoText != null ){
            if( FontManager.isSupportedLanguage() ){
                Typeface font = FontManager.loadSavedTypeface(getContext());
                mInfoText.setTypeface(font);
                mTitleText.setTypeface(font);
                mDescriptionText.setTypeface(font);
                mMindTitleText.setTypeface(font);
                mRecordTitleText.setTypeface(font);
                mPrevButton.setTypeface(font);

                // font size 설정
                int size2 = FontManager.getCurrentFontSize(getContext());
                // Sizes are in sp relative to the saved base size. With a base of 14, info and
                // description get 14, the test title 18, and both section titles 24.
                mInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP,size2);
                mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,size2+4);
                mDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,size2);
                mMindTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,size2+10);
                mRecordTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,size2+10);
            }

            // 실행횟수 (exec)
            int execCount = 0;
            // The count is stored as a string. A plain integer is parsed directly; otherwise the
            // value is parsed as a float and truncated, so "12.0" gives 12. A string that neither
            // parse accepts throws from parseFloat.
            String execCountStr = PrefHelper.getStringPref(getContext(),"exec_count","0");
            try{
                execCount = Integer.parseInt(execCountStr);
            }catch(NumberFormatException ex){
                execCount = (int)Float.parseFloat(execCountStr);
            }

            // Three labelled parts joined by ", ". Each one is built by formatStatText from a pair
            // of ThemeConfig values.
            String description =
                    formatStatText(R.string.label_MonthlyRecord, ThemeConfig.daysToRemaining(monthCount), ThemeConfig.daysUntilNext(monthCount)) + ", " +
                            formatStatText(R.string.label_TotalRecord, ThemeConfig.daysToFinalStage(totalCount), ThemeConfig.daysUntilNextBadge(totalCount)) + ", " +
                            formatStatText(R.string.label_ExecCount, ThemeConfig.levelToPoints(execCount), ThemeConfig.remainingToStart(execCount));
            mInfoText.setText(description);

        }

        // waveView 설정
        mWaveMoonView.setShapeType(WaveView.ShapeType.CIRCLE);
        // The divisor is 12 for up to 10 monthly notes and 18 above that. So 6 notes give 0.5, 10
        // give about 0.83, 11 drop to about 0.61, and 18 give 1.0.
        mWaveMoonView.setWaterLevelRatio( monthCount/(monthCount > 10? (float)18.0 : (float)12.0));

        // This must follow setWaterLevelRatio, because the water-level animator reads the current
        // ratio as its end value.
        createWaveAnimations();
        mWaveMoonView.setColors(ContextCompat.getColor(getContext(),R.color.colorWave),ContextCompat.getColor(getContext(),R.color.colorWaveTop));

    }


    /**
     * 텍스트 형태 지정
     */
    private String formatStatText(int resId, float count, float max) {
        String label = getString(resId) + " : ";
        // A positive count gives "label : (count-max)/count" with both parts truncated to int;
        // count 30 and max 12 give "label : 18/30". A count of zero or less gives "label : Max".
        if (count > 0)
            return label+((int)(count-max))+"/"+((int)count);
        else
            return label+"Max";
    }

    /**
     * Wave 애니메이션
     */
    private void createWaveAnimations() {
        List<Animator> animators = new ArrayList<Animator>();
        // The wave phase runs from 0 to 1 every 1.5 s, linearly and forever, so the wave appears
        // to scroll.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveMoonView, WaveView.PHASE, 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1500);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // The fill rises once from empty to the ratio set in updateViews over 3 s. Because it
        // starts at 0, every restart in onResume replays the fill.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mWaveMoonView, WaveView.WATER_LEVEL_RATIO, 0f, mWaveMoonView.getWaterLevelRatio());
        waterLevelAnim.setDuration(3000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        // The amplitude swings between 0.0001 and 0.05 and back every 4 s, forever.
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(mWaveMoonView, WaveView.AMPLITUDE, 0.0001f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(4000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        animatorSet = new AnimatorSet();
        // All three animators start together. Nothing runs until startAnimations is called.
        animatorSet.playTogether(animators);
    }

    /**
     * 검사시작 버튼 설정
     */
    private void loadTestCard() {

        // 이전결과 보기 버튼 표시 설정
        String testKey = getTestKey();
        // The int stored under the test key marks an earlier result. -1 means there is none, and
        // then both views are hidden with INVISIBLE, which keeps their layout space.
        int lastId = PrefHelper.getIntPref(getContext(), testKey, -1);
        if( lastId != -1 ){
            mPrevImageView.setVisibility(View.VISIBLE);
            mPrevButton.setVisibility(View.VISIBLE);
        }else{
            mPrevImageView.setVisibility(View.INVISIBLE);
            mPrevButton.setVisibility(View.INVISIBLE);
        }

        // 정보 표시
        Realm realm = DatabaseHelper.getMindTestRealm();
        try {
            // Only the first MindTest record is shown. With no record, the title and description
            // keep the text from the layout.
            MindTest testData = realm.where(MindTest.class).findFirst();
            if(testData != null ) {
                mTitleText.setText(testData.getName());
                mDescriptionText.setText(testData.getDescription());
            }
        } finally {
            // The finally block closes the Realm even if the query or the setters throw.
            if( realm != null ){
                realm.close();
            }
        }
    }

    /**
     * new instance
     */
    public static AnalyticsFragment newInstance() {
        // No arguments are set. All state comes from Realm and preferences when the view is
        // created.
        AnalyticsFragment fragment = new AnalyticsFragment();
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnAnalyticsListener, so any other host fails on attach rather
        // than on the first click.
        if( context instanceof OnAnalyticsListener){
            listener = (OnAnalyticsListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnAnalyticsListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Bind butter knife...
        View home = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must happen before loadTestCard and updateViews, because both use the bound
        // fields.
        ButterKnife.bind(this, home); // bind butterknife

        // TestCardView 데이터 설정
        loadTestCard();

        // 기록 통계, 물결 화면 설정
        updateViews();

        return home;
    }

    @Override
    public void onDetach() {
        // Clearing the reference keeps clicks that arrive after detach from reaching the old host.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Animations end before the base class tears down the view they drive.
        stopAnimations();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView has built the
        // animator set.
        startAnimations();
    }

    /**
     * 애니메이션 구동
     */
    public void startAnimations() {
        mWaveMoonView.setShowWave(true);
        // Guards against the case where createWaveAnimations has not run.
        if( animatorSet != null ){
            animatorSet.start();
        }
    }

    /**
     * 달 카드 클릭 처리
     */
    @OnClick
    void onMoonCardClicked() {
        // The view binding wires this to the monthly card view.
        if( listener != null ){
            listener.showAd();
        }
    }

    /**
     * 이전 결과 보기
     */
    @OnClick
    void onShowPressed() {
        if( listener != null ){
            String key = getTestKey();
            // Passes the stored id, or -1 if none, even though the prev views are visible only
            // when an id exists.
            listener.onNoteTagResult(key, PrefHelper.getIntPref(getContext(), key, -1));
        }
    }

    /**
     * Test cardview 클릭 처리
     */
    @OnClick
    void onTestPressed(View v) {
        if( listener != null ){
            // v is the test card view that was clicked.
            listener.showAttachmentTest( v, getTestKey() );
        }
    }

    /**
     * TestKey 반환
     */
    private String getTestKey() {
        // One fixed key serves as the preference key for the last result id and as the test key
        // passed to the host.
        return "attachment_test";
    }

}
