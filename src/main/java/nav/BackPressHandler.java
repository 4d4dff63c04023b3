package nav;

/** A screen that takes the back press from its host (WritingActivity asks it before its own). */
public interface BackPressHandler {
    void handleBackPress();
}
