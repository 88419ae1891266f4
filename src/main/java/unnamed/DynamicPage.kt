package unnamed

import garrorix.libraries.repositories.data.Theme
import garrorix.libraries.ui_components.util.DarkTheme
import garrorix.libraries.ui_components.util.DefaultTheme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

/**
 * One page of a dynamic (server-defined) screen: an image, texts and the buttons under them.
 */
interface DynamicPageContent<T> {
    val title: String
    val imgUrl: String
    val subtitle: String
    val description: String
    val buttons: List<DynamicPageButton<T>>
}

/**
 * A button of a dynamic page; navigationAction is what a tap on it hands back.
 */
interface DynamicPageButton<T> {
    val text: String
    val subtext: String?
    val navigationAction: T
}

/**
 * Colours of the screens drawn with Compose for the app theme.
 */
fun Theme.getColorScheme(): ColorScheme = when (this) {
    Theme.Default -> DefaultTheme.colorScheme
    Theme.DarkMode -> DarkTheme.colorScheme
}

/**
 * Draws one dynamic page; a tap on a button calls onClick with that button's navigationAction.
 */
@Composable
fun <T> DynamicPage(screen: DynamicPageContent<T>, onClick: (T) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncImage(model = screen.imgUrl, contentDescription = screen.title, modifier = Modifier.fillMaxWidth())
        Text(screen.title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text(screen.subtitle, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(screen.description, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        screen.buttons.forEach { button ->
            Button(onClick = { onClick(button.navigationAction) }, modifier = Modifier.fillMaxWidth()) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(button.text)
                    button.subtext?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                }
            }
        }
    }
}
