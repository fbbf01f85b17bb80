/*
 * Shows one WebUtil.Page in a WebView, with a loader, an offline panel with retry, and fullscreen
 * video support. newInstance stores the page's URL, title and offline message in the argument
 * bundle, and onCreateView reads them back. onViewCreated then either restores saved WebView state
 * or configures the view and loads the URL. BlizzardWebViewClient reports load start, finish,
 * error and external links through the WebViewStateListener callbacks; these toggle the loader and
 * offline views and tell MainActivity whether back navigation is possible. The inner chrome client
 * swaps fullscreen video into customViewContainer, and onBackPressed leaves fullscreen first, then
 * walks WebView history.
 */
package com.telravik.wcs.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telravik.wcs.R;
import com.telravik.wcs.ui.BlizzardWebViewClient;
import com.telravik.wcs.util.WebUtil;

/**
 * Main Fragment used to display an instance of the web page in a {@link WebView}
 */
public class WebViewFragment extends BaseFragment implements BlizzardWebViewClient.WebViewStateListener {
    /**
     * Keys under which newInstance stores page data and onCreateView reads it back.
     */
    private static final String BUNDLE_URL_KEY = "url";
    private static final String BUNDLE_TITLE_KEY = "titleResId";
    private static final String BUNDLE_OFFLINE_MESSAGE_KEY = "offlineMessage";

    private String mUrl = "";
    private int mOfflineMessageResId;

    // Views
    @BindView(R.id.web_view) WebView webView;
    @BindView(R.id.loader_view) View loaderView;
    @BindView(R.id.loader_view_layout) ViewGroup loaderViewLayout;
    @BindView(R.id.offline_view) View offlineView;
    @BindView(R.id.offline_message_textView) TextView offlineMessageTextView;
    @BindView(R.id.custom_view_container) FrameLayout customViewContainer;

    // View used when in fullscreen mode for displaying video
    private View mCustomView;
    /**
     * Set and cleared together with mCustomView; non-null only while fullscreen content is shown.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    // Web view clients
    private BlizzardChromeClient mBlizzardChromeClient;
    private BlizzardWebViewClient mWebViewClient;

    /**
     * Used to create a new instance of {@link WebViewFragment}
     * @param activity Context used to get the {@link WebUtil.Page}'s URL
     * @param navigationItem the {@link WebUtil.Page} to load in this fragment
     * @return new {@link WebViewFragment}
     */
    public static WebViewFragment newInstance(Activity activity, WebUtil.Page navigationItem) {
        // The URL is resolved now from the activity's resources, so the fragment carries a fixed
        // string rather than the Page.
        String url = WebUtil.getUrlForPage(activity.getResources(), navigationItem);

        Log.d("Web View Url", url);

        Bundle args = new Bundle();
        args.putString(BUNDLE_URL_KEY, url);
        args.putInt(BUNDLE_TITLE_KEY, navigationItem.getTitleResId());
        args.putInt(BUNDLE_OFFLINE_MESSAGE_KEY, navigationItem.getOfflineMessageId());

        // Values go in the bundle as well as the fields because a recreated fragment gets only its
        // arguments back; onCreateView refreshes the fields from the bundle.
        WebViewFragment fragment = BaseFragment.newInstance(WebViewFragment.class, args);
        if (fragment != null) {
            // Set information for fragment
            fragment.titleResId = navigationItem.getTitleResId();
            fragment.mOfflineMessageResId = navigationItem.getOfflineMessageId();
        }

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this, view);

