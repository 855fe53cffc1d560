package org.dortador.project.ui.today

import com.valriza.db.Finance_account
import com.valriza.db.Finance_transaction
import com.valriza.db.Focus_session
import com.valriza.db.Task

// ═══════════════════════════════════════════════════════════════
//
//  TODAY HELPERS
//
//  Calendar arithmetic is done with stdlib-only epoch-day math.

// ── Time helper data ───────────────────────────────────────────


internal fun friendlyGreeting(now: String = getTODAY_HOME_NOW()): String {
    if (now.length >= 13) {
        // Reads HH from "YYYY-MM-DDTHH:mm". Short or non-numeric input falls back to "Bonjour".
        val h = now.substring(11, 13).toIntOrNull() ?: return "Bonjour"
        when (h) {
            in 0..4 -> return "Bonne nuit"
            in 5..11 -> return "Bonjour"
            in 12..17 -> return "Bon après-midi"
            else -> return "Bonsoir"
        }
    }
    
    return "Bonjour"
}
val DAY_NAMES_FR: List<String> = listOf(
    "Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi", "Dimanche",
)

val MONTH_NAMES_FR: List<String> = listOf(
    "janvier", "février", "mars", "avril", "mai", "juin",
    "juillet", "août", "septembre", "octobre", "novembre", "décembre",
)

// ── Public helpers ─────────────────────────────────────────────

// Epoch days → "YYYY-MM-DD" (proleptic Gregorian calendar).
internal fun isoFromEpochDays(days: Long): String {
    // Shifts the epoch so day 0 is 1 March of year 0, putting the leap day at the end of each
    // shifted year. Example: days = 0 gives era 4, doe 135080, yoe 369, doy 306, mp 10, which is
    // "1970-01-01".
    val z = days + 719_468L
    // Floor division, so negative days still map to the earlier 400-year era of 146097 days.
    val era = (if (z >= 0L) z else z - 146_096L) / 146_097L
    val doe = (z - era * 146_097L).toInt()
    val yoe = (doe - doe / 1460 + doe / 36_524 - doe / 146_096) / 365
    val y = (era * 400 + yoe).toInt()
    val doy = doe - (365 * yoe + yoe / 4 - yoe / 100)
    val mp = (5 * doy + 2) / 153
    val d = doy - (153 * mp + 2) / 5 + 1
    // mp counts months from March, so mp 10 and 11 are January and February of the next year.
    val m = if (mp < 10) mp + 3 else mp - 9
    val year = if (m <= 2) y + 1 else y
    return "$year-${m.toString().padStart(2, '0')}-${d.toString().padStart(2, '0')}"
}

// Last [n] days, oldest→newest, anchored on [today].
internal fun lastNDaysIso(n: Int, today: String = TODAY_HOME_ISO): List<String> {
    val todayDays = TodayDate.fromIso(today).toLong()
    // For n = 3 this gives today-2, today-1, today. A non-positive n gives an empty list.
    return (0 until n).map { i -> isoFromEpochDays(todayDays - (n - 1 - i)) }
}

// Days-left for a task's due date. Negative = overdue.
internal fun daysLeft(dueDate: String?, today: String = TODAY_HOME_ISO): Long? {
    if (dueDate != null && dueDate.isNotBlank() && dueDate.length >= 10) {
        // Only a bad due date yields null; an unparseable today still throws.
        val todayDays = TodayDate.fromIso(today).toLong()
        // unparseable due dates → null.
        val dueDays = try {
            TodayDate.fromIso(dueDate.substring(0, 10)).toLong()
        } catch (t: Throwable) {
            return null
        }
        return dueDays - todayDays
    }
    return null
}

// Open tasks due within 7 days (or overdue), earliest due first, then by order. Up to [max].
internal fun focusPool(tasks: List<Task>, max: Int = 6): List<Task> =
    tasks
        .filter { it.is_deleted == 0L && it.status != "done" }
        .filter {
            val left = daysLeft(it.due_date)
            left != null && left <= 7L
        }
        .sortedWith(compareBy<Task> { it.due_date ?: "9999-99-99" }.thenBy { it.order_index })
        .take(max)

// 0-100, truncated.
internal fun computeDayScore(todayTasksOpen: Int, todayTasksDone: Int): Int {
    val total = todayTasksOpen + todayTasksDone
    if (total == 0) return 0
    // Truncates rather than rounds. For example, 2 done of 3 gives 66.
    return ((todayTasksDone.toDouble() / total) * 100).toInt().coerceIn(0, 100)
}

// Last [n] days, oldest→newest, of minutes of focus per day.
internal fun focusMinutesLastDays(n: Int, sessions: List<Focus_session>): List<Int> {
    val isos = lastNDaysIso(n)
    TodayDate.fromIso(TODAY_HOME_ISO)
    return isos.map { iso ->
        val epochDay = TodayDate.fromIso(iso)
        sessions.filter { s -> s.is_deleted == 0L }
            // started_at may be stored in ms or in s since epoch
            .filter { s -> s.started_at / 86_400_000L == epochDay || s.started_at / 86_400L == epochDay }
            .sumOf { it.focus_minutes.toInt() }
    }
}

