/*
 * Lists strings in rows and highlights the one equal to selected. A click stores that string,
 * calls the optional SelectionListener and rebinds all rows so the highlight follows. Holders
 * apply the saved typeface and a size 2 sp above FontManager's current size when the language is
 * supported.
 */
package jalradex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;

import app.prefs.FontManager;

import java.util.List;

/**
 * Adapter that displays a list of strings and remembers the selected one.
 */
public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.ItemViewHolder> {

    /**
     * An untyped list; bindItem casts each element to String.
     */
    private List items;
    /**
     * Null until the first click, so no row starts highlighted.
     */
    private String selected;
    private SelectionListener listener;

    public interface SelectionListener {
        void onSelectionChanged();
    }

    public StringListAdapter(List items) {
        this.items = items;
    }

    public String getSelected() {
        return selected;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(ItemViewHolder holder, final int position) {
        String name = (String)items.get(position);

        // Preserve current text padding
        int pad = holder.label.getPaddingLeft();

        // Calling equals on the row name handles a null selection, giving the unselected
        // background.
        if (name.equals(this.selected)) {
            holder.label.setBackgroundResource(2131231032);
        } else {
            holder.label.setBackgroundResource(2131230990);
        }
        holder.label.setPadding(pad, pad, pad, pad);

        int color = ContextCompat.getColor(holder.itemView.getContext(), 2131100557);
        holder.label.setTextColor(color);
        holder.label.setText(name);

        // Invoke selection on click
        holder.itemView.setOnClickListener((View v) -> { onItemClicked(name, v); });
    }

    // Remember the selection and inform the listener and adapter about the change
    private void onItemClicked(String name, View view) {
        selected = name;
        if (listener != null) listener.onSelectionChanged();
        // Rebinds all rows so both the old and the new selection redraw their backgrounds.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558603, parent, false);
        return new ItemViewHolder(view);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Holds a text view and is used by the StringListAdapter
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Looks up the text view by id once per holder; bindItem reuses it.
            label = (TextView) itemView.findViewById(R.id.text);

            if (!FontManager.isSupportedLanguage()) return;

            Context context = itemView.getContext();
            Typeface typeface = FontManager.loadSavedTypeface(context);
            label.setTypeface(typeface);

            // A saved size of 14 gives 16 sp.
            int fontSize = FontManager.getCurrentFontSize(context) + 2;
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }
}
