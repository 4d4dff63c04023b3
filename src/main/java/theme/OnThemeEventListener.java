package theme;

/**
 * The host of the theme screens (theme hub, theme selection and sample, ornament set):
 * LunaActivity, or WritingActivity when writing opens the theme hub.
 */
public interface OnThemeEventListener {
    /** A locked theme or ornament set: open the premium shop. */
    void onShopAction();

    /** A theme or ornament set was applied; finish asks the host to close itself too. */
    void onThemeChanged(boolean finish);

    void closeCurrentFragment();
}
