/*
 * Shows a circular wave graphic whose water level reflects how many diary entries were written in
 * the last thirty days, with the total and monthly counts as text. onCreate sets the default Realm
 * configuration and opens a Realm; onCreateView binds the views and refreshView counts entries,
 * fills the views and builds the animators; onResume starts the animation and onPause stops it and
 * closes the Realm. The OK button reports to the host through OnFragmentInteractionListener, which
 * the hosting context must implement.
 */
package com.quaretec.lunadiary.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.FontUtils;
import com.quaretec.lunadiary.PrefsHelper;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.Diary;
import com.quaretec.lunadiary.model.DiaryRealmConfig;
import com.quaretec.lunadiary.view.WaveView;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WaveMoonFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, so they are null until the view exists.
     */
    @BindView(R.id.wave_moon_img_moon) WaveView mWaveMoonView;
    @BindView(R.id.wave_moon_text_count) TextView mCountView;
    @BindView(R.id.wave_moon_frame_main) RelativeLayout mMainFrame;
    @BindView(R.id.wave_moon_btn_ok) Button mOkButton;

    /**
     * Built by createAnimators during refreshView; stays null until the view is first created,
     * which is why startWave and stopWave check it.
     */
    private AnimatorSet animatorSet;
    private OnFragmentInteractionListener listener;
    /**
     * Opened in onCreate and again by refreshView when needed, closed in onPause.
     */
    private Realm realm;


    public WaveMoonFragment() {}

    public static WaveMoonFragment newInstance() {
        return new WaveMoonFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Realm.init must run before the builder and getDefaultInstance; setting the default
        // configuration makes later getDefaultInstance calls use this schema version and
        // migration.
        Realm.init(getContext());
        RealmConfiguration config = new RealmConfiguration.Builder()
                .a(DiaryRealmConfig.SCHEMA_VERSION)
                .a(DiaryRealmConfig.getMigration())
                .build();
        Realm.setDefaultConfiguration(config);
        openRealm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wave_moon, container, false);
        ButterKnife.bind(this, view);
        // refreshView touches the bound views, so it has to run after ButterKnife.bind.
        refreshView();
        return view;
    }

    @OnClick(R.id.wave_moon_btn_ok)
    void closeFragment() {
        // listener becomes null after onDetach, so a click arriving then is ignored.
        if(listener != null) {
            listener.onFragmentClosed();
        }
    }

    private void refreshView() {
        String theme = PrefsHelper.getString(getContext(), "theme", "default");
        // The date keeps the current time of day, so the cutoff is exactly thirty days before now
        // in the device time zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.add(Calendar.DAY_OF_MONTH, -30);//30일 전 날짜
        Date thirtyDaysAgo = calendar.getTime();
        // onPause closes the Realm, and the view can be recreated after a pause, so it is reopened
        // before querying.
        openRealm();
        long monthDiaryCount= realm.where(Diary.class)
                .a("day", thirtyDaysAgo)
                .count();
        long totalCount = realm.where(Diary.class).count();

        if(mCountView != null) {
            // The custom font is used only when the platform supports it and the user has not
            // chosen the system font; otherwise the text size is set to 14sp instead.
            if(FontUtils.isCustomFontSupported() && !PrefsHelper.getBoolean(getContext(), "system_font", false)) {
                //시스템 글꼴을 쓰지 않으면 앱 글꼴 적용
                Typeface typeface = FontUtils.getTypeface("misaeng.ttf", null, getContext());
                mCountView.setTypeface(typeface);
            }
            else
                mCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            mCountView.setText(getString(R.string.total) + " " + totalCount
                    + "\n" + getString(R.string.in_month) + " " + monthDiaryCount);
        }




        mWaveMoonView.setShapeType(WaveView.ShapeType.CIRCLE);
        // The level is the monthly count over 15, capped at 1: 6 entries give 0.4, 15 or more give
        // a full circle, and 0 gives an empty one.
        mWaveMoonView.setWaterLevelRatio((monthDiaryCount > 15) ? 1 : monthDiaryCount/15f);
        // Any other theme value, including the default, leaves the background and button color
        // from the layout.
        if("flower".equals(theme)) {
            mMainFrame.setBackgroundResource(R.drawable.bg_flower);
            mOkButton.setTextColor(ContextCompat.getColor(getContext(), R.color.pink));
        }
        else  if("prince".equals(theme)) {
            mMainFrame.setBackgroundResource(R.drawable.bg_sky_purple);
            mOkButton.setTextColor(ContextCompat.getColor(getContext(), R.color.purple_center));
        }

        // Must follow setWaterLevelRatio, because the water-level animator reads the current ratio
        // as its end value.
        createAnimators();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes the fragment fail at attach time
        // rather than on the first click.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        startWave();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The animation is stopped before the Realm closes; onResume restarts the wave but does
        // not reopen the Realm.
        stopWave();
        if(realm != null && !realm.isClosed())
            realm.close();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentClosed();
    }

    private void openRealm() {
        // Opens only when there is no Realm or it is closed, so repeated calls from onCreate and
        // refreshView reuse one instance.
        if(realm == null || realm.isClosed()) {
            try {
                realm = Realm.getDefaultInstance();
            }catch (RealmError e) {//기본 인스턴스를 열지 못하면 설정을 지정해서 연다
                RealmConfiguration config = new RealmConfiguration.Builder()
                        .a(DiaryRealmConfig.SCHEMA_VERSION)
                        .a(DiaryRealmConfig.getMigration())
                        .build();
                realm = Realm.getInstance(config);
            }
        }
    }


    public void startWave() {
        // The wave is made visible first so the animators started next have something to draw.
        mWaveMoonView.setShowWave(true);
        if(animatorSet != null) {
            animatorSet.start();
        }
    }

    private void createAnimators() {
        List<Animator> animators = new ArrayList<>();

        // Shifts the wave by one full step each second and repeats forever at a constant speed,
        // giving a steady sideways motion.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveMoonView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // Runs once over three seconds, filling from empty up to the ratio refreshView just set,
        // slowing as it nears the end.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mWaveMoonView, "waterLevelRatio", 0f, mWaveMoonView.getWaterLevelRatio());
        waterLevelAnim.setDuration(3000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        // Swings the wave height between almost flat and 0.05 and back every three seconds,
        // repeating forever.
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(mWaveMoonView, "amplitudeRatio", 0.0001f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(3000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        animatorSet = new AnimatorSet();
        // All three run together, so the water rises while the wave already moves and swells.
        animatorSet.playTogether(animators);
    }


    public void stopWave() {
        if(animatorSet != null) {
            // The set is ended rather than discarded, so the next startWave plays it again and the
            // water rises from empty once more.
            animatorSet.end();
        }
    }




}
