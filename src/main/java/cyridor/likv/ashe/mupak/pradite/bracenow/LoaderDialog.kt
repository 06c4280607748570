/*
 * A dialog with no title that holds only a progress spinner. By default it cannot be cancelled,
 * and a copy restored from saved state dismisses itself.
 */
package cyridor.likv.ashe.mupak.pradite.bracenow

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar

/**
 * Loader shown while the offers load.
 */
@SuppressLint("ValidFragment")
class LoaderDialog(cancelable: Boolean = false) : DialogFragment() {

    init {
        isCancelable = cancelable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated screen shows its own loader while it loads, so a restored one goes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The feature request has to come before the dialog gets its content, which DialogFragment
        // sets only after onCreateView returns.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return ProgressBar(activity)
    }
}
