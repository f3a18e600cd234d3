/*
 * Draws a twelve-spoke loading wheel as an animatable Drawable. A repeating ValueAnimator feeds a
 * rotation that updateRotation rounds down to 30 degree steps. draw then paints each spoke, a
 * capsule made of a rectangle with round ends, rotating 30 degrees before each one and raising its
 * alpha.
 */
package com.ly.phone.callscreen.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class LoadingSpinner extends Drawable implements Animatable {
  private ValueAnimator animator;
  private int rotation = 0;
  private Path path;
  private Paint paint;

  public LoadingSpinner() {
    this.path = new Path();
    this.paint = new Paint();
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setAntiAlias(true);
    this.paint.setColor(-5592406);
    this.setupAnimator();
  }

  private void setupAnimator() {
    // Runs linearly from 30 to 3600 in 10 s, about 357 degrees per second, and restarts at 30
    // after each cycle.
    this.animator = ValueAnimator.ofInt(30, 3600);
    this.animator.addUpdateListener((animation) -> {
      this.updateRotation(animation);
    });
    this.animator.setDuration(10000L);
    this.animator.setInterpolator(new LinearInterpolator());
    this.animator.setRepeatCount(ValueAnimator.INFINITE);
    this.animator.setRepeatMode(ValueAnimator.RESTART);
  }

  private void updateRotation(ValueAnimator animation) {
    // Rotate in 30 degree steps so the spokes appear to tick.
    this.rotation = (Integer) animation.getAnimatedValue() / 30 * 30;
    this.invalidateSelf();
  }

  public void setColor(int color) {
    this.paint.setColor(color);
  }

  public void draw(Canvas canvas) {
    Rect bounds = this.getBounds();
    int width = bounds.width();
    int height = bounds.height();
    canvas.save();
    // Turns the whole canvas about the bounds' centre by the current step; canvas.restore at the
    // end undoes this and the per-spoke turns.
    canvas.rotate((float) this.rotation, (float) (width / 2), (float) (height / 2));
    // For a width of 100, spokeSize is 5, so each spoke spans x 75 to 95 with round ends of radius
    // 5 at 75 and 95.
    int spokeSize = Math.max(1, width / 20);
    int spokeOffset = width - spokeSize;

    // The 30 degree turns accumulate, and 12 × 30 = 360 spreads the spokes evenly around the
    // centre, each one drawn more opaque than the last.
    for (int i = 0; i < 12; ++i) {
      // One Path object is reused, so it must be cleared or each spoke would also redraw all
      // earlier shapes.
      this.path.reset();
      this.path.addCircle((float) spokeOffset, (float) (height / 2), (float) spokeSize, Path.Direction.CW);
      Path spokePath = this.path;
      int rectLeft = width - spokeSize * 5;
      int rectTop = height / 2 - spokeSize;
      int rectRight = width - spokeSize;
      int rectBottom = height / 2 + spokeSize;
      spokePath.addRect((float) rectLeft, (float) rectTop, (float) rectRight, (float) rectBottom, Path.Direction.CW);
      this.path.addCircle((float) (width - spokeSize * 5), (float) (height / 2), (float) spokeSize, Path.Direction.CW);
      // Alpha rises from 5*17 = 85 and is capped at 255: Paint keeps only the low 8 bits of alpha,
      // so 16*17 = 272 would wrap to faint again.
      this.paint.setAlpha(Math.min(255, (i + 5) * 17));
      canvas.rotate(30.0F, (float) (width / 2), (float) (height / 2));
      canvas.drawPath(this.path, this.paint);
    }

    canvas.restore();
  }

  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  public boolean isRunning() {
    return this.animator.isRunning();
  }

  public void setAlpha(int alpha) {
    this.paint.setAlpha(alpha);
  }

  public void setColorFilter(ColorFilter colorFilter) {
    this.paint.setColorFilter(colorFilter);
  }

  /**
   * Guarded so that a repeated start does not restart the sweep from 30.
   */
  public void start() {
    if (!this.animator.isRunning()) {
      this.animator.start();
    }

  }

  public void stop() {
    if (this.animator.isRunning()) {
      this.animator.cancel();
    }

  }
}
