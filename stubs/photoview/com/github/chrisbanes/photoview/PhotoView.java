// Stand-in for com.github.chrisbanes PhotoView (a zoomable ImageView), which no registry here
// serves: the app only shows a photo in it, so it is a plain image view without pinch zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // With no zoom or pan, the supplementary matrix is always the identity.
    public void getSuppMatrix(Matrix matrix) {
        matrix.reset();
    }

    public boolean setSuppMatrix(Matrix matrix) {
        return true;
    }
}
