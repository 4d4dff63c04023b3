/*
 * Pairs a list-layout string resource id with a selected flag. The flag starts true when the given
 * stored name equals the name derived from that id.
 */
package app.prefs;

import com.quaretec.lunadiary.R;

public class ListItemType {

    int type;
    /**
     * Can change after construction through setSelected.
     */
    boolean selected = false;

    public ListItemType(final int type, final String typeName) {
        this.type = type;
        this.selected = typeName.equals(ListItemType.getTypeName(type));
    }

    /**
     * Turns four known resource ids into the names stored as preferences; every other id yields
     * "list_item_type_flat_long".
     */
    public static String getTypeName(final int type) {
        String listItemTypeName;
        switch (type) {
            case R.string.list_item_type_card:
                listItemTypeName = "list_item_type_card";
                break;
            case R.string.list_item_type_flat_card:
                listItemTypeName = "list_item_type_flat_card";
                break;
            case R.string.list_item_type_small_card:
                listItemTypeName = "list_item_type_small_card";
                break;
            case R.string.list_item_type_flat:
                listItemTypeName = "list_item_type_flat";
                break;
            default:
                listItemTypeName = "list_item_type_flat_long";
        }
        return listItemTypeName;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
