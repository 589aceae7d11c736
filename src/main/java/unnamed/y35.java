/*
 * Keeps the two dependencies given to its constructor in final fields.
 */
package unnamed;

/** Built from two dependencies. */
public class y35 {
    public final fr5 first;
    public final w16 second;

    public y35(fr5 first, w16 second) {
        this.first = first;
        this.second = second;
    }
}
