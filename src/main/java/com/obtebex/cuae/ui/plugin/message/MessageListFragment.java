package com.obtebex.cuae.ui.plugin.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.google.inject.Inject;
import com.obtebex.cuae.adapter.MessageAdapter;
import com.obtebex.cuae.model.Message;
import com.obtebex.cuae.model.list.MessageList;
import com.obtebex.cuae.processor.MessageProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.plugin.news.BaseMessageNewsListFragment;

/**
 * Lists the messages whose date window contains now. A tap is passed to the parent fragment,
 * which must implement Callbacks.
 */
public class MessageListFragment extends BaseMessageNewsListFragment<MessageList> implements AdapterView.OnItemClickListener {

    private static final String FRAGMENT_TITLE = "Message List Screen";

    public interface Callbacks {
        public void messageClicked(Message message);
    }

    private Callbacks callback;

    @Inject
    private MessageProcessor messageProcessor;

    public static MessageListFragment newInstance(boolean showAds) {
        Bundle args = new Bundle();
        args.putBoolean("show_ads", showAds);

        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            callback = (Callbacks) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().getClass().getName() + " must implement " + Callbacks.class.getName());
        }
    }

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stylizeListView();
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message message = (Message) parent.getItemAtPosition(position);
        if (message != null && callback != null) {
            callback.messageClicked(message);
        }
    }

    @Override
    public ListAdapter createAdapterWithData() {
        return new MessageAdapter(getActivity(), messageProcessor.getDateFilteredMessageList().getList());
    }

    @Override
    public RestMethodResult<MessageList> doInBackground() {
        return getPluginService().fetchMessageList(getActivity());
    }
}
