package theme;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Even spacing around the cells of a grid: half the space on each side of every cell. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int half;

    public SpacingDecoration(int space) {
        this.half = space / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
