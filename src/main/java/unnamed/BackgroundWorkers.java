/*
 * Wraps the executor service passed in as the network worker. Worker's constructor is
 * package-private, so only code in this package builds one.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * The background workers; network runs the network work.
 */
public final class BackgroundWorkers {
    public final Worker network;

    public BackgroundWorkers(ExecutorService network) {
        this.network = new Worker(network);
    }

    /** One worker and the executor it runs on. */
    public static final class Worker {
        public final ExecutorService executor;

        Worker(ExecutorService executor) {
            this.executor = executor;
        }
    }
}
