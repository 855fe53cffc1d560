/*
 * Hosts the whole app in one activity on phones and watches alike. onCreate points the
 * process-wide hooks (TeddShare, TeddImagePicker, WatchBridge, TaskHooks) at this activity's
 * methods and builds the repositories and the core session. It starts catch-up work in
 * lifecycleScope, loads preferences and the profile synchronously, then hands everything to
 * renderContent. renderContent creates settings and sync, publishes them as composition locals and
 * chooses between the watch UI and the phone's login-then-section flow. The image picker turns the
 * callback-based activity result API into a suspend call through the pendingImage deferred, and
 * essaiIntent is Compose state so each new intent re-runs the debug sign-in effect.
 */
package org.dortador.project

import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.InputDevice
import android.view.MotionEvent
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.valriza.db.User_profile
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.dortador.project.auth.AndroidBiometricAuthenticator
import org.dortador.project.backup.exportDatabaseToJsonFile
import org.dortador.project.backup.exportDatabaseToSqlFile
import org.dortador.project.card.TeddShare
import org.dortador.project.core.CoreFacts
import org.dortador.project.core.CoreSession
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.core.openTeddCore
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.TaskHooks
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.createRepositories
import org.dortador.project.db.runTeddCatchUp
import org.dortador.project.finance.FinanceScheduler
import org.dortador.project.server.LocalServerSession
import org.dortador.project.sync.rememberTeddSync
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.dortador.project.ui.ThemeMode
import org.dortador.project.ui.admin.AdminScreen
import org.dortador.project.ui.admin.PickedImage
import org.dortador.project.ui.admin.TeddImagePicker
import org.dortador.project.ui.backup.BackupScreen
import org.dortador.project.ui.card.CardScreen
import org.dortador.project.ui.finance.FinanceScreen
import org.dortador.project.ui.focus.FocusScreen
import org.dortador.project.ui.focus.rememberFocusModel
import org.dortador.project.ui.habits.HabitsScreen
import org.dortador.project.ui.login.LoginScreen
import org.dortador.project.ui.mindmap.MindMapScreen
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.notes.NotesScreen
import org.dortador.project.ui.objectives.ObjectivesScreen
import org.dortador.project.ui.portfolio.PortfolioScreen
import org.dortador.project.ui.projects.ProjectsScreen
import org.dortador.project.ui.settings.LocalSupabaseConnector
import org.dortador.project.ui.settings.LocalSyncBindings
import org.dortador.project.ui.settings.NoopSupabaseConnector
import org.dortador.project.ui.skills.SkillsScreen
import org.dortador.project.ui.today.TodayScreen
import org.dortador.project.ui.vault.VaultScreen
import org.dortador.project.ui.watch.WatchApp
import org.dortador.project.ui.watch.WatchBridge
import java.io.File

