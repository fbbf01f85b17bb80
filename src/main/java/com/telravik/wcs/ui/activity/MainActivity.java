/*
 * The app's start. Hosts the navigation list in a drawer and the fragment of the page picked from
 * it, starting with SCHEDULE. The drawer icon in the action bar opens the list; while the page
 * can go back, the bar shows an up arrow instead, and up acts as back. Back goes to the fragment
 * first. Each page shown is reported to analytics as a screen view.
 */
package com.telravik.wcs.ui.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import analytics.AnalyticsTracker;

import com.telravik.wcs.R;
import com.telravik.wcs.ui.adapter.NavigationAdapter;
import com.telravik.wcs.ui.fragment.BaseFragment;
import com.telravik.wcs.ui.fragment.WebViewFragment;
import com.telravik.wcs.util.WebUtil;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /** Key under which the page shown is saved, so a recreated activity shows it as selected */
    private static final String STATE_PAGE_KEY = "page";

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationAdapter mNavigationAdapter;
    private WebUtil.Page mSelectedPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mNavigationAdapter = new NavigationAdapter(this);
        ListView navList = findViewById(R.id.nav_list);
        navList.setAdapter(mNavigationAdapter);
        navList.setOnItemClickListener(this);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();

        // A recreated activity keeps the fragment the framework restored.
        if (savedInstanceState == null) {
            showPage(WebUtil.Page.SCHEDULE);
        } else {
            selectPage((WebUtil.Page) savedInstanceState.getSerializable(STATE_PAGE_KEY));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_PAGE_KEY, mSelectedPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showPage(mNavigationAdapter.getItem(position));
        mDrawerLayout.closeDrawers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.content_frame);
        if (!(fragment instanceof BaseFragment) || !((BaseFragment) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    /** Shows the up arrow instead of the drawer icon while the fragment's page can go back
     * @param canGoBack true if the fragment can go back
     */
    public void setFragmentCanGoBack(boolean canGoBack) {
        mDrawerToggle.setDrawerIndicatorEnabled(!canGoBack);
    }

    /** Reports a screen view to analytics
     * @param stringResId The string resource id of the screen name
     */
    public void trackScreenView(int stringResId) {
        AnalyticsTracker.trackScreenView(getString(stringResId));
    }

    private void showPage(WebUtil.Page page) {
        selectPage(page);
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, WebViewFragment.newInstance(this, page))
                .commit();
        trackScreenView(page.getAnalyticsResId());
    }

    private void selectPage(WebUtil.Page page) {
        mSelectedPage = page;
        mNavigationAdapter.setSelectedPage(page);
        setTitle(page.getTitleResId());
    }
}
