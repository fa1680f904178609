/*
 * Two-button confirm box. It is a white panel holding a title, a message under it, and negative
 * and positive buttons below the message at its left and right edges. The view listens to both
 * buttons and hands each click to the DialogAction in negativeAction or positiveAction. Callers
 * set the texts through setTitle, setMessage and the public buttons, and must assign both actions
 * before any click.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DialogView extends RelativeLayout implements View.OnClickListener {

    /**
     * This must be set before the negative button is tapped, because onClick calls it without a
     * null check; the same holds for positiveAction.
     */
    public DialogAction negativeAction;

    public DialogAction positiveAction;

    public RelativeLayout container;

    public TextView titleView;

    public TextView messageView;

    /**
     * The constructor reads this once to size the panel, so changing it later does not resize
     * anything.
     */
    public double widthRatio;

    public Button negativeButton;

    public Button positiveButton;

    /**
     * A white box widthRatio of the screen wide: title, message, and the two buttons under them.
     */
    public DialogView(Context context) {
        super(context);
        this.widthRatio = 0.8d;
        this.container = new RelativeLayout(context);
        this.container.setBackgroundColor(Color.WHITE);
        // Width example: a 1000 px wide display gives 1000 * 0.8 = 800 px, and the int cast drops
        // any fraction. The height wraps the content.
        addView(this.container, new LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * this.widthRatio), LayoutParams.WRAP_CONTENT));
        this.titleView = new TextView(context);
        this.titleView.setId(View.generateViewId());
        this.container.addView(this.titleView);
        this.messageView = new TextView(context);
        this.messageView.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, this.titleView.getId());
        this.container.addView(this.messageView, params);
        this.negativeButton = new Button(context);
        this.negativeButton.setId(View.generateViewId());
        this.negativeButton.setOnClickListener(this);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, this.messageView.getId());
        this.container.addView(this.negativeButton, params);
        this.positiveButton = new Button(context);
        this.positiveButton.setId(View.generateViewId());
        this.positiveButton.setOnClickListener(this);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Both buttons hang below the message. Only the positive one also aligns right, so the
        // negative one stays at the left edge.
        params.addRule(BELOW, this.messageView.getId());
        params.addRule(ALIGN_PARENT_RIGHT);
        this.container.addView(this.positiveButton, params);
    }

    @Override
    public final void onClick(View view) {
        // The ids compared here were made unique with generateViewId in the constructor. A click
        // from any other view matches neither branch and is ignored.
        if (view.getId() == this.positiveButton.getId()) {
            this.positiveAction.onButtonClick();
        } else if (view.getId() == this.negativeButton.getId()) {
            this.negativeAction.onButtonClick();
        }
    }

    public void setMessage(String message) {
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
    }

    public void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }
}
