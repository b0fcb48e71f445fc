package com.dynseolibrary.tools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows an image by its drawable id; a downloaded image of the same name (a PNG in the images
 * folder, relative to the app's files folder) replaces the built-in one.
 */
public class ImageLoader {

    private final Context context;
    private final File imagesFolder;

    public ImageLoader(Context context, String imagesPath) {
        this.context = context;
        this.imagesFolder = new File(context.getFilesDir(), imagesPath);
    }

    public void loadImageSource(int imageId, ImageView imageView) {
        File downloaded = new File(imagesFolder, context.getResources().getResourceEntryName(imageId) + ".png");
        if (downloaded.isFile()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(downloaded.getPath()));
        } else {
            imageView.setImageResource(imageId);
        }
    }
}
