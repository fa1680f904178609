package cancellation;

/** Stand-in for AndroidX's CancellationSignal.OnCancelListener (merged code). */
public interface CancelListener {
  void onCancel();
}
