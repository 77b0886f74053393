package ru.lorvedex.carlink.phone

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import ru.lorvedex.carlink.phone.ui.CarLinkTheme
import ru.lorvedex.carlink.phone.ui.PairScreen
import ru.lorvedex.carlink.phone.ui.RemoteScreen

class MainActivity : ComponentActivity() {

    private val model: RemoteModel by viewModels()

    /** Camera QR scanner; whatever it reads is fed through the same pairing call as deep links. */
    private val scanner: ActivityResultLauncher<ScanOptions> = registerForActivityResult(ScanContract()) { result ->
        result.contents?.let { raw ->
            if (!model.pair(raw)) Toast.makeText(this, R.string.not_a_pair_code, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate so the window is set up before any content
        // is attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // A cold start from a pairing link carries the link in the launching intent; later links
        // arrive through onNewIntent instead. A recreation keeps the pairing it already made.
        if (savedInstanceState == null) handleLink(intent)

        // Connect only while the screen is up.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Pairing does not trigger a connect here, so a link handled before onStart is simply
            // picked up by the first connect.
            override fun onStart(owner: LifecycleOwner) { model.connect() }
            override fun onStop(owner: LifecycleOwner) { model.disconnect() }
        })

        setContent {
            CarLinkTheme {
                val ui by model.ui.collectAsStateWithLifecycle()
                // The paired flag alone picks the screen, so pairing or forgetting switches
                // screens without any navigation code.
                if (ui.paired) {
                    RemoteScreen(
                        ui = ui,
                        onIntent = model::send,
                        onVolume = model::setVolumePercent,
                        onScan = ::openScanner,
                        onForget = model::forget,
                        onServer = model::setServer,
                    )
                } else {
                    PairScreen(onScan = ::openScanner)
                }
            }
        }
    }

    /**
     * Without this override, a link delivered to an already running activity would be dropped
     * instead of paired.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleLink(intent)
    }

    /**
     * Treats the intent's data URI as a pairing link; shows a toast if it isn't one.
     */
    private fun handleLink(intent: Intent?) {
        // Intents without a data URI, such as a plain launcher start, are ignored silently and
        // show no toast.
        val link = intent?.dataString ?: return
        if (!model.pair(link)) Toast.makeText(this, R.string.not_a_pair_code, Toast.LENGTH_LONG).show()
    }

    private fun openScanner() {
        // Only QR codes are accepted, and rotation stays free so the scanner follows the device
        // orientation.
        scanner.launch(
            ScanOptions()
                .setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                .setPrompt(getString(R.string.scan_prompt))
                .setBeepEnabled(false)
                .setOrientationLocked(false),
        )
    }
}
