package app.nativead;

import android.os.Handler;

import app.dispatch3.DispatchTask;

public final class TrackingPoster implements Runnable {
   public final int mode;
   public final NativeAdParser target;
   public final Handler handler;

   public TrackingPoster(NativeAdParser target, Handler handler, int mode) {
      this.mode = mode;
      this.target = target;
      this.handler = handler;
   }

   /**
    * Mode 0 posts the impression tracking and any other mode the click tracking. The work runs
    * later on the handler's thread, not inside run().
    */
   public final void run() {
      switch (this.mode) {
         case 0:
            this.handler.post(new DispatchTask(this, 16));
            return;
         default:
            this.handler.post(new DispatchTask(this, 17));
            return;
      }
   }
}
