/*
 * Lets the user attach a photo, either by taking one with the camera or by picking one from the
 * gallery, and exposes its Uri as the component's data. A tap anywhere on the view opens a source
 * chooser. The chooser's listener builds the matching Intent and hands it to the
 * FormComponentParent to launch, and the parent later delivers the outcome to onResultReturned.
 * imageUri and previousImageUri are shared across that round trip: the old value is saved before
 * each launch so a cancelled or failed result can restore it.
 */
package com.obtebex.cuae.ui.view.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.util.BitmapUtil;
import com.obtebex.cuae.util.CameraUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("ViewConstructor")
public class ImageFormComponentView extends AbstractFormComponentView<Uri> {

    private static final int IMAGEVIEW_ID = 357;
    public static final int REQUEST_CAMERA_IMAGE = 42643;
    public static final int REQUEST_GALLERY_IMAGE = 42644;
    public static final String TAG = ImageFormComponentView.class.getSimpleName();

    /**
     * The current attachment; for camera captures it is set to the storage Uri before the camera
     * launches, because the picture is written there.
     */
    private Uri imageUri;
    /**
     * Snapshot taken just before each launch, used to undo imageUri when the result is cancelled
     * or the thumbnail cannot be decoded.
     */
    private Uri previousImageUri;
    private DialogInterface.OnClickListener sourceListListener = new DialogInterface.OnClickListener() {

        @SuppressLint("InlinedApi")
        @Override
        public void onClick(DialogInterface dialog, int which) {
            previousImageUri = getImageUri();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

            int requestCode = REQUEST_GALLERY_IMAGE;

            // Rebuilds the item list to map the tapped index back to a label, which relies on
            // camera availability not changing between showing the dialog and the tap.
            String item = getChooserItems()[which];
            // Gallery stays the default; only an item equal to the camera string switches to the
            // capture Intent and the camera request code.
            if (item.equals(getResources().getString(R.string.camera))) {
                String filename = getNewImageFilename();
                Uri imageCaptureUri = getComponentParent().getPhotoStorageUri(filename);
                setImageUri(imageCaptureUri);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
                intent.putExtra("return-data", true);

                requestCode = REQUEST_CAMERA_IMAGE;
            }

            getComponentParent().launchIntentForResult(intent, requestCode, ImageFormComponentView.this);
        }

    };

    // ************************************************************************
    // CONSTRUCTORS
    // ************************************************************************

    public ImageFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
        super(context, formComponent, parent);

        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.mobile_deposit_camera_icon);
        image.setAdjustViewBounds(true);
        image.setId(IMAGEVIEW_ID);
        // The listener is on the whole component, not only the image, so taps on the label also
        // open the chooser.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                attachImage();
            }

        });
        addView(image);
    }

    // ************************************************************************
    // IMPLEMENTED ABSTRACT METHODS
    // ************************************************************************

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public Uri getData() {
        return getImageUri();
    }

    @Override
    public boolean hasValidContent() {
        boolean required = getFormComponent().getRequired();

        boolean valid;
        if (!required) {
            valid = true;
        } else {
            valid = getImageUri() != null;
        }
        return valid;

    }

    public boolean hasData() {
        return getImageUri() != null;
    }

    // ************************************************************************
    // HELPERS
    // ************************************************************************

    private void attachImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.choose_image_source);
        builder.setItems(getChooserItems(), getSourceListListener());
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private String[] getChooserItems() {
        // With a camera, the items come from the image_sources array, whose entries the listener
        // compares with the camera string; without one, the gallery is the only choice.
        boolean cameraAvailable = CameraUtil.isIntentAvailable(getContext(), MediaStore.ACTION_IMAGE_CAPTURE);
        String[] items;
        if (cameraAvailable) {
            items = getResources().getStringArray(R.array.image_sources);
        } else {
            items = new String[] { getResources().getString(R.string.photo_gallery) };
        }
        return items;
    }

    @Override
    public void onResultReturned(int resultCode, Uri uri) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                // A camera result can come back without a data Uri because the image was written
                // to the EXTRA_OUTPUT location, so the Uri stored before launch is used; a gallery
                // result supplies its own Uri, which replaces the stored one.
                if (uri == null) {
                    uri = getImageUri();
                } else {
                    setImageUri(uri);
                }

                Bitmap bitmap = BitmapUtil.decodeBitmap(getContext().getContentResolver(), uri, getResources()
                        .getDimensionPixelSize(R.dimen.form_image_height));
                // A null decode is turned into an exception so it takes the same
                // restore-and-report path as any other failure below.
                if (bitmap == null) {
                    throw new IOException("Thumbnail bitmap was not successfully created");
                }

                ImageView imageView = (ImageView) findViewById(IMAGEVIEW_ID);
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                // Restoring the previous Uri keeps getData from returning an image whose thumbnail
                // never loaded.
                setImageUri(previousImageUri);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.content_error);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling undoes the Uri that the camera branch set before launching.
            setImageUri(previousImageUri);
            Toast.makeText(getContext(), R.string.action_cancelled, Toast.LENGTH_LONG).show();
        } else {
            // Result codes other than OK and cancelled fall back to the base class, which only
            // logs them.
            super.onResultReturned(resultCode, uri);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getNewImageFilename() {
        // Names have one-second resolution, IMG_ then the date and time then .jpg, so two captures
        // within the same second get the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String imageTitle = "IMG_" + sdf.format(Calendar.getInstance().getTime()) + ".jpg";
        return imageTitle;
    }

    // ************************************************************************
    // PROPERTIES
    // ************************************************************************

    private Uri getImageUri() {
        return imageUri;
    }

    private void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    private DialogInterface.OnClickListener getSourceListListener() {
        return sourceListListener;
    }
}
