/*
 * Holds the font picker's title, preview sentence, font list and done button, each found by id
 * once after a parentless inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaretec.lunadiary.R;

/** Binding for R.layout.settings_font, the font picker screen. */
public final class FontSettingsBinding implements ViewBinding {
    private final View rootView;
    public final TextView titleText;
    public final TextView previewText;
    public final RecyclerView fontList;
    public final View doneButton;

    /**
     * Lookups are not checked, so a missing id leaves its field null.
     */
    private FontSettingsBinding(View rootView) {
        this.rootView = rootView;
        titleText = rootView.findViewById(R.id.title_text_view);
        previewText = rootView.findViewById(R.id.font_sentence_text_view);
        fontList = rootView.findViewById(R.id.font_list_view);
        doneButton = rootView.findViewById(R.id.action_done);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FontSettingsBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes become layout params only once the root
        // is placed in a container.
        return new FontSettingsBinding(inflater.inflate(R.layout.settings_font, null, false));
    }
}
