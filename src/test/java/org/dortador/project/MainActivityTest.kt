/*
 * An abstract base holds the shared fixtures and six job functions, and each concrete subclass at
 * the end runs exactly one job under its own screen qualifiers. Building a test object creates the
 * repositories, empties every table and then starts a server stub with two accounts, in that
 * order. Jobs drive MainActivity through ComposeHarness, wait on conditions with until, and check
 * results in the database and preferences through the same repositories. unlocked() chooses signup
 * or login from whether an account exists, so the first call in a job signs up and later ones log
 * in; close() tears down every launched activity and the stub.
 */
package org.dortador.project

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Vibrator
import android.view.InputDevice
import android.view.MotionEvent
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.lifecycle.lifecycleScope
import app.cash.sqldelight.db.QueryResult
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.dortador.project.card.BusinessCard
import org.dortador.project.card.TeddShare
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.TaskHooks
import org.dortador.project.db.createRepositories
import org.dortador.project.db.deviceLabel
import org.dortador.project.db.nowMillis
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.admin.TeddImagePicker
import org.dortador.project.ui.focus.FocusTimerController
import org.dortador.project.ui.nav.Section
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.TeddServerStub
import java.io.File

/**
 * The app from its start: MainActivity launched as the system launches it. One job per class
 * below: the app's background work outlives a test, and each class runs in a fresh JVM.
 */
@OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
abstract class MainActivityTest {
    protected val app = RuntimeEnvironment.getApplication()
    /**
     * Built before the init block below runs, and used by the jobs both to seed data and to check
     * what the activity stored.
     */
    protected val repos = createRepositories(DatabaseDriverFactory(app))

    init {
        // The database outlives a test in this JVM: each test starts from empty tables.
        val driver = DatabaseDriverFactory(app).createDriver()
        // Lists every user table, leaving out names starting with sqlite_ and android_metadata;
        // the cursor loop collects column 0 of each row while next() reports another row.
        val tables = driver.executeQuery(null, "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", { c ->
            QueryResult.Value(buildList { while (c.next().value) add(c.getString(0)!!) })
        }, 0).value
        // Each name is double-quoted so it is read as an identifier; only rows are deleted, so the
        // tables and their schema stay.
        tables.forEach { driver.execute(null, "DELETE FROM \"$it\"", 0) }
    }
    /**
     * Started as the object is built and stopped in close(); it knows two accounts: supra with
     * role supra_user and lea with role user.
     */
    protected val stub = TeddServerStub(listOf(Triple("supra@tedd.local", "supra-pass", "supra_user"), Triple("lea@tedd.local", "lea-pass", "user"))).start()
    /**
     * Every harness from launch(), so close() can shut each one down even when a job fails midway.
     */
    protected val launched = mutableListOf<ComposeHarness>()

    /** A text each screen shows (the stand-in screens show the same). */
    protected val probes = mapOf(
        Section.Today to "Pool focus →", Section.Focus to "Ajouter", Section.Portfolio to "Recueil",
        Section.Objectives to "Toutes les années", Section.Notes to "Chercher dans les notes", Section.MindMaps to "Nouvelle carte",
        Section.Habits to "Aucune observation", Section.Finance to "Aucun compte", Section.Vault to "Aucun trousseau",
        Section.Card to "Montre-la, fais scanner le code", Section.Backup to "Exporter en JSON", Section.Admin to "Back-office",
    )

    @After
    fun close() {
        // WindowRecomposerPolicy is process-wide, so the lifecycle-aware factory is restored for
        // whatever composes next in this JVM.
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
        // runCatching keeps one activity that fails to pause, stop or destroy from skipping the
        // rest and the stub's stop.
        launched.forEach { runCatching { it.controller.pause().stop().destroy() } }
        stub.stop()
    }

    /**
     * The harness is recorded before it is returned, so close() reaches it even if the job then
     * fails.
     */
    protected fun launch(intent: Intent? = null) = ComposeHarness(MainActivity::class.java, intent).also { launched += it }

