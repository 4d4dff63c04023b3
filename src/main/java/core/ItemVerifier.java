/*
 * Keeps a private list, and verifyItems passes the list's last element to d0_2.a and then throws a
 * NullPointerException through throw null; an empty list passes without effect.
 */
package core;

import androidx.appcompat.app.d0_2;

import java.util.ArrayList;

import collections.CollectionUtils;

final class ItemVerifier {
    private final ArrayList items;

    public ItemVerifier() {
        items = new ArrayList<>();
    }

    public final void verifyItems() {
        int lastIndex = CollectionUtils.lastIndex(items);
        // Fails as soon as the list holds an item.
        if (0 <= lastIndex) {
            d0_2.a(items.get(lastIndex));
            throw null;
        }
    }
}
