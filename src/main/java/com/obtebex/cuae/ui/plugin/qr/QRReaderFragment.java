package com.obtebex.cuae.ui.plugin.qr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.obtebex.cuae.R;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.util.PluginUtil;

/**
 * Opens the QR code scanner and opens the scanned text the way every link is opened.
 */
public class QRReaderFragment extends RoboSherlockFragment {

    public static final String TAG = QRReaderFragment.class.getSimpleName();
    public static final int REQUEST_SCAN = 49374;

    @Inject
    private PluginUtil pluginUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(R.string.qr_scanning);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_SCAN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra(CaptureActivity.SCAN_RESULT) != null) {
            Uri uri = Uri.parse(data.getStringExtra(CaptureActivity.SCAN_RESULT));
            pluginUtil.startPlugin(getActivity(), uri, "qr_codes", (LoadWebFragmentCallback) getActivity());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
