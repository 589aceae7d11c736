/*
 * One yes-or-no check that callers ask before using cached flags.
 */
package unnamed;

/** Says whether cached flags are stale. */
public interface RefreshPolicy {
  boolean shouldRefresh();
}
