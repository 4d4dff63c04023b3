/*
 * Shows a bottom-sheet menu for a note, with an optional title row holding an auto-play toggle and
 * edit, copy, move and delete items. onCreateView inflates the binding, fills the title row
 * through setTitle, then wires each item to the listener. Edit, copy, move and delete each notify
 * the listener if one is set and then dismiss the sheet, while the auto-play toggle keeps it open.
 */
package com.quaretec.lunadiary.history.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import databinding.NoteMenuBinding;
import app.prefs.PrefHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class NoteMenuDialogFragment extends BottomSheetDialogFragment {
    private NoteMenuBinding binding;
    private String title;
    /**
     * Starts false; setTitle overwrites it from the "auto_play_music" preference only when the
     * title is non-empty.
     */
    private boolean autoPlayMusic = false;

    private NoteMenuListener listener;

    public interface NoteMenuListener {
        void onEditClicked();
        void onCopyClicked();
        void onMoveClicked();
        void onDeleteClicked();
        void onAutoPlayChanged(boolean bAutoPlay);
    }

    public static NoteMenuDialogFragment newInstance(String title) {
        return new NoteMenuDialogFragment(title);
    }

    public NoteMenuDialogFragment() {
    }

    public NoteMenuDialogFragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = NoteMenuBinding.inflate(inflater, container, false);

        // Must run after inflate, because setTitle writes to binding views; with a null or empty
        // title, the title text, divider and auto-play icon keep the visibility the layout gives
        // them.
        setTitle(title);

        bindClickListeners(); // 리스너 설정

        return binding.getRoot();
    }

    private void bindClickListeners() {
        // autoplay
        View.OnClickListener autoPlay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAutoPlay();
            }
        };
        // Both the title text and the icon toggle auto-play, and neither dismisses the sheet.
        binding.titleText.setOnClickListener(autoPlay);
        binding.autoPlayIcon.setOnClickListener(autoPlay);

        // edit
        binding.editItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) listener.onEditClicked();
                dismiss();
            }
        });

        // copy
        binding.copyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) listener.onCopyClicked();
                dismiss();
            }
        });

        // move
        binding.moveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) listener.onMoveClicked();
                dismiss();
            }
        });

        // delete
        binding.deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) listener.onDeleteClicked();
                dismiss();
            }
        });

    }

    /**
     * Needs a live binding, so it works only between onCreateView and onDestroyView.
     */
    public void setTitle(String title) {
        this.title = title;

        if (this.title!=null && !this.title.isEmpty()) {
            binding.titleText.setText(this.title);
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleDivider.setVisibility(View.VISIBLE);

            // The preference read defaults to true, so with no stored value the icon shows its
            // "on" resource.
            autoPlayMusic = PrefHelper.getBooleanPref(getContext(), "auto_play_music", true);
            binding.autoPlayIcon.setVisibility(View.VISIBLE);

            // 자동 재생 켜짐/꺼짐 아이콘
            binding.autoPlayIcon.setImageResource(autoPlayMusic ? 2131230915 : 2131230919);
        }
    }

    public void setListener(NoteMenuListener l) {
        listener = l;
    }

    /**
     * Flips the in-memory flag and swaps the icon, then reports the new value; this method does
     * not write the preference itself.
     */
    void toggleAutoPlay() {
        autoPlayMusic = !autoPlayMusic;

        binding.autoPlayIcon.setImageResource(autoPlayMusic ? 2131230915 : 2131230919);

        if (listener!=null)
            listener.onAutoPlayChanged(autoPlayMusic);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binding = null;
    }
}
