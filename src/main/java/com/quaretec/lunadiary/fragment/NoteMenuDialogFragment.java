/*
 * Bottom-sheet menu for a note with modify, delete, settings and screenshot actions, plus a
 * play/pause toggle when a music title is given. Actions go to a listener supplied through
 * setListener. Each menu action notifies the listener and then dismisses the sheet, while the play
 * toggle keeps the sheet open and reports the new state.
 */
package com.quaretec.lunadiary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import utils.AppPreferences;

public class NoteMenuDialogFragment extends BottomSheetDialogFragment {

    @BindView(R.id.play_button)
    ImageView mPlayButton;

    @BindView(R.id.subject_icon)
    ImageView mMusicIcon;

    @BindView(R.id.subject_title)
    TextView mMusicTitleView;

    public interface OnNoteMenuListener {
        abstract void onModify2();
        abstract void onDelete2();
        abstract void onPlayStateChanged(boolean is);
        abstract void onSettings2();
        abstract void onScreenshot2();
    }

    private boolean isPlaying = false;
    /**
     * Set only through setListener and not saved, so the handlers check it for null.
     */
    private OnNoteMenuListener listener;
    /**
     * Comes only from the constructor, not from arguments. A fragment built with the no-argument
     * constructor has a null title and shows no music controls.
     */
    private final String musicTitle;

    public NoteMenuDialogFragment() {
        this(null);
    }

    public NoteMenuDialogFragment(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public void setListener(OnNoteMenuListener listener) {
        this.listener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
        ButterKnife.bind(this, view);

        // With a null or empty title, the play button, icon and title keep the visibility set in
        // the layout.
        if( musicTitle != null && !musicTitle.isEmpty() ){
            mMusicTitleView.setText(musicTitle);
            mMusicTitleView.setVisibility(View.VISIBLE);
            mMusicIcon.setVisibility(View.VISIBLE);

            // 음악 설정에 따른 플레이 버튼 활성
            isPlaying = AppPreferences.getBoolean(getContext(), "auto_play_music",true);
            mPlayButton.setVisibility(View.VISIBLE);
            mPlayButton.setImageResource(isPlaying?R.drawable.ic_pause:R.drawable.ic_play);
        }

        return view;
    }

    @OnClick
    void onDelete(){
        if( listener != null ){
            listener.onDelete2();
        }
        // The sheet is dismissed even when no listener is set.
        dismiss();
    }

    @OnClick
    void onModify(){
        if( listener != null ){
            listener.onModify2();
        }
        dismiss();
    }

    @OnClick
    void onScreenshot(){
        if( listener != null ){
            listener.onScreenshot2();
        }
        dismiss();
    }

    @OnClick
    void onSettings(){
        if( listener != null ){
            listener.onSettings2();
        }
        dismiss();
    }

    @OnClick
    void togglePlayAndPause(){
        // The local flag is flipped first, then the icon, then the listener is told the new state.
        // The state is not read back from any player.
        isPlaying = !isPlaying;
        mPlayButton.setImageResource(isPlaying?R.drawable.ic_pause:R.drawable.ic_play);

        if( listener != null ){
            listener.onPlayStateChanged(isPlaying);
        }
    }


}
