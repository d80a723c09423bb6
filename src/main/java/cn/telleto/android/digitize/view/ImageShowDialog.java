/*
 * Shows a full-screen black ViewPager whose adapter builds one ImageView per page. Each page
 * decodes a file path or loads a resource id, depending on which constructor was used. The pager
 * creates and removes pages as it scrolls, and each image's click listener dismisses the dialog.
 */
package cn.telleto.android.digitize.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Full-screen pager of images, either image files or drawable resources. A tap on an image closes
 * the dialog.
 */
public class ImageShowDialog extends Dialog {

    private String[] imagePaths;
    /**
     * Set only by the resource constructor; the adapter reads it only when imagePaths is null.
     */
    private int[] imageResIds;
    /**
     * Stays 0 for the resource constructor, so those dialogs open on the first image.
     */
    private int startIndex;

    /**
     * @param imagePaths paths of image files
     * @param startIndex the page shown first
     */
    public ImageShowDialog(Context context, String[] imagePaths, int startIndex) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.imagePaths = imagePaths;
        this.startIndex = startIndex;
    }

    public ImageShowDialog(Context context, int[] imageResIds) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.imageResIds = imageResIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(getContext());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new ImageAdapter());
        // ViewPager clamps this index to the adapter's page range, which is why the adapter is set
        // first.
        pager.setCurrentItem(startIndex);
        setContentView(pager);
    }

    /**
     * This method and the two below are plain aliases for show and dismiss.
     */
    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void closeDialog() {
        dismiss();
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The path array is used whenever it is non-null; otherwise the resource array gives
            // the page count.
            return imagePaths != null ? imagePaths.length : imageResIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (imagePaths != null) {
                // A file that cannot be decoded leaves the page empty.
                imageView.setImageBitmap(BitmapFactory.decodeFile(imagePaths[position]));
            } else {
                imageView.setImageResource(imageResIds[position]);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Added at full size and returned as the page key, which isViewFromObject and
            // destroyItem rely on.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the ImageView itself, so removing it frees the page the pager no longer
            // keeps.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
