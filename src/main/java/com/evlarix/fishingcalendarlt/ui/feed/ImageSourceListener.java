/*
 * Forwards the image source chosen in the catch add-image popup to the edit-post screen's
 * listener, if one is set. A gallery pick is passed on as onImagePickerCancelled and a camera pick
 * as onCatchAdded. With no listener set, both choices do nothing.
 */
package com.evlarix.fishingcalendarlt.ui.feed;

import com.evlarix.fishingcalendarlt.ui.catches.CatchAddImagePopup;

public final class ImageSourceListener implements CatchAddImagePopup.CatchAddImagePopupListener {
    final EditPostScreenView screen;

    @Override // com.evlarix.fishingcalendarlt.ui.catches.CatchAddImagePopup.CatchAddImagePopupListener
    public void onGalleryPicked() {
        EditPostScreenView.EditPostScreenViewListener listener = EditPostScreenView.getListener(this.screen);
        if (listener != null) {
            listener.onImagePickerCancelled();
        }
    }

    @Override // com.evlarix.fishingcalendarlt.ui.catches.CatchAddImagePopup.CatchAddImagePopupListener
    public void onCameraPicked() {
        EditPostScreenView.EditPostScreenViewListener listener = EditPostScreenView.getListener(this.screen);
        if (listener != null) {
            listener.onCatchAdded();
        }
    }

    ImageSourceListener(EditPostScreenView editPostScreenView) {
        this.screen = editPostScreenView;
    }
}
