/*
 * Lists news items from NewsProcessor's date-filtered list and forwards a tapped item to the
 * parent fragment. onAttach takes the parent fragment as the Callbacks receiver. onViewCreated
 * styles the list and registers this fragment as its click listener, and onItemClick passes the
 * selected News to newsItemClicked. createAdapterWithData wraps the list in a NewsAdapter, and
 * doInBackground fetches the list through the plugin service.
 */
package com.obtebex.cuae.ui.plugin.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.google.inject.Inject;
import com.obtebex.cuae.adapter.NewsAdapter;
import com.obtebex.cuae.model.News;
import com.obtebex.cuae.model.list.NewsList;
import com.obtebex.cuae.processor.NewsProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;

import java.util.List;

/**
 * News list plugin. Contains a list of {@link News} items which can be selected to load
 * further details.
 * 
 * @see News
 */
public class NewsListFragment extends BaseMessageNewsListFragment<NewsList> implements AdapterView.OnItemClickListener {

    public static final String TAG = NewsListFragment.class.getName();

    private static final String FRAGMENT_TITLE = "News Item List Screen";

    /**
     * Implemented by the parent fragment, which receives each non-null item the user taps.
     */
    public interface Callbacks {
        public void newsItemClicked(News news);
    }

    private Callbacks callback;

    @Inject
    private NewsProcessor newsProcessor;

    public static NewsListFragment newInstance(boolean showAds) {

        Bundle args = new Bundle();

        // BaseMessageNewsListFragment.onCreate reads this flag. The no-argument factory below sets
        // no arguments, so ads default to on for fragments built that way.
        args.putBoolean("show_ads", showAds);

        NewsListFragment fragment = new NewsListFragment();

        fragment.setArguments(args);

        return fragment;
    }

    public static NewsListFragment newInstance() {
        return new NewsListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The parent fragment must implement Callbacks. A failed cast is rethrown with the
            // parent's class name, so the wrong host is easy to find.
            setCallback((Callbacks)getParentFragment());
        }
        catch (ClassCastException e) {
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

        // The adapter's item at the tapped position is cast to News, and a null item is ignored
        // instead of forwarded.
        News news = (News)parent.getItemAtPosition(position);

        if (news != null) {
            getCallback().newsItemClicked(news);
        }
    }

    @Override
    public ListAdapter createAdapterWithData() {

        ListAdapter adapter = null;

        List<News> news = getNewsProcessor().getDateFilteredNewsList();
        // A null list yields a null adapter instead of an empty one.
        if (news != null) {
            adapter = new NewsAdapter(getActivity(), news);
        }

        return adapter;
    }

    @Override
    public RestMethodResult<NewsList> doInBackground() {
        return getPluginService().fetchNewsList(getActivity());
    }

    /*
     * Getter(s) and Setter(s)
     */
    private NewsProcessor getNewsProcessor() {
        return newsProcessor;
    }

    private Callbacks getCallback() {
        return callback;
    }

    private void setCallback(Callbacks callback) {
        this.callback = callback;
    }
}
