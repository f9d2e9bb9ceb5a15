/*
 * Shows a titled page whose body is an HTML string rendered in a WebView, swapping between a
 * progress bar, the web view and an empty-text view. onCreateLayout binds the views, then
 * onActivityCreated sets the title, configures the web view, shows progress and takes the HTML
 * from saved state or arguments when present. When there is no HTML it hands off to the subclass's
 * fetchHtml, which can store the result with setHtml and call loadWebView to display it.
 * onSaveInstanceState keeps the HTML so a recreated fragment can skip fetching.
 */
package com.obtebex.cuae.ui.base.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.ui.view.TitleView;
import com.obtebex.cuae.webservice.PluginWebService;

public abstract class TitledWebViewFragment extends BaseFragment {

    /**
     * Base URL handed to loadDataWithBaseURL, so relative links and resources inside the HTML
     * resolve against it.
     */
    private static final String BASE_URL = "https://static-content.example"; 

    /**
     * Bundle key for the HTML, used both when saving instance state and when reading saved state
     * or arguments.
     */
    private static final String KEY_HTML       = "html";
    
    private TextView empty;
    private ProgressBar progress;
    private WebView webView;
    private TitleView title;
    private Button button;
    
    @Inject private PluginWebService pluginService;
    
    /**
     * HTML being shown; stays null until it is restored, passed in, or set by a subclass after
     * fetching.
     */
    private String html;
    
    @Override
    public View onCreateLayout( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) 
    {
        final View layout = inflater.inflate( R.layout.fragment_titled_web_view, container, false );
        setEmptyTextView( (TextView) layout.findViewById( R.id.titledWebView_empty ) );
        setProgressBar( (ProgressBar) layout.findViewById( R.id.titledWebView_progress ) );
        setWebView( (WebView) layout.findViewById( R.id.titledWebView_webview ) );
        setTitleView( (TitleView) layout.findViewById( R.id.titledWebView_title ) );
        setButton( (Button) layout.findViewById( R.id.titledWebView_button ) );
        return layout;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onActivityCreated( final Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        getTitleView().setText( getTitleText() );
        // JavaScript is switched on for the loaded HTML; the plain WebViewClient keeps link
        // navigation inside this web view.
        getWebView().getSettings().setJavaScriptEnabled( true );
        getWebView().setWebViewClient( new WebViewClient() );
        getWebView().setWebChromeClient( new WebChromeClient() );
        
        // Progress stays visible until loadWebView or a subclass calls one of the other show
        // methods.
        showProgressBar();
        
        // Reads KEY_HTML from the saved state or the arguments, so a recreated fragment reuses the
        // HTML it already had.
        final String extra = (String) BundleChecker.getExtra( KEY_HTML, savedInstanceState, getArguments() );
        
        if ( extra != null )
        {
            setHtml( extra );
            loadWebView();
        }
        else
        {
            // no html. we must fetch from web service
            fetchHtml();
        }
    }
    
    @Override
    public void onStart() 
    {
        super.onStart();
        // Reports a screen view named after the concrete subclass, e.g. a subclass named
        // AboutFragment is reported as "AboutFragment".
        EasyTracker.getTracker().sendView( getClass().getSimpleName() );
    }
    
    @Override
    public void onSaveInstanceState( final Bundle saveInstanceState ) 
    {
        super.onSaveInstanceState( saveInstanceState );
        
        // The key is written only when HTML is known, so a fragment saved before its fetch
        // finished fetches again when it is recreated.
        if ( getHtml() != null )
        {
            saveInstanceState.putString( KEY_HTML, getHtml() );
        }
    }
    
    /**
     * Decides between content and empty text: null, "" or whitespace such as "  " shows the empty
     * view rather than a blank page.
     */
    protected void loadWebView()
    {
        if ( Strings.isNullOrWhiteSpace( getHtml() ) )
        {
            showEmptyText();
        }
        else
        {
            showWebView();
            // Loaded as text/html in UTF-8, with no history URL.
            getWebView().loadDataWithBaseURL( BASE_URL, getHtml(), "text/html", "UTF-8", null );
        }
    }
    
    /**
     * Each of the three show methods makes exactly one of the empty text, progress bar and web
     * view visible and hides the other two.
     */
    protected void showEmptyText()
    {
        getEmptyTextView().setVisibility( View.VISIBLE );
        getProgressBar().setVisibility( View.GONE );
        getWebView().setVisibility( View.GONE );
    }
    
    protected void showWebView()
    {
        getEmptyTextView().setVisibility( View.GONE );
        getProgressBar().setVisibility( View.GONE );
        getWebView().setVisibility( View.VISIBLE );
    }
    
    protected void showProgressBar()
    {
        getEmptyTextView().setVisibility( View.GONE );
        getProgressBar().setVisibility( View.VISIBLE );
        getWebView().setVisibility( View.GONE );
    }
    
    protected TextView getEmptyTextView()
    {
        return empty;
    }

    private void setEmptyTextView( final TextView emptyTextView )
    {
        this.empty = emptyTextView;
    }

    protected ProgressBar getProgressBar()
    {
        return progress;
    }

    private void setProgressBar( final ProgressBar progressBar )
    {
        this.progress = progressBar;
    }

    protected WebView getWebView()
    {
        return webView;
    }

    private void setWebView( final WebView webView )
    {
        this.webView = webView;
    }
    
    protected String getHtml()
    {
        return html;
    }
    
    /**
     * Only stores the value; the page changes only when loadWebView runs afterwards.
     */
    protected void setHtml( final String html )
    {
        this.html = html;
    }
    
    protected PluginWebService getPluginService()
    {
        return pluginService;
    }
    
    protected TitleView getTitleView()
    {
        return title;
    }

    private void setTitleView( final TitleView titleView )
    {
        this.title = titleView;
    }
    
    protected Button getButton()
    {
        return button;
    }

    private void setButton( final Button button )
    {
        this.button = button;
    }
    
    /**
     * Returns the text displayed in the fragment title.
     * 
     * @return title text
     */
    protected abstract String getTitleText();
    
    /**
     * Fetches html from a web service.
     */
    protected abstract void fetchHtml();
}
