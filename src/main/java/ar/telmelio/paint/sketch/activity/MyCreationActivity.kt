package ar.telmelio.paint.sketch.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.ScreenBackPressedCallback
import app.camera.BaseBindingActivity
import app.camera.TabClickListener
import app.databinding.MyCreationBinding
import adapter.ViewPagerAdapter
import app.ui.listener.PhotoListFragment
import app.ui.listener.VideoListFragment
import app.ui.listeners.ClickHandler
import java.util.ArrayList
import pager.PageChangeCallback

// =====================================================
// MyCreationActivity
// This screen combines two galleries:
// - Video fragment
// - Photo fragment
// It supports:
// 1) ViewPager2
// 2) Custom tab UI
// =====================================================
class MyCreationActivity : BaseBindingActivity<MyCreationBinding>() {
    // Tab fragments for ViewPager2
    private lateinit var mVideoFragment: VideoListFragment
    private lateinit var mPhotoFragment: PhotoListFragment
    /**
     * bindViews reads this, so it throws UninitializedPropertyAccessException if bindViews runs
     * before setupViews.
     */
    private lateinit var adapter: ViewPagerAdapter

    companion object {
        const val ZERO_VALUE: Int = 0

        // Updates the tab UI state
        fun selectTab(binding: MyCreationBinding, index: Int) {
            // Any index other than 0 or 1 leaves both tabs unchanged. Otherwise exactly one tab is
            // activated.
            when (index) {
                0 -> {
                    binding.tvVideo.isActivated = true
                    binding.tvPhoto.isActivated = false
                }

                1 -> {
                    binding.tvPhoto.isActivated = true
                    binding.tvVideo.isActivated = false
                }
            }
        }
    }

    // Inflate the binding for this screen
    override fun createBinding(): MyCreationBinding =
        MyCreationBinding.inflate(layoutInflater)

    // Initialize ViewPager and fragment adapter
    override fun setupViews() {
        // Prepare fragments
        mVideoFragment = VideoListFragment()
        mPhotoFragment = PhotoListFragment()

        // Fragment list
        val fragments = ArrayList<Fragment>().apply {
            // List order sets the page index: 0 is the video fragment and 1 the photo fragment.
            // This must match selectTab and the tab click indices.
            add(mVideoFragment)
            add(mPhotoFragment)
        }

        // Adapter handles switching between fragments
        adapter = ViewPagerAdapter(
            fragments = fragments, fragmentManager = supportFragmentManager, lifecycle = lifecycle
        )

        // This activity is the lifecycle owner, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this@MyCreationActivity, ScreenBackPressedCallback(this, 3))

    }

    // Connect UI gestures and click logic
    override fun bindViews(binding: MyCreationBinding) {
        // Set adapter to ViewPager2
        binding.viewPager.adapter = adapter

        //mark default selection
        binding.tvVideo.isActivated = true

        // Toolbar button
        binding.ivBack.setOnClickListener(ClickHandler(this, 4))

        // Clicking tab 1 navigates to page 0
        binding.tvVideo.setOnClickListener(TabClickListener(0, this, binding))

        // Clicking tab 2 navigates to page 1
        binding.tvPhoto.setOnClickListener(TabClickListener(1, this, binding))

        // Sync tab selection when swiping the ViewPager
        binding.viewPager.registerOnPageChangeCallback(PageChangeCallback(this, binding, 1))
    }
}
