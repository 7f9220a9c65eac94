package com.milevia.help;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Keeps the fragments the pager currently holds so callers can reach them by position.
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    // Sparse array to keep track of registered fragments in memory

    private SparseArray<Fragment> registeredFragments = new SparseArray<>();



    public SmartFragmentStatePagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    // Register the fragment when the item is instantiated
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {

        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Stores whatever the superclass returns, which may be a fragment restored from saved
        // state rather than a new one from getItem.
        registeredFragments.put(position, fragment);

        return fragment;
    }

    // Unregister when the item is inactive
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    // Returns the fragment for the position (if instantiated)
    public Fragment getRegisteredFragment(int position) {
        // Gives null once destroyItem has run for that position.
        return registeredFragments.get(position);
    }

}
