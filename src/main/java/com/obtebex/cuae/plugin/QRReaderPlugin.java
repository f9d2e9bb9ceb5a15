package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.qr.QRReaderFragment;

/**
 * Opens the QR code scanner; the scanned text is opened as a link.
 */
public class QRReaderPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return QRReaderFragment.class;
    }

    @Override
    public String getTag() {
        return QRReaderFragment.TAG;
    }
}
