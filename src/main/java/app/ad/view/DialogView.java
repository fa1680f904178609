package app.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Two-button dialog whose clicks are routed by view id to negativeAction or positiveAction.
 */
public final class DialogView extends RelativeLayout implements View.OnClickListener {

    public DialogAction negativeAction;

    public DialogAction positiveAction;

    public RelativeLayout container;

    public TextView titleView;

    public TextView messageView;

    public double widthRatio;

    public Button negativeButton;

    public Button positiveButton;

    public DialogView(Context context) {
        super(context);
    }

    @Override
    public final void onClick(View view) {
        // Ids are compared, so both buttons and both actions must be set before the first click.
        // Clicks from any other view do nothing.
        if (view.getId() == this.positiveButton.getId()) {
            this.positiveAction.hideAd();
        } else if (view.getId() == this.negativeButton.getId()) {
            this.negativeAction.hideAd();
        }
    }

    /**
     * Does nothing until messageView is assigned. setTitle works the same way.
     */
    public void setMessage(String str) {
        if (this.messageView != null) {
            this.messageView.setText(str);
        }
    }

    public void setTitle(String str) {
        if (this.titleView != null) {
            this.titleView.setText(str);
        }
    }
}
