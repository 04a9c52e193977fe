/*
 * Draws the image as a circle by wrapping its bitmap in a BitmapShader whose matrix performs a
 * centre crop, then painting one circle over the padded content area. A drawable that is not a
 * BitmapDrawable is first rendered into a new bitmap. onDraw never calls super, so the ImageView's
 * own drawing and its scale type are bypassed.
 */
package com.zennonix.map.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture centre-cropped into a circle. Drawing uses only a bitmap
 * shader, so it also works on a plain software Canvas (marker icons drawn from a view).
 */
public class CircleImageView extends ImageView {

    /**
     * The paint and matrix are reused across draws; only the shader is replaced each time.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // An empty drawable, or a view left with no room after padding, draws nothing at all.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null) {
            return;
        }

        // Centre crop: scale so the bitmap covers the content area, then centre it.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // With 100x100 content and a 200x100 bitmap, scale is max(0.5, 1.0) = 1.0 and the x offset
        // is (100 - 200) / 2 = -50, so the middle 100 px of the bitmap show.
        matrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        // The radius is half the shorter side, so in a non-square view the circle fits the narrow
        // dimension and the corners stay unpainted.
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, paint);
    }

    /**
     * The drawable's own bitmap, or the drawable drawn into a new bitmap of its intrinsic size (the
     * content size when it has none).
     */
    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used as it is, so the shader reads those pixels
            // directly.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // Drawables of this kind get a new ARGB_8888 bitmap on every draw.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(bitmapCanvas);
        // Restoring the saved bounds leaves the drawable placed as it was before it was rendered
        // into the bitmap.
        drawable.setBounds(bounds);
        return bitmap;
    }
}
