/*
 * Lists forms read from the local database and fetches the forms list from the plugin service.
 * When a form is tapped, its id goes to the hosting activity, which must implement
 * FormsListCallback. onAttach stores the activity as that callback, so it must run before any
 * click is handled.
 */
package com.obtebex.cuae.ui.plugin.forms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.FormListAdapter;
import com.obtebex.cuae.model.Form;
import com.obtebex.cuae.model.FormDetails;
import com.obtebex.cuae.model.list.FormDetailsList;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.list.PluginListFragment;

import java.util.List;

public class FormsListFragment extends PluginListFragment<FormDetailsList> {
    public static final String TAG = FormsListFragment.class.getName();
    private static final String FRAGMENT_TITLE = "Forms List Screen";

    /**
     * Implemented by the hosting activity to receive the id of the tapped form.
     */
    public interface FormsListCallback {
        void onFormsListItemClicked(int formId);
    }

    private FormsListCallback callback;

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOptions(OPTION_TITLE);
        setTitle(getString(R.string.forms_header));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the callback fails at attach time, with a message that
        // names both classes.
        try {
            setCallback((FormsListCallback) activity);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + FormsListCallback.class.getName());
        }
    }

    @Override
    public ListAdapter createAdapterWithData() {
        // No adapter is built when the database returns no list.
        List<FormDetails> forms = getDatabase().getFormsList();
        if (forms != null) {
            return new FormListAdapter(forms, getTheme());
        }
        return null;
    }

    @Override
    public RestMethodResult<FormDetailsList> doInBackground() {
        return getPluginService().fetchFormsList(getActivity());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Positions count header views, so they are subtracted first: with one header, a click at
        // position 3 reads adapter item 2.
        position -= l.getHeaderViewsCount();
        Form form = (Form) getListAdapter().getItem(position);

        getCallback().onFormsListItemClicked(form.getId());
    }

    public FormsListCallback getCallback() {
        return callback;
    }

    public void setCallback(FormsListCallback callback) {
        this.callback = callback;
    }
}
