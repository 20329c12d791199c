// Stand-in for androidx.hilt.navigation.compose (Android-only artifact, not served here): the view
// model of the composition's owner (the activity), made by the owner's default factory, which Hilt
// supplies.
package androidx.hilt.navigation.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

@Composable
inline fun <reified VM : ViewModel> hiltViewModel(
    viewModelStoreOwner: ViewModelStoreOwner = LocalContext.current as ViewModelStoreOwner
): VM = remember(viewModelStoreOwner) {
    val owner = viewModelStoreOwner as HasDefaultViewModelProviderFactory
    ViewModelProvider(viewModelStoreOwner.viewModelStore, owner.defaultViewModelProviderFactory, owner.defaultViewModelCreationExtras)[VM::class.java]
}
