/*
 * Single-choice list of missions held in a plain ArrayList, not a live Realm collection. Tapping a
 * row stores its position in selectedPosition, tells the OnSelectionChangedListener and redraws
 * every row. bindMission then tints the selected row with the highlight colors and the rest with
 * the normal ones. getSelectedMission turns the stored position back into a Mission. setMissions
 * and clearSelection both reset the position to -1, meaning no selection.
 */
package mission.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.mission.model.Mission;

import io.realm.RealmResults;

import java.util.ArrayList;

import app.diary.AppUtils;
import app.prefs.FontManager;

public class MissionListAdapter extends RecyclerView.Adapter<MissionListAdapter.MissionListViewHolder> {

    /**
     * Index of the selected row, or -1 for none; it is an index into missions, so it is reset
     * whenever the list is replaced.
     */
    private int selectedPosition;
    private ArrayList<Mission> missions;
    private OnSelectionChangedListener listener;
    private boolean highlightEnabled;

    public MissionListAdapter() {
        selectedPosition = -1;
        missions = new ArrayList<>();
        highlightEnabled = false;
    }

    /**
     * Null or empty results leave the list empty; otherwise the current results are copied once,
     * so later changes to the RealmResults do not show up here.
     */
    public MissionListAdapter(RealmResults<Mission> realmResults) {
        selectedPosition = -1;
        missions = new ArrayList<>();
        if (realmResults != null && !realmResults.isEmpty()) {
            missions.addAll(realmResults);
        }
        highlightEnabled = false;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    /**
     * The caller's list itself is stored, not a copy, and the selection is cleared because the old
     * index may point at a different mission.
     */
    public void setMissions(ArrayList<Mission> missions) {
        selectedPosition = -1;
        this.missions = missions;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public static class MissionListViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public MissionListViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.mission_list_title);

            Context context = titleView.getContext();
            if (context != null) {
                // Unlike the title in MissionAdapter, this title keeps the saved typeface at
                // normal weight and is sized two sp above the saved size.
                if (FontManager.isSupportedLanguage()) {
                    Typeface typeface = FontManager.loadSavedTypeface(context);
                    titleView.setTypeface(typeface);

                    int textSize = FontManager.getCurrentFontSize(context);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize + 2);
                }
            }
        }
    }

    private void onItemClicked(MissionListViewHolder missionViewHolder, View view) {
        // If the holder has no adapter position, e.g. while being removed, this yields
        // RecyclerView.NO_POSITION (-1), which reads as no selection.
        selectedPosition = missionViewHolder.getBindingAdapterPosition();
        if (listener != null) {
            listener.onSelectionChanged();
        }
        // A full refresh is used so both the old and the new selected rows are rebound with their
        // colors.
        notifyDataSetChanged();
    }

    public Mission getSelectedMission() {
        // Returns null when nothing is selected or the index is past the list's end; e.g. position
        // 3 in a list of 3 gives null.
        if (selectedPosition == -1 || selectedPosition >= missions.size()) {
            return null;
        }
        else {
            return missions.get(selectedPosition);
        }
    }

    public void bindMission(final MissionListViewHolder holder, int adapterPosition) {
        Mission mission = missions.get(adapterPosition);
        int textColor;
        // Colors are set in both branches because recycled holders would otherwise keep the
        // previous row's tint.
        if (selectedPosition == adapterPosition) {
            AppUtils.setBackgroundTint(holder.titleView, R.color.mission_highlight);
            textColor = R.color.text_dark_color;
        } else {
            AppUtils.setBackgroundTint(holder.titleView, R.color.colorAccent);
            textColor = R.color.colorTitle;
        }

        // textColor holds a color resource id, which is resolved to an actual color through the
        // row's context.
        int color = androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(), textColor);
        holder.titleView.setTextColor(color);

        holder.titleView.setText(mission.getTitle());

        holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
    }

    @Override
    public MissionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mission_list_view, parent, false);
        return new MissionListViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return missions.size();
    }

    @Override
    public void onBindViewHolder(MissionListViewHolder viewHolder, int position) {
        bindMission(viewHolder, position);
    }
}
