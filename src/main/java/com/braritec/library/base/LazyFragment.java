/*
 * Base fragment that builds its view through hooks and turns lifecycle and hide/show changes into
 * lazy callbacks. onResumeLazy and onPauseLazy fire only when the shown state flips; shown means
 * resumed, with neither this fragment nor any ancestor hidden. That state is kept in isShownLazy,
 * which isRunning also reports. updateLazy is called from onResume, onPause and onHiddenChanged,
 * and passes down into LazyFragment children, so nested fragments follow their parent's
 * visibility.
 */
package com.braritec.library.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braritec.library.interfaces.FragmentPresenter;
import com.braritec.library.util.CommonUtil;

/**
 * Inflates getCreateViewLayoutId(), then runs initView(), initViewData() and initEvent(). The lazy
 * hooks follow what the user sees: a fragment that is hidden, or whose parent is, counts as paused.
 */
public abstract class LazyFragment extends BaseLogFragment implements FragmentPresenter {

    protected Activity context;
    protected LayoutInflater inflater;
    /**
     * Set in onCreateView; findViewById called before then throws NullPointerException.
     */
    protected View view;

    /**
     * True between onResume and onPause.
     */
    private boolean isResumed;
    /**
     * The shown state last reported, so each change fires exactly one lazy callback.
     */
    private boolean isShownLazy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        context = getActivity();
        // Not attached here, because the fragment manager adds the returned view to the container.
        view = inflater.inflate(getCreateViewLayoutId(), container, false);
        initView();
        initViewData();
        initEvent();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onFragmentStartLazy fires on start only when no fragment in the parent chain is hidden.
        if (isShownToUser()) {
            onFragmentStartLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        updateLazy();
    }

    @Override
    public void onPause() {
        // Cleared before updateLazy, so that it sees the fragment as not shown and fires
        // onPauseLazy before the real pause.
        isResumed = false;
        updateLazy();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateLazy();
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, while the view is still there.
        onDestroyViewLazy();
        super.onDestroyView();
    }

    private boolean isShownToUser() {
        // Walks from this fragment up through its parents; a visible child of a hidden parent
        // gives false.
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls onResumeLazy or onPauseLazy when what the user sees changes, here and in the children,
     * which hear nothing of their parent being hidden.
     */
    private void updateLazy() {
        boolean shown = isResumed && isShownToUser();
        // Fires only on a change. For example, onHiddenChanged(false) on a fragment that is
        // already shown calls nothing.
        if (shown != isShownLazy) {
            isShownLazy = shown;
            if (shown) {
                onResumeLazy();
            } else {
                onPauseLazy();
            }
        }
        // getChildFragmentManager throws when the fragment is not attached, so the children are
        // reached only while it is added.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof LazyFragment) {
                    ((LazyFragment) child).updateLazy();
                }
            }
        }
    }

    protected void onFragmentStartLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public View findViewById(int id, View.OnClickListener listener) {
        View v = findViewById(id);
        v.setOnClickListener(listener);
        return v;
    }

    /**
     * Starts a new, named thread on each call; no pool is used.
     */
    public void runThread(String name, Runnable runnable) {
        new Thread(runnable, name).start();
    }

    public void runUiThread(Runnable runnable) {
        // While the fragment is detached, getActivity is null and the runnable is dropped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Posted to the UI thread, so it can be called from a background thread.
     */
    public void showShortToast(final String text) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showShortToast(context, text);
            }
        });
    }

    public void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    public void dismissProgressDialog() {
        // Does nothing unless the host activity is a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public boolean isRunning() {
        return isShownLazy;
    }

    @Override
    public boolean isAlive() {
        // Alive only while the fragment is attached and its view exists.
        return isAdded() && getView() != null;
    }
}
