package ru.yandex.yandexmapt.gui;

import android.support.v4.app.Fragment;

/**
 * Base type for fragments the pager adapter may recycle between positions.
 */
public abstract class ReuseFragmentStatePagerAdapter$ReusableFragment extends Fragment {
	public abstract void setActive2(boolean active);
	public abstract void onRecycle();
}