internal val TODAY_HOME_ISO: String get() = org.dortador.project.db.TODAY_ISO
internal fun getTODAY_HOME_NOW(): String = "${org.dortador.project.db.TODAY_ISO}T09:41"

// (income, expense) totals of an account for the month [ym] ("YYYY-MM").
internal fun monthFinanceStats(
    txns: List<Finance_transaction>,
    accountId: String,
    ym: String = TODAY_HOME_ISO.substring(0, 7),
): Pair<Long, Long> {
    val filtered = txns
        .filter { it.is_deleted == 0L && it.account_id == accountId && it.date.startsWith(ym) }
    val incomeCents = filtered.filter { it.type == "income" }.sumOf { it.amount }
    val expenseCents = filtered.filter { it.type == "expense" }.sumOf { it.amount }
    return Pair(incomeCents, expenseCents)
}
// Last [n] days, oldest→newest balance series for a given account.
//
// Transactions are bucketed by date string once, then the day range is
// walked backward from today, mutating a running balance.
internal fun balanceLastDays(
    n: Int,
    account: Finance_account?,
    txns: List<Finance_transaction>,
): List<Long> {
    if (account == null) return List(n) { 0L }
    val isos = lastNDaysIso(n)
    val todayIso = TODAY_HOME_ISO
    // Transactions of this account grouped by date:
    //
    //   balance(t=today) = balance(t-1) + Σ deltas[today]
    //   balance(t) = balance(t+1) - Σ deltas[t+1]
    val perAccount = txns
        .filter { it.is_deleted == 0L && it.account_id == account.id }
    // Keys are the raw date strings, so a transaction only counts on a day whose ISO string equals
    // its date exactly.
    val dayDelta = perAccount.groupBy { it.date }
    val byDate = dayDelta
    val out = HashMap<String, Long>(n + 1)
    // Start at today: balance(today) = account.balance (what's in DB now)
    out[todayIso] = account.balance
    var carry = account.balance
    var prev = todayIso
    // Walks from newest to oldest. Each earlier day is the later day's balance minus that later
    // day's net delta. Example: balance 1000 with +200 income today gives 800 yesterday.
    for (iso in isos.reversed()) {
        if (iso == todayIso) {
            out[iso] = account.balance
            continue
        }
        // Walk backward: balance(iso) = balance(prev) - delta(prev)
        val entries = byDate[prev] ?: kotlin.collections.emptyList<Finance_transaction>()
        val delta = entries.fold(0L) { acc, t ->
            acc + (if (t.type == "income") t.amount else -t.amount)
        }
        carry -= delta // reverse the delta that landed on `prev`
        out[iso] = carry
        prev = iso
    }
    return isos.map { out[it] ?: account.balance }
}

// "Lundi 19 mai" from an ISO date.
internal fun shortFriendlyToday(iso: String = TODAY_HOME_ISO): String {
    val d = TodayDate.fromIso(iso)
    val dowMondayZero = TodayDate.dowMondayZero(d)
    // Drops the leading zero, so "05" becomes "5".
    val day = iso.substring(8, 10).trimStart('0').ifEmpty { "0" }
    val month = MONTH_NAMES_FR.getOrNull((iso.substring(5, 7).toIntOrNull() ?: 1) - 1) ?: ""
    return "${DAY_NAMES_FR[dowMondayZero]} $day $month"
}

// Greeting based on time-of-day. Returns "Bonjour A" / "Bonsoir A".
internal fun greetingForUser(name: String = "Léa", now: String = getTODAY_HOME_NOW()): String {
    return "${friendlyGreeting(now)} $name"
}

// "20 mai" / "13 jui" — day and 3-letter month name, without year.
internal fun fmtDueShort(dueDate: String?): String {
    if (dueDate == null || dueDate.isBlank() || dueDate.length < 10) return ""
    val day = dueDate.substring(8, 10).trimStart('0').ifEmpty { "0" }
    val m = (dueDate.substring(5, 7).toIntOrNull() ?: 1) - 1
    val mon = MONTH_NAMES_FR.getOrNull(m)?.take(3) ?: ""
    return "$day $mon"
}

// "HH:mm" from an ISO datetime.
internal fun fmtTime(now: String = getTODAY_HOME_NOW()): String =
    if (now.length >= 16) now.substring(11, 16) else now

// Provenance badge derived from the task's parent_kind.
internal fun Task.source(): TaskSource = when (parent_kind) {
    "milestone" -> TaskSource.Obj
    "project" -> TaskSource.Prj
    else -> TaskSource.Lib
}
