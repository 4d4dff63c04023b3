package com.quaretec.lunadiary.challenge;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quaretec.lunadiary.R;

import launcher.ContainerLauncher;

import static org.robolectric.Shadows.shadowOf;

/** Test-only host with LunaActivity's container, until LunaActivity is in the build. */
public class ChallengeHost extends AppCompatActivity implements ChallengeFragment.OnFragmentSelectListener {
    public boolean writingRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_fragment);
        setContentView(container);
    }

    @Override
    public void onChallengeWritingRequested() {
        writingRequested = true;
    }

    @Override
    public void showCollection() {
        ContainerLauncher.launch(this, CollectionFragment.class, CollectionFragment.TAG);
    }

    /** Shows the screen as LunaActivity's screens are shown and lets it settle. */
    public <F extends Fragment> F show(Class<F> screen, Bundle args) {
        Fragment shown = ContainerLauncher.launch(this, screen, screen.getSimpleName(), args);
        idle();
        return screen.cast(shown);
    }

    public Fragment top() {
        return getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
