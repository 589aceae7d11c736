package unnamed;

/**
 * Transform state; B holds the values transforms change.
 */
public final class a04 {
    public gl6 B;

    public a04(gl6 B) {
        this.B = B;
    }
}
