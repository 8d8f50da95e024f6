package com.braritec.library.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * A screen of bottom tabs: tapping tab i selects column i of getTabSelectIds() and shows the
 * fragment of tab i, made once by getFragment(i), in getFragmentContainerResId(). It opens on tab 0.
 */
public abstract class BaseBottomTabActivity extends BaseActivity {

    private Fragment[] fragments;

    protected abstract int[] getTabClickIds();

    protected abstract int[][] getTabSelectIds();

    public abstract int getFragmentContainerResId();

    protected abstract Fragment getFragment(int position);

    protected abstract void selectTab(int position);

    @Override
    public void initView() {
        fragments = new Fragment[getTabClickIds().length];
    }

    @Override
    public void initViewData() {
        selectFragment(0);
    }

    @Override
    public void initEvent() {
        int[] ids = getTabClickIds();
        for (int i = 0; i < ids.length; i++) {
            final int position = i;
            findViewById(ids[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFragment(position);
                }
            });
        }
    }

    public void selectFragment(int position) {
        selectTab(position);
        for (int[] column : getTabSelectIds()) {
            for (int i = 0; i < column.length; i++) {
                findViewById(column[i]).setSelected(i == position);
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments[position] == null) {
            fragments[position] = getFragment(position);
            transaction.add(getFragmentContainerResId(), fragments[position]);
        }
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && i != position) {
                transaction.hide(fragments[i]);
            }
        }
        // A broadcast may switch the tab while the screen is stopped.
        transaction.show(fragments[position]).commitAllowingStateLoss();
    }
}
