/*
 * Reads all missions for one language in a single fetch and hands a random sample to a callback.
 * load keeps the first total children, shuffles them and passes on up to count of them. An empty
 * result for any language other than English repeats the same request against English.
 */
package mission.loader;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks missions at random from the realtime database, missions/<language> (English when the
 * language has none).
 */
public class MissionLoader {
    /**
     * The child key read under missions; "en" is the fallback key.
     */
    private final String language;

    public interface OnMissionsLoadedListener {
        void onMissionsLoaded(List<DataSnapshot> snapshots);
    }

    public MissionLoader(String language) {
        this.language = language;
    }

    /** Hands count of the first total missions to the listener, in random order; none on an error. */
    public void load(int total, int count, OnMissionsLoadedListener listener) {
        // addListenerForSingleValueEvent fires once and then detaches, so each load is a single
        // read.
        FirebaseDatabase.getInstance().getReference("missions").child(language)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        List<DataSnapshot> missions = new ArrayList<>();
                        for (DataSnapshot mission : snapshot.getChildren()) {
                            // Children arrive in the database's order, and only the first total
                            // are kept: with total 10 and 25 children, the first ten are kept.
                            if (missions.size() < total) missions.add(mission);
                        }
                        // English ends the fallback. If English is empty too, the shuffle runs on
                        // nothing and the listener gets an empty list.
                        if (missions.isEmpty() && !"en".equals(language)) {
                            new MissionLoader("en").load(total, count, listener);
                            return;
                        }
                        Collections.shuffle(missions);
                        // min keeps the sublist in range: with 4 missions kept and count 6, all 4
                        // are handed over.
                        listener.onMissionsLoaded(missions.subList(0, Math.min(count, missions.size())));
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // An error yields an empty list and never falls back to English.
                        listener.onMissionsLoaded(new ArrayList<>());
                    }
                });
    }
}
