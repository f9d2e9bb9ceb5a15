/*
 * Shows the plugin categories from the local database as a themed list and opens a tapped plugin
 * through PluginUtil. The host activity must implement LoadWebFragmentCallback, which onAttach
 * enforces. The theme is read once in onCreate and used in onActivityCreated for both the adapter
 * and the background colour. The fragment's root view is the ListView itself.
 */
package com.obtebex.cuae.ui.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.plugins.PluginsAdapter;
import com.obtebex.cuae.adapter.plugins.item.PluginItem;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.model.Category;
import com.obtebex.cuae.model.PluginDetail;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.ThemeUtil;

import java.util.List;

public class MenuListFragment extends RoboSherlockFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = MenuListFragment.class.getSimpleName();

    private ListView menuListView;
    /**
     * The host activity, captured in onAttach and handed to PluginUtil on every plugin tap.
     */
    private LoadWebFragmentCallback callback;
    
    @Inject private CreditUnionDbHelper dbHelper;
    @Inject private ThemeProcessor themeProcessor;
    /**
     * Read once in onCreate; may be null, in which case no background colour is applied.
     */
    private Theme theme;
    
    @Inject private PluginUtil pluginUtil;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails here with a message naming the
        // activity.
        try {
            setCallback((LoadWebFragmentCallback) activity);
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement LoadWebFragmentCallback");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(getThemeProcessor().getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
        Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_menu, container, false);
        // The layout's root must itself be a ListView, or this cast throws.
        setMenuListView((ListView) fragmentView);
        // Starts transparent. Because getView() returns this same ListView, onActivityCreated
        // overwrites the colour when a theme exists.
        getMenuListView().setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        
        return fragmentView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Categories are re-read from the database each time the host activity is created.
        List<Category> categoryList = getDbHelper().getCategoryList();
        
        // The adapter receives the possibly null theme along with the categories.
        getMenuListView().setAdapter(new PluginsAdapter(categoryList, getTheme()));
        getMenuListView().setOnItemClickListener(this);
        
        if(getTheme() != null){
        	getView().setBackgroundColor(ThemeUtil.parseColor(getTheme().getToolbar()));
        }
    }
    
    /**
     * When the user touches a plugin item, start that plugin.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // Only PluginItem rows launch anything; taps on any other row are ignored.
        Object o = parent.getItemAtPosition(position);
        if (o instanceof PluginItem) {
            PluginItem pluginItem = (PluginItem) o;
            PluginDetail pluginDetail = pluginItem.getPlugin();
            // Opens the plugin's URL with the literal "toolbar" argument and the host callback.
            getPluginUtil().startPlugin(getActivity(), pluginDetail.getUrl(), 
            						"toolbar", getCallback());
        }
        
    }

    private ListView getMenuListView() {
        return this.menuListView;
    }

    private void setMenuListView(ListView menuListView) {
        this.menuListView = menuListView;
    }
    
    private CreditUnionDbHelper getDbHelper() {
        return this.dbHelper;
    }
    
    private LoadWebFragmentCallback getCallback() {
        return this.callback;
    }

    private void setCallback(LoadWebFragmentCallback callback) {
        this.callback = callback;
    }
    
    private ThemeProcessor getThemeProcessor() {
        return this.themeProcessor;
    }
    
    private Theme getTheme() {
        return this.theme;
    }
    
    private void setTheme(Theme theme) {
        this.theme = theme;
    }
    
    private PluginUtil getPluginUtil() {
        return this.pluginUtil;
    }
    
    /**
     * Package-private, so code in the same package can replace the injected PluginUtil.
     */
    void setPluginUtil(PluginUtil pluginUtil) {
        this.pluginUtil = pluginUtil;
    }
}