    /** The card's two fields, saved in the profile's bio. */
    protected fun saveCard() = runBlocking {
        // ensureExists comes first so that get() finds a row and the !! does not throw.
        repos.userProfile.ensureExists()
        val p = repos.userProfile.get()!!
        // Every argument but the encoded card is the profile's current value, so the update
        // changes only that one field.
        repos.userProfile.update(p.fullname, p.email, p.avatar_url, BusinessCard.encode(BusinessCard(name = "Léa", phone = "0600")), p.language, p.theme_mode,
            p.finance_default_period, p.finance_default_currency, p.pomodoro_focus_min, p.pomodoro_short_break_min, p.pomodoro_long_break_min,
            p.notify_habits, p.notify_deadlines, p.notify_pomodoro_end, p.notify_budget_alerts)
    }

    /**
     * Blocks on the read so the result can be used inside until conditions and assertions.
     */
    protected fun pref(key: String) = runBlocking { repos.preferences.get(key) }

    /** Launches and unlocks: signup on the first start, the password form after. */
    protected fun unlocked(h: ComposeHarness = launch()): ComposeHarness {
        // Decided before the screen is read: with no stored account the signup form is expected,
        // otherwise the login form showing the stored e-mail.
        val signup = runBlocking { !repos.accounts.hasAccount() }
        // Ready once the switch to the password form is offered or the form itself shows; && binds
        // tighter than ||, so the field count and the button or e-mail are checked together.
        h.until(what = "login") {
            h.has("Utiliser le mot de passe") ||
                // Logging in, the form counts once the stored e-mail fills it (the biometric mode may come then).
                h.nodes().count { it.config.getOrNull(SemanticsActions.SetText) != null } >= 2 && h.has(if (signup) "Créer mon compte" else "lea@exemple.org")
        }
        // When the biometric mode came up, switch to the password form and wait again for its two
        // text fields.
        if (h.has("Utiliser le mot de passe")) {
            h.click("Utiliser le mot de passe")
            h.until(what = "password form") { h.nodes().count { it.config.getOrNull(SemanticsActions.SetText) != null } >= 2 }
        }
        // Signup fills the e-mail, the password and its repeat; login fills the e-mail and the
        // same password that the earlier signup used.
        if (signup) {
            h.type(0, "lea@exemple.org"); h.type(1, "secret"); h.type(2, "secret"); h.click("Créer mon compte")
        } else {
            h.type(0, "lea@exemple.org"); h.type(1, "secret"); h.click("Se connecter")
        }
        // Today reads "Tâches du jour" on wide screens (bento), "Pool focus →" on compact ones.
        h.until(what = "Today") { h.has(probes.getValue(Section.Today)) || h.has("Tâches du jour") }
        // Returned so a call can chain, as in unlocked().opens(section).
        return h
    }

    /**
     * Clicks the entry by its label, then waits for the section's probe text; getValue throws for
     * a section that is missing from probes.
     */
    protected fun ComposeHarness.opens(section: Section, label: String = section.label) {
        click(label)
        until(what = "$section") { has(probes.getValue(section)) }
    }

