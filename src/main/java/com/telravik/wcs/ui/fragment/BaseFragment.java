/*
 * Gives fragments a shared title resource, a reflective factory that attaches an argument bundle,
 * typed access to the hosting MainActivity, and a back-press hook that subclasses override to
 * consume the event. The title stays the app name unless a subclass replaces it.
 */
package com.telravik.wcs.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.telravik.wcs.R;
import com.telravik.wcs.ui.activity.MainActivity;

/**
 * Base Fragment class to provide publicly accessible methods, and fields
 */
public abstract class BaseFragment extends Fragment {
    /** The title for this fragment*/
    protected int titleResId = R.string.app_name;

    /**
     * Used to create an instance of a fragment of type T with no argument bundle
     * @param fragmentClass Fragment class type T
     * @param <T> fragment class type
     * @return An instance of the fragment class
     */
    public static <T extends BaseFragment> T newInstance(Class<T> fragmentClass) {
        // Passing Bundle.EMPTY means getArguments returns a bundle rather than null for fragments
        // built this way.
        return newInstance(fragmentClass, Bundle.EMPTY);
    }

    /**
     * Used to create an instance of a fragment of type T with an argument bundle to be set for the
     * fragment
     * @param fragmentClass The fragment class type T to instantiate
     * @param bundle An argument bundle to be added to the fragment
     * @param <T> Fragment class type
     * @return An instance of the fragment class, or null if it could not be created
     */
    public static <T extends BaseFragment> T newInstance(Class<T> fragmentClass, Bundle bundle) {
        T fragment = null;
        try {
            // Reflection needs an accessible no-argument constructor. Any exception thrown here is
            // swallowed and yields null, so callers must check the result.
            fragment = fragmentClass.newInstance();
            fragment.setArguments(bundle);
        } catch (Exception e) {
            fragment = null;
        }

        return fragment;
    }

    /**
     * Gets the title for this fragment in the form of a string resource id
     * @return The title resource id for the fragment
     */
    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Generic access to MainActivity
     * @return This fragment's {@link MainActivity}
     */
    protected MainActivity getMainActivity() {
        // The cast fails if the host is a different activity class, and the result is null before
        // attach or after detach.
        return (MainActivity) getActivity();
    }

    /**
     * Override if fragment can go back
     * @return true if the fragment can go back, false if not.
     */
    public boolean onBackPressed() {
        return false;
    }
}
