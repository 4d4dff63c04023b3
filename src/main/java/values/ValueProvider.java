/*
 * Declares access to one value: its class, the value itself, a count and clearing.
 */
package values;

public interface ValueProvider {
    Class getType();
    Object get();
    void clear();
    int getCount();
}
