/*
 * Fragment bound to HwrPanelBinding whose layout-ready and one-time init hooks are empty, so it
 * adds nothing to its base class.
 */
package com.welderex.framework.ui.fragment;

import com.welderex.framework.base.AppBaseViewBindingFragment;

import welderex.hub.HwrPanelBinding;

public final class AppHwrPanelFragment extends AppBaseViewBindingFragment<HwrPanelBinding> {

    @Override
    public void onLayoutReady() {

    }

    @Override
    public void initOnce() {

    }
}
