package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.remotedeposit.RDCLoginFragment;

/**
 * Opens the remote deposit login, which every other remote deposit screen follows.
 */
public class RemoteDepositPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return RDCLoginFragment.class;
    }

    @Override
    public String getTag() {
        return RDCLoginFragment.TAG;
    }
}
