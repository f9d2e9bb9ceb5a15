package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.News;
import com.obtebex.cuae.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Singleton shared by all callers. Every method reads or rewrites the "news_plugin" table through
 * the injected helper.
 */
@Singleton
public class NewsProcessor {

    @Inject
    CreditUnionDbHelper dbHelper;

    /**
     * Returns a list of News from dbHelper, or null if the query returned no cursor
     */
    public List<News> getNewsList() {

        // Query the database
        Cursor cursor = getDbHelper().query("news_plugin", null, null, null, null, null, null);

        // This stays null only when the query gives no cursor. An empty table gives an empty list,
        // so callers can tell the two cases apart.
        List<News> newsList = null;

        if (cursor != null) {
            newsList = new ArrayList<News>();
            while (cursor.moveToNext()) {
                News news = new News(cursor);
                newsList.add(news);
            }
            // The cursor is closed only after every row has been copied into a News object built
            // from the cursor's current row.
            cursor.close();
        }

        return newsList;
    }

    /*
     * Returns a list of News from dbHelper that are in view, sorted by descending appear date
     */
    public List<News> getDateFilteredNewsList() {

        // Current date and time
        Calendar now = GregorianCalendar.getInstance(Locale.getDefault());

        // Get the full News list and filter for dates that are in view
        List<News> newsList = getNewsList();
        Iterator<News> iter = newsList.iterator();
        while (iter.hasNext()) {
            News news = iter.next();
            Calendar appearDate = DateTimeUtil.parseISO8601Date(news.getAppearAt());
            Calendar disappearDate = DateTimeUtil.parseISO8601Date(news.getDisappearAt());
            // Before and after are strict, so both end points count as in view. Example: appear
            // 10:00, disappear 12:00, now 12:00 is kept.
            if (now.before(appearDate) || now.after(disappearDate)) {
                iter.remove();
            }
        }

        // Sort the list by descending appear dates
        Collections.sort(newsList, new Comparator<News>() {

            @Override
            public int compare(News lhs, News rhs) {
                Calendar lhsDate = DateTimeUtil.parseISO8601Date(lhs.getAppearAt());
                Calendar rhsDate = DateTimeUtil.parseISO8601Date(rhs.getAppearAt());
                // Returns 1 when lhs appears earlier, so later appear dates come first. Equal
                // dates return 0, and the stable sort keeps their query order.
                return lhsDate.before(rhsDate) ? 1 : lhsDate.after(rhsDate) ? -1 : 0;
            }
        });

        return newsList;
    }

    /**
     * Replace the News table in dbHelper with the given list of News. Returns the number of rows added.
     *
     * @param newsList List of News to add to dbHelper
     * @return Number of rows added
     */
    public int insertNews(List<News> newsList) {

        // Clear out the News table
        getDbHelper().delete("news_plugin", null, null);

        // The delete runs first, so afterwards the table holds only this list. The count is
        // whatever insertList reports.
        return getDbHelper().insertList("news_plugin", newsList);
    }

    /**
     * Looks up by the "id" column, not "_id". Returns null when there is no cursor or no matching
     * row, and uses only the first match.
     */
    public News getNewsDetails(int id) {
        News news = null;

        String[] columns = null; // All columns
        String selection = "id = ?";
        String[] selectionArgs = new String[]{Integer.toString(id)};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = getDbHelper()
                .query("news_plugin", columns, selection, selectionArgs, groupBy, having, orderBy);
        if (cursor != null) {
            // The finally block closes the cursor even if the News constructor throws.
            try {
                if (cursor.moveToNext()) {
                    news = new News(cursor);
                }
            } finally {
                cursor.close();
            }
        }

        return news;
    }

    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Package-private setter that lets code in this package replace the injected helper.
     */
    void setDbHelper(CreditUnionDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
