/*
 * Keeps at most capacity distinct items in arrival order and evicts the oldest when a new item
 * arrives at a full set. The HashSet answers membership checks, the queue records order, and add
 * keeps both in step.
 */
package app.diary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class BoundedHashSet {
    private final int capacity;
    private final Set items;
    private final Queue order;

    public BoundedHashSet(int capacity) {
        this.capacity = capacity;
        items = new HashSet();
        order = new LinkedList();
    }

    public boolean add(Object item) {
        if (items.contains(item)) return false;

        // With capacity 3 holding a, b, c, add(d) polls a, removes it from the set and leaves b,
        // c, d.
        if (order.size() >= capacity) {
            Object oldest = order.poll();
            items.remove(oldest);
        }

        items.add(item);
        order.add(item);
        return true;
    }

    public void replaceAll(List items) {
        order.clear();
        order.addAll(items);
        this.items.clear();
        this.items.addAll(items);
    }

    public List toList() {
        return new ArrayList(order);
    }

    public Set toOrderedSet() {
        return new LinkedHashSet(order);
    }
}
