/*
 * Runs one click action picked by type, casting target to the object that type expects, so a
 * target of the wrong class throws ClassCastException. Types 0 to 2 act on the player settings
 * window, 3 to 8 work with activities and a view binding, 11 calls into a dialog, 13 clears a text
 * field, and every other value, including 9, 10 and 12, toggles password masking.
 */
package app.ui.listeners

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.media3.common.Player
import ar.telmelio.paint.sketch.R
import ar.telmelio.paint.sketch.activity.LanguageActivity
import ar.telmelio.paint.sketch.activity.MyCreationActivity
import ar.telmelio.paint.sketch.activity.SelectorTemplatesActivity
import ar.telmelio.paint.sketch.activity.SplashActivity
import ar.telmelio.paint.sketch.activity.TemplatesActivity
import ads.AdManager
import app.camera.LanguageNavigationAction
import app.databinding.VariantViewBinding
import com.facebook.login.DeviceAuthDialog

class ClickHandler(
    val target: Any,
    val type: Int,
) : View.OnClickListener {
    /**
     * Only type 6 uses the clicked view itself; every other branch acts on target alone.
     */
    override fun onClick(view: View) {
        when (type) {
            // Overrides for track type 1 are cleared and that type is enabled in a builder made
            // from the current parameters, then the new parameters are set on the player and the
            // track_selection_auto string is shown.
            0 -> {
                val adapter = target as Z1.TrackSelectionAdapter
                val controlView = adapter.controlView
                val player = controlView.player
                // The track selection command must be available before the parameters are changed
                if (player != null && (player as Player).isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    val parameters = (controlView.player as g1.ExoPlayer).getTrackSelectionParameters()
                    val builder =
                        t1.TrackSelectionParametersBuilder(parameters)
                    builder.clearOverridesOfType(1)
                    builder.enableTrackType(1)
                    val newParameters = t1.TrackSelectionParameters(builder)
                    (controlView.player as g1.ExoPlayer).setTrackSelectionParameters(newParameters)
                    val message =
                        controlView.resources.getString(R.string.track_selection_auto)
                    // Index 1 is the same settings position that type 1 opens with
                    // audioTrackSelectionAdapter, so the label lands on that row.
                    controlView.settingsAdapter.setSubTextAtPosition(1, message)
                    controlView.settingsWindow.dismiss()
                }
            }

            1 -> {
                val holder = target as Z1.SettingViewHolder
                val controlView = holder.controlView
                // adapterPosition is RecyclerView.NO_POSITION (-1) while the holder has no current
                // position; that falls to the else branch and only dismisses the window.
                val position = holder.adapterPosition
                val anchor = controlView.settingsButton
                // Positions 0 and 1 open their own list at the shared anchor; any other position only
                // dismisses the settings window.
                when (position) {
                    0 -> controlView.displaySettingsWindow(controlView.playbackSpeedAdapter, anchor)
                    1 -> controlView.displaySettingsWindow(controlView.audioTrackSelectionAdapter, anchor)
                    else -> controlView.settingsWindow.dismiss()
                }
            }

            2 -> {
                val adapter = target as Z1.TrackSelectionAdapter
                val controlView = adapter.controlView
                val player = controlView.player
                // Same command guard as type 0; without it nothing is changed and the settings
                // window stays open.
                if (player != null && (player as Player).isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    val parameters = (controlView.player as g1.ExoPlayer).getTrackSelectionParameters()
                    val builder =
                        t1.TrackSelectionParametersBuilder(parameters)
                    // Unlike type 0, this clears overrides of track type 3 and sets
                    // ignoredTextSelectionFlags to -3 without enabling the type or changing any
                    // settings label.
                    builder.clearOverridesOfType(3)
                    builder.ignoredTextSelectionFlags = -3
                    val newParameters = t1.TrackSelectionParameters(builder)
                    (controlView.player as g1.ExoPlayer).setTrackSelectionParameters(newParameters)
                    controlView.settingsWindow.dismiss()
                }
            }

            3 -> {
                val languageActivity = target as LanguageActivity
                // The interstitial from AdManager.splashAdHolder is shown with a
                // LanguageNavigationAction built from the activity and 1.
                AdManager.showInterstitialAd(
                    languageActivity,
                    AdManager.splashAdHolder,
                    LanguageNavigationAction(languageActivity, 1),
                )
            }

            4 -> {
                val activity = target as MyCreationActivity
                // Going through the back dispatcher instead of finish() lets registered back
                // callbacks run first; type 5 finishes its activity directly.
                activity.onBackPressedDispatcher.onBackPressed()
            }

            5 -> {
                val activity = target as SelectorTemplatesActivity
                activity.finish()
            }

            6 -> {
                val binding = target as VariantViewBinding
                // firstView's enabled state drives the toggle and the clicked view's selected
                // state is set to match it, so enabled false becomes enabled true with selected
                // true, and the next click reverses both.
                val childview = binding.firstView as AppCompatButton
                if (!childview.isEnabled) {
                    childview.setEnabled(true)
                    view.setSelected(true)
                } else {
                    childview.setEnabled(false)
                    view.setSelected(false)
                }
            }

            7 -> {
                val splashActivity = target as SplashActivity
                // The privacy policy address is opened with an ACTION_VIEW intent, so the system
                // picks the app that handles it.
                splashActivity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://developer.example/privacy-policy/"),
                    ),
                )
            }

            8 -> {
                val activity = target as TemplatesActivity
                activity.onBackPressedDispatcher.onBackPressed()
            }

            11 -> {
                val dialog = target as DeviceAuthDialog
                dialog.k()
            }

            13 -> {
                val delegate = target as Q5.ClearTextEndIconDelegate
                val editText = delegate.editText
                // With no edit text nothing happens; otherwise its text is cleared when present
                // and the icon state is refreshed even if the text is null.
                if (editText != null) {
                    val text: Editable? = editText.text
                    if (text != null) {
                        text.clear()
                    }
                    delegate.refreshIconState()
                }
            }

            else -> {
                val delegate = target as Q5.PasswordToggleEndIconDelegate
                val editText = delegate.editText
                if (editText != null) {
                    // The caret offset is saved before the transformation is swapped and set again
                    // afterwards, so the cursor stays in place; a negative offset means no
                    // selection and is not restored.
                    val selectionEnd = editText.selectionEnd
                    val current = delegate.editText
                    // Only a field masked by PasswordTransformationMethod is unmasked; any other
                    // state, including a different transformation, becomes masked with the shared
                    // instance.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.editText.setTransformationMethod(null)
                    } else {
                        delegate.editText.setTransformationMethod(
                            PasswordTransformationMethod.getInstance(),
                        )
                    }
                    if (selectionEnd >= 0) {
                        delegate.editText.setSelection(selectionEnd)
                    }
                    // As in type 13, refreshIconState runs once the field has been changed.
                    delegate.refreshIconState()
                }
            }
        }
    }
}
