package taltaza;

/**
 * Simple utility class representing a pair of two objects.
 * Provides basic pair functionality with equality comparison and string representation.
 */
public class Pair {
    Object first;  // The first object in the pair
    Object second; // The second object in the pair

    /**
     * Compares two objects for equality, handling null values.
     *
     * @param obj1 First object to compare
     * @param obj2 Second object to compare
     * @return True if objects are equal (handles null values)
     */
    private static boolean objectsEqual(Object obj1, Object obj2) {
        // The identity check covers two nulls. Otherwise a null obj1 gives false without calling
        // equals.
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Sets the values of the pair.
     *
     * @param obj1 New value for the first object
     * @param obj2 New value for the second object
     */
    public void setValues(Object obj1, Object obj2) {
        // This mutates the pair in place. Because hashCode depends on both fields, a pair used as
        // a hash key must not be changed afterwards.
        first = obj1;
        second = obj2;
    }

    /**
     * Checks whether the given object is a Pair holding equal values.
     *
     * @param obj Object to compare with this pair
     * @return True if obj is a Pair with equal values
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        // Equality compares field by field against the other Pair's first and second, each comparison null-tolerant.
        return objectsEqual(pair.first, this.first) && objectsEqual(pair.second, this.second);
    }

    /**
     * Computes hash code for this pair.
     *
     * @return Hash code based on the objects in the pair
     */
    @Override
    public int hashCode() {
        Object obj = this.first;
        int i = 0;
        int hashCode = obj == null ? 0 : obj.hashCode();
        Object obj2 = this.second;
        if (obj2 != null) {
            i = obj2.hashCode();
        }
        // A null half contributes 0. XOR is symmetric, so (a, b) and (b, a) hash the same.
        return hashCode ^ i;
    }

    /**
     * Returns a string representation of this pair.
     *
     * @return Formatted string showing both objects in the pair
     */
    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
