/*
 * Fragment bound to AsrPanelBinding whose layout-ready and one-time init hooks are empty, so it
 * adds nothing to its base class.
 */
package com.welderex.framework.ui.fragment;

import com.welderex.framework.base.AppBaseViewBindingFragment;

import welderex.hub.AsrPanelBinding;

public final class AppAsrPanelFragment extends AppBaseViewBindingFragment<AsrPanelBinding> {

    @Override
    public void onLayoutReady() {

    }

    @Override
    public void initOnce() {

    }
}
