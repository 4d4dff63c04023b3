package adapter;

/**
 * A user's review quoted in the premium shop: who wrote it and what they wrote.
 */
public class ReviewItem {
    private final String name;
    private final String text;

    public ReviewItem(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
