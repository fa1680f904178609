/*
 * Shows the template list for one drawing category and lets the user narrow it by difficulty tab.
 * setupViews reads the category from the launching intent, puts the matching TemplateCatalog list
 * in templates and gives it to the adapter. bindViews then attaches that adapter and the tab
 * listeners, and selectTab swaps the adapter's items between the full list and filtered copies.
 * AdConfig decides the banner handling: either one AdManager.loadBannerAd call, or a repeating
 * SelectorDelayedTask on a private single-thread scheduler that onPause cancels, onResume restarts
 * and onDestroy shuts down.
 */
package ar.telmelio.paint.sketch.activity

import ar.telmelio.paint.sketch.R

import app.ui.handlers.ImageSelectionHandler

import app.camera.BaseBindingActivity
import app.camera.SelectorDelayedTask
import app.camera.SelectorTabClickListener

import app.ui.adapter.ImagePreviewAdapter

import ads.AdManager

import app.databinding.SelectorBinding

import app.model2.Difficulty
import app.model2.SectionType
import app.model2.Template

import app.model.state.AdConfig
import app.model.state.TemplateCatalog

import app.ui.listeners.ClickHandler

import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class SelectorTemplatesActivity : BaseBindingActivity<SelectorBinding>() {

    lateinit var adapter: ImagePreviewAdapter
    /**
     * Index of the highlighted tab, 0 to 3. It starts at 0 so it agrees with tabAll being
     * activated in bindViews.
     */
    var selectedTab = DEFAULT_TAB_INDEX
    var bannerRefreshEnabled = false
    /**
     * Stays false until the first onResume, which lets onResume skip rescheduling right after
     * setupViews has already started the task.
     */
    var resumedOnce = false
    var scheduledTask: ScheduledFuture<*>? = null
    var selectedCategory = SectionType.TERRESTRIAL_ANIMALS
    var templates = ArrayList<Template>()

    var refreshIntervalMs = 30_000L
    /**
     * One worker thread per activity instance. Scheduled tasks run on it rather than on the main
     * thread.
     */
    val scheduler = java.util.concurrent.Executors.newScheduledThreadPool(1)

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    public override fun createBinding(): SelectorBinding {
        return SelectorBinding.inflate(layoutInflater)
    }

    public override fun setupViews() {
        // A missing or unrecognised TYPE_IMAGE value leaves selectedCategory at
        // TERRESTRIAL_ANIMALS and keeps whatever title the layout set.
        intent.getStringExtra("TYPE_IMAGE")?.let { type ->
            when (type) {
                "TERRESTRIAL_ANIMALS" -> {
                    selectedCategory = SectionType.TERRESTRIAL_ANIMALS
                    binding.tvTitle.text = getString(R.string.terrestrial_animals)
                }
                "MARINE" -> {
                    selectedCategory = SectionType.MARINE
                    binding.tvTitle.text = getString(R.string.marine)
                }
                "ANIME" -> {
                    selectedCategory = SectionType.ANIME
                    binding.tvTitle.text = getString(R.string.anime)
                }
                "ROBOT" -> {
                    selectedCategory = SectionType.ROBOT
                    binding.tvTitle.text = getString(R.string.robot)
                }
                "MONSTER" -> {
                    selectedCategory = SectionType.MONSTER
                    binding.tvTitle.text = getString(R.string.monster)
                }
            }
        }

        // adapter is lateinit and is first set here, so setupViews must run before bindViews reads
        // it.
        adapter = ImagePreviewAdapter(ImageSelectionHandler(this, 3))

        // The when has no else branch, so it must cover every SectionType entry, and a new entry
        // needs its own list here.
        templates = when (selectedCategory) {
            SectionType.TERRESTRIAL_ANIMALS -> TemplateCatalog.terrestrialList
            SectionType.MARINE -> TemplateCatalog.marineList
            SectionType.ANIME -> TemplateCatalog.animeList
            SectionType.ROBOT -> TemplateCatalog.robotList
            SectionType.MONSTER -> TemplateCatalog.monsterList
        }
        adapter.setItems(templates)

        bannerRefreshEnabled = AdConfig.bannerEnabled
        // For example, 30 seconds becomes 30_000 ms, and the Long literal keeps the product in
        // Long arithmetic. scheduleWithFixedDelay throws IllegalArgumentException for a delay of
        // zero or less.
        refreshIntervalMs = AdConfig.refreshIntervalSeconds * 1000L

        if (bannerRefreshEnabled) {
            // An initial delay of 0 runs the task at once, then again refreshIntervalMs after each
            // run ends.
            scheduledTask = scheduler.scheduleWithFixedDelay(
                SelectorDelayedTask(this, 0),
                0,
                refreshIntervalMs,
                TimeUnit.MILLISECONDS
            )
        } else {
            AdManager.loadBannerAd(this, AdManager.bannerAdId, binding.flBanner, binding.line)
        }
    }

    public override fun bindViews(binding: SelectorBinding) {
        binding.rvTemplates.adapter = adapter
        binding.tabAll.isActivated = true

        binding.btnBack.setOnClickListener(ClickHandler(this, 5))
        binding.tabAll.setOnClickListener(SelectorTabClickListener(this, binding, 0))
        binding.tabBeginner.setOnClickListener(SelectorTabClickListener(this, binding, 1))
        binding.tabIntermediate.setOnClickListener(SelectorTabClickListener(this, binding, 2))
        binding.tabAdvanced.setOnClickListener(SelectorTabClickListener(this, binding, 3))
    }

    /**
     * Returns a new list of the templates whose difficulty equals category, in their original
     * order. templates itself is left unchanged, and if nothing matches the result is empty.
     */
    fun getTemplatesByCategory(category: Difficulty): ArrayList<Template> {
        return ArrayList(templates.filter { category == it.difficulty })
    }

    fun selectTab(selectorBinding: SelectorBinding, index: Int) {
        // Tapping the tab that is already selected does nothing, so the adapter is not reloaded.
        if (selectedTab == index) return

        val tabAdvanced = selectorBinding.tabAdvanced
        val tabIntermediate = selectorBinding.tabIntermediate
        val tabBeginner = selectorBinding.tabBeginner
        val tabAll = selectorBinding.tabAll

        // Each branch activates exactly one tab. An index outside 0..3 changes no view but is
        // still stored in selectedTab. For example, going from tab 0 to index 1 activates
        // tabBeginner and shows only BEGINNER templates.
        when (index) {
            0 -> {
                tabAll.isActivated = true
                tabBeginner.isActivated = false
                tabIntermediate.isActivated = false
                tabAdvanced.isActivated = false
                adapter.setItems(templates)
            }
            1 -> {
                tabAll.isActivated = false
                tabBeginner.isActivated = true
                tabIntermediate.isActivated = false
                tabAdvanced.isActivated = false
                adapter.setItems(getTemplatesByCategory(Difficulty.BEGINNER))
            }
            2 -> {
                tabAll.isActivated = false
                tabBeginner.isActivated = false
                tabIntermediate.isActivated = true
                tabAdvanced.isActivated = false
                adapter.setItems(getTemplatesByCategory(Difficulty.INTERMEDIATE))
            }
            3 -> {
                tabAll.isActivated = false
                tabBeginner.isActivated = false
                tabIntermediate.isActivated = false
                tabAdvanced.isActivated = true
                adapter.setItems(getTemplatesByCategory(Difficulty.ADVANCED))
            }
        }
        selectedTab = index
    }

    override fun onPause() {
        super.onPause()
        // cancel(false) lets a run already in progress finish but stops all later runs.
        if (bannerRefreshEnabled) scheduledTask?.cancel(false)
    }

    override fun onResume() {
        super.onResume()
        // The first resume after creation only sets resumedOnce, because setupViews already
        // scheduled the task. Later resumes start a new task that waits a full interval before its
        // first run.
        if (bannerRefreshEnabled && resumedOnce) {
            scheduledTask = scheduler.scheduleWithFixedDelay(
                SelectorDelayedTask(this, 0),
                refreshIntervalMs,
                refreshIntervalMs,
                TimeUnit.MILLISECONDS
            )
        } else {
            resumedOnce = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scheduler.shutdown()
    }
}
