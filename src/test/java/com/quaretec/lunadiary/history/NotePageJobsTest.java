/*
 * Drives the diary's note page through LunaActivity the way a user would, under Robolectric. Each
 * test first stores notes with HistoryJobsTest's static helpers, then starts the host. It then
 * reaches a page with openNote, works the page's menu sheet through menu, and presses the positive
 * button of the latest AlertDialog through confirm. Realm gets the app's default configuration
 * before each test, and FileProvider's static root cache is emptied after each test. The checks
 * cover tag links, deleting a note's own files, saving the page as a JPEG, the gallery and video
 * playback, and the note's music and menu actions.
 */
package com.quaretec.lunadiary.history;

import static com.quaretec.lunadiary.history.HistoryJobsTest.add;
import static com.quaretec.lunadiary.history.HistoryJobsTest.day;
import static com.quaretec.lunadiary.history.HistoryJobsTest.dialog;
import static com.quaretec.lunadiary.history.HistoryJobsTest.find;
import static com.quaretec.lunadiary.history.HistoryJobsTest.grid;
import static com.quaretec.lunadiary.history.HistoryJobsTest.idle;
import static com.quaretec.lunadiary.history.HistoryJobsTest.start;
import static com.quaretec.lunadiary.history.HistoryJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.history.fragment.HistoryFragment;
import com.quaretec.lunadiary.home.LunaActivity;
import com.quaretec.lunadiary.home.Luna;
import com.quaretec.lunadiary.history.fragment.DiaryFragment;
import com.quaretec.lunadiary.history.fragment.GallaryFragment;
import com.quaretec.lunadiary.history.fragment.ImageFragment;
import com.quaretec.lunadiary.history.fragment.NoteFragment;
import com.quaretec.lunadiary.settings.activity.SettingsActivity;
import com.quaretec.lunadiary.writing.WritingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;
import io.realm.Realm;

