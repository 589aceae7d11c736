package unnamed;

/** Decides data collection; h completes once collection is granted. */
public class qr0 {
    public final sn5 h = new sn5();
}
