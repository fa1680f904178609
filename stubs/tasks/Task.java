package tasks;

/** Stand-in for a Facebook SDK one-shot initialisation task (merged code). */
public interface Task {
  void initAppEvents();
}