    /**
     * Matches the label of a node's click action, not its shown text, invokes that action
     * directly, then lets the UI settle.
     */
    protected fun ComposeHarness.clickLabelled(label: String) {
        until(what = label) { nodes().any { it.config.getOrNull(SemanticsActions.OnClick)?.label == label } }
        nodes().first { it.config.getOrNull(SemanticsActions.OnClick)?.label == label }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    fun firstStartSignsUpThenEachRailSectionOpensItsScreenAndAdminOnlyForSupra() {
        val first = launch()
        first.until(what = "signup") { first.has("Crée ton compte") }
        unlocked(first)
        // A fresh local signup is not supra, so no Admin entry may show.
        first.until { !first.has("Admin") }
        saveCard()
        // Each from Today's rail, in a new launch, so no screen depends on another's bar.
        for (section in listOf(Section.Focus, Section.Portfolio, Section.Objectives, Section.Notes, Section.MindMaps, Section.Habits, Section.Finance, Section.Vault, Section.Card)) {
            // Each pass launches a new activity; the account now exists, so every one of these
            // logs in rather than signs up.
            unlocked().opens(section)
        }
    }

    fun bottomBarAndPlusSheetOpenTheirScreens() {
        // The tables are empty at this point, so the first unlocked() below signs up and later
        // ones log in.
        saveCard()
        for (section in listOf(Section.Focus, Section.Objectives, Section.Notes, Section.Habits, Section.Finance)) unlocked().opens(section)
        // These sections open from the Plus sheet, whose labels differ from each section's own
        // label, so the label is passed to opens.
        for ((section, label) in listOf(Section.Portfolio to "Portfolio", Section.MindMaps to "Cartes mentales", Section.Vault to "Coffre", Section.Card to "Carte de visite", Section.Backup to "Sauvegarde et synchro")) {
            val h = unlocked()
            h.click("Plus")
            // The sheet counts as open once its heading PLUS shows.
            h.until(what = "Plus sheet") { h.has("PLUS") }
            h.until { !h.has("Admin") }
            h.opens(section, label)
        }
    }

    /**
     * A launch intent carrying the stub's URL and the given credentials as extras.
     */
    protected fun essai(email: String, password: String) = Intent(app, MainActivity::class.java)
        .putExtra("tedd_server", stub.url).putExtra("tedd_email", email).putExtra("tedd_password", password)

    fun debugSignInThroughIntentExtrasAgainOnANewIntentThenAdminForSupra() {
        // Set before the first launch, so the activity already runs as a debuggable app when it
        // reads the extras.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        // A wrong password first: the app must stay on signup and store no refresh token.
        val h = launch(essai("supra@tedd.local", "faux"))
        h.until(what = "signup") { h.has("Crée ton compte") }
        // About half a second of idling (50 rounds with 10 ms sleeps) gives a failing sign-in time
        // to settle before the check that nothing was stored.
        repeat(50) { h.idle(); Thread.sleep(10) }
        assertNull(pref("server.refresh_token"))
        // The running activity receives a second intent, now carrying the right password for
        // supra.
        h.controller.newIntent(essai("supra@tedd.local", "supra-pass"))
        h.until(what = "signed in") { pref("server.refresh_token") != null }
        // The stored role must be the one the stub gives supra.
        h.until(what = "role") { pref("server.role") == "supra_user" }
        // The local unlock follows, and the Admin section must open, showing Back-office.
        unlocked(h).opens(Section.Admin)
    }

    fun shareStartsTheChooserAndThePickerResultReachesTheCaller() {
        val h = unlocked()
        val shadow = shadowOf(h.activity)
        // The share hook is nullable; !! fails the test if the activity has not set it.
        TeddShare.shareText!!("Carte", "Léa · Tedd")
        // The started intent wraps the text intent in EXTRA_INTENT; its text and MIME type are
        // checked as one pair.
        val text = shadow.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Léa · Tedd" to "text/plain", text.getStringExtra(Intent.EXTRA_TEXT) to text.type)

        // Shares an 8×8 bitmap and expects null back from the hook.
        assertNull(runBlocking { TeddShare.shareImage!!("carte.png", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).asImageBitmap()) })
        val chooser = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The image reaches the chooser as a content URI under the app's share authority.
        val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("org.dortador.project.share", uri.authority)
        // The bitmap must have been written to share/carte.png in the cache directory.
        assertTrue(File(app.cacheDir, "share/carte.png").length() > 0)

        // These bytes go into pick.png and must come back unchanged from the picker on success.
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A)
        val file = File(app.cacheDir, "pick.png").apply { writeBytes(png) }
        for (result in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            // pick suspends until the activity result arrives, so it runs as a deferred in the
            // activity's scope while the test answers the request.
            val picked = h.activity.lifecycleScope.async { TeddImagePicker.pick!!() }
            h.idle()
            val request = shadow.nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            // OK returns the file's URI as data; cancel returns no data.
            shadow.receiveResult(request.intent, result, if (result == Activity.RESULT_OK) Intent().setData(Uri.fromFile(file)) else null)
            h.until(what = "picked") { picked.isCompleted }
            val image = picked.getCompleted()
            // A pick yields the file's bytes; a cancel yields null.
            if (result == Activity.RESULT_OK) assertArrayEquals(png, image!!.bytes) else assertNull(image)
        }
    }

    fun watchShowsFocusCardAndAccountWithoutLogin() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WATCH, true)
        runBlocking {
            // A server URL and one quick focus task for today are stored before launch; no account
            // is created, yet no signup may show.
            repos.preferences.set("server.url", stub.url)
            repos.pomodoro.addQuick(TODAY_ISO, "Réviser")
        }
        saveCard()
        val h = launch()
        h.until(what = "focus page") { h.has("Focus") && h.has("1 tâche") }
        h.until { !h.has("Créer mon compte") }
        // Scrolls the first vertically scrollable list to item 2, where today's items show, and
        // later back to item 0 for the timer face.
        h.nodes().first { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }.config[SemanticsActions.ScrollToIndex].action!!.invoke(2)
        h.until(what = "today's items") { h.has("Tâches du jour") && h.has("Réviser") }
        h.nodes().first { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }.config[SemanticsActions.ScrollToIndex].action!!.invoke(0)
        h.until(what = "timer face") { h.has("25 min") }
        h.clickLabelled("Démarrer")
        // The running column is a Long: 1 while a run is on, 0 once it has stopped.
        h.until(what = "started") { runBlocking { repos.timerState.current() }?.running == 1L }
        h.clickLabelled("Pause")
        // The pause counts once paused_at is set and the button has become Reprendre.
        h.until(what = "paused") { runBlocking { repos.timerState.current() }?.paused_at != null && h.nodes().any { it.config.getOrNull(SemanticsActions.OnClick)?.label == "Reprendre" } }
        h.clickLabelled("Reprendre")
        h.until(what = "resumed") { runBlocking { repos.timerState.current() }?.paused_at == null }
        h.clickLabelled("Arrêter")
        h.until(what = "stopped") { runBlocking { repos.timerState.current() }?.running == 0L }

        // The timer's end buzzes.
        val row = runBlocking { repos.timerState.current() }!!
        // Adopts a run that started 26 minutes ago with 25 planned: 1,560,000 ms elapsed against
        // 1,500,000 ms planned, so it is already one minute past its end.
        FocusTimerController.adopt(row.copy(running = 1L, started_at = nowMillis() - 26 * 60_000L, planned_minutes = 25L, paused_at = null), deviceLabel)
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        // The pattern alternates off and on durations: no wait, a 250 ms buzz, a 150 ms pause,
        // then a 250 ms buzz.
        h.until(what = "buzz") { vibrator.pattern?.contentEquals(longArrayOf(0, 250, 150, 250)) == true }

        // The bezel turns one page per event: the card's QR, then the account page.
        fun rotate() {
            // One rotary-encoder scroll event with a single pointer and AXIS_SCROLL at -1.
            val ev = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, arrayOf(MotionEvent.PointerProperties()),
                arrayOf(MotionEvent.PointerCoords().apply { setAxisValue(MotionEvent.AXIS_SCROLL, -1f) }), 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_ROTARY_ENCODER, 0)
            assertTrue(h.activity.dispatchGenericMotionEvent(ev))
        }
        rotate()
        h.until(what = "card page") { !h.has("Réviser") }
        // With the card saved, the card page shows neither the fill-in prompt nor the too-long
        // message.
        h.until { !(h.has("Remplis ta carte") || h.has("trop longue")) }
        rotate()
        h.until(what = "account page") { h.has("Serveur") }
        // Fields 1 and 2 get lea's credentials from the stub.
        h.type(1, "lea@tedd.local"); h.type(2, "lea-pass")
        // The account page's list composes what is on screen: scroll it down to [text].
        fun reach(text: String) = h.until(what = text) {
            // When the text is absent, the last scrollable list is scrolled 300 px down and false
            // is returned, so until checks again after each scroll.
            h.has(text) || false.also {
                val list = h.nodes().last { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
                list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 300f)
            }
        }
        reach("Se connecter")
        h.click("Se connecter")
        h.until(what = "signed in") { h.has("Synchronisée") }
        reach("Synchroniser")
        h.click("Synchroniser")
        // The sync has run once the sync_last_at preference is set.
        h.until(what = "synced") { pref("sync_last_at") != null }
        reach("Se déconnecter")
        h.click("Se déconnecter")
        // Signing out clears the refresh token and brings back the server form.
        h.until(what = "signed out") { h.has("Serveur") && pref("server.refresh_token") == null }
    }

    fun startRunsSchedulersRecordsRunsOffTheFocusScreenAndLeavesInTheCore() {
        // Seeds a monthly expense list that resets from 2020-01-01, a done daily task due three
        // days ago, and a focus item taken from that task.
        val (listId, taskId, itemId) = runBlocking {
            val list = repos.expenseLists.createList("Courses")
            repos.expenseLists.setRecurrence(list, "monthly", "reset", "2020-01-01")
            val task = repos.tasks.create(ParentKind.Standalone, "Écrire", null, status = "done", dueDate = java.time.LocalDate.parse(TODAY_ISO).minusDays(3).toString(), recurrence = "daily")
            Triple(list, task, repos.pomodoro.addFromSource(TODAY_ISO, "action", task)!!)
        }
        val h = unlocked()
        // ISO dates compare as strings in date order, so the list's next reset must have moved
        // from its 2020 start to a date after today.
        h.until(what = "finance schedule") { repos.db.expenseListQueries.selectById(listId).executeAsOne().next_reset_date!! > TODAY_ISO }
        // The daily task done three days ago must come forward to today and go back to pending.
        h.until(what = "recurrence catch-up") { repos.db.taskQueries.selectById(taskId).executeAsOne().let { it.due_date == TODAY_ISO && it.status == "pending" } }

        // A run ending on Today (the focus screen not shown) is recorded with its minutes.
        val row = runBlocking { repos.timerState.start(25, itemId, null, deviceLabel); repos.timerState.current() }!!
        // Moved 26 minutes back, so the run is past its end with no focus screen on display.
        FocusTimerController.adopt(row.copy(started_at = nowMillis() - 26 * 60_000L), deviceLabel)
        h.until(what = "run recorded") { repos.db.focusSessionQueries.selectAll().executeAsList().isNotEmpty() }
        // The task gets the 25 planned minutes, not the 26 that elapsed.
        h.until(what = "real minutes") { repos.db.taskQueries.selectById(taskId).executeAsOne().real_minutes == 25L }

        // Reports a completed leaf through the task hook; it must reach the core's journal under
        // files/core.
        runBlocking { TaskHooks.leafChanged!!("skill-1", "leaf-1", true) }
        val journal = File(app.filesDir, "core/journal.jsonl")
        h.until(what = "leaf in the core") { journal.exists() && journal.readText().contains("ParcoursLeafCompleted") }
    }
}

