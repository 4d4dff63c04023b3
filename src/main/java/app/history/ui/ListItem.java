package app.history.ui;

import com.quaretec.lunadiary.R;

/**
 * Base for rows of HistoryListAdapter. Subclasses set viewType, and 2 marks a note row.
 */
public abstract class ListItem {
    int viewType;

    /**
     * The preview row layout of a "list_item_type" value; any other value gives the flat row. Each
     * holds content_text, date, day, moon_phase, photo_frame and photo_image. Only light rows
     * exist, so dark changes nothing.
     */
    public static int layoutFor(String listType, boolean dark) {
        switch (listType) {
            case "list_item_type_card":
                return R.layout.list_item_example_card;
            case "list_item_type_flat_card":
                return R.layout.list_item_example_flat_card;
            case "list_item_type_small_card":
                return R.layout.list_item_example_small_card;
            case "list_item_type_flat_long":
                return R.layout.list_item_example_flat_long;
            default:
                return R.layout.list_item_example_flat;
        }
    }
}
