/*
 * Shows a remote image in a Fresco drawee view, either as loaded or blurred and darkened.
 * setImageWithBlurEffect builds an image request whose postprocessor runs BitmapUtil.blur on the
 * decoded bitmap and copies the result into the bitmap Fresco displays, then dims the view with a
 * colour filter. setImage loads the parsed URI unchanged.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.rensavel.WeatherEyeAndroid.tv.core.util.BitmapUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.util.UriUtil;

public class  BackgroundImageView extends SimpleDraweeView {

    private static final int FULL_ALPHA = 255;
    private static final int DIM_ALPHA_ON_SOLID = 204;


    public BackgroundImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public BackgroundImageView(Context context) {
        super(context);
    }

    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fresco calls this with the decoded source and the bitmap it will show. The blur result has
     * the source's width and height, so its pixels are copied one by one into destBitmap, which is
     * the only bitmap whose contents reach the screen.
     */
    private Postprocessor blurEffectPostprocessor = new BasePostprocessor() {
        @Override
        public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
            Bitmap bitmap = BitmapUtil.blur(getContext(), sourceBitmap);
            for (int destX = 0; destX < destBitmap.getWidth(); destX++) {
                for (int destY = 0; destY < destBitmap.getHeight(); destY++) {
                    int c = bitmap.getPixel(destX, destY);
                    destBitmap.setPixel(destX, destY, c);
                }
            }
        }
    };

    public void setImageWithBlurEffect(String imageUrl) {
        Uri uri = UriUtil.parse(imageUrl);
        // A null URI skips the request and is passed straight to setImageURI, but the colour
        // filter below is still applied.
        if(uri == null) {
            setImageURI(uri);
        }else {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(UriUtil.parse(imageUrl))
                    .setPostprocessor(blurEffectPostprocessor)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(getController())
                    .build();
            setController(controller);
        }
        // Multiplies each red, green and blue channel by 100/255 with nothing added, so a channel
        // of 200 becomes about 78 and the image shows at roughly 39% brightness.
        setColorFilter(new LightingColorFilter(Color.rgb(100,100,100), 0));
    }


    /**
     * Loads the image with no postprocessor, so it is not blurred.
     */
    public void setImage(String imageUrl) {
        setImageURI(UriUtil.parse(imageUrl));
    }
}
