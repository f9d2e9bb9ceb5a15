/*
 * Hosts a WebView whose URL comes from newInstance or from a "received_uri" argument. When that
 * argument contains "websites/", the rest of it is used as a website id and fetched with
 * WebsiteTask. The result then either opens the page in an external browser after a leave-app
 * dialog, or loads it here and enables back/forward menu items. CUAEWebClient turns page URLs for
 * front or back check images into CameraActivity launches. onActivityResult then uploads the photo
 * to S3 on a worker thread, with touch blocked and the scroll position saved. After the upload it
 * reloads the web view with the upload details, and onPageFinished restores touch and scroll. File
 * chooser and camera results raised by the page go to CUAEWebChromeClient.
 */
package com.obtebex.cuae.ui.base.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.amazonaws.android.auth.CognitoCredentialsProvider;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.amazonaws.services.s3.transfer.Upload;
import com.amazonaws.services.s3.transfer.model.UploadResult;
import com.google.inject.Inject;
import com.obtebex.cuae.R;
import com.obtebex.cuae.async.WebsiteTask;
import com.obtebex.cuae.model.Website;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.ui.camera.CameraActivity;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.CUAEWebChromeClient;
import com.obtebex.cuae.util.CameraUtil;
import com.obtebex.cuae.util.DeviceUtil;
import com.obtebex.cuae.util.DialogUtil;
import com.obtebex.cuae.util.NetworkUtil;
import com.obtebex.cuae.util.ProgressWebViewClient;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.WebViewUtil;
import com.obtebex.cuae.webservice.PluginWebService;

import java.io.File;
import java.util.UUID;

public class WebViewFragment extends BaseFragment {
    /**
     * Path fragments that mark the page's requests for check photos; they are matched with
     * contains, so any URL holding them anywhere is caught.
     */
    private static final String BACK_IMAGE_URL = "bluepoint_mobile/transactions/back_image";
    private static final String FRONT_IMAGE_URL = "bluepoint_mobile/transactions/front_image";
    
    public static final String TAG = WebViewFragment.class.getSimpleName();
    private static final String FRAGMENT_TITLE = "Web View";
    private static final String AWS_ACCOUNT_ID = "YOUR_AWS_ACCOUNT_ID";
    private static final String IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID";
    private static final String UNAUTH_ROLE_ARN = "YOUR_UNAUTH_ROLE_ARN";

    private ProgressBar progressBar; 
    private WebView webView;
    
    @Inject private PluginWebService pluginService;
    @Inject private SharedPreferencesUtil prefs;
    
    private CUAEWebChromeClient webChromeClient;
    /**
     * Vertical scroll saved when an upload starts and restored after the next page finishes; 0
     * means nothing is pending.
     */
    private int scrollPosition = 0;
    private String url;
    private String websiteId;
    private Website website;

    private TransferManager mTransferManager;
    private CognitoCredentialsProvider mCognitoCredentialsProvider;
    
    
    public static WebViewFragment newInstance( final String url )
    {
        // The URL is normalised by NetworkUtil before it is stored, and is loaded later in
        // onActivityCreated.
        final String formattedUrl = NetworkUtil.formatUrlForWebView( url );
        
        final WebViewFragment fragment = new WebViewFragment();
        fragment.setUrl( formattedUrl );
        return fragment;
    }
    
    @Override          
    public String getFragmentTitle()
    {
        return FRAGMENT_TITLE;
    }
    
    @Override
    public void onCreate( final Bundle savedInstanceState ) 
    {
        super.onCreate( savedInstanceState );
        setHasOptionsMenu( true );
        
        // A "received_uri" argument either names a website to fetch or is used directly as the
        // URL.
        if ( getArguments() != null )
        {
            final String receivedUri = getArguments().getString( "received_uri" );
            
            if ( receivedUri != null && receivedUri.length() > 0 )
            {
                final String websitesIdentifier = "websites/";
                final int index = receivedUri.indexOf( websitesIdentifier );
                
                if ( index != -1 )
                {
                    // Takes everything after "websites/" as the id, e.g. "app/websites/42" gives
                    // "42".
                    setWebsiteId( receivedUri.substring( index + websitesIdentifier.length() ) );
                    // Posted rather than run directly because onCreate runs before the layout
                    // exists; the null check covers a progress bar that still isn't bound.
                    new Handler().post( new Runnable()
                    {
                        public void run()
                        {
                            if ( getProgressBar() != null )
                            {
                                getProgressBar().setVisibility( View.VISIBLE );
                            }
                        }
                    });

                    fetchWebsiteDetails();
                }
                else
                {
                    // Used as is, without the formatting that newInstance applies.
                    setUrl( receivedUri );
                }
            }
        }
    }

