/*
 * Wraps the activity_selector screen: inflate builds the layout with no parent, and bind hands the
 * root to the private constructor, which looks up the title, banner frame, template list, four
 * level tabs and back button by id. The fields are final, so one binding stays tied to one
 * inflated tree for its whole life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import ar.telmelio.paint.sketch.R;

public final class SelectorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rvTemplates;

  @NonNull
  public final View tabAll;

  @NonNull
  public final View tabBeginner;

  @NonNull
  public final View tabIntermediate;

  @NonNull
  public final View tabAdvanced;

  @NonNull
  public final View btnBack;

  /**
   * Every lookup runs against the same root; the tabs and back button are typed as plain View, so
   * callers get only View methods on them.
   */
  private SelectorBinding(@NonNull View rootView) {
    this.rootView = rootView;
    tvTitle = Bind.req(rootView, R.id.tvTitle);
    flBanner = Bind.req(rootView, R.id.flBanner);
    line = Bind.req(rootView, R.id.line);
    rvTemplates = Bind.req(rootView, R.id.rvTemplates);
    tabAll = Bind.req(rootView, R.id.tabAll);
    tabBeginner = Bind.req(rootView, R.id.tabBeginner);
    tabIntermediate = Bind.req(rootView, R.id.tabIntermediate);
    tabAdvanced = Bind.req(rootView, R.id.tabAdvanced);
    btnBack = Bind.req(rootView, R.id.btnBack);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root's own layout_ attributes and attaches
    // nothing, so the caller must add getRoot() itself, for example through setContentView.
    return bind(inflater.inflate(R.layout.activity_selector, null, false));
  }

  @NonNull
  public static SelectorBinding bind(@NonNull View rootView) {
    return new SelectorBinding(rootView);
  }
}
