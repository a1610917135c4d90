/*
 * Timed step that moves the slide show forward by one page, wrapping at the end, then asks the
 * show's handler to switch the visible page.
 */
package cn.lordevia.ui.tool;

class SlideAutoPlayTask implements Runnable {
	final SlideShowView slideShow;

	SlideAutoPlayTask(SlideShowView paramslideShow) {
		this.slideShow = paramslideShow;
	}

	@Override
	public void run() {
		synchronized (this.slideShow.viewPager) {
			// Example with 3 images: index 2 becomes 3 here, and the modulo below turns it into 0.
			this.slideShow.currentIndex = (1 + this.slideShow.currentIndex);
			this.slideShow.currentIndex = (this.slideShow.currentIndex
					% this.slideShow.imageViews.size());
			// The task runs on the scheduler thread, so the page change is left to the handler. It
			// gets an empty message and reads currentIndex from the slide show.
			this.slideShow.handler.obtainMessage().sendToTarget();
			return;
		}
	}
}