/**
 * A wide screen, where sections open from the rail.
 */
@Config(qualifiers = "w1280dp-h800dp")
class MainActivityRailTest : MainActivityTest() { @Test fun job() = firstStartSignsUpThenEachRailSectionOpensItsScreenAndAdminOnlyForSupra() }

/**
 * Robolectric's default, compact screen, where sections open from the bottom bar and the Plus
 * sheet.
 */
class MainActivityBottomBarTest : MainActivityTest() { @Test fun job() = bottomBarAndPlusSheetOpenTheirScreens() }

@Config(qualifiers = "w1280dp-h800dp")
class MainActivityDebugSignInTest : MainActivityTest() { @Test fun job() = debugSignInThroughIntentExtrasAgainOnANewIntentThenAdminForSupra() }

class MainActivityShareTest : MainActivityTest() { @Test fun job() = shareStartsTheChooserAndThePickerResultReachesTheCaller() }

/**
 * A small square screen; the job adds the watch feature itself.
 */
@Config(qualifiers = "w240dp-h240dp")
class MainActivityWatchTest : MainActivityTest() { @Test fun job() = watchShowsFocusCardAndAccountWithoutLogin() }

class MainActivityStartJobsTest : MainActivityTest() { @Test fun job() = startRunsSchedulersRecordsRunsOffTheFocusScreenAndLeavesInTheCore() }
