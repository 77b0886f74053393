package ru.lorvedex.carlink.phone

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.client.android.Intents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** MainActivity as the launcher and links start it; the link's relay is a closed local port. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var controller: ActivityController<MainActivity>
    private val link = "carlink://pair?uuid=123e4567-e89b-12d3-a456-426614174000&server=ws%3A%2F%2Flocalhost%3A9"

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): Activity {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return controller.get()
    }

    private fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    private fun assertPaired() = compose.onNodeWithText("Климат").assertExists()

    private fun assertToast(activity: Activity) = assertEquals(activity.getString(R.string.not_a_pair_code), ShadowToast.getTextOfLatestToast())

    /** The factory keeps the first test's Application, and with it that test's prefs. */
    @Before fun forgetOldApplication() =
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").run {
            isAccessible = true
            set(null, null)
        }

    @After fun close() = controller.pause().stop().destroy().let {}

    @Test
    fun plainLaunchShowsPairingScreenWithoutToast() {
        launch()
        compose.onNodeWithText("Сканировать QR-код").assertExists()
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun scannerReadsQrCodesAndItsResultPairs() {
        val activity = launch()
        fun scan(result: Int, contents: String?) {
            compose.onNodeWithText("Сканировать QR-код").performClick()
            val scanner = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals("QR_CODE", scanner.getStringExtra(Intents.Scan.FORMATS))
            assertEquals(activity.getString(R.string.scan_prompt), scanner.getStringExtra(Intents.Scan.PROMPT_MESSAGE))
            shadowOf(activity).receiveResult(scanner, result, contents?.let { Intent().putExtra(Intents.Scan.RESULT, it) })
        }
        scan(Activity.RESULT_CANCELED, null)
        scan(Activity.RESULT_OK, "hello")
        assertEquals(1, ShadowToast.shownToastCount())
        assertToast(activity)
        scan(Activity.RESULT_OK, link)
        assertPaired()
    }

    @Test
    fun linkAtLaunchPairs() {
        launch(view(link))
        assertPaired()
    }

    @Test
    fun laterLinkPairsAndBadOneShowsToast() {
        assertToast(launch().also { controller.newIntent(view("carlink://pair?uuid=nope")) })
        controller.newIntent(view(link))
        assertPaired()
    }
}
