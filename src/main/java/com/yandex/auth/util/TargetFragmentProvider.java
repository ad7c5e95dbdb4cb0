/*
 * Finds a work fragment of the given class in the fragment manager, or creates one and adds it
 * under its canonical class name as tag. It then points that fragment's target at the given
 * fragment, so results reach the current target.
 */
package com.yandex.auth.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.yandex.auth.base.RetainedWorkFragment;

/**
 * Находит по тегу или создаёт рабочий фрагмент нужного класса и назначает ему целевой фрагмент.
 */
final public class TargetFragmentProvider<WorkFragment extends RetainedWorkFragment> {
    private FragmentManager fragmentManager;
    private Fragment targetFragment;
    private Class<WorkFragment> fragmentClass;

    public TargetFragmentProvider(final FragmentManager fragmentManager,
                                  final Fragment targetFragment,
                                  final Class<WorkFragment> fragmentClass) {
        this.fragmentManager = fragmentManager;
        this.targetFragment = targetFragment;
        this.fragmentClass = fragmentClass;
    }

    public WorkFragment getOrCreateFragment() {
        // The tag is the canonical class name, so repeated calls for one class look up the same
        // tag.
        String tag = fragmentClass.getCanonicalName();
        RetainedWorkFragment wf = (RetainedWorkFragment) fragmentManager.findFragmentByTag(tag);

        if (wf == null)  {
            try {
                // newInstance needs a public no-argument constructor; its failures are rethrown
                // unchecked.
                wf = fragmentClass.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException(e); // такого быть не может
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e); // такого быть не может
            }

            fragmentManager.beginTransaction().add(wf, tag).commit();
        }

        // Runs on every call, whether the fragment was found or new, so a recreated target
        // fragment replaces the previous one.
        wf.setTargetFragment(targetFragment, 0);
        return (WorkFragment) wf;
    }
}
