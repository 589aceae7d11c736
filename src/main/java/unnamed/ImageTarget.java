package unnamed;

/** Minimal version until the view helper's ImageTarget is merged: a target holding its request. */
public class ImageTarget {
  public Object request;
}
