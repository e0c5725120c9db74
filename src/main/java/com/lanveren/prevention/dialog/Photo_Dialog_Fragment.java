/*
 * Shows a bottom-anchored, full-width dialog with camera, album and cancel buttons for picking one
 * image through PictureSelector. The crop choice is stored in the fragment arguments by
 * setisEnableCrop and read back by isEnableCrop when a picker is launched, so it is kept with the
 * arguments if the fragment is recreated. The picker is started against the host activity, and the
 * dialog dismisses itself right after either launch.
 */
package com.lanveren.prevention.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanveren.prevention.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Bottom sheet offering camera or album for a single picture. The picker is started from the
 * host activity, so the result arrives in its onActivityResult with PictureConfig.CHOOSE_REQUEST.
 */
public class Photo_Dialog_Fragment extends DialogFragment {

    /**
     * Argument key shared by the setter and the getter for the crop flag.
     */
    private static final String KEY_ENABLE_CROP = "isEnableCrop";

    /**
     * Must be called before the fragment is shown.
     */
    public void setisEnableCrop(boolean enable) {
        // Existing arguments are reused so their other entries are kept; a new bundle is attached
        // only when none exists, and setArguments is refused once the fragment is added, hence the
        // call-before-show rule.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putBoolean(KEY_ENABLE_CROP, enable);
    }

    private boolean isEnableCrop() {
        // No arguments, or no stored flag, means cropping is off.
        return getArguments() != null && getArguments().getBoolean(KEY_ENABLE_CROP, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photo);
        dialog.findViewById(R.id.btn_photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dismiss();
            }
        });
        dialog.findViewById(R.id.btn_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
                dismiss();
            }
        });
        dialog.findViewById(R.id.btn_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = dialog.getWindow();
        // Styling is applied after setContentView: a transparent background lets the layout's own
        // shape show, BOTTOM gravity pins it to the bottom edge, and MATCH_PARENT by WRAP_CONTENT
        // spans the full width at its natural height.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private void openCamera() {
        Activity activity = getActivity();
        // Returns quietly when the fragment is no longer attached, so a late click does nothing.
        if (activity == null) {
            return;
        }
        // Uses the same request code as the album path, so the host cannot tell the two sources
        // apart by request code alone.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(isEnableCrop())
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void openAlbum() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // isCamera(false) hides the gallery's own camera entry, since capture goes through the
        // separate camera button; SINGLE limits the pick to one image.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .enableCrop(isEnableCrop())
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