    @Override
    public View onCreateLayout( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) 
    {
        final View layout = inflater.inflate( R.layout.fragment_webview, container, false );
        setWebView( (WebView) layout.findViewById( R.id.webview ) );
        setProgressBar( (ProgressBar) layout.findViewById( R.id.progress ) );

        return layout;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onActivityCreated( final Bundle savedInstanceState ) 
    {
        super.onActivityCreated( savedInstanceState );
        
        // The chrome client receives this fragment so it can start file chooser and camera
        // activities whose results come back through onActivityResult.
        setWebChromeClient( new CUAEWebChromeClient( this ) );
        WebViewUtil.setupWebViewSettings( getWebView(), getProgressBar(), getWebChromeClient() );
        
        getWebView().setWebViewClient( new CUAEWebClient( getProgressBar() ) );
        // When the URL comes from a fetched website, the task's result loads the page again once
        // it arrives.
        getWebView().loadUrl( getUrl() );
        getWebView().requestFocus( View.FOCUS_DOWN );
        
        // Credentials come from a Cognito identity pool, and the same role constant is passed for
        // both role arguments; the TransferManager built from them performs every photo upload.
        mCognitoCredentialsProvider = new CognitoCredentialsProvider(getActivity(), AWS_ACCOUNT_ID, 
                IDENTITY_POOL_ID, UNAUTH_ROLE_ARN, UNAUTH_ROLE_ARN);
        
        mTransferManager = new TransferManager( mCognitoCredentialsProvider );
    }

    @Override
    public void onDestroyView()
    {
        // The manager exists only after onActivityCreated, so it is null when the view is
        // destroyed before that.
        if ( mTransferManager != null )
        {
            mTransferManager.shutdownNow();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu( final Menu menu, final MenuInflater inflater ) 
    {
        super.onCreateOptionsMenu( menu, inflater );

        // Navigation items are added only for a fetched website that asks for them; a plain URL
        // never gets back/forward.
        if ( getWebsite() != null && getWebsite().shouldShowNavigation() )
        {
            inflater.inflate( R.menu.webview_navigation, menu );
        }
    }
    
    @Override
    public boolean onOptionsItemSelected( final MenuItem item )
    {
        boolean result;
        // Back and forward move through the web view's own history rather than the fragment back
        // stack.
        if ( item.getItemId() == R.id.back )
        {
            getWebView().goBack();
            result = true;
        }
        else if ( item.getItemId() == R.id.forward )
        {
            getWebView().goForward();
            result = true;
        }
        else
        {
            result = super.onOptionsItemSelected( item );
        }
        
        return result;
    }
    
    @Override
    public void onActivityResult( final int requestCode, final int resultCode, final Intent data )
    {
        // Results from the page's file inputs are passed back to the chrome client so it can
        // answer the page's pending request.
        if ( requestCode == CUAEWebChromeClient.FILECHOOSER_RESULTCODE || requestCode == CUAEWebChromeClient.CAMERA_RESULTCODE )
        {
            getWebChromeClient().onReceiveValueCallbackResult( resultCode, data );
        }
        else if ( requestCode == CameraActivity.FRONT_CHECK_REQUEST_CODE )
        {
            // Only RESULT_OK starts an upload; a cancelled capture leaves the page as it is.
            if ( resultCode == Activity.RESULT_OK )
            {
                final String file = data.getStringExtra( "file_name" );
                if ( getProgressBar() != null )
                {
                    getProgressBar().setVisibility( View.VISIBLE );
                }

                uploadPhoto( file, true );
            }
        }
        else if ( requestCode == CameraActivity.BACK_CHECK_REQUEST_CODE )
        {
            if ( resultCode == Activity.RESULT_OK )
            {
                final String file = data.getStringExtra( "file_name" );
                if ( getProgressBar() != null )
                {
                    getProgressBar().setVisibility( View.VISIBLE );
                }

                uploadPhoto( file, false );
            }
        }
        else
        {
            super.onActivityResult( requestCode, resultCode, data );
        }
    }
    
    private String getUrlForReloading( final UploadResult uploadResult, final boolean isFront )
    {
        final Uri url = Uri.parse( getUrl() );
        final String scheme = url.getScheme();
        final String host = url.getAuthority();
        
        String path = scheme + "://" + host + "/" + "bluepoint_mobile/transactions/new";
        
        path = path + "?bucket=" + uploadResult.getBucketName(); 
        path = path + "&key=" +  uploadResult.getKey();
        path = path + "&etag=" + uploadResult.getETag();
        path = path + "&check_side=" + ( isFront  ? "front" : "back" );
        
        return path;
    }
    
    private File getImageFile( final String file )
    {
    	final Activity activity = getActivity();
    	return CameraUtil.getImageFile(activity, file);
    }
    
    /**
     * Runs on the UI thread because it is called from the upload thread; it lets touches through
     * again and hides the progress bar.
     */
    private void restoreWebView( final Activity activity )
    {
        activity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                getWebView().setOnTouchListener( null );
                if ( getProgressBar() != null )
                {
                    getProgressBar().setVisibility( View.GONE );
                }
            }
        });
    }
    
