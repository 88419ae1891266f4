package garrorix.libraries.ui_components.activities

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

 /**
  * Single-block form of observeMany.
  */
 fun LifecycleOwner.observe(block: suspend () -> Unit) {
    observeMany(block)
}

fun LifecycleOwner.observeMany(vararg blocks: suspend () -> Unit) {
    lifecycleScope.launch {
        // Blocks run only while RESUMED; they are cancelled on pause and restarted on resume.
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Each block gets its own child coroutine, so one block that never returns does not
            // stop the others.
            blocks.forEach { launch { it() } }
        }
    }
}
