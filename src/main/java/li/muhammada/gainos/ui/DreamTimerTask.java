/*
 * Starts a new image download task on each timer tick, because an AsyncTask can execute only once.
 */
package li.muhammada.gainos.ui;

import java.util.TimerTask;

class DreamTimerTask extends TimerTask {

    final DayDream dayDream;

    DreamTimerTask(final DayDream dayDream) {
        this.dayDream = dayDream;
    }

    @Override
    public void run() {
        DownloadImageTask downloader = new DownloadImageTask(this);
        downloader.execute();
    }
}
