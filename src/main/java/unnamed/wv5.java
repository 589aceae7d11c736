package unnamed;

// Transition options: the factory that builds the transition shown when a resource arrives.
public abstract class wv5 {
    public xj3 z = xj3.A;
}
