package app.dispatch;

import java.util.concurrent.ExecutorService;

/** Stand-in for media3 DefaultAudioSink's shared AudioTrack release executor. */
public final class AudioSink {
  public static final Object releaseExecutorLock = new Object();
  public static int pendingReleaseCount;
  public static ExecutorService releaseExecutor;

  private AudioSink() {
  }
}
