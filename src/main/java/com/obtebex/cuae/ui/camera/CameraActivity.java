/*
 * Runs a one-shot photo capture screen that returns the saved image's file name to whoever started
 * it. onCreate binds the views, tints the action bar from the theme, checks for a camera, wires
 * the three buttons and sets front or back texts from the KEY_FRONT extra. The camera is opened in
 * onResume and released in onPause, so it is held only while the screen is in the foreground. A
 * capture runs autofocus, then takePicture; pictureCallback stores the bytes and swaps to
 * Use/Retake. Use saves through CameraUtil and finishes with RESULT_OK, while Retake discards the
 * bytes and restarts the preview.
 */
package com.obtebex.cuae.ui.camera;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.model.vocab.RDCDepositVocab;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.CameraUtil;

import java.util.List;

public class CameraActivity extends RoboSherlockFragmentActivity {

    public static final String TAG = CameraActivity.class.getSimpleName();

    /**
     * Extra key under which the result intent carries the file name returned by
     * CameraUtil.saveImage.
     */
    public static final String KEY_FILE_NAME = "file_name";
    /**
     * Boolean extra read in onCreate; when the caller omits it, it defaults to true and the front
     * texts are shown.
     */
    public static final String KEY_FRONT = "front";

    public static final int REQUEST_CODE = 1;
    public static final int FRONT_CHECK_REQUEST_CODE = 2;
    public static final int BACK_CHECK_REQUEST_CODE = 3;
    
    @Inject private RDCProcessor rdcProcessor;

