/*
 * Interface of one boolean query, isBusy, and two void callbacks, onReload and onClose.
 */
package app.history.ui;

public interface NoteListCallbacks {
    boolean isBusy();


    void onReload();

    void onClose();
}
