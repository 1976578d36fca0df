/*
 * Picasso transformation that crops a bitmap to a circle: it paints a circle filled by a shader of
 * the source onto a new ARGB_8888 bitmap of the same size, recycles the source and returns the new
 * bitmap.
 */
package com.syvonix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class ImageTrans_CircleTransform implements Transformation {
    /**
     * With 0, the output matches the source size. The ring is drawn with stroke width 0 and
     * a transparent colour, so it adds nothing visible.
     */
    int borderwidth = 0;
    @Override
    public Bitmap transform(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }

        int width = source.getWidth() + borderwidth;
        int height = source.getHeight() + borderwidth;

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        // Half the shorter side: a 200x100 source gets radius 50 centred at (100, 50), so the left
        // and right bands stay transparent.
        float radius = (width > height) ? height/2f : width/2f;
        canvas.drawCircle(width / 2, height / 2, radius, paint);

        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.TRANSPARENT);
        paint.setStrokeWidth(borderwidth);
        canvas.drawCircle(0 + width/2, 0 + height/2, (radius - borderwidth/2), paint);

        // Picasso expects the input to be recycled when a different bitmap is returned.
        if (result != source) {
            source.recycle();
        }

        return result;
    }

    @Override
    public String key() {
        // Picasso folds this into its cache key; every instance returns the same string.
        return "circle";
    }
}
