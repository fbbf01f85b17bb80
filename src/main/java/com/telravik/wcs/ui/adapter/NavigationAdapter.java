/*
 * Feeds a navigation list with one row per WebUtil.Page constant, in declaration order, and
 * highlights whichever page was last passed to setSelectedPage. Rows are inflated once and then
 * recycled. A tagged NavItemViewHolder caches each row's bound title and glow views, so getView
 * only updates the text, icon, alpha and glow.
 */
package com.telravik.wcs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telravik.wcs.R;
import com.telravik.wcs.util.WebUtil;

/**
 * A custom {@link android.widget.BaseAdapter} for the items in the navigation {@link android.widget.ListView}
 */
public class NavigationAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Page drawn highlighted; until setSelectedPage is called it is null and no row is
     * highlighted.
     */
    private WebUtil.Page mSelectedPage;

    public NavigationAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // One row per enum constant, so adding a Page constant adds a row.
        return WebUtil.Page.values().length;
    }

    @Override
    public WebUtil.Page getItem(int position) {
        return WebUtil.Page.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions index straight into Page.values(), so the position itself serves as a stable
        // id.
        return position;
    }

    /** Used to set the currently selected page/highlighted item
     * @param navigationItem The {@link WebUtil.Page} to select
     */
    public void setSelectedPage(WebUtil.Page navigationItem) {
        mSelectedPage = navigationItem;
        // Redraws the visible rows so the old highlight is cleared and the new one shown.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses a view holder to cache the bound child views
        NavItemViewHolder viewHolder;
        WebUtil.Page page = getItem(position);

        // If there's no view, inflate a new one.
        // Else reuse by casting the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_nav, parent, false);
            viewHolder = new NavItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NavItemViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(page.getTitleResId());

        // Both branches set glow, alpha and icon because a recycled view still carries whatever
        // state its previous row left.
        if (page == mSelectedPage) {
            viewHolder.glowView.setVisibility(View.VISIBLE);
            viewHolder.textView.setAlpha(1);
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(page.getActiveIconResId(), 0, 0, 0);
        } else {
            // INVISIBLE rather than GONE keeps the glow's space, so a row lays out the same
            // whether or not it is selected.
            viewHolder.glowView.setVisibility(View.INVISIBLE);
            viewHolder.textView.setAlpha(0.5f);
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(page.getInactiveIconResId(), 0, 0, 0);
        }

        return convertView;
    }

    static class NavItemViewHolder {
        @BindView(R.id.nav_item_title_textview)
        TextView textView;

        @BindView(R.id.nav_item_glow)
        View glowView;

        private NavItemViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
