package unnamed;

/** The motion duration scale that animations run under (1 = normal, 0 = no animation). */
public class y41 {
    public final float a;

    public y41(float scaleFactor) {
        this.a = scaleFactor;
    }
}
