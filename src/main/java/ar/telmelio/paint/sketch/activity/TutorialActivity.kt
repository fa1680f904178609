package ar.telmelio.paint.sketch.activity

import app.camera.BaseBindingActivity
import app.camera.TutorialBackListener
import app.databinding.TutorialLayoutBinding

/** The how-to page that the main screen opens; its back button leaves it. */
class TutorialActivity : BaseBindingActivity<TutorialLayoutBinding>() {

    override fun createBinding(): TutorialLayoutBinding = TutorialLayoutBinding.inflate(layoutInflater)

    override fun setupViews() {
    }

    override fun bindViews(binding: TutorialLayoutBinding) {
        binding.ivBack.setOnClickListener(TutorialBackListener(this, 0))
    }
}
