/*
 * Loads URLs into image views through Glide, either center-cropped or center-cropped and then
 * rounded. The rounded path converts the radius from dp to pixels once and runs CenterCrop before
 * RoundCorners. The corners are therefore cut from the bitmap already cropped to the view.
 */
package top.jalrenia.app.platform.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import top.jalrenia.app.platform.utils.DensityUtils;

/** Loads images into views with Glide. */
public final class ImageLoader {

  /**
   * A single eager instance; the class holds no state, so sharing it needs no locking.
   */
  private static final ImageLoader INSTANCE = new ImageLoader();

  private ImageLoader() {}

  public static ImageLoader getInstance() {
    return INSTANCE;
  }

  public void load(String url, ImageView view) {
    Glide.with(view.getContext()).load(url).centerCrop().into(view);
  }

  /** Loads the image cropped to the view with corners rounded by radiusDp. */
  public void load(String url, ImageView view, int radiusDp) {
    Context context = view.getContext();
    Glide.with(context).load(url)
        .bitmapTransform(new CenterCrop(context), new RoundCorners(context, DensityUtils.dp2px(context, radiusDp)))
        .into(view);
  }

  private static final class RoundCorners extends BitmapTransformation {
    private final int radius;

    RoundCorners(Context context, int radius) {
      super(context);
      this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
      // The output has the source's size, not outWidth and outHeight, and relies on the preceding
      // CenterCrop having already sized it.
      Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
      // The rect covers the whole source, so the shader maps pixels one to one and only the
      // corners outside the rounded rect stay transparent.
      new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
      return result;
    }

    @Override
    public String getId() {
      // The radius is part of the id, so Glide caches bitmaps for different radii apart, for
      // example RoundCorners24 and RoundCorners16.
      return "RoundCorners" + radius;
    }
  }
}
