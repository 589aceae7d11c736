package unnamed;

/** A scroll scope: scrolls by a delta and returns the part consumed. */
public interface uz4 {
    float a(float delta);
}