    /**
     * Passed as the shutter callback to takePicture in CaptureListener.
     */
    private final Camera.ShutterCallback shutterCallback = new SimpleShutterCallback();
    /**
     * Registered as the third (JPEG) callback of takePicture, so data is the JPEG bytes. It keeps
     * them for UseListener and switches to review mode. It also re-enables the capture button that
     * CaptureListener disabled, though the button stays hidden until Retake.
     */
    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            setCurrentPicture(data);
            showCaptureButton(false);
            getCaptureButton().setEnabled(true);
        }
    };

    private ImageButton captureButton;
    private LinearLayout infoContainer;
    private TextView infoTextView;
    private TextView frontTextView;
    private Camera camera;
    private CameraPreview cameraPreview;
    private FrameLayout cameraPreviewLayout;
    private Button retakeButton;
    private Button useButton;
    /**
     * Null until a picture arrives and again after Retake; UseListener hands whatever it holds to
     * saveImage.
     */
    private byte[] currentPicture;
    /**
     * Filled by populateText; when null, the texts fall back to string resources.
     */
    private RDCDepositVocab depositVocab;
    @Inject private ThemeProcessor themeProcessor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        setCaptureButton((ImageButton) findViewById(R.id.camera_button_capture));
        setInfoContainer((LinearLayout) findViewById(R.id.camera_info_container));
        setInfoTextView((TextView) findViewById(R.id.camera_text_info));
        setCameraPreviewLayout((FrameLayout) findViewById(R.id.camera_preview));
        setRetakeButton((Button) findViewById(R.id.camera_button_retake));
        setUseButton((Button) findViewById(R.id.camera_button_use));
        setFrontTextView((TextView) findViewById(R.id.camera_text_front));
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A null theme leaves the default action bar. Color.parseColor throws
        // IllegalArgumentException if the toolbar string is not a recognised colour.
        Theme theme = getThemeProcessor().getTheme();
        if(theme != null){
        	int toolbarColor = Color.parseColor(theme.getToolbar());
        	Drawable colorDrawable = new ColorDrawable(toolbarColor);
        	getSupportActionBar().setBackgroundDrawable(colorDrawable);
        }
        
        // Calling finish() inside onCreate sends the activity straight to onDestroy, so onResume
        // and initCamera never run and the listeners are never attached.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(this, R.string.no_camera_toast, Toast.LENGTH_SHORT).show();
            finish();
        }
        else {

            getCaptureButton().setOnClickListener(new CaptureListener());
            getUseButton().setOnClickListener(new UseListener());
            getRetakeButton().setOnClickListener(new RetakeListener());
            
            // getBooleanExtra returns a primitive that is boxed here, so the value is never null.
            Boolean front = getIntent().getBooleanExtra(KEY_FRONT, true);
            populateText(front);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.camera_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item toggles the help panel. Home closes without setResult, so the caller
        // receives the default RESULT_CANCELED.
        if (item.getItemId() == R.id.menu_info) {
            infoClicked();
        }
        else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports a screen view named after this class each time the activity becomes visible.
        EasyTracker.getTracker().sendView(CameraActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the display awake while framing; the flag is cleared only in onDestroy, not in
        // onPause.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A fresh camera is opened on every resume, matching the release in onPause.
        initCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera must be released here, or no other app or a later resume can open it.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Chooses the watermark and top instruction texts. For example, isFront false with vocab
     * present gives getBackCameraWatermarkText1 and getBackCameraTopText. Without vocab, the same
     * case gives R.string.back and R.string.camera_info_text_back.
     */
    private void populateText(Boolean isFront){
        
        setDepositVocab(getRdcProcessor().getDepositVocab());
        
        String frontWatermarkText;
        String infoViewText;

        if (getDepositVocab() != null){
        	
        	if (isFront){
        		frontWatermarkText = getDepositVocab().getFrontCameraWatermarkText();
        	} else {
        		frontWatermarkText = getDepositVocab().getBackCameraWatermarkText1();
        	}
        
            infoViewText =  (isFront) ? getDepositVocab().getFrontCameraTopText()
                                 : getDepositVocab().getBackCameraTopText();
        }       
        else {
        	
        	if (isFront){
        		frontWatermarkText = getString(R.string.front);
        	} else {
        		frontWatermarkText = getString(R.string.back);
        	}
        	
            infoViewText = (isFront) ? getString(R.string.camera_info_text_front)
                                   : getString(R.string.camera_info_text_back);
        }
        
        getFrontTextView().setText(frontWatermarkText);
        getInfoTextView().setText(infoViewText);
    }
    
    /**
     * Only VISIBLE counts as shown, so an INVISIBLE panel is made VISIBLE on the next tap.
     */
    private void infoClicked() {
        if (getInfoContainer().getVisibility() == View.VISIBLE) {
            getInfoContainer().setVisibility(View.GONE);
        }
        else {
            getInfoContainer().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the camera, sets auto focus and flash when the device supports them, and then builds a
     * new CameraPreview. The old preview is removed first, so previews do not pile up across
     * pause/resume cycles.
     */
    private void initCamera() {
        setCamera(CameraUtil.getCameraInstance());

        Camera.Parameters parameters = getCamera().getParameters();
        // Turn on automatic focus.
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is set only when listed, because setting an unsupported mode can make
        // setParameters fail.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        
        // Add flash.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
        {
            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
            // The flash list can be null, and a single-entry list leaves nothing to choose; auto
            // is set only when it is one of several modes.
            if (supportedFlashModes != null &&
                supportedFlashModes.size() > 1 &&
                supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO))
            {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            }
        }
        
        // All parameter changes take effect in this one call, before the preview starts using the
        // camera.
        getCamera().setParameters(parameters);
        
        // Create our Preview view.
        setCameraPreview(new CameraPreview(this, getCamera()));
        
        // Replace the current preview with the new preview.
        getCameraPreviewLayout().removeAllViews();
        getCameraPreviewLayout().addView(getCameraPreview());
    }

    private void releaseCamera() {
        if (getCamera() != null) {
            // Stops the preview and clears its callback before release. Nulling the field makes a
            // second call a no-op.
            getCamera().stopPreview();
            getCamera().setPreviewCallback(null);
            getCamera().release();
            setCamera(null);
        }
    }

    /**
     * true shows capture mode with only the shutter button; false shows review mode with Use and
     * Retake.
     */
    private void showCaptureButton(boolean show) {
        if (show) {
            getUseButton().setVisibility(View.GONE);
            getRetakeButton().setVisibility(View.GONE);
            getCaptureButton().setVisibility(View.VISIBLE);
        }
        else {
            getUseButton().setVisibility(View.VISIBLE);
            getRetakeButton().setVisibility(View.VISIBLE);
            getCaptureButton().setVisibility(View.GONE);
        }
    }

    /**
     * Focuses first and shoots in the focus callback. The button is disabled at once, so repeated
     * taps cannot start overlapping captures.
     */
    private class CaptureListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Camera localCamera = getCamera();
            localCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // The picture is taken whether or not focusing succeeded; the focus is then
                    // cancelled.
                    getCamera().takePicture(shutterCallback, null, pictureCallback);
                    camera.cancelAutoFocus();
                }
            });
            getCaptureButton().setEnabled(false);
        }
    }

    private class UseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // saveImage returns null on failure. The screen then stays in review mode with a
            // toast, so the user can try Use again or retake.
            String fileName = CameraUtil.saveImage(CameraActivity.this, getCurrentPicture());
            if (fileName != null) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(CameraActivity.KEY_FILE_NAME, fileName);
                // The file name goes back under KEY_FILE_NAME with RESULT_OK before the activity
                // closes.
                setResult(RESULT_OK, resultIntent);
                finish();
            }
            else {
                Toast.makeText(CameraActivity.this, R.string.failed_to_save_photo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class RetakeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // takePicture stops the camera preview, so Retake drops the old bytes, returns to
            // capture mode and restarts the preview on the existing surface holder.
            setCurrentPicture(null);
            showCaptureButton(true);
            getCameraPreview().startPreview(getCameraPreview().getHolder());
        }
    }

    private Camera getCamera() {
        return this.camera;
    }

    private void setCamera(Camera camera) {
        this.camera = camera;
    }

    private CameraPreview getCameraPreview() {
        return this.cameraPreview;
    }

    private void setCameraPreview(CameraPreview cameraPreview) {
        this.cameraPreview = cameraPreview;
    }

    private ImageButton getCaptureButton() {
        return this.captureButton;
    }

    private void setCaptureButton(ImageButton captureButton) {
        this.captureButton = captureButton;
    }

    private LinearLayout getInfoContainer() {
        return this.infoContainer;
    }

    private void setInfoContainer(LinearLayout infoContainer) {
        this.infoContainer = infoContainer;
    }

    private FrameLayout getCameraPreviewLayout() {
        return this.cameraPreviewLayout;
    }

    private void setCameraPreviewLayout(FrameLayout cameraPreviewLayout) {
        this.cameraPreviewLayout = cameraPreviewLayout;
    }

    private Button getRetakeButton() {
        return this.retakeButton;
    }

    private void setRetakeButton(Button retakeButton) {
        this.retakeButton = retakeButton;
    }

    private Button getUseButton() {
        return this.useButton;
    }

    private void setUseButton(Button useButton) {
        this.useButton = useButton;
    }

    private byte[] getCurrentPicture() {
        return this.currentPicture;
    }

    private void setCurrentPicture(byte[] currentPicture) {
        this.currentPicture = currentPicture;
    }

    private TextView getFrontTextView() {
        return this.frontTextView;
    }

    private void setFrontTextView(TextView frontTextView) {
        this.frontTextView = frontTextView;
    }
    
    private TextView getInfoTextView() {
        return this.infoTextView;
    }

    private void setInfoTextView(TextView infoTextView) {
        this.infoTextView = infoTextView;
    }
    
    private RDCProcessor getRdcProcessor(){
    	return this.rdcProcessor;
    }
    
    private RDCDepositVocab getDepositVocab(){
    	return this.depositVocab;
    }
    
    private void setDepositVocab(RDCDepositVocab depositVocab){
    	this.depositVocab = depositVocab;
    }
    
    private ThemeProcessor getThemeProcessor() {
        return this.themeProcessor;
    }
}
