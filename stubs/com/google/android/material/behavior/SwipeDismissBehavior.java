// Stand-in for Material's SwipeDismissBehavior (Material's AAR is not usable on this class path).
package com.google.android.material.behavior;

import unnamed.DragHelper;

/** Swipe-to-dismiss behaviour of a view, with its drag helper. */
public class SwipeDismissBehavior {
  public DragHelper dragHelper;
}
