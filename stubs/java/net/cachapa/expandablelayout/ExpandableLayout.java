// Stand-in for cachapa's ExpandableLayout: a FrameLayout that starts collapsed (gone); toggle() shows or hides it.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
  public ExpandableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setVisibility(GONE);
  }

  public void toggle() {
    setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
  }
}
