/*
 * Hosts two pages in a pager, with the template types at position 0 and the font picker at
 * position 1. Tab clicks and page-change callbacks both route back to setTabSelected, which keeps
 * the tab highlight in step with the current page. Back presses go to a handler registered during
 * setup.
 */
package ar.telmelio.paint.sketch.activity

import adapter.ViewPagerAdapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.ScreenBackPressedCallback
import androidx.viewbinding.ViewBinding

import app.camera.BaseBindingActivity
import app.camera.TemplatesTabListener
import app.databinding.TemplatesBinding

import app.ui.listener.FontPickerFragment
import app.ui.listener.TemplateTypesFragment

import app.ui.listeners.ClickHandler

import pager.PageChangeCallback


class TemplatesActivity : BaseBindingActivity<ViewBinding>() {

    companion object {
        const val DEFAULT_STATE = 0

        // Highlights the tab that matches the given page position
        fun setTabSelected(binding: TemplatesBinding, position: Int) {
            if (position == 0) {
                binding.tabTemplates.isActivated = true
                binding.tabWriteText.isActivated = false
            } else if (position == 1) {
                binding.tabTemplates.isActivated = false
                binding.tabWriteText.isActivated = true
            }
        }
    }

    override fun createBinding(): ViewBinding {
        return TemplatesBinding.inflate(layoutInflater)
    }

    lateinit var mTemplatesFragment: TemplateTypesFragment
    lateinit var mWriteTextFragment: FontPickerFragment
    lateinit var adapter: ViewPagerAdapter

    /**
     * The list order sets the page positions (templates at 0, write-text at 1), which must match
     * setTabSelected. bindViews reads adapter, so this method must run first, or that read throws
     * UninitializedPropertyAccessException.
     */
    override fun setupViews() {
        mTemplatesFragment = TemplateTypesFragment()
        mWriteTextFragment = FontPickerFragment()
        val fragments = ArrayList<Fragment>()
        fragments.add(mTemplatesFragment)
        fragments.add(mWriteTextFragment)
        adapter = ViewPagerAdapter(fragments, supportFragmentManager, lifecycle)
        onBackPressedDispatcher.addCallback(this, ScreenBackPressedCallback(this, 7))
    }

    override fun bindViews(binding: ViewBinding) {
        // A smart cast lets the rest of the method use the TemplatesBinding fields; a binding of
        // any other type throws ClassCastException.
        binding as TemplatesBinding
        binding.viewPager.adapter = adapter
        binding.ivBack.setOnClickListener(ClickHandler(this, 8))
        binding.tabTemplates.setOnClickListener(TemplatesTabListener(0, this, binding))
        binding.tabWriteText.setOnClickListener(TemplatesTabListener(1, this, binding))
        binding.viewPager.registerOnPageChangeCallback(PageChangeCallback(this, binding, 2))
    }
}
