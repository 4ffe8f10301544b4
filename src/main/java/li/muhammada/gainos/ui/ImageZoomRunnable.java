/*
 * Sets up a slow zoom-out of a newly shown daydream image, starting zoomed in and easing toward
 * the scale that covers the screen.
 */
package li.muhammada.gainos.ui;

import android.graphics.Point;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

class ImageZoomRunnable implements Runnable {
    final DownloadImageTask downloadTask;
    private final Point size;

    ImageZoomRunnable(final DownloadImageTask downloadTask, final Point size) {
        this.downloadTask = downloadTask;
        this.size = size;
    }

    @Override
    public void run() {
        float zoomSpan = 2.5f;
        // Taking the larger ratio makes the image fill both axes. For example, a 1080x1920 screen
        // with a 1080x1440 view gives max(1.0, 1.333) = 1.333, and zoomIn is 2.5 times that,
        // 3.333.
        float zoomOut = Math.max((float) size.x / this.downloadTask.task.dayDream.incomingImage.getWidth(),
                (float) size.y / this.downloadTask.task.dayDream.incomingImage.getHeight());
        float zoomIn = zoomOut * zoomSpan;
        this.downloadTask.task.dayDream.incomingImage.setScaleX(zoomIn);
        this.downloadTask.task.dayDream.incomingImage.setScaleY(zoomIn);
        ViewPropertyAnimator animator = this.downloadTask.task.dayDream.incomingImage.animate();
        animator.scaleX(zoomOut);
        animator.scaleY(zoomOut);
        // The duration is 60000 ms, so the zoom lasts one minute.
        animator.setDuration(60000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.withLayer();
    }
}
