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
    * Mode 0 posts one task and any other mode posts the other. The work runs later on the
    * handler's thread, not inside run().
    */
   public final void run() {
      int i = this.mode;
      Handler h = this.handler;
      switch (i) {
         case 0:
            h.post(new DispatchTask(this, 16));
            return;
         default:
            h.post(new DispatchTask(this, 17));
            return;
      }
   }
}