/**
 * The fixed 360x1200dp qualifier gives every test the same screen size, so the page and grid
 * positions tapped below lay out the same way on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class NotePageJobsTest {
    /**
     * The Robolectric application serves as the files directory, the preference store and the
     * content resolver for every check in this class.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Realm.init has to run before setDefaultConfiguration. The default configuration is the
        // app's own, so notes stored by add are the ones the started screens list.
        Realm.init(context);
        Realm.setDefaultConfiguration(DatabaseHelper.getDefaultConfig());
    }

    /** FileProvider keeps each authority's roots in a static map: drop this test's temporary ones. */
    @After
    public void tearDown() throws Exception {
        // sCache is private, so it is reached by reflection. If getDeclaredField cannot find it,
        // tearDown throws and every test in the class fails.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A music file the player can open. */
    private static String music(String path) {
        // Registers a 1000 ms duration with no preparation delay for this path, so a
        // ShadowMediaPlayer given the path can prepare it. Returning the path lets the call sit
        // inline inside add(...).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return path;
    }

    /** The note page the host shows for the note with this id, opened as the grid opens it. */
    private static NoteFragment openNote(LunaActivity host, int id, Date day) {
        // Enters through the host's onEntryOpened with the note id and the day in epoch
        // milliseconds. The following idle commits the fragment transaction before the pages are
        // searched.
        host.onEntryOpened(0, id, "", false, day.getTime(), false);
        idle();
        DiaryFragment diary = (DiaryFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // The DiaryFragment keeps one child page per note. A page is matched by its "id" argument.
        // requireArguments throws if a page was created without arguments.
        for (Fragment page : diary.getChildFragmentManager().getFragments()) {
            if (page.requireArguments().getLong("id") == id) return (NoteFragment) page;
        }
        // Failing with an AssertionError turns a missing page into a test failure rather than a
        // ClassCastException further on.
        throw new AssertionError("no page for note " + id);
    }

    private static void menu(NoteFragment page, int item) {
        // button4 opens the "NoteMenuDialog" sheet. The item is clicked inside that sheet's view,
        // and idle lets the started activity, dialog or transaction settle.
        page.requireView().findViewById(R.id.button4).performClick();
        dialog(page, "NoteMenuDialog").requireView().findViewById(item).performClick();
        idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aTappedDayOpensThePagerOnThatNoteWithItsTagsAsLinks() {
        HistoryJobsTest.add(1, day(0, 3), "first walk #park", null, null, null);
        HistoryJobsTest.add(2, day(0, 9), "second", null, null, null);
        LunaActivity host = start();

        // Taps the grid cell two past the position grid reports for day 1, which is the day
        // holding note 1.
        tap(host.findViewById(R.id.recyclerView1), grid(day(0, 1))[0] + 2);

        DiaryFragment diary = (DiaryFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        ViewPager2 pager = diary.requireView().findViewById(R.id.view_pager_2);
        // Both notes become pages. The tapped day-3 note sits at index 1, with the day-9 note
        // before it.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        // FragmentStateAdapter tags each page fragment "f" plus its item id. This is how the page
        // at index 1 is found without knowing which fragments are attached.
        NoteFragment page = (NoteFragment) diary.getChildFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(1));
        TextView text = page.requireView().findViewById(R.id.title_text_2);
        assertEquals("first walk #park", text.getText().toString());
        ClickableSpan[] tags = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The #park word is a ClickableSpan. Clicking it stores "#park//%//" under tag_list and
        // puts HistoryFragment on top.
        tags[0].onClick(text);
        idle();
        assertEquals("#park//%//", PrefHelper.getStringPref(context, "tag_list", ""));
        assertTrue(Luna.top(host) instanceof HistoryFragment);
    }

    @Test
    public void deletingANoteRemovesItAndItsOwnMediaButNoOtherFiles() throws Exception {
        File photo = new File(context.getFilesDir(), "photo.jpg");
        File video = new File(context.getFilesDir(), "clip.mp4");
        File gone = new File(context.getFilesDir(), "music.m4a");
        // The photo and video sit inside the app's files directory. The music file is never
        // created. other is a temporary file outside the app, and it is listed among the note's
        // images all the same.
        File other = File.createTempFile("other", ".jpg");
        assertTrue(photo.createNewFile() && video.createNewFile() && photo.getPath().contains("com.quaretec.lunadiary"));
        // Image paths are joined with "//%//". The same separator ends the stored tag list in the
        // test above.
        add(1, day(0, 3), "to delete", photo.getPath() + "//%//" + other.getPath(), video.getPath(), music(gone.getPath()));
        LunaActivity host = start();
        NoteFragment page = openNote(host, 1, day(0, 3));

        menu(page, R.id.menu_delete);
        confirm();
        // Polls for up to 200 × 10 ms = 2 s of real time, idling the main looper each round, until
        // find(1) returns null. Thread.sleep is used because looper idling alone does not wait for
        // the deletion here.
        for (int i = 0; i < 200 && find(1) != null; i++) {
            Thread.sleep(10);
            idle();
        }
        // Advances the main looper clock by one more second so delayed posts, such as returning to
        // the history list, run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertNull(find(1));
        assertFalse(photo.exists() || video.exists());
        // Only files inside the app's own directory are removed. The temporary file listed in the
        // note survives.
        assertTrue(other.exists());
        assertTrue(Luna.top(host) instanceof HistoryFragment);
    }

    @Test
    public void savingTheNotePageWritesAJpegThroughMediaStoreAndOffersToShareIt() throws Exception {
        // External storage is reported as mounted before the page is saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        add(1, day(0, 3), "a page to keep", null, null, null);
        LunaActivity host = start();
        NoteFragment page = openNote(host, 1, day(0, 3));

        menu(page, R.id.menu_screenshot);

        confirm();
        // The started activity is a chooser. The ACTION_SEND intent travels inside it as
        // EXTRA_INTENT, and the saved image's Uri travels in EXTRA_STREAM.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri saved = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(saved.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        try (InputStream jpeg = context.getContentResolver().openInputStream(saved)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the first two bytes show that the
            // stored stream is JPEG data.
            assertEquals(0xFF, jpeg.read());
            assertEquals(0xD8, jpeg.read());
        }
    }

    @Test
    public void theGalleryOpensOnTheTappedPhotoAndVideosPlayThroughTheFileProvider() {
        String video = new File(context.getFilesDir(), "clip.mp4").getPath();
        // Two photos are joined with "//%//", plus one video in the files directory.
        add(1, day(0, 3), "photos", "/pics/p1.jpg//%///pics/p2.jpg", video, null);
        LunaActivity host = start();
        NoteFragment page = openNote(host, 1, day(0, 3));
        RecyclerView media = page.requireView().findViewById(R.id.list_view_2);

        // The video occupies list position 0, so tapping position 2 opens the gallery on the
        // second photo, which is pager index 1.
        tap(media, 2);

        GallaryFragment gallery = (GallaryFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        ViewPager2 pager = gallery.requireView().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        int pages = 0;
        for (Fragment image : gallery.getChildFragmentManager().getFragments()) {
            if (!(image instanceof ImageFragment)) continue;
            // Photo pages hide the play button. The count check below ensures at least one page
            // was inspected.
            assertEquals(View.GONE, image.requireView().findViewById(R.id.page_play_button).getVisibility());
            pages++;
        }
        assertTrue(pages > 0);

        // After popping back, the note page is looked up again, because openNote returns the page
        // currently attached.
        host.getSupportFragmentManager().popBackStack();
        idle();
        page = openNote(host, 1, day(0, 3));
        tap((RecyclerView) page.requireView().findViewById(R.id.list_view_2), 0);
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals("com.quaretec.lunadiary.fileprovider", play.getData().getAuthority());
    }

    @Test
    public void aNoteWhoseMusicCannotBeLoadedOpensWithAMessage() {
        // setDataSource on this path throws IOException. ASSERT makes any call in an invalid
        // player state throw too, so the page must stop after the failed load.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/music/broken.mp3"), new IOException("unreadable"));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // With play_bgm off, the home screen starts no background player, as HomeTest's last test
        // shows.
        PrefHelper.setBooleanPref(context, "play_bgm", false);
        add(1, day(0, 3), "with music", null, null, "/music/broken.mp3");
        LunaActivity host = start();

        openNote(host, 1, day(0, 3));
        // The page opens anyway and reports the failure as the err_bgm_unload toast.
        assertEquals(context.getString(R.string.err_bgm_unload), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMusicPlaysAndTheNoteMenuEditsOpensSettingsAndSavesTheAutoPlayChoice() {
        add(1, day(0, 3), "with music", null, null, music("/music/song.mp3"));
        List<MediaPlayer> players = new ArrayList<>();
        // Every source gets 1000 ms media info, so any player the app creates can prepare. Each
        // created player is collected in order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        LunaActivity host = start();
        // players.get(0) is the home screen's music. Opening a note page stops it.
        assertTrue(players.get(0).isPlaying());
        NoteFragment page = openNote(host, 1, day(0, 3));
        assertFalse(players.get(0).isPlaying());

        menu(page, R.id.menu_modify);
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(WritingActivity.class.getName(), edit.getComponent().getClassName());
        // Edit starts WritingActivity with the note id as a long "id" extra. -1 is only the
        // fallback in case the extra is missing.
        assertEquals(1L, edit.getLongExtra("id", -1));

        menu(page, R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        page.requireView().findViewById(R.id.button4).performClick();
        View sheet = dialog(page, "NoteMenuDialog").requireView();
        // The sheet shows menu_title. Its auto-play item turns auto_play_music off, checked
        // against a default of true.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.menu_title).getVisibility());
        sheet.findViewById(R.id.menu_auto_play).performClick();
        assertFalse(PrefHelper.getBooleanPref(context, "auto_play_music", true));
    }
}
