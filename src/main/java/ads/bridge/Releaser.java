/*
 * Marks a Session closed while holding that session's own lock, then calls flush after the lock is
 * released, so flush runs without holding the session's monitor.
 */
package ads.bridge;

public final class Releaser
{
  public final Session target;
  
  public Releaser(Session target)
  {
    this.target = target;
  }
  
  public final void release()
  {
    Session session = this.target;
    synchronized (session)
    {
      session.closed = true;
    }
    this.target.flush();
  }
}
