/*
 * Wraps support-library fragment transactions. Each public call stores the container id, the hide
 * flag and the back-stack flag in the fragment's arguments Bundle, and performTransaction reads
 * them back to build and commit one transaction. The public methods use the ADD, HIDE and SHOW
 * operations. Commits allow state loss, so they go through even after the host has saved its
 * state, though the change may then be lost on restore.
 */
package com.evrora.utils;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentUtils {
    /**
     * Each operation code is a distinct bit. performTransaction matches exact values, so a
     * combined value would hit the default branch and commit an empty transaction.
     */
    static final int ADD = 1;
    static final int REMOVE = 1 << 1;
    static final int REMOVE_TO = 1 << 2;
    static final int REPLACE = 1 << 3;
    static final int REPLACE_POP = 1 << 4;
    static final int HIDE = 1 << 5;
    static final int SHOW = 1 << 6;
    static final int HIDE_SHOW = 1 << 7;

    public static Fragment addFragment(@NonNull FragmentManager fm, @NonNull Fragment
            fragment, int containerViewId) {
        return addFragment(fm, fragment, containerViewId, false);
    }

    public static Fragment addFragment(@NonNull FragmentManager fm, @NonNull Fragment
            fragment, int containerViewId, boolean isHide) {
        return addFragment(fm, fragment, containerViewId, isHide, false);
    }

    /**
     * The args are written first because performTransaction reads the container id and both flags
     * from the Bundle, not from these parameters.
     */
    public static Fragment addFragment(@NonNull FragmentManager fm, @NonNull Fragment
            fragment, int containerViewId, boolean isHide, boolean isAddStack) {
        setArgs(fragment, new FragmentArgs(containerViewId, isHide, isAddStack));
        return performTransaction(fm, null, fragment, ADD);
    }

    public static boolean popBackStack(@NonNull FragmentManager fm) {
        return fm.popBackStackImmediate();
    }

    /**
     * Keeps the stored hide flag in step with the real state. A fragment with no stored args is
     * hidden without that update. The fragment must be attached, since its own FragmentManager
     * runs the transaction.
     */
    public static Fragment hideFragment(@NonNull Fragment fragment) {
        FragmentArgs args = getArguments(fragment);
        if (args != null) {
            setArgs(fragment, new FragmentArgs(args.id, true, args.addToStack));
        }
        return performTransaction(fragment.getFragmentManager(), null, fragment, HIDE);
    }

    public static Fragment showFragment(@NonNull Fragment fragment) {
        FragmentArgs args = getArguments(fragment);
        if (args != null) {
            setArgs(fragment, new FragmentArgs(args.id, false, args.addToStack));
        }
        return performTransaction(fragment.getFragmentManager(), null, fragment, SHOW);
    }

    private static void setArgs(@NonNull Fragment fragment, FragmentArgs args) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        bundle.putInt("args_id", args.id);
        bundle.putBoolean("args_is_hide", args.hide);
        bundle.putBoolean("args_is_add_stack", args.addToStack);
    }

    private static FragmentArgs getArguments(@NonNull Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        // A stored id of 0 counts as no args, because getInt returns 0 for a missing key.
        if (null == bundle || bundle.getInt("args_id") == 0) {
            return null;
        }
        return new FragmentArgs(bundle.getInt("args_id"), bundle.getBoolean("args_is_hide"), bundle.getBoolean("args_is_add_stack"));
    }

    /**
     * Returns null without committing when both fragments are the same object or fromFragment is
     * being removed. Otherwise it commits and returns toFragment. ADD, REPLACE and REPLACE_POP
     * read toFragment's Bundle, so setArgs must have run first.
     */
    private static Fragment performTransaction(@NonNull FragmentManager fm, Fragment fromFragment, @NonNull Fragment toFragment, int type, SharedElement... sharedElements) {
        if (fromFragment == toFragment) {
            return null;
        }
        if (fromFragment != null && fromFragment.isRemoving()) {
            return null;
        }
        // The class name serves as tag and back-stack name, so two instances of one class share
        // it.
        String tag = toFragment.getClass().getName();
        Bundle args = toFragment.getArguments();
        FragmentTransaction ft = fm.beginTransaction();
        // With no shared elements a standard open transition plays. Otherwise each view is paired
        // with its transition name instead.
        if (sharedElements == null || sharedElements.length == 0) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } else {
            for (SharedElement sharedElement : sharedElements) {
                ft.addSharedElement(sharedElement.view, sharedElement.transitionName);
            }
        }
        switch (type) {
            case ADD:
                // Hiding in the same transaction as the add attaches the fragment without it ever
                // being shown.
                ft.add(args.getInt("args_id"), toFragment, tag);
                if (args.getBoolean("args_is_hide")) {
                    ft.hide(toFragment);
                }
                if (args.getBoolean("args_is_add_stack")) {
                    ft.addToBackStack(tag);
                }
                break;
            case REMOVE:
                ft.remove(toFragment);
                break;

            case REMOVE_TO:
                // remove fragments from the top down to toFragment; toFragment itself only when fromFragment is set
                List<Fragment> fragmentList = getFragmentList(fm);
                for (int i = fragmentList.size() - 1; i >= 0; --i) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment == toFragment) {
                        if (fromFragment != null) {
                            ft.remove(fragment);
                        }
                        break;
                    }
                    ft.remove(fragment);
                }
                break;

            case REPLACE:
                ft.replace(args.getInt("args_id"), toFragment, tag);
                if (args.getBoolean("args_is_add_stack")) {
                    ft.addToBackStack(tag);
                }
                break;

            case REPLACE_POP:
                // popBackStackImmediate completes before this transaction is committed, so the pop
                // finishes first and toFragment is added afterwards.
                popBackStack(fm);
                ft.add(args.getInt("args_id"), toFragment, tag);
                if (args.getBoolean("args_is_add_stack")) {
                    ft.addToBackStack(tag);
                }
                break;

            case HIDE:
                ft.hide(toFragment);
                break;

            case SHOW:
                ft.show(toFragment);
                break;
            case HIDE_SHOW:
                // HIDE_SHOW needs a non-null fromFragment to hide.
                ft.hide(fromFragment).show(toFragment);
                break;
            default:
                break;
        }
        // The commit is scheduled rather than run at once, so the returned fragment may not be
        // attached yet when this returns.
        ft.commitAllowingStateLoss();
        return toFragment;
    }

    public static List<Fragment> getFragmentList(@NonNull FragmentManager fm) {
        return collectFragments(fm, false);
    }

    private static List<Fragment> collectFragments(@NonNull FragmentManager fm, boolean onlyStack) {
        List<Fragment> fragments = fm.getFragments();
        if (null == fragments || fragments.isEmpty()) {
            return Collections.emptyList();
        }
        List<Fragment> frags = new ArrayList<>();
        // Copies fm.getFragments() in reverse and skips null slots, so index 0 of the result is
        // the last fragment in the manager's list.
        for (int i = fragments.size() - 1; i >= 0; --i) {
            Fragment fragment = fragments.get(i);
            if (fragment == null) {
                continue;
            }
            if (onlyStack) {
                boolean toStack = fragment.getArguments().getBoolean("args_is_add_stack");
                if (toStack) {
                    frags.add(fragment);
                }
            } else {
                frags.add(fragment);
            }
        }
        return frags;
    }


    /**
     * Holds the three values kept in the Bundle under args_id, args_is_hide and args_is_add_stack.
     */
    static class FragmentArgs {
        int id;
        boolean hide;
        boolean addToStack;

        FragmentArgs(int id, boolean hide, boolean addToStack) {
            this.id = id;
            this.hide = hide;
            this.addToStack = addToStack;
        }
    }

    /**
     * Pairs a view with the transition name passed to addSharedElement.
     */
    public static class SharedElement {
        View view;
        String transitionName;
    }
}
