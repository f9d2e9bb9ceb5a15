package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.message.MessageContainerFragment;

/**
 * Opens the message container, whose list needs it as its parent.
 */
public class MessagePlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return MessageContainerFragment.class;
    }

    @Override
    public String getTag() {
        return MessageContainerFragment.TAG;
    }
}
