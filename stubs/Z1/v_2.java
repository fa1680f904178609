package Z1;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/** Stand-in for media3-ui's PlayerControlView under its obfuscated name: the members the app's dead branches name. */
public class v_2 extends FrameLayout {
  public Object j0;
  public Settings h;
  public PopupWindow m_3;
  public View B;
  public Object i;
  public Object k;

  public v_2(Context context) {
    super(context);
  }

  public void f(Object adapter, View anchor) {
    throw new UnsupportedOperationException("stand-in");
  }

  public static void b(v_2 view, float speed) {
    throw new UnsupportedOperationException("stand-in");
  }

  /** The settings list of the control view. */
  public static class Settings {
    public void a(int position, String subText) {
      throw new UnsupportedOperationException("stand-in");
    }
  }
}
