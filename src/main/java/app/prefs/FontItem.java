package app.prefs;

/**
 * One entry of the font list: its label, the font name or gs:// path that FontManager stores, and
 * whether it is the current font.
 */
public class FontItem {
    private final String label;
    private final String fontPath;
    private boolean selected;

    public FontItem(String label, String fontPath, String currentFont) {
        this.label = label;
        this.fontPath = fontPath;
        this.selected = fontPath.equals(currentFont);
    }

    public String getLabel() {
        return label;
    }

    public String getFontName() {
        return fontPath;
    }

    public String getFontPath() {
        return fontPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
