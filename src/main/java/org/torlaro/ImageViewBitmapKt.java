package org.torlaro;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageViewBitmapKt {

    /**
     * showBitmap - set an {@link ImageView}'s bitmap
     *
     * @param receiver - the target receiving image view, the receiver of the extension function
     * @param bitmap - bitmap to set into ImageView
     */
    public static final void showBitmap(ImageView receiver, Bitmap bitmap) {
        // A null receiver throws NullPointerException; the bitmap is passed on unchecked.
        receiver.setImageBitmap(bitmap);
    }
}
