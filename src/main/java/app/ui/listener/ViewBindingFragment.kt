/*
 * Base fragment that fixes a call order for subclasses: onAttach stores the context, onCreate
 * builds the binding and then calls setUpViews, and onCreateView calls bindViews and returns the
 * binding root. These overrides are final, so subclasses plug in only through the three abstract
 * hooks.
 */
package app.ui.listener

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class ViewBindingFragment<B : ViewBinding> : Fragment() {

    // Host context, held only between onAttach and onDetach
    var attachedContext: Context? = null
    lateinit var binding: B

    abstract fun setUpViews()
    abstract fun bindViews(binding: B)
    abstract fun createBinding(): B


    final override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setUpViews()
    }

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Uses the binding built in onCreate rather than the inflater and container passed to this
        // method.
        bindViews(binding)
        return binding.root
    }

    final override fun onDetach() {
        super.onDetach()
        attachedContext = null
    }
}
