/*
 * Draws a black background and cross-fades two blurred, downscaled images: the one cached for
 * position current and the one for current + 1, weighted by transition. Callers move current with
 * setCurrent, offer source images with cacheBitmap and drive the fade with setTransition. Each
 * blur runs as a ViewBlurTask on a single-thread executor, which calls back into blurBitmap and
 * stores the result in the bitmaps array on the UI thread. Tasks created before the first
 * onSizeChanged wait in pendingTasks until rescheduleTasks starts them. Scratch canvases and
 * out-of-range bitmaps are pooled and reused across blurs.
 */
package com.garnolor.android.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BlurUtils;

public class BlurringFadingImageView extends View {

  /**
   * One worker thread means blurs run one at a time, which the shared scratch rects and the
   * canvasPool reuse in blurBitmap depend on.
   */
  public static final ExecutorService blurExecutor = Executors.newFixedThreadPool(1);
  /**
   * Position shown fully when transition is 0; bitmaps for current and current + 1 are
   * cross-faded.
   */
  public int current;
  public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Fade weight toward current + 1; 0.25 with alpha 128 draws current at 96 and next at 32.
   */
  public float transition;
  public SparseArray<Bitmap> bitmaps = new SparseArray<>();
  /**
   * Tasks started on blurExecutor, keyed by position; pendingTasks holds those created before the
   * view had a size.
   */
  public SparseArray<BlurTask> runningTasks = new SparseArray<>();
  public SparseArray<BlurTask> pendingTasks = new SparseArray<>();
  public boolean animateNext = false;
  /**
   * Overall bitmap alpha, animated from 0 to 128 when the current bitmap is missing.
   */
  public int alpha = 128;
  public ValueAnimator transitionAnimator;
  /**
   * False until the first onSizeChanged, since blur targets need the view's width and height.
   */
  public boolean sizeKnown;

  public BlurringFadingImageView(Context context) {
    super(context);
    initPaint();
  }

