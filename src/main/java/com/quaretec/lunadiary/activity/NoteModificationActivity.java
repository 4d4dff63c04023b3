/*
 * Hosts a WritingDiaryFragment that edits the note whose id arrives as the long extra "id", and
 * reports back through an activity result. The fragment calls back through OnWritingListener:
 * onNoteSaved returns the note id and closes, while setPickerBusy records whether a media picker
 * is in front. That flag is read in onPause to decide whether leaving the screen finishes the
 * activity while the enable_password preference is on.
 */
package com.quaretec.lunadiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.quaretec.lunadiary.PrefsHelper;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.fragment.WritingDiaryFragment;

public class NoteModificationActivity extends AppCompatActivity implements WritingDiaryFragment.OnWritingListener {
    /**
     * Id of the note being edited, read once in onCreate and echoed back in the result on save.
     */
    private long noteId;
    /**
     * True while the fragment reports a picker in front, so onPause does not treat it as leaving
     * the screen.
     */
    private boolean mediaShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_modification);
        Intent intent = getIntent();
        if (intent == null && !intent.hasExtra("id")) {
            finish();
        }
        noteId = intent.getLongExtra("id", -1);
        // A missing extra yields the default -1, so this ends the activity before any fragment is
        // attached.
        if (noteId < 0)  {
            finish();
            return;
        }

        // The fragment is tagged "fragment_write"; commitAllowingStateLoss lets the transaction
        // run even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.note_modi_frane_content, WritingDiaryFragment.newInstance(noteId), "fragment_write")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("NoteModification", "Media shown :" + mediaShown);
        // Leaving the screen locks it again, unless a media picker is in front
        if (!mediaShown) {
            if (PrefsHelper.getBoolean(this, "enable_password", false)) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PrefsHelper.getBoolean(this, "enable_password", false)) {
            // With the lock on, back returns RESULT_OK with id -1 instead of the default cancelled
            // result.
            Intent intent = new Intent();
            intent.putExtra("id", -1);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onNoteSaved() {
        Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.putExtra("id", noteId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setPickerBusy(boolean shown) {
        mediaShown = shown;
        Log.e("onShowMedia", "Media shown :" + mediaShown);
    }
}