    /**
     * Blocks all touches on the web view so the page can't be changed while the photo uploads.
     */
    private void uploadPhoto( final String fileName, final boolean isFront )
    {
        final Activity activity = getActivity();
        final File imageFile = getImageFile( fileName );
        final String bucket = getString( R.string.s3_bucket );
        webView.setOnTouchListener( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View view, MotionEvent motionEvent )
            {
                return true;
            }
        });
        
        // Saved here so onPageFinished can put the page back at the same place after the reload.
        scrollPosition = webView.getScrollY();
            
        // The upload runs on a separate thread because waitForUploadResult blocks until the
        // transfer ends.
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                File file = imageFile;
                                
                // With no file or no transfer manager, nothing is uploaded and the web view is
                // simply unlocked again.
                if ( file != null && mTransferManager != null )
                {
                	file = CameraUtil.resizeImageForFile( file, activity );
  
                    // Each upload is stored under a unique key
                    UUID uuid = UUID.randomUUID();
                    // A random UUID in the key keeps each upload from overwriting an earlier one.
                    String key = "uploads/bluepoint_check_image/image/" + uuid.toString() + "/image.jpg";
                    
                    try
                    {
                        Upload upload = mTransferManager.upload( bucket, key, file );
                    	UploadResult uploadResult = upload.waitForUploadResult();
                        // On success, loading the reload URL ends in onPageFinished, which
                        // restores touch and scroll.
                        final String urlToReload = getUrlForReloading( uploadResult, isFront );
                        Log.d( TAG, urlToReload );
                        activity.runOnUiThread( new Runnable()
                        {
                            @Override
                            public void run()
                            {
                            	getWebView().loadUrl( urlToReload );
                            }
                        });
                    }
                    catch ( InterruptedException e )
                    {
                        e.printStackTrace();
                        restoreWebView( activity );
                    }
                    catch ( RuntimeException e )
                    {
                        e.printStackTrace();
                        restoreWebView( activity );
                    }
                }
                else
                {
                    restoreWebView( activity );
                }
            }
        };
        
        Thread thread = new Thread( runnable );
        thread.start();
    }
    
    private void fetchWebsiteDetails()
    {    	
    	// The task runs on the thread pool with the website id; onPostExecute then acts on the
    	// result.
    	new WebsiteTask( getActivity(), getPluginService() )
        {
            @Override
            protected void onPostExecute( final RestMethodResult<Website> result )
            {
                super.onPostExecute( result );
                
                if ( result != null && result.success() )
                {
                    // Stores the website and its URL before the posted runnable, which reads both.
                    WebViewFragment.this.setWebsite( result.getResource() );
                    WebViewFragment.this.setUrl( WebViewFragment.this.getWebsite().getUrl() );
                    
                    new Handler().post( new Runnable()
                    {
                        public void run() {
                            if ( WebViewFragment.this.getWebsite().isExternalBrowser() )
                            {
                                // If the user agrees to leave, the URL is opened in the device
                                // browser and this fragment is popped off the back stack.
                                DialogUtil.showLeavingAppDialog( WebViewFragment.this.getActivity(), WebViewFragment.this.prefs, new DialogUtil.LeaveAppCallback()
                                {
                                    @Override
                                    public void leaveApp()
                                    {
                                        DeviceUtil.launchWebpage( WebViewFragment.this.getActivity(), WebViewFragment.this.getUrl() );
                                        WebViewFragment.this.getActivity().getSupportFragmentManager().popBackStack();
                                    }
                                } );
                            }
                            else 
                            {
                                WebView webView = WebViewFragment.this.getWebView();
                                WebSettings webSettings = webView.getSettings();
                                // Viewport settings follow the website: wide view port is used
                                // only when it asks to be scaled.
                                webSettings.setLoadWithOverviewMode( true );
                                webSettings.setUseWideViewPort( WebViewFragment.this.getWebsite().shouldAttemptScale() );
                                webSettings.setAllowFileAccess(true);
                                webView.loadUrl( WebViewFragment.this.getUrl() );
                                // Rebuilds the menu so onCreateOptionsMenu can add navigation
                                // items now that the website is known.
                                WebViewFragment.this.getSherlockActivity().supportInvalidateOptionsMenu();
                            }
                        }
                    });
                }
                else
                {
                    new Handler().post( new Runnable()
                    {
                        public void run() {
                            // Any failed or null result only shows a toast; the web view keeps
                            // whatever it already had.
                            Toast.makeText( getContext(), "Error loading website", Toast.LENGTH_LONG ).show();
                        }
                    });
                    
                }
            }
        }.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, getWebsiteId() );
    }
    
    private String getUrl()
    {
        return url;
    }

    private void setUrl( final String url )
    {
        Log.d( TAG, "Setting url to: " + url );
        this.url = url;
    }
    
    private ProgressBar getProgressBar()
    {
        return progressBar;
    }
    
    private void setProgressBar( final ProgressBar progressBar )
    {
        this.progressBar = progressBar;
    }

    private WebView getWebView()
    {
        return webView;
    }
    
    private void setWebView( final WebView webView )
    {
        this.webView = webView;
    }
    
    private String getWebsiteId()
    {
        return websiteId;
    }
    
    private void setWebsiteId( final String websiteId )
    {
        this.websiteId = websiteId;
    }
    
    private Website getWebsite()
    {
        return website;
    }
    
    private void setWebsite( final Website website )
    {
        this.website = website;
    }
    
    private PluginWebService getPluginService()
    {
        return pluginService;
    }
    
    private CUAEWebChromeClient getWebChromeClient() 
    {
        return webChromeClient;
    }

    private void setWebChromeClient( final CUAEWebChromeClient webChromeClient ) 
    {
        this.webChromeClient = webChromeClient;
    }
    
    /**
     * Progress-aware client that turns check-image URLs into camera captures and restores touch
     * and scroll after each page load.
     */
    public class CUAEWebClient extends ProgressWebViewClient
    {
        public CUAEWebClient( final ProgressBar progressBar )
        {
            super( progressBar );
        }

        @Override
        public void onPageStarted( final WebView view, final String url, final Bitmap favIcon )
        {
            // Catches image URLs that start loading without passing through
            // shouldOverrideUrlLoading, stops the load and sends them through the same routing.
            if ( url.contains( FRONT_IMAGE_URL ) || url.contains( BACK_IMAGE_URL ) )
            {
                view.stopLoading();
                shouldOverrideUrlLoading( view, url );
            }
            else
            {
                super.onPageStarted( view, url, favIcon );
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading( final WebView view, final String url )
        {
            // true tells the web view not to load the URL itself; only URLs that match neither
            // image path are left to the superclass.
            boolean returnBoolean = true;

            if ( url.contains( FRONT_IMAGE_URL ) )
            {
                Intent intent = new Intent( getActivity(), CameraActivity.class );
                // The "front" extra tells CameraActivity which side to capture, and the request
                // code routes the result in onActivityResult.
                intent.putExtra( "front", true );
                startActivityForResult( intent, CameraActivity.FRONT_CHECK_REQUEST_CODE );
            }
            else if ( url.contains( BACK_IMAGE_URL ) )
            {
                Intent intent = new Intent( getActivity(), CameraActivity.class );
                intent.putExtra( "front", false );
                startActivityForResult( intent, CameraActivity.BACK_CHECK_REQUEST_CODE );
            }
            else
            {
                returnBoolean = super.shouldOverrideUrlLoading( view, url );
            }
            return returnBoolean;
        }
        
        @Override
        @TargetApi(14)
        public void onPageFinished( final WebView view, final String url )
        {
            super.onPageFinished( view, url );
            
            // Re-enable touch events to allow user to interact with the site again
            webView.setOnTouchListener( new View.OnTouchListener()
            {
                @Override
                public boolean onTouch( final View view, final MotionEvent motionEvent )
                {
                    return false;
                }
            } );
            
            // setScrollY is used only on API 14 and above.
            if ( Build.VERSION.SDK_INT >= 14 )
            {
                if ( scrollPosition != 0 )
                {
                    webView.setScrollY( scrollPosition );
                    // Reset so later page loads don't jump back to this position.
                    scrollPosition = 0;
                }
            }
        }
    }
}
