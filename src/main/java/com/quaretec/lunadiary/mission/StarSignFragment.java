/*
 * Shows a horizontal carousel of star signs from Realm, sorted by progress from highest to lowest,
 * with previous, next, info and play buttons. The first visible carousel position counts as the
 * current sign: each scroll updates the arrow icons and calls updateSignStatus, which sets the
 * count text and, from progress 5 up, plays the effect and enables the play button. The selected
 * sign id is kept in the star_sign_id preference, where -1 means none. Play uses a file under the
 * app's files directory and downloads it from Firebase Storage first when it is missing or empty.
 * The Realm and AudioPlayer are created lazily and released in onDestroyView along with the
 * binding.
 */
package com.quaretec.lunadiary.mission;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mission.adapter.StarSignAdapter;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.mission.model.StarSign;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import app.diary.AudioPlayer;
import app.diary.DatabaseHelper;
import app.diary.ImageLoader;
import app.prefs.FontManager;
import app.prefs.PrefHelper;
import app.ui.binding.StarSignBinding;

import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import java.io.File;

import launcher.ContainerLauncher;

public class StarSignFragment extends Fragment {

    /**
     * Opened in onCreateView by ensureRealm before any query, then closed and set to null in
     * onDestroyView.
     */
    private Realm realm;
    /**
     * Created on the first play and then reused by changing its uri. It is null before anything
     * plays and after releasePlayer.
     */
    private AudioPlayer audioPlayer;
    private StarSignBinding binding;

    /**
     * Returns null when the layout manager or adapter is missing, or when the first visible
     * position falls outside the adapter's items.
     */
    private StarSign getCenteredSign() {

        LinearLayoutManager lm = (LinearLayoutManager) binding.carousel.getLayoutManager();

        if(lm == null) return null;

        // The first visible item is taken as the centred sign.
        int centred = lm.findFirstVisibleItemPosition();

        StarSignAdapter adapter = (StarSignAdapter) binding.carousel.getAdapter();

        if(adapter == null || centred < 0 || centred >= adapter.getItemCount()) return null;

        return (StarSign) adapter.getItem(centred);
    }

    private void bindClicks() {
        binding.nextButton.setOnClickListener(this::onNextClicked);
        binding.playButton.setOnClickListener(this::onPlayClicked);
        binding.prevButton.setOnClickListener(this::onPrevClicked);
        binding.infoButton.setOnClickListener(this::onInfoClicked);
    }

    /**
     * One player serves every sign: a later call changes its uri instead of creating a new player.
     */
    private void playAudio(String uri) {
        
        if(audioPlayer == null) {
            audioPlayer = new AudioPlayer(uri, getContext());
        } else {
            audioPlayer.setUri(uri);
        }

        audioPlayer.startIfNeeded();
    }

    private void ensureRealm() {
        if (this.realm == null) {
            this.realm = DatabaseHelper.getRealm(getContext());
        }
    }

    private void onNextClicked(View view) {
        scrollToSign(true);
    }

    private void onPlayClicked(View view) {
        togglePlayback();
    }

    private void onPrevClicked(View view) {
        scrollToSign(false);
    }

    private void onInfoClicked(View view) {
        ContainerLauncher.launch(getActivity());
    }

    private void togglePlayback() {
        // A tap while audio is playing goes to the player's own toggle. Otherwise it starts the
        // centred sign's audio, or does nothing if no sign is centred.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.togglePlayback();
            return;
        }

        StarSign sign = getCenteredSign();

        if(sign == null) return;

        // The file name comes from sign.getMusicFile() under getFilesDir(). Once the file has been
        // downloaded, later taps play it without fetching.
        File file = new File(getContext().getFilesDir(), sign.getMusicFile());