  public BlurringFadingImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public BlurringFadingImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  public BlurringFadingImageView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initPaint();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Unfinished running tasks are cancelled and requested again, and pending ones are started.
    rescheduleTasks();
  }

  @Override
  public void onDraw(Canvas canvas) {
    canvas.drawColor(Color.BLACK);

    Bitmap current = bitmaps.get(this.current);
    Bitmap next = bitmaps.get(this.current + 1);

    // Each draw without a current bitmap restarts the fade from 0, so the image fades in from
    // transparent once it arrives.
    if (current == null) {
      animateNext = true;
    }

    // Read before the animator is restarted, so this frame uses the alpha from the last animator
    // update.
    int targetAlpha = alpha;

    if (animateNext) {
      animateNext = false;
      if (transitionAnimator != null && transitionAnimator.isRunning()) {
        transitionAnimator.cancel();
      }
      transitionAnimator = ValueAnimator.ofInt(0, 128);
      transitionAnimator.addUpdateListener(animation -> {
        alpha = (int) animation.getAnimatedValue();
        invalidate();
      });
      transitionAnimator.setDuration(250);
      transitionAnimator.start();
    }

    if (current != null) {
      bitmapPaint.setAlpha((int) (targetAlpha * (1 - transition)));
      // srcRect covers the one-eighth-size blurred bitmap and dstRect the whole view, so the blur
      // is scaled up eight times.
      canvas.drawBitmap(current, srcRect, dstRect, bitmapPaint);
    }

    if (next != null) {
      bitmapPaint.setAlpha((int) (targetAlpha * (transition)));
      canvas.drawBitmap(next, srcRect, dstRect, bitmapPaint);
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Cached blurs match the old size, so they are dropped and rebuilt through rescheduleTasks.
    bitmaps.clear();
    sizeKnown = true;
    dstRect.set(0, 0, w, h);
    // Matches blurBitmap's output of the target size divided by 8; a 1080 x 1920 view gives 135 x
    // 240.
    srcRect.set(0, 0, w / 8, h / 8);
    rescheduleTasks();
  }

  public void setCurrent(int current) {
    this.current = current;
    // Recycle the bitmaps that are now out of range
    Bitmap first = bitmaps.get(this.current - 2);
    if (first != null) {
      bitmapPool.add(first);
    }
    Bitmap second = bitmaps.get(this.current + 2);
    if (second != null) {
      bitmapPool.add(second);
    }
    // Only the entries exactly two positions away are dropped here; a jump of more than one
    // position leaves other entries to the pruning in onPostExecute.
    bitmaps.remove(this.current - 2);
    bitmaps.remove(this.current + 2);
  }

  public Paint blurPaint = new Paint();
  public Rect srcRect = new Rect();
  public Rect dstRect = new Rect();
  /**
   * Filled on the UI thread by setCurrent and polled on the blur thread, hence a concurrent queue.
   */
  public Queue<Bitmap> bitmapPool = new ConcurrentLinkedQueue<>();
  /**
   * Scratch canvases for blurBitmap, touched only from the blur thread.
   */
  public Queue<BlurBuffer> canvasPool = new ArrayDeque<>();
  public Rect scratchSrc = new Rect();
  public Rect scratchDst = new Rect();

  public static final class BlurBuffer {
    public Canvas canvas;
    public Bitmap bitmap;
    public int width;
    public int height;
  }

  public void setTransition(float transition) {
    this.transition = transition;
    invalidate();
  }

  /**
   * Writes into cropRectOut a rect with the spread's aspect ratio, centred on a sprite-sized area;
   * if the spread is smaller in either dimension it is first scaled by the larger ratio to cover
   * the sprite. Sprite 200 x 100 with spread 100 x 100 gives ratio 2, size 200 x 200 and offsets 0
   * and 50, so the rect is (0, -50, 200, 150).
   */
  public static void computeCropRect(Rect cropRectOut, int spriteWidth, int spriteHeight,
      int spreadWidth, int spreadHeight) {
    if (spreadWidth < spriteWidth || spreadHeight < spriteHeight) {
      float wR = (float) spriteWidth / spreadWidth;
      float hR = (float) spriteHeight / spreadHeight;
      int w;
      int h;
      if (wR > hR) {
        w = (int) (spreadWidth * wR);
        h = (int) (spreadHeight * wR);
      } else {
        w = (int) (spreadWidth * hR);
        h = (int) (spreadHeight * hR);
      }

      int wO = (w - spriteWidth) / 2;
      int hO = (h - spriteHeight) / 2;
      cropRectOut.left = -wO;
      cropRectOut.top = -hO;
      cropRectOut.right = spriteWidth + wO;
      cropRectOut.bottom = spriteHeight + hO;
    } else {
      // Sprite 100 x 100 with spread 120 x 140 gives (-10, -20, 110, 120); blurBitmap passes equal
      // sizes, so its rect is the whole scratch bitmap.
      int wO = (spreadWidth - spriteWidth) / 2;
      int hO = (spreadHeight - spriteHeight) / 2;
      cropRectOut.left = -wO;
      cropRectOut.top = -hO;
      cropRectOut.right = spriteWidth + wO;
      cropRectOut.bottom = spriteHeight + hO;
    }
  }

  public final void initPaint() {
    blurPaint.setAntiAlias(true);
    blurPaint.setFilterBitmap(true);
  }

  public void requestBitmap(int position, Bitmap sourceBitmap) {
    // No new task is made when a bitmap is already cached for this position.
    if (bitmaps.get(position) == null) {
      ViewBlurTask blurTask = new ViewBlurTask(position, sourceBitmap, this);
      if (sizeKnown) {
        blurTask.setTargetWidth(getWidth()).setTargetHeight(getHeight())
            .executeOnExecutor(blurExecutor);
        runningTasks.put(position, blurTask);
      } else {
        // Started later by rescheduleTasks once onSizeChanged has supplied a size.
        pendingTasks.put(position, blurTask);
      }
    }
  }

  public final void rescheduleTasks() {
    for (int i = 0; i < runningTasks.size(); i++) {
      int position = runningTasks.keyAt(i);
      BlurTask task = runningTasks.get(position);
      // Only tasks that could still be running are cancelled; finished or cancelled ones are just
      // requested again.
      if (!(task.getStatus() == AsyncTask.Status.FINISHED || task.isCancelled())) {
        task.cancel(true);
      }
      runningTasks.remove(position);
      requestBitmap(position, task.sourceBitmap);
    }
    for (int i = 0; i < pendingTasks.size(); i++) {
      int position = pendingTasks.keyAt(i);
      BlurTask task = pendingTasks.get(position);
      // Tasks already executed are skipped, because an AsyncTask can run only once.
      if (task.getStatus() == AsyncTask.Status.PENDING) {
        task.setTargetWidth(getWidth()).setTargetHeight(getHeight())
            .executeOnExecutor(blurExecutor);
        runningTasks.put(position, task);
      }
    }
  }

  public void cacheBitmap(int position, Bitmap bitmap) {
    // Only current - 1 through current + 1 are cached; with current 5, that is positions 4, 5 and
    // 6.
    if (position < current - 1) {
      return;
    }
    if (position > current + 1) {
      return;
    }

    if (bitmaps.get(position) == null) {
      requestBitmap(position, bitmap);
    }
  }

  /**
   * Runs on the blur thread, called from ViewBlurTask.
   */
  public Bitmap blurBitmap(Bitmap bitmap, BlurTask task) {
    if (bitmap == null) {
      return null;
    }
    int finalWidth = task.getTargetWidth() / 8;
    int finalHeight = task.getTargetHeight() / 8;

    // Shrinks the source to one twelfth per side first, so a 1200 x 1800 image becomes 100 x 150
    // before it is drawn into the 135 x 240 scratch and blurred with radius 25.
    bitmap =
        Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 12, bitmap.getHeight() / 12, false);

    int cachingBitmapWidth = bitmap.getWidth();
    int cachingBitmapHeight = bitmap.getHeight();

    BlurBuffer buffer = canvasPool.poll();

    Canvas canvas;
    Bitmap scratchBitmap;
    // A pooled buffer is reused only if it matches the target size; otherwise a new scratch bitmap
    // and canvas are made.
    if (buffer == null || buffer.width != finalWidth || buffer.height != finalHeight) {
      scratchBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
      canvas = new Canvas(scratchBitmap);
    } else {
      canvas = buffer.canvas;
      scratchBitmap = buffer.bitmap;
    }

    scratchSrc.left = 0;
    scratchSrc.top = 0;
    scratchSrc.right = cachingBitmapWidth;
    scratchSrc.bottom = cachingBitmapHeight;
    computeCropRect(scratchDst, scratchBitmap.getWidth(), scratchBitmap.getHeight(), finalWidth,
        finalHeight);
    canvas.drawBitmap(bitmap, scratchSrc, scratchDst, blurPaint);
    Bitmap blurred = bitmapPool.poll();
    Bitmap result = BlurUtils.blur(scratchBitmap, scratchBitmap.getWidth(),
        scratchBitmap.getHeight(), 25);
    // A pooled output bitmap is reused only if it is mutable and the same size; otherwise the blur
    // result is copied into a new mutable bitmap.
    if (blurred == null || !blurred.isMutable() || blurred.getWidth() != scratchBitmap.getWidth()
        || blurred.getHeight() != scratchBitmap.getHeight()) {
      blurred = result.copy(Bitmap.Config.ARGB_8888, true);
    } else {
      blurred.eraseColor(Color.TRANSPARENT);
      new Canvas(blurred).drawBitmap(result, 0, 0, null);
    }

    // A cancelled task publishes nothing and returns null.
    if (task.isCancelled()) {
      return null;
    }

    // Delivers the result through onProgressUpdate before doInBackground returns.
    task.publishBitmap(blurred);
    if (buffer == null) {
      buffer = new BlurBuffer();
      buffer.bitmap = scratchBitmap;
      buffer.canvas = canvas;
      buffer.width = finalWidth;
      buffer.height = finalHeight;
    }
    canvasPool.add(buffer);
    return blurred;
  }

  /**
   * The progress type is Bitmap so publishBitmap can deliver the finished blur early; the target
   * size must be set before execution, since blurBitmap divides it by 8.
   */
  public abstract static class BlurTask extends AsyncTask<Void, Bitmap, Bitmap> {

    public final int position;
    public final Bitmap sourceBitmap;
    public int targetWidth;
    public int targetHeight;

    public BlurTask(int position, Bitmap sourceBitmap) {
      this.position = position;
      this.sourceBitmap = sourceBitmap;
    }

    public void publishBitmap(Bitmap bitmap) {
      publishProgress(bitmap);
    }

    public int getTargetWidth() {
      return targetWidth;
    }

    public int getTargetHeight() {
      return targetHeight;
    }

    public BlurTask setTargetWidth(int targetWidth) {
      this.targetWidth = targetWidth;
      return this;
    }

    public BlurTask setTargetHeight(int targetHeight) {
      this.targetHeight = targetHeight;
      return this;
    }
  }

  public static class ViewBlurTask extends BlurTask {

    /**
     * Held weakly so a queued task does not keep a discarded view alive.
     */
    public WeakReference<BlurringFadingImageView> viewRef;

    /**
     * Constructor
     *
     * @param position Position of the bitmap
     */
    public ViewBlurTask(int position, Bitmap sourceBitmap, BlurringFadingImageView view) {
      super(position, sourceBitmap);
      viewRef = new WeakReference<>(view);
    }

    @Override
    public Bitmap doInBackground(Void... params) {
      BlurringFadingImageView blurringFadingImageView = viewRef.get();
      // Skips the work when the view is gone or the position is more than two away from current.
      if (blurringFadingImageView == null || position < blurringFadingImageView.current - 2 ||
          position > blurringFadingImageView.current + 2) {
        return null;
      }

      return blurringFadingImageView.blurBitmap(sourceBitmap, this);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
      BlurringFadingImageView blurringFadingImageView = viewRef.get();
      if (blurringFadingImageView == null) {
        return;
      }
      // A null result from a skipped blur is stored as well.
      blurringFadingImageView.bitmaps.put(position, bitmap);
      blurringFadingImageView.runningTasks.remove(position);
      blurringFadingImageView.pendingTasks.remove(position);
      // Drop cached bitmaps outside the range around the current position
      for (int idx = blurringFadingImageView.bitmaps.size() - 1; idx >= 0; idx--) {
        int key = blurringFadingImageView.bitmaps.keyAt(idx);
        // Keeps only keys strictly between current - 2 and current + 2; with current 5, entries 4,
        // 5 and 6 survive.
        if (key <= blurringFadingImageView.current - 2 ||
            key >= blurringFadingImageView.current + 2) {
          blurringFadingImageView.bitmaps.remove(key);
        }
      }
      blurringFadingImageView.invalidate();
    }

    @Override
    public void onProgressUpdate(Bitmap... values) {
      BlurringFadingImageView blurringFadingImageView = viewRef.get();
      if (blurringFadingImageView == null) {
        return;
      }
      // Shows the blur as soon as blurBitmap publishes it, before onPostExecute runs.
      blurringFadingImageView.bitmaps.put(position, values[0]);
      blurringFadingImageView.invalidate();
    }
  }
}
