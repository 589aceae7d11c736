/*
 * Passes a throwable to the current thread's uncaught exception handler, which falls back to the
 * thread's group when no handler is set.
 */
package unnamed;

/** Hands an exception that escaped a task to the current thread's uncaught exception handler. */
public final class ExceptionHandling {
  private ExceptionHandling() {
  }

  public static void handle(EmptyContext context, Throwable exception) {
    Thread thread = Thread.currentThread();
    thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
  }
}