        // A zero-length file counts as missing, so an empty file is fetched again.
        if(file.exists() && file.length() > 0) {
            playAudio(file.getAbsolutePath());
        } else {
            downloadAudio(file, sign.getMusicPath());
        }
    }

    private void releasePlayer() {
        if (audioPlayer != null) {
            // Stops playback with the play button's icon and drops the player, so the next play
            // creates a new one.
            audioPlayer.stopWithIcon(binding.playButton);
            audioPlayer = null;
        }
    } 

     /**
      * Moves one item away from the first visible one. A target outside the adapter range is
      * ignored, so the carousel does not wrap at either end.
      */
     private void scrollToSign(boolean next) {
       LinearLayoutManager lm = (LinearLayoutManager) binding.carousel.getLayoutManager();

        if(lm == null) return;

        int signIndex = lm.findFirstVisibleItemPosition();
        // For example, with item 3 first visible, next targets 4 and previous targets 2. At item
        // 0, previous gives -1, which the range check below drops.
        signIndex = next ? signIndex + 1 : signIndex - 1;

        StarSignAdapter adapter = (StarSignAdapter) binding.carousel.getAdapter();

        if(adapter == null) return;

        if(signIndex >= 0 && signIndex < adapter.getItemCount()) {
           lm.scrollToPosition(signIndex);
        }
    }

    /**
     * With a current font size of 16, the count text is 20 sp and the name text 22 sp.
     */
    private void applyTypography() {

        if(!FontManager.isSupportedLanguage()) return;

        Typeface t = FontManager.loadSavedTypeface(getContext());

        binding.countText.setTypeface(t, Typeface.BOLD);
        binding.nameText.setTypeface(t, Typeface.BOLD);

        int currentFontSize = FontManager.getCurrentFontSize(getContext());

        binding.countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize + 4);
        binding.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize + 6);

    }

    private void setupCarousel() {

        RealmResults<StarSign> signs = realm.where(StarSign.class).sort("progress", Sort.DESCENDING).findAll();

        // An empty table hides the carousel and sets no layout manager, adapter or scroll
        // listener. The arrow buttons and getCenteredSign then see a null layout manager and
        // return early.
        if(signs == null || signs.isEmpty()) {
            binding.carousel.setVisibility(View.GONE);
            return;
        }

        // The sign in progress is checked; -1 checks none.
        long starSignId = PrefHelper.getLongPref(getContext(), "star_sign_id", -1);

        StarSignAdapter adapter = new StarSignAdapter(signs, starSignId);

        LinearLayoutManager myLayoutManager = new LinearLayoutManager(getContext());
        myLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        binding.carousel.setLayoutManager(myLayoutManager);
        binding.carousel.setAdapter(adapter);

        // Every scroll works out the arrow icons and sign status again from the first visible
        // item.
        binding.carousel.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (v instanceof RecyclerView) {
                    RecyclerView rv = (RecyclerView) v;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                    updateCarouselState(layoutManager);
                }
            }
        });
    }

    private void updateCarouselState(LinearLayoutManager lm) {
        if(lm == null) return;

        int centred = lm.findFirstVisibleItemPosition();

        StarSignAdapter adapter = (StarSignAdapter) binding.carousel.getAdapter();

        if(adapter == null || centred < 0) return;

        // Position 0 greys out the previous arrow, the last position greys out the next arrow, and
        // anything in between enables both. With a single item, position 0 takes the first branch,
        // so the next arrow stays enabled.
        if(centred == 0) {
            binding.prevButton.setImageResource(R.drawable.disabled_arrow_left);
            binding.nextButton.setImageResource(R.drawable.enabled_arrow_right);
        } else if (centred == adapter.getItemCount() - 1) {
            binding.nextButton.setImageResource(R.drawable.disabled_arrow_right);
            binding.prevButton.setImageResource(R.drawable.enabled_arrow_left);
        } else {
            binding.prevButton.setImageResource(R.drawable.enabled_arrow_left);
            binding.nextButton.setImageResource(R.drawable.enabled_arrow_right);
        }

        updateSignStatus((StarSign) adapter.getItem(centred));
    }

    private void updateSignStatus(StarSign sign) {
        //Edge case where there is no star sign in the database
        if(sign == null && realm.where(StarSign.class).count() == 0) return;

        // A null sign while signs exist resets the stored selection to -1.
        if(sign == null) {
            PrefHelper.setLongPref(getContext(), "star_sign_id", -1);
            return;
        }

        int nameId = sign.getName(getContext());

        // A missing name resource (0) leaves the text, effect and play button as they were.
        if(nameId <= 0) return;

        binding.countText.setText(nameId);

        // Below 5 the effect stays paused. From 5 up it plays, the effect view moves to the front
        // and the play button is enabled.
        if(sign.getProgress() < 5) {
            binding.effectView.setVisibility(View.VISIBLE);
            binding.effectView.pauseAnimation();
            binding.playButton.setEnabled(false);
        } else {
            binding.effectView.setVisibility(View.VISIBLE);
            binding.effectView.playAnimation();
            binding.effectView.bringToFront();
            binding.playButton.setEnabled(true);
        }
    }

    /**
     * Checks again that the file is missing or empty before fetching target from Firebase Storage
     * into it. On success it plays the file; the failure and progress listeners have empty bodies.
     */
    private void downloadAudio(File file, String target) {
         if (file == null) return;

         if (!file.exists() || file.length() <= 0) {

             FirebaseStorage storage = FirebaseStorage.getInstance();
             StorageReference ref = storage.getReference(target);
             ref.getFile(file)
                     .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                         @Override
                         public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {

                             // The download can finish after the fragment has lost its context or
                             // been detached, so this check comes before touching the player.
                             if(getContext() == null || isDetached()) return;

                             playAudio(file.getAbsolutePath());
                         }
                     })
                     .addOnFailureListener(new OnFailureListener() {
                         @Override
                         public void onFailure(Exception exception) {
                         }
                     })
                     .addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                         @Override
                         public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                         }
                     });
         }
    }

    /**
     * With no stored id, it takes the first sign titled whale whose progress is not 5; otherwise
     * it looks up the stored id. A found sign's id is stored back, so later calls take the id
     * branch. A miss returns null and leaves the preference as it was.
     */
    private StarSign loadCurrentSign() {

        long id = PrefHelper.getLongPref(getContext(), "star_sign_id", -1);
        StarSign sign;

        if(id == -1) {
            sign = realm.where(StarSign.class).notEqualTo("progress", 5)
                    .equalTo("title", "whale").findFirst();
        } else {
            sign = realm.where(StarSign.class).equalTo("id", id).findFirst();
        }

        if(sign == null) return null;

        PrefHelper.setLongPref(getContext(), "star_sign_id", sign.getId());

        return sign;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = StarSignBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.getRoot());

        // The Realm must be open before loadCurrentSign and setupCarousel query it.
        // updateSignStatus runs once for the stored sign before the carousel exists, and scrolling
        // then takes over.
        ensureRealm();
        ImageLoader.load(binding.background, "starsign/starband_background.png");
        updateSignStatus(loadCurrentSign());
        setupCarousel();
        applyTypography();
        bindClicks();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the field lets ensureRealm open a fresh Realm when the view is created again.
        if (!realm.isClosed()) {
            realm.close();
            realm = null;
        }

        // The player stops before the binding is cleared, because stopWithIcon is given the play
        // button.
        releasePlayer();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart and onStop act only on an existing player whose isNotLoaded() returns true, and
        // pass the play button for its icon.
        if(audioPlayer != null && audioPlayer.isNotLoaded()) {
            audioPlayer.playWithIcon(binding.playButton);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(audioPlayer != null && audioPlayer.isNotLoaded()) {
            audioPlayer.stopWithIcon(binding.playButton);
        }
    }
}
