package app.ui.listeners

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.widget.AppCompatButton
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
     * Each branch casts target to the type it expects, so a wrong type and target pairing throws
     * ClassCastException. Types above 14 all fall into the last branch.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val adapter = target as Z1.j_2
                val controlView = adapter.l
                val player = controlView.j0
                // Command 29 must be available before the parameters are changed
                if (player != null && (player as a1.g_2).b(29)) {
                    val parameters = (controlView.j0 as g1.E_2).B()
                    val builder =
                        t1.h_2(parameters)
                    builder.a(1)
                    builder.g(1)
                    val newParameters = t1.i_2(builder)
                    (controlView.j0 as g1.E_2).O(newParameters)
                    val message =
                        controlView.resources.getString(2131951870)
                    controlView.h.a(1, message)
                    controlView.m_3.dismiss()
                }
            }

            1 -> {
                val holder = target as Z1.p_2
                val controlView = holder.e
                val position = holder.adapterPosition
                val anchor = controlView.B
                // Positions 0 and 1 call f with their own view at the shared anchor; any other
                // position only dismisses m_3.
                when (position) {
                    0 -> controlView.f(controlView.i, anchor)
                    1 -> controlView.f(controlView.k, anchor)
                    else -> controlView.m_3.dismiss()
                }
            }

            2 -> {
                val adapter = target as Z1.j_2
                val controlView = adapter.l
                val player = controlView.j0
                // Same command 29 guard as type 0; without it nothing is changed and m_3 stays
                // open.
                if (player != null && (player as a1.g_2).b(29)) {
                    val parameters = (controlView.j0 as g1.E_2).B()
                    val builder =
                        t1.h_2(parameters)
                    builder.a(3)
                    builder.u = -3
                    val newParameters = t1.i_2(builder)
                    (controlView.j0 as g1.E_2).O(newParameters)
                    controlView.m_3.dismiss()
                }
            }

            3 -> {
                val languageActivity = target as LanguageActivity
                AdManager.showInterstitialAd(
                    languageActivity,
                    AdManager.splashAdHolder,
                    LanguageNavigationAction(languageActivity, 1),
                )
            }

            4 -> {
                val activity = target as MyCreationActivity
                activity.onBackPressedDispatcher.onBackPressed()
            }

            5 -> {
                val activity = target as SelectorTemplatesActivity
                activity.finish()
            }

            6 -> {
                val binding = target as VariantViewBinding
                val childview = binding.firstView as AppCompatButton
                // The button's enabled state and the clicked view's selected state are flipped
                // together, so they always end up equal.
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
                // Opens a fixed web page in whatever app handles ACTION_VIEW; with no handler
                // startActivity throws ActivityNotFoundException.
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
                val delegate = target as Q5.e_2
                val editText = delegate.i
                // With no edit text nothing happens; otherwise its text is cleared when present
                // and q() runs even if the text is null.
                if (editText != null) {
                    val text: Editable? = editText.text
                    if (text != null) {
                        text.clear()
                    }
                    delegate.q()
                }
            }

            else -> {
                val delegate = target as Q5.u_2
                val editText = delegate.f
                if (editText != null) {
                    // The cursor is read before the transformation method changes and restored
                    // after, since swapping it can reset the selection; -1 means no selection and
                    // is skipped.
                    val selectionEnd = editText.selectionEnd
                    val current = delegate.f
                    // Password masking is removed; any other state, including null, becomes
                    // password, so each click flips between the two.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.f.setTransformationMethod(null)
                    } else {
                        delegate.f.setTransformationMethod(
                            PasswordTransformationMethod.getInstance(),
                        )
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd)
                    }
                    delegate.q()
                }
            }
        }
    }
}
