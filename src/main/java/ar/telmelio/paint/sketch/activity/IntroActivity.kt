/*
 * Shows an intro pager with a dots indicator, a Next button and a native ad slot. createBinding
 * builds the binding by hand and throws a NullPointerException naming the first required view it
 * cannot find. setupViews creates the IntroPagerAdapter and requests the native ad into nativeAds.
 * bindViews then attaches that adapter, so it relies on setupViews running first, and wires the
 * indicator, the Next button and the back handler.
 */
package ar.telmelio.paint.sketch.activity

import android.view.View
import ads.AdManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import ar.telmelio.paint.sketch.R
import androidx.viewbinding.ViewBindings
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import app.databinding.IntroBinding
import app.camera.DispatchClickListener
import app.camera.AdFailedLogAction
import app.camera.BaseBindingActivity
import ui.IntroBackCallback
import app.camera.IntroPagerAdapter

class IntroActivity : BaseBindingActivity<IntroBinding>() {


    var adapter: IntroPagerAdapter? = null
    companion object {
        const val DEFAULT_FLAGS = 0;
    }


    /**
     * id always holds the view being looked up, so the throw after the block names the one that
     * was missing.
     */
    public override fun createBinding() : IntroBinding {
        var view = layoutInflater.inflate(R.layout.intro, null, false);
        var id = R.id.btnNext
        run binding@{
            val nextButton = ViewBindings.findChildViewById<View>(view, R.id.btnNext) as TextView? ?: return@binding
            id = R.id.dotsIndicator
            val indicator = ViewBindings.findChildViewById<View>(view, R.id.dotsIndicator) as DotsIndicator? ?: return@binding
            val screen = view as ConstraintLayout
            id = R.id.nativeAds
            val nativeAds = ViewBindings.findChildViewById<View>(view, R.id.nativeAds) as FrameLayout? ?: return@binding
            id = R.id.viewPagerIntro
            val pager = ViewBindings.findChildViewById<View>(view, R.id.viewPagerIntro) as ViewPager2? ?: return@binding
            return IntroBinding(screen, nextButton, indicator, nativeAds, pager)
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun setupViews() {
        adapter = IntroPagerAdapter(this)
        AdManager.showNativeAd(
            this@IntroActivity,
            AdManager.nativeAdHolder,
            binding.nativeAds, AdFailedLogAction.INSTANCE
        )
    }

    override fun bindViews(binding: IntroBinding) {
        binding.pager.apply {
            adapter = this@IntroActivity.adapter  // the adapter above
        }
        binding.pager.apply {
            // The indicator is attached after the adapter is set, so the pager it is given already
            // holds its pages.
            binding.indicator.setViewPager2(this)
        }
        binding.nextButton.setOnClickListener(DispatchClickListener(2, binding, this@IntroActivity))

        // Registered with this activity as lifecycle owner, so the callback is dropped when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, IntroBackCallback(binding, this))

    }





}
