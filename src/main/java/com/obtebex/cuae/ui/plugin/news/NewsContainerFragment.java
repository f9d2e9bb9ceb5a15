/*
 * Pairs the news list with a news detail pane inside a plugin container. The base class gets its
 * menu and content fragments, and their tags, through the overridden methods. The list reports
 * taps through newsItemClicked, which swaps in a detail fragment for the chosen item. When no News
 * item has been chosen, the first entry of NewsProcessor's date-filtered list is shown and
 * recorded as the current detail object.
 */
package com.obtebex.cuae.ui.plugin.news;

import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.obtebex.cuae.model.News;
import com.obtebex.cuae.processor.NewsProcessor;
import com.obtebex.cuae.ui.base.PluginContainerFragment;

import java.util.List;

/**
 * News plugin container.
 * 
 * @see News
 */
public class NewsContainerFragment extends PluginContainerFragment implements NewsListFragment.Callbacks {

    public static final String TAG = NewsContainerFragment.class.getSimpleName();
    public static final String TAG_MENU = TAG + "_menu";
    public static final String TAG_CONTENT = TAG + "_content";

    @Inject
    private NewsProcessor newsProcessor;

    /*
     * Override(s) from PluginContainerFragment
     */
    @Override
    protected Fragment createNewMenuFragment() {
        // The list shows ads only when the device is not a tablet.
        return NewsListFragment.newInstance(!isTablet());
    }

    @Override
    protected String getMenuFragmentTag() {
        return TAG_MENU;
    }

    @Override
    protected Fragment createNewContentFragment(Object currentDetailObject) {

        Fragment newContentFragment;

        // Any object that is not a News, including null, falls through to the first-item default.
        if (currentDetailObject != null && currentDetailObject instanceof News) {
            newContentFragment = NewsDetailFragment.newInstance((News)currentDetailObject);
        }
        else {

            // If the list is empty this stays null, and null is both recorded as the current
            // detail object and passed to the detail fragment.
            News firstNewsItem = getFirstNewsItem();

            setCurrentDetailObject(firstNewsItem);

            newContentFragment = NewsDetailFragment.newInstance(firstNewsItem);
        }

        return newContentFragment;
    }

    private News getFirstNewsItem() {

        News firstNewsItem = null;

        List<News> news = getNewsProcessor().getDateFilteredNewsList();
        if (!news.isEmpty()) {
            firstNewsItem = news.get(0);
        }

        return firstNewsItem;
    }

    @Override
    protected String getContentFragmentTag() {
        // Yields NewsContainerFragment_NewsListFragment, built from TAG, an underscore and the
        // class's simple name.
        return generateContentTag(NewsListFragment.class);
    }

    private String generateContentTag(Class<?> clazz) {

        StringBuilder builder = new StringBuilder();

        builder.append(TAG);
        builder.append("_");
        builder.append(clazz.getSimpleName());

        return builder.toString();
    }

    /*
     * Implementation from NewsListFragment.Callbacks
     */
    @Override
    public void newsItemClicked(News news) {

        // The tapped item is recorded as current before the swap, which is the same state the
        // default branch of createNewContentFragment sets for the first item.
        setCurrentDetailObject(news);
        replaceContentFragment(NewsDetailFragment.newInstance(news));
    }

    /*
     * Getter(s)
     */
    private NewsProcessor getNewsProcessor() {
        return newsProcessor;
    }
}
