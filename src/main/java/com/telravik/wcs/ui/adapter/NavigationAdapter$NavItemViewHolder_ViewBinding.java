/*
 * Binds and releases the two views of a navigation row holder by resource id. The constructor
 * fills the holder's fields from the row view, and unbind clears them.
 */
package com.telravik.wcs.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telravik.wcs.R;

public class NavigationAdapter$NavItemViewHolder_ViewBinding implements Unbinder {
  private NavigationAdapter.NavItemViewHolder target;

  @UiThread
  public NavigationAdapter$NavItemViewHolder_ViewBinding(NavigationAdapter.NavItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the row layout lacks that id.
    target.glowView = Utils.findRequiredView(source, R.id.nav_item_glow, "field 'glowView'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.nav_item_title_textview, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationAdapter.NavItemViewHolder target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.glowView = null;
    target.textView = null;
  }
}
