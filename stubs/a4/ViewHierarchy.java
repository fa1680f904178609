// Stand-in for the Facebook SDK's ViewHierarchy.getExistingOnTouchListener: the view's current touch listener.
package a4;

import android.view.View;

import java.lang.reflect.Field;

public final class ViewHierarchy {
    public static View.OnTouchListener getExistingOnTouchListener(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnTouchListener");
            listenerField.setAccessible(true);
            return (View.OnTouchListener) listenerField.get(info);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
