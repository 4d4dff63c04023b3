package themeui;

/** A theme cell was tapped; theme is the theme's name. */
public interface ThemeSelectListener {
    void onThemeSelected(String theme);
}
