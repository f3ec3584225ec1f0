package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's bottom-sheet dialogs. The dialog's content is inflated from getLayoutId();
 * once the view exists, onBindView gets it to wire its buttons, then initViews runs. Window styling
 * stays with the subclasses (onCreateDialog, onStart).
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    /**
     * Receives the inflated content view; null only when getLayoutId gave no view.
     */
    abstract fun onBindView(view: View?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onBindView(view)
        initViews()
    }
}
