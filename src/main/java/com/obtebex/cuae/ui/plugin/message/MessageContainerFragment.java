package com.obtebex.cuae.ui.plugin.message;

import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.obtebex.cuae.model.Message;
import com.obtebex.cuae.processor.MessageProcessor;
import com.obtebex.cuae.ui.base.PluginContainerFragment;

import java.util.List;

/**
 * Message plugin container: the message list, and the detail of the chosen message (the first one
 * until a message is chosen).
 */
public class MessageContainerFragment extends PluginContainerFragment implements MessageListFragment.Callbacks {

    public static final String TAG = MessageContainerFragment.class.getSimpleName();
    public static final String TAG_MENU = TAG + "_menu";
    public static final String TAG_CONTENT = TAG + "_content";

    @Inject
    private MessageProcessor messageProcessor;

    @Override
    protected Fragment createNewMenuFragment() {
        return MessageListFragment.newInstance(!isTablet());
    }

    @Override
    protected String getMenuFragmentTag() {
        return TAG_MENU;
    }

    @Override
    protected Fragment createNewContentFragment(Object currentDetailObject) {
        if (!(currentDetailObject instanceof Message)) {
            currentDetailObject = getFirstMessage();
            setCurrentDetailObject(currentDetailObject);
        }

        return MessageDetailFragment.newInstance((Message) currentDetailObject);
    }

    @Override
    protected String getContentFragmentTag() {
        return TAG_CONTENT;
    }

    @Override
    public void messageClicked(Message message) {
        setCurrentDetailObject(message);
        replaceContentFragment(MessageDetailFragment.newInstance(message));
    }

    private Message getFirstMessage() {
        List<Message> messages = getMessageProcessor().getDateFilteredMessageList().getList();
        return messages.isEmpty() ? null : messages.get(0);
    }

    private MessageProcessor getMessageProcessor() {
        return messageProcessor;
    }
}
