/*
 * Builds the in-app browser's toolbar as a horizontal row of five equal-width buttons. Each button
 * gets a ToolbarButtonListener whose kind number, 0 to 4 in creation order, picks its action on
 * the owning activity. Prev and Next are kept as fields, while the other buttons live only in the
 * layout.
 */
package ad.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.privonia.gnadsdk.banner.GNAdWebActivity;

public final class WebToolbar extends LinearLayout {
    public final GNAdWebActivity activity;

    public final Button prevButton;
    public final Button nextButton;

    /**
     * ツールバーのコンストラクタ
     *
     * @param activity the web activity
     * @param context  the context
     */
    public WebToolbar(final GNAdWebActivity activity, final Context context) {
        super(context);
        this.activity = activity;

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Each kind number must match a case in ToolbarButtonListener.onClick; Browser's 4 reaches
        // the default branch there.
        createButton("Close", new ToolbarButtonListener(this, 0));
        prevButton = createButton("Prev", new ToolbarButtonListener(this, 1));
        nextButton = createButton("Next", new ToolbarButtonListener(this, 2));
        createButton("Reload", new ToolbarButtonListener(this, 3));
        createButton("Browser", new ToolbarButtonListener(this, 4));
    }

    /**
     * ボタンを生成する
     *
     * @param buttonText the button text
     * @param listener   the button click listener
     * @return the button
     */
    public final Button createButton(
            final String buttonText, final ToolbarButtonListener listener) {
        final Button button = new Button(getContext());
        button.setGravity(Gravity.CENTER);
        // Horizontal padding is removed while the vertical padding is kept.
        button.setPadding(0, button.getPaddingTop(),
                0, button.getPaddingBottom());
        button.setText(buttonText);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 splits the row equally, so each of the five buttons gets one fifth
        // of the width.
        final LayoutParams params = new LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1.0f);
        addView(button, params);
        return button;
    }
}
