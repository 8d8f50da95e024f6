/*
 * Shows an orders screen with two child fragments, the running charges and the finished ones,
 * stacked in one container, plus two tab views on top that pick which child is visible.
 * initViewData creates and adds both children once and then selects the first, and initEvent wires
 * each tab to select its own index. Selecting marks only the matching tab view as selected and
 * shows one child while hiding the other.
 */
package com.garrafen.recharge.ui.main.fragement;

import android.support.v4.app.Fragment;
import android.view.View;

import com.braritec.library.base.LazyFragment;
import com.garrafen.recharge.R;
import com.garrafen.recharge.ui.order.fragment.OrderCurrentFragment;
import com.garrafen.recharge.ui.order.fragment.OrderHistoryFragment;

/**
 * Orders tab: the running charges and the finished ones, switched by the two tabs on top.
 */
public class OrderTabFragment extends LazyFragment {

    private Fragment[] fragments;
    /**
     * Index-aligned with fragments: tab view i selects fragments[i].
     */
    private int[] tabIds = {R.id.tv_order_tab_current, R.id.tv_order_tab_history};

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_tab_order;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initViewData() {
        fragments = new Fragment[]{new OrderCurrentFragment(), new OrderHistoryFragment()};
        getChildFragmentManager().beginTransaction()
                .add(R.id.order_content, fragments[0])
                .add(R.id.order_content, fragments[1])
                .commit();
        // Both children were added visible to the same container, so this first selection hides
        // the history list.
        selectOrderTab(0);
    }

    @Override
    public void initEvent() {
        for (int i = 0; i < tabIds.length; i++) {
            // Copied into a final local because the anonymous listener must capture a fixed value,
            // giving each tab its own index.
            final int position = i;
            findViewById(tabIds[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOrderTab(position);
                }
            });
        }
    }

    private void selectOrderTab(int position) {
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == position);
        }
        // 1 - position names the other child only because there are exactly two;
        // commitAllowingStateLoss lets a tap arriving after the state is saved still switch
        // instead of throwing.
        getChildFragmentManager().beginTransaction()
                .show(fragments[position])
                .hide(fragments[1 - position])
                .commitAllowingStateLoss();
    }
}
