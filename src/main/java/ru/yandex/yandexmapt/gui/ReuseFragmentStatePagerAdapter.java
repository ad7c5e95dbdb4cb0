/*
 * A ViewPager adapter that, like a fragment state pager, keeps one fragment and one saved state
 * per position, but pools the ReusableFragment instances it removes and hands them out again.
 * instantiateItem and destroyItem queue add and remove operations on one lazily opened
 * transaction, which finishUpdate commits and executes unless updates are paused. obtainFragment
 * takes a pooled fragment or a new one from createReusableFragment, and configureFragment binds it
 * to a position. saveState returns an empty Bundle and restoreState does nothing, so the
 * per-position lists do not survive adapter state restoration.
 */
package ru.yandex.yandexmapt.gui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class ReuseFragmentStatePagerAdapter extends PagerAdapter {

	private static final String TAG = "ReusableFragmentAdapter";
	private static final boolean DEBUG = false;

	/**
	 * A FIFO pool of fragments released by destroyItem; obtainFragment takes from the head and
	 * puts busy ones back at the tail.
	 */
	private List<ReusableFragment> reusableFragments;
	private final FragmentManager fragmentManager;
	private FragmentTransaction curTransaction = null;
	/**
	 * Indexed by pager position and padded with nulls. An entry is written when an added fragment
	 * is destroyed and applied when that position is instantiated again.
	 */
	private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    /**
     * Live fragment per position, padded with nulls. instantiateItem returns an existing entry
     * instead of creating a new one, and moveFragment can swap entries.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private Fragment currentPrimary = null;
	
	/**
	 * While true, finishUpdate keeps the open transaction, so adds and removes pile up until an
	 * update finishes with pausing off.
	 */
	private boolean pauseUpdates = false;

	public ReuseFragmentStatePagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
		reusableFragments = new LinkedList<ReusableFragment>();
	}

    public void clearReusableFragments() {
        reusableFragments.clear();
        reusableFragments = null;
    }

	/**
	 * Only the primary fragment has its menu and user-visible hint on; the previous primary is
	 * switched off before the new one is switched on.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
		if (fragment != currentPrimary) {
			if (currentPrimary != null) {
				currentPrimary.setMenuVisibility(false);
				currentPrimary.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentPrimary = fragment;
		}
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
        Fragment fragment = (Fragment) object;
		return fragment.getView() == view;
	}

	@Override
	public Parcelable saveState() {
		return new Bundle();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fragment already recorded for this position is returned as is, with no transaction
		// opened.
		if (fragments.size() > position) {
			Fragment f = fragments.get(position);
			if (f != null) {
				return f;
			}
		}

		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}

		Fragment fragment = obtainFragment(position);

		// A reused fragment also receives the state saved for this position, so it restores what
		// the page held rather than what its previous page held.
		if (savedStates.size() > position) {
			Fragment.SavedState ss = savedStates.get(position);
			if (ss != null) {
				fragment.setInitialSavedState(ss);
			}
		}
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		// New pages start with menu and hint off; setPrimaryItem turns them on for the page that
		// becomes current.
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		fragments.set(position, fragment);
		curTransaction.add(container.getId(), fragment);

		return fragment;
	}

	public Fragment getExistingFragment(int position) {
		return position < fragments.size() ? fragments.get(position) : null;
	}

	public Fragment obtainFragment(int position) {
		ReusableFragment result;

		if (reusableFragments.size() == 0) {
			result = createReusableFragment();
		} else {
			result = reusableFragments.remove(0);
			Log.d(TAG, "getItem: reusable fragment: " + result + " added = " + result.isAdded() + " detached = " + result.isDetached() + " removing = " + result.isRemoving() + " visible = " + result.isVisible() + " hidden = " + result.isHidden());
			// A fragment whose remove has been queued but not executed still reports added or
			// removing. For example, when a page is destroyed and another instantiated before
			// finishUpdate commits, that fragment goes back to the tail and a new one is created.
			if (result.isAdded() || result.isRemoving()) {
				Log.d(TAG, "getItem: reusable fragment is not detached, creating new one");
				reusableFragments.add(result);
				result = createReusableFragment();
			}
		}
		configureFragment(result, position);

		return result;
	}

	public abstract void configureFragment(Fragment fragment, int position);

	public abstract ReusableFragment createReusableFragment();

	/**
	 * Swaps the entries at src and dest, growing the list with nulls as needed; a negative src
	 * does nothing. For example, [A, B] with moveFragment(0, 1) becomes [B, A], and moving to a
	 * slot past the end leaves null at src.
	 */
	public void moveFragment(int src, int dest) {
		if (src >= 0) {
			if (src >= fragments.size()) {
				while (fragments.size() <= src) {
					fragments.add(null);
				}
			}
			Fragment saved = fragments.get(src);
			if (src == dest) {
				return;
			}
			fragments.set(src, null);
			while (fragments.size() <= dest) {
				fragments.add(null);
			}
			// set returns the fragment that was at dest, which then goes into src.
			saved = fragments.set(dest, saved);
			fragments.set(src, saved);
			Log.d(TAG, "fragment moved: " + saved + " to " + src +" | " + fragments.get(dest) + " to " + dest + " size = " + fragments.size());
		}
	}

	@Override
	public void startUpdate(ViewGroup container) {
		if (!pauseUpdates) {
			super.startUpdate(container);
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (!pauseUpdates && curTransaction != null) {
			curTransaction.commitAllowingStateLoss();
			curTransaction = null;
			// Executing at once updates the added and removing flags that obtainFragment checks
			// before it reuses a pooled fragment.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}

		// The position must already exist in fragments, which holds for any position that
		// instantiateItem filled.
		fragments.set(position, null);

		curTransaction.remove(fragment);
		// The fragment joins the pool at once, even though its remove only takes effect when the
		// transaction runs.
		if (object instanceof ReusableFragment) {
			ReusableFragment reusable = (ReusableFragment) object;
            reusableFragments.add(reusable);
		}

        // State is saved only for a fragment still added to the manager; otherwise any state saved
        // earlier for this position stays in place.
        if (fragment.isAdded()) {
            while (savedStates.size() <= position) {
                savedStates.add(null);
            }
            savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
        } else {
            Log.w(TAG, "fragment is not added: " + fragment + " at " + position );
        }
	}

	public void setPauseUpdates(boolean pauseUpdates)  {
		Log.d(TAG, "setPauseUpdates: " + pauseUpdates);
		this.pauseUpdates = pauseUpdates;
	}

	/**
	 * The base type for pooled pages; createReusableFragment must return it, and destroyItem pools
	 * only instances of it.
	 */
	public abstract static class ReusableFragment extends Fragment {
		public abstract void setActive2(boolean active);
		public abstract void onRecycle();
	}
}
