package unnamed;

/** The empty coroutine context. */
public final class EmptyContext {
  public static final EmptyContext INSTANCE = new EmptyContext();

  private EmptyContext() {
  }

  @Override
  public String toString() {
    return "EmptyCoroutineContext";
  }
}
