/*
 * Shows missions from a live Realm collection in a RecyclerView, one row per mission with its
 * title and a favorite icon. onCreateViewHolder inflates the row, and the holder applies the saved
 * font once per view. onBindViewHolder defers to bindMission, which fills the title and icon for
 * the current mission. A tap on the favorite icon sends that mission's id to the registered
 * OnMissionClickListener.
 */
package mission.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.mission.model.Mission;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import app.prefs.FontManager;

public class MissionAdapter extends RealmRecyclerViewAdapter<Mission, MissionAdapter.MissionViewHolder> {
    /**
     * Optional receiver of favorite-icon taps; while it is null, taps are dropped.
     */
    private OnMissionClickListener listener;

    public MissionAdapter(OrderedRealmCollection<Mission> missions) {
        // The true flag asks RealmRecyclerViewAdapter to update automatically when the collection
        // changes, so no manual notify calls are made here.
        super(missions, true);
    }

    public void setOnMissionClickListener(OnMissionClickListener listener) {
        this.listener = listener;
    }

    public interface OnMissionClickListener {
        void onMissionSelected(long selectedId);
    }

    public static class MissionViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView favoriteView;

        public MissionViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.mission_title);
            favoriteView = (ImageView) view.findViewById(R.id.mission_favorite);

            // Font settings are applied only when a context exists and FontManager reports a
            // supported language; otherwise the layout's font stays.
            Context context = titleView.getContext();
            if (context != null) {
                if (FontManager.isSupportedLanguage()) {
                    Typeface typeface = FontManager.loadSavedTypeface(context);
                    titleView.setTypeface(typeface, Typeface.BOLD);

                    int textSize = FontManager.getCurrentFontSize(context);
                    // The title is two sp above the saved size, e.g. 14 becomes 16 sp, and bold.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize + 2);
                }
            }
        }
    }

    private void notifyMissionClicked(Mission mission, View v) {
        if (listener != null) {
            listener.onMissionSelected(mission.getId());
        }
    }

    public void bindMission(final MissionViewHolder holder, int adapterPosition) {
        // Positions past the current data size are skipped instead of reading out of range.
        if (adapterPosition >= getData().size()) {
            return;
        }
        final Mission mission = getData().get(adapterPosition);
        holder.titleView.setText(mission.getTitle());
        holder.favoriteView.setImageResource(mission.isBookmarked() ? R.drawable.ic_favorite_selected : R.drawable.ic_favorite_unselected);
        // The lambda captures the mission bound now but reads the listener field at tap time, so a
        // listener set later still receives taps on rows already shown.
        holder.favoriteView.setOnClickListener(v -> notifyMissionClicked(mission, v));
    }

    @Override
    public MissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mission_view, parent, false);
        return new MissionViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Without data, the list shows zero rows.
        if (getData() == null) {
            return 0;
        }
        return getData().size();
    }

    @Override
    public long getItemId(int index) {
        // Row ids are the missions' own ids, so a row keeps its id when the collection is
        // reordered.
        return getItem(index).getId();
    }

    @Override
    public void onBindViewHolder(MissionViewHolder viewHolder, int position) {
        bindMission(viewHolder, position);
    }
}
