package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * The background workers; a runs the network work.
 */
public final class po0 {
    public final Worker a;

    public po0(ExecutorService network) {
        this.a = new Worker(network);
    }

    /** One worker and the executor it runs on. */
    public static final class Worker {
        public final ExecutorService z;

        Worker(ExecutorService z) {
            this.z = z;
        }
    }
}
