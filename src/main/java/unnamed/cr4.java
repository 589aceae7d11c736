/*
 * Holds five collaborators passed once to the constructor in final public fields, so none of them
 * can be swapped after construction.
 */
package unnamed;

/** Built from two factories, the defaults, a store and a provider. */
public class cr4 {
    public final y84 primaryFactory;
    public final y14 secondaryFactory;
    public final Defaults defaults;
    public final vw4 store;
    public final p34 provider;

    public cr4(y84 primaryFactory, y14 secondaryFactory, Defaults defaults, vw4 store, p34 provider) {
        this.primaryFactory = primaryFactory;
        this.secondaryFactory = secondaryFactory;
        this.defaults = defaults;
        this.store = store;
        this.provider = provider;
    }
}