class MainActivity : FragmentActivity() {
    /**
     * Registered in a field initializer, so the launcher exists before the activity is started, as
     * the activity result API requires. The callback reads the whole chosen content into memory. A
     * cancelled pick (null uri), a failed read, or bytes that TeddImagePicker.typeOf does not
     * recognize all complete the waiting deferred with null.
     */
    private val imagePicker =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            val bytes = uri?.let { runCatching { contentResolver.openInputStream(it)?.use { s -> s.readBytes() } }.getOrNull() }
            val type = bytes?.let(TeddImagePicker::typeOf)
            pendingImage?.complete(if (bytes != null && type != null) PickedImage(bytes, type) else null)
            // Cleared after completing, so a result arriving with no pending request just skips
            // the ?. call above.
            pendingImage = null
        }
    /**
     * Holds at most one outstanding request: pickImage sets it before launching and the picker
     * callback consumes it.
     */
    private var pendingImage: CompletableDeferred<PickedImage?>? = null

    /**
     * The deferred is stored before launch so the callback can find it, and the caller resumes
     * with the picked image or null.
     */
    private suspend fun pickImage(): PickedImage? {
        val deferred = CompletableDeferred<PickedImage?>()
        pendingImage = deferred
        imagePicker.launch("image/*")
        return deferred.await()
    }

    /**
     * Compose state, so the LaunchedEffect in renderContent that is keyed on it restarts whenever
     * onNewIntent delivers a new intent.
     */
    private var essaiIntent by mutableStateOf<Intent?>(null)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        essaiIntent = intent
    }

    /**
     * Returns without vibrating when no Vibrator service is available. The timings alternate off
     * and on: no delay, 250 ms on, 150 ms off, 250 ms on, and repeat index -1 plays the pattern
     * once.
     */
    private fun buzz() {
        val vibrator = getSystemService(Vibrator::class.java) ?: return
        // two short pulses
        vibrator.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 250, 150, 250), -1))
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        // The rotating bezel reports as a rotary encoder: its rotation goes to
        // WatchBridge and the event is consumed.
        if (event.action == MotionEvent.ACTION_SCROLL && event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
            // The axis value is negated before it reaches WatchBridge. A zero delta is dropped but
            // the event is still consumed, and the Boolean result of tryEmit is not checked.
            val delta = -event.getAxisValue(MotionEvent.AXIS_SCROLL)
            if (delta != 0f) WatchBridge.rotations.tryEmit(delta)
            return true
        }
        // Every other generic motion event keeps the default dispatch.
        return super.dispatchGenericMotionEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // draw edge-to-edge, under the system bars
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Seeds essaiIntent with the launching intent; later intents arrive through onNewIntent.
        essaiIntent = intent
        // These global hooks capture this activity instance, so code elsewhere reaches sharing,
        // image picking and the watch vibration through them; they are reassigned each time
        // onCreate runs.
        TeddShare.shareText = { subject, text -> shareText(subject, text) }
        TeddShare.shareImage = { name, image -> shareImage(name, image) }
        TeddImagePicker.pick = { pickImage() }
        // This one check decides the device label, the vibration hook, whether finance schedules
        // run and, in renderContent, which UI is shown.
        val isWatch = packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)
        if (isWatch) {
            org.dortador.project.db.AndroidDevice.label = "Montre"
            WatchBridge.buzz = { buzz() }
        }
        // One repository set is shared by the scheduler, the catch-up job, settings, sync and all
        // screens.
        val repositories = createRepositories(DatabaseDriverFactory(applicationContext))
        // finance schedules run on the phone only
        if (!isWatch) {
            lifecycleScope.launch { FinanceScheduler.runDue(repositories) }
        }
        // Both jobs run in lifecycleScope, so they are cancelled when the activity is destroyed
        // and proceed alongside the composition set up below.
        lifecycleScope.launch { runTeddCatchUp(repositories.db) }
        // the rules core, stored under files/core
        val coreSession = CoreSession(
            core = openTeddCore(File(filesDir, "core").absolutePath, "android"),
            scope = lifecycleScope,
            device = "android",
        )
        // each leaf checked or reopened is recorded in the core
        TaskHooks.leafChanged = { itemId, leaf, completed ->
            coreSession.record(
                "1ebb51ce-dca7-49b5-b657-401e32ca348d",
                if (completed) CoreFacts.parcoursLeafCompleted(itemId, leaf)
                else CoreFacts.parcoursLeafReopened(itemId, leaf),
            )
        }
        // Built with the activity itself and handed down to LoginScreen.
        val authenticator = AndroidBiometricAuthenticator(this)
        // prefs and profile are loaded before composing
        val initialPrefs = runBlocking { repositories.preferences.loadAll() }
        // ensureExists runs before get, in that order, and each call blocks the calling thread
        // until it returns. The profile stays typed as nullable and is passed on that way.
        runBlocking { repositories.userProfile.ensureExists() }
        val userProfile = runBlocking { repositories.userProfile.get() }
        // This scope is kept apart from lifecycleScope. With a SupervisorJob, one failing child
        // does not cancel the others, and nothing here cancels the scope when the activity is
        // destroyed.
        val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        setContent { renderContent(this, repositories, uiScope, isWatch, coreSession, initialPrefs, userProfile, authenticator) }
    }

    /**
     * Writes the bitmap as a quality-100 PNG under cache/share on the IO dispatcher, overwriting
     * any file of the same name, then offers it through a chooser. The ARGB_8888 copy gives
     * compress a bitmap with a fixed config. The content URI needs a FileProvider registered under
     * the authority of the package name plus ".share" that covers this directory. It returns null
     * once the chooser has been started.
     */
    private suspend fun shareImage(name: String, image: ImageBitmap): String? {
        val file = withContext(Dispatchers.IO) {
            val dir = File(cacheDir, "share").apply { mkdirs() }
            val file = dir.resolve(name)
            file.outputStream().use { image.asAndroidBitmap().copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        }
        val uri = FileProvider.getUriForFile(this@MainActivity, "$packageName.share", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Setting clipData alongside EXTRA_STREAM lets FLAG_GRANT_READ_URI_PERMISSION grant
            // read access to that URI to the receiving app.
            clipData = ClipData.newRawUri(name, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(send, "Carte de visite"))
        return null
    }

    /**
     * The subject serves both as EXTRA_SUBJECT and as the chooser title.
     */
    private fun shareText(subject: String, text: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(send, subject))
    }

    /**
     * Any exception thrown during the export becomes null instead of propagating, so the backup
     * screen gets either the written file's absolute path or null.
     */
    private fun exportJsonBackup(activity: MainActivity, repositories: TeddRepositories, date: String): String? =
        runCatching {
            exportDatabaseToJsonFile(activity.applicationContext, repositories.db).absolutePath
        }.getOrNull()

    /**
     * Same contract as exportJsonBackup, for the SQL export.
     */
    private fun exportSqlBackup(activity: MainActivity, repositories: TeddRepositories, date: String): String? =
        runCatching {
            exportDatabaseToSqlFile(activity.applicationContext, repositories.db).absolutePath
        }.getOrNull()

    /**
     * Same composition for phone and watch: the watch shows WatchApp in the
     * dark theme, the phone the login screen and then the selected section.
     */
    @Composable
    private fun renderContent(
        activity: MainActivity,
        container: TeddRepositories,
        uiScope: CoroutineScope,
        isWatch: Boolean,
        coreSession: CoreSession,
        initialPrefs: Map<String, String>,
        initialProfile: User_profile?,
        authenticator: AndroidBiometricAuthenticator,
    ) {
        // remember keeps one AppSettings for the life of this composition; initialPrefs and
        // initialProfile only seed it on the first composition.
        val settings = remember { org.dortador.project.ui.AppSettings(container.preferences, container.userProfile, initialPrefs, initialProfile) }
        // profile changes flow back into settings
        androidx.compose.runtime.LaunchedEffect(Unit) {
            // Null snapshots are skipped, so settings keep the last profile they adopted.
            container.userProfile.observe().collect { snapshot -> if (snapshot != null) settings.adoptProfile(snapshot) }
        }
        // For example, on a phone whose Build.MODEL is X1 this gives "Téléphone (X1)".
        val who = (if (isWatch) "Montre" else "Téléphone") + " (${Build.MODEL})"
        val machineKind = if (isWatch) "wear" else "android"
        // System.getenv is passed in as the environment lookup.
        val sync = rememberTeddSync(container, settings, uiScope, who, machineKind, { System.getenv(it) }, coreSession)

        CompositionLocalProvider(
            LocalServerSession provides sync.session,
            LocalAppSettings provides settings,
            LocalSyncBindings provides sync.bindings,
            LocalSupabaseConnector provides (sync.supabaseConnector ?: NoopSupabaseConnector),
            LocalCoreSession provides coreSession,
        ) {
            // Essai launch: a start intent with tedd_server, tedd_email and
            // tedd_password extras signs in by itself, only in debuggable builds.
            val pendingEssai = activity.essaiIntent
            // Keyed on the intent, so the effect reruns for each new intent. Sign-in needs all
            // three extras, a debuggable build and no connected session. A failed sign-in is only
            // printed, and the UI carries on either way.
            androidx.compose.runtime.LaunchedEffect(pendingEssai) {
                val debug = (activity.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
                val server = pendingEssai?.getStringExtra("tedd_server")
                val email = pendingEssai?.getStringExtra("tedd_email")
                val password = pendingEssai?.getStringExtra("tedd_password")
                if (debug && server != null && email != null && password != null && !sync.session.connected) {
                    println("[essai] connexion à $server avec $email…")
                    runCatching { sync.session.signIn(server, email, password) }
                        .onSuccess { println("[essai] connecté") }
                        .onFailure { println("[essai] connexion refusée : ${it.message}") }
                }
            }

            if (isWatch) {
                // The watch ignores settings.themeMode and has no login step.
                TeddTheme(ThemeMode.Dark) { WatchApp(container, sync.session) }
            } else {
                TeddTheme(settings.themeMode) {
                    // Both values use plain remember, not a saved state, so they reset to locked
                    // and Today whenever the activity and its composition are recreated.
                    var unlocked by remember { mutableStateOf(false) }
                    var section by remember { mutableStateOf(Section.Today) }
                    // Runs that end while the focus screen is not shown are recorded as it records them.
                    if (!unlocked || section != Section.Focus) rememberFocusModel(container)
                    if (!unlocked) {
                        // Only onLoginSuccess unlocks, and nothing in this composition locks
                        // again.
                        LoginScreen(container.accounts, onLoginSuccess = { unlocked = true }, authenticator = authenticator)
                    } else when (section) {
                        Section.Today -> TodayScreen(container, onNavigate = { section = it })
                        Section.Habits -> HabitsScreen(container, onNavigate = { section = it })
                        Section.Notes -> NotesScreen(container, onNavigate = { section = it })
                        Section.Projects -> ProjectsScreen(container, onNavigate = { section = it })
                        Section.Vault -> VaultScreen(container, onNavigate = { section = it })
                        Section.Admin -> AdminScreen(onNavigate = { section = it }, container = container)
                        Section.Card -> CardScreen(container, onNavigate = { section = it })
                        Section.MindMaps -> MindMapScreen(container, onNavigate = { section = it })
                        Section.Skills -> SkillsScreen(container, onNavigate = { section = it })
                        Section.Focus -> FocusScreen(container, onNavigate = { section = it })
                        Section.Finance -> FinanceScreen(container, onNavigate = { section = it })
                        Section.Portfolio -> PortfolioScreen(container, onNavigate = { section = it })
                        // The export lambdas bind this activity and container, so BackupScreen
                        // only supplies the date.
                        Section.Backup -> BackupScreen(
                            onNavigate = { section = it },
                            exportJson = { date -> activity.exportJsonBackup(activity, container, date) },
                            exportSql = { date -> activity.exportSqlBackup(activity, container, date) },
                            db = container.db,
                        )
                        else -> ObjectivesScreen(container, onNavigate = { section = it })
                    }
                }
            }
        }
    }
}
