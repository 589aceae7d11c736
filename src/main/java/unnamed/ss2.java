package unnamed;

/** A named task's state: b is set once it is done. */
public class ss2 {
    public boolean b;

    /** Marks the task done. */
    public void a() {
        b = true;
    }
}
