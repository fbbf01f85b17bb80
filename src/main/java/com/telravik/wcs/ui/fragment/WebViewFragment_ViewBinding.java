/*
 * Connects WebViewFragment's annotated fields to views in its layout and routes retry-button
 * clicks to onRetryClicked; unbind reverses all of it. The constructor runs on the UI thread after
 * the layout is inflated, and unbind may succeed only once.
 */
package com.telravik.wcs.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.wcs.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  /**
   * Kept so unbind can remove the click listener it installed on the retry button.
   */
  private View view2131558529;

  @UiThread
  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with its quoted description when the id is absent or the view has the
    // wrong type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.loaderView = Utils.findRequiredView(source, R.id.loader_view, "field 'loaderView'");
    target.loaderViewLayout = Utils.findRequiredViewAsType(source, R.id.loader_view_layout, "field 'loaderViewLayout'", ViewGroup.class);
    target.offlineView = Utils.findRequiredView(source, R.id.offline_view, "field 'offlineView'");
    target.offlineMessageTextView = Utils.findRequiredViewAsType(source, R.id.offline_message_textView, "field 'offlineMessageTextView'", TextView.class);
    target.customViewContainer = Utils.findRequiredViewAsType(source, R.id.custom_view_container, "field 'customViewContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.offline_retry_button, "method 'onRetryClicked'");
    view2131558529 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one tap
    // triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment does not keep its old views after unbinding.
    target.webView = null;
    target.loaderView = null;
    target.loaderViewLayout = null;
    target.offlineView = null;
    target.offlineMessageTextView = null;
    target.customViewContainer = null;

    view2131558529.setOnClickListener(null);
    view2131558529 = null;
  }
}
