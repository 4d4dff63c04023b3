/*
 * Wraps one Android MediaPlayer that plays either a bundled looping background track through
 * play() or a URI track through the toggle and start methods. The player is created lazily while m
 * is null, and stop() releases it and sets m back to null, so the next start call prepares a fresh
 * one. The saved position pos survives pauses and stops and is restored with seekTo when a toggle
 * method resumes or a new URI player starts. Errors from calls made in the wrong player state are
 * caught and either reported to Crashlytics or printed.
 */
package app.diary;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaretec.lunadiary.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

public class AudioPlayer {
    /**
     * Current player, or null before first preparation, after stop(), or when preparing a URI
     * failed.
     */
    private MediaPlayer m;
    /**
     * Playback position in milliseconds, saved on pause and passed to seekTo when playback
     * resumes; starts at 0.
     */
    private int pos;
    private String strUri;
    private Context context;
    /**
     * createPlayer clears it and prepareBgm sets it, so isNotLoaded reports true until the
     * background track path has run.
     */
    private boolean loaded;
    private SourceType sourceType;

    private enum SourceType {
        BGM,
        URI,
        FILE
    }

    public AudioPlayer(Context context) {
        sourceType = SourceType.URI;
        this.context = context;
    }

    public AudioPlayer(String strUri, Context context) {
        sourceType = SourceType.URI;
        this.strUri = strUri;
        this.context = context;
    }

    private void createPlayer() {
        loaded = false;

        m = new MediaPlayer();

        AudioAttributes audioAttrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

        m.setAudioAttributes(audioAttrs);
    }

    private void prepareBgm() {
        if(m == null){
            // MediaPlayer.create returns an already prepared player, or null if creation fails, so
            // no prepare call follows.
            m = MediaPlayer.create(context, R.raw.bgm);
            if(m != null) {
                m.setAudioStreamType(AudioManager.STREAM_MUSIC);
                m.setLooping(true);
            }
        }
        loaded = true;
    }

    /**
     * Always replaces m with a fresh player. If setDataSource or prepare fails, a toast is
     * shown and m is released and left null.
     */
    private void prepareUri(){
        createPlayer();
        if (strUri == null) {
            return;
        }
        try {
            m.setDataSource(strUri);
            m.prepare();
        } catch (IOException e) {
            Toast.makeText(context, R.string.err_bgm_unload, Toast.LENGTH_LONG).show();
            m.release();
            m = null;
        }
    }

    public boolean isNotLoaded() {
        return !loaded;
    }
    public boolean isPlaying() {
        return m != null && m.isPlaying();
    }
    public void togglePlayback(){
        if (m == null) return;

        try {
            if (m.isPlaying()) {
                m.pause();
                pos = m.getCurrentPosition();
            } else {
                m.seekTo(pos);
                m.start();
            }
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    public void toggleWithPrepare() {
        if (strUri == null) return;

        if (m == null) {
            prepareUri();
            // Preparation failed and a toast was shown, so there is nothing to start.
            if (m == null) return;
            m.seekTo(pos);
            m.start();
            m.setLooping(true);
        } else {
            try {
                if (m.isPlaying()) {
                    m.pause();
                    pos = m.getCurrentPosition();
                } else {
                    m.seekTo(pos);
                    m.start();
                }
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public void play() {
        if (m == null) {
            prepareBgm();
        }
        // Starts only when not already playing, so repeated calls do not restart the track.
        if (m != null && !isPlaying()) {
            m.start();
        }
    }
    public void clearContext(){
        context = null;
    }
    public void setUri(String strUri){
        // Does not touch an existing player; the new URI is used the next time a player is
        // prepared, for example after stop().
        this.strUri = strUri;
    }
    public void playWithIcon(ImageView playerIcon){
        // The icon is set even if startIfNeeded returns without starting anything.
        playerIcon.setImageResource(R.drawable.ic_play_arrow_24px);
        startIfNeeded();
    }
    public void startIfNeeded(){
        if (strUri == null) {
            return;
        }
        if (m == null) {
            prepareUri();
            if (m == null) {
                return;
            }
            m.seekTo(pos);
        }
        try {
            // Unlike the toggle methods, this never pauses; a player that is already playing is
            // left alone.
            if (!m.isPlaying() ) {
                m.start();
                m.setLooping(true);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    public void stop() {
        if (m == null) {
            return;
        }

        try {
            // Stops m only while it is playing; m is released and cleared in either case and pos
            // is kept.
            if (m.isPlaying()) {
                m.stop();
            }
            m.release();
            m = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    public void stopWithIcon(ImageView playerIcon){
        playerIcon.setImageResource(R.drawable.ic_stop_24px);
        stop();
    }

}
