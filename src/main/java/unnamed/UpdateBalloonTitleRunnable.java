/*
 * Runs on the UI thread with a geocoded title: shows the location balloon's subtitle, sets the
 * title as the balloon text, and asks the map controller to repaint.
 */
package unnamed;

class UpdateBalloonTitleRunnable implements Runnable {
    final MyLocationBalloonController outer;
    final String title;

    UpdateBalloonTitleRunnable(MyLocationBalloonController this$0, String title) {
        this.outer = this$0;
        this.title = title;
    }

    @Override
    public void run() {
        this.outer.balloon.showContent();
        this.outer.balloon.setText(title);
        this.outer.controller.notifyRepaint();
    }
}
