package app.history.ui;

/**
 * Base for rows of HistoryListAdapter. Subclasses set viewType, and 2 marks a note row.
 */
public abstract class ListItem {
    int viewType;
}