        // Get Arguments
        final Bundle args = getArguments();
        mUrl = args.getString(BUNDLE_URL_KEY, "");
        // Defaults apply only when a key is missing, such as when the fragment was built without
        // this newInstance.
        titleResId = args.getInt(BUNDLE_TITLE_KEY, R.string.title_default);
        mOfflineMessageResId = args.getInt(BUNDLE_OFFLINE_MESSAGE_KEY, R.string.offline_message_standings);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clients and settings are set up either way. With saved state, restoreState brings back
        // the history and current page instead of loading mUrl afresh.
        setupWebView(savedInstanceState == null);
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }

        // Set text and Animation drawable for loaderview
        offlineMessageTextView.setText(getString(mOfflineMessageResId));
        // loading_spinner must be an AnimationDrawable, since onResume casts the background to
        // that type and starts it. onViewCreated runs before onResume, so the background is set in
        // time.
        loaderView.setBackgroundResource(R.drawable.loading_spinner);
    }

    @Override
    public void onResume() {
        super.onResume();

        AnimationDrawable loaderAnimation = (AnimationDrawable) loaderView.getBackground();
        loaderAnimation.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes WebView history into the same bundle that onViewCreated later receives.
        webView.saveState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebViewClient != null) {
            // The listener is cleared before destroy so late client callbacks do not reach this
            // fragment.
            mWebViewClient.setWebViewStateListener(null);
        }
        webView.destroy();
    }

    @Override
    public boolean onBackPressed() {
        boolean isOnBackPressedHandled = true;
        // Order matters: fullscreen video is left first, then WebView history is used. Only when
        // neither applies does the base class return false, so the activity handles back.
        if (mCustomView != null) {
            mBlizzardChromeClient.onHideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            isOnBackPressedHandled = super.onBackPressed();
        }

        return isOnBackPressedHandled;
    }

    @Override
    public void onPageLoadStarted() {
        // Hiding the offline panel here lets a retry or a new navigation clear a previous error.
        offlineView.setVisibility(View.GONE);
        loaderViewLayout.setVisibility(View.VISIBLE);
        // Reported on both start and completion so the activity's back state follows the current
        // history.
        getMainActivity().setFragmentCanGoBack(webView.canGoBack());
    }

    @Override
    public void onPageLoadComplete() {
        loaderViewLayout.setVisibility(View.GONE);
        getMainActivity().setFragmentCanGoBack(webView.canGoBack());
    }

    @Override
    public void onPageLoadError(WebResourceError error) {
        Log.d(WebViewFragment.class.getName(), "Error Loading Web Page");
        offlineView.setVisibility(View.VISIBLE);

        getMainActivity().trackScreenView(R.string.ga_screen_offline);
    }

    @Override
    public void loadExternalPage(String url) {
        Log.d("Load External Page", url);

        // ACTION_VIEW hands the link to whichever app handles it, leaving the WebView on its
        // current page.
        Intent intent  = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        startActivity(intent);
    }

    /** This method sets up (or initializes) the WebView {@link #webView} with code for
     * supporting Javascript, HTML5, Database storage, and any other special settings needed,
     * and loads mUrl when loadUrl is true
     */
    private void setupWebView(boolean loadUrl) {
        mWebViewClient = new BlizzardWebViewClient();
        // The listener is attached before loadUrl so the first page's start and finish reach this
        // fragment.
        mWebViewClient.setWebViewStateListener(this);
        mBlizzardChromeClient = new BlizzardChromeClient();

        WebSettings webSettings = webView.getSettings();
        // Replaces the whole default user agent with the string from getUserAgent.
        webSettings.setUserAgentString(getUserAgent());
        webSettings.setJavaScriptEnabled(true);
        // Lets embedded media start without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.supportZoom();

        Log.d("User Agent: ", webSettings.getUserAgentString());

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // An explicit database path, built from the package name, is set only below KITKAT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webSettings.setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");
        }

        // A wide viewport with overview mode fits wide pages to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setBackgroundColor(getResources().getColor(R.color.colorTransparent));

        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mBlizzardChromeClient);

        // Loaded last, after both clients and all settings are in place.
        if (loadUrl) {
            webView.loadUrl(mUrl);
        }
    }

    @OnClick(R.id.offline_retry_button)
    void onRetryClicked() {
        webView.reload();
    }

    private String getUserAgent() {
        // Yields the fixed string "WCS Android/1.1.2".
        return String.format("WCS Android/%s", "1.1.2");
    }

    /**
     * Handles fullscreen video by moving the page's custom view into customViewContainer and
     * restoring the layout when the view is dismissed.
     */
    private class BlizzardChromeClient extends WebChromeClient {
        // Store last scroll position to save and restore after returning from fullscreen
        private int scrollY;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one fullscreen view is shown at a time: a second request is declined at once by
            // calling its own callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                mCustomView = view;
                mCustomViewCallback = callback;

                // The scroll offset is saved so onHideCustomView can return the page to where it
                // was.
                scrollY = webView.getScrollY();

                customViewContainer.addView(mCustomView);
                customViewContainer.setVisibility(View.VISIBLE);

                // Fullscreen forces landscape and hides the action bar; onHideCustomView undoes
                // both.
                getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getMainActivity().getSupportActionBar().hide();
            }
        }

        @Override
        public void onHideCustomView() {
            // The null check makes repeat calls, from the WebView and from onBackPressed,
            // harmless.
            if (mCustomView != null) {
                customViewContainer.removeView(mCustomView);
                customViewContainer.setVisibility(View.GONE);
                // The callback lets the WebView take the video back inline. Both fields are
                // cleared so a new fullscreen request is accepted.
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                mCustomViewCallback = null;

                if (webView != null) {
                    webView.setScrollY(scrollY);
                }

                // Returns to portrait, not to whatever orientation was set before fullscreen.
                getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getMainActivity().getSupportActionBar().show();
            }
        }
    }
}
