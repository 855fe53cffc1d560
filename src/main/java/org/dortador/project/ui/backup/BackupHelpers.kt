package org.dortador.project.ui.backup

import com.valriza.db.TeddDatabase
import org.dortador.project.db.civilFromDays
import org.dortador.project.db.nowMillis
import org.dortador.project.sync.EntityKind
import org.dortador.project.sync.SyncEntityOps
import org.dortador.project.sync.SyncRunEntry

/**
 * Index 0 is January; fmtDate subtracts one from the month number to index here.
 */
private val MONTH_ABBREVIATIONS =
    listOf("jan", "fév", "mar", "avr", "mai", "juin", "juil", "août", "sep", "oct", "nov", "déc")

/**
 * Single catalogue of visible domains, each grouping persisted entity kinds into a
 * user-facing module.
 */
val BACKUP_DOMAINS: List<BackupDomain> =
    listOf(
        BackupDomain("d_profile", "Profil & préférences", "users", listOf(EntityKind.UserProfile)),
        BackupDomain(
            "d_obj",
            "Objectifs",
            "target",
            listOf(EntityKind.Category, EntityKind.Objective, EntityKind.Milestone),
        ),
        BackupDomain(
            "d_proj",
            "Projets",
            "grid",
            listOf(
                EntityKind.Organization,
                EntityKind.Project,
                EntityKind.ProjectStatus,
                EntityKind.Task,
            ),
        ),
        BackupDomain(
            "d_focus",
            "Focus & Pomodoro",
            "focus",
            listOf(
                EntityKind.FocusSession,
                EntityKind.PomodoroSession,
                EntityKind.PomodoroItem,
                EntityKind.PomodoroCheck,
            ),
        ),
        BackupDomain(
            "d_finance",
            "Finance",
            "wallet",
            listOf(
                EntityKind.FinanceAccount,
                EntityKind.FinanceCategory,
                EntityKind.FinanceTransaction,
                EntityKind.ExpenseList,
                EntityKind.ExpenseListItem,
            ),
        ),
        BackupDomain(
            "d_portfolio",
            "Portfolio & compétences",
            "cards",
            listOf(
                EntityKind.CompetenceFamily,
                EntityKind.Competence,
                EntityKind.CompetenceCriterion,
                EntityKind.PortfolioPiece,
                EntityKind.PortfolioPieceCompetence,
            ),
        ),
        BackupDomain(
            "d_notes",
            "Notes & cartes heuristiques",
            "notes",
            listOf(
                EntityKind.Notebook,
                EntityKind.Note,
                EntityKind.MindMap,
                EntityKind.MindMapNode,
                EntityKind.MindMapNodeNote,
            ),
        ),
    )

/**
 * Derives per-domain row counts from the live DB, with a rough size estimate of ~0.2 KB
 * per row.
 */
fun computeDomainStats(db: TeddDatabase): List<BackupDomainStats> =
    BACKUP_DOMAINS.map { domain ->
        val count = domain.entities.sumOf { kind -> SyncEntityOps.countAll(kind, db) }
        // Size truncates: 12 rows give 2.4, shown as 2 KB; fewer than 5 rows report 0 KB.
        BackupDomainStats(
            domain = domain,
            rowCount = count,
            sizeKb = (count * 0.2).toInt(),
        )
    }

/**
 * Computes the real signal for the "successes this month" KPI. Counts the runs that succeeded
 * or pushed rows and started on or after the 1st of the current month at 00:00 UTC.
 */
fun successesThisMonth(
    history: List<SyncRunEntry>,
    now: Long,
): Int {
    if (history.isEmpty()) return 0
    val (year, month, _) = civilFromDays((now / 86400000L).toInt())
    // Days from civil date for the 1st of the month.
    val y2 = if (month <= 2) year - 1 else year
    // Kotlin division truncates toward zero, so negative years are shifted by 399 first to floor
    // into the right 400-year era.
    val era = (if (y2 >= 0) y2 else y2 - 399) / 400
    val yoe = (y2 - era * 400).toLong()
    val doy = ((if (month > 2) month - 3 else month + 9) * 153L + 2) / 5
    // Days from 1970-01-01 to the 1st of the month. The day term is dropped because d - 1 is zero.
    // For March 2024: era 5, yoe 24, doy 0, giving 19783 days, which is 2024-03-01.
    val firstOfMonthMs = (era * 146097L + (yoe / 4 + 365 * yoe - yoe / 100 + doy) - 719468L) * 86400000L
    // A run counts if it pushed rows, even when it is not marked successful.
    return history.count { (it.success || it.pushedCount > 0) && it.startedAt >= firstOfMonthMs }
}

/**
 * Computes the human label for the "next automatic backup" field shown in the auto-backup
 * controls card. Keeps local-only and cloud-available states honest.
 */
fun nextScheduledLabel(
    cloudAvailable: Boolean,
    cloudEnabled: Boolean,
    autoEnabled: Boolean,
    frequency: BackupFrequency,
    lastSyncAt: Long?,
    now: Long,
): String {
    if (!cloudAvailable) return "Relie d'abord Supabase"
    if (!cloudEnabled) return "Synchro coupée"
    if (!autoEnabled) return "Manuelle uniquement"
    val freq = frequencyToIntervalMs(frequency)
    // Use last sync + frequency as a watchdog approximation: if no last sync, start now.
    val basis = lastSyncAt ?: now
    // This is the time remaining from now; zero or negative means the run is due. With no last
    // sync, basis equals now, so the full interval shows, e.g. Weekly gives "Dans 7 jours".
    val nextMs = basis + freq - now
    if (nextMs <= 0) return "Maintenant"
    // Each unit truncates: 90 minutes shows "Dans 1 h" and 36 hours shows "Dans 1 jour".
    val mins = nextMs / (60 * 1000)
    val hours = mins / 60
    val days = hours / 24
    return when {
        days >= 2 -> "Dans $days jours"
        days == 1L -> "Dans 1 jour"
        hours >= 2 -> "Dans $hours h"
        hours == 1L -> "Dans 1 h"
        else -> "Dans $mins min"
    }
}

fun frequencyToIntervalMs(frequency: BackupFrequency): Long =
    when (frequency) {
        BackupFrequency.Daily -> 24L * 60 * 60 * 1000
        BackupFrequency.Weekly -> 7L * 24 * 60 * 60 * 1000
        // These are fixed day counts, not calendar months.
        BackupFrequency.TwiceMonthly -> 15L * 24 * 60 * 60 * 1000
        BackupFrequency.Monthly -> 30L * 24 * 60 * 60 * 1000
    }

/** Formats epoch milliseconds as a UTC `yyyy-MM-ddTHH:mm:ss` string. */
fun epochToIsoMinutes(epochMs: Long): String {
    val totalSeconds = epochMs / 1000L
    val days = (totalSeconds / 86400L).toInt()
    var secondsOfDay = (totalSeconds % 86400L).toInt()
    // The remainder is negative for times before 1970; adding a day keeps the hour in 0..23.
    if (secondsOfDay < 0) secondsOfDay += 86400
    val hour = secondsOfDay / 3600
    val minute = secondsOfDay % 3600 / 60
    val second = secondsOfDay % 60
    val (year, month, day) = civilFromDays(days)
    return year.toString().padStart(4, '0') + "-" + month.toString().padStart(2, '0') + "-" +
        day.toString().padStart(2, '0') + "T" + hour.toString().padStart(2, '0') + ":" +
        minute.toString().padStart(2, '0') + ":" + second.toString().padStart(2, '0')
}

/**
 * Renders an ISO minute-precision string into a short French date (e.g. `"13 juin 2026"`).
 */
fun fmtDate(iso: String): String {
    // Needs at least "yyyy-MM-dd"; shorter input throws, and a non-numeric month throws on toInt.
    val year = iso.substring(0, 4)
    val monthIdx = iso.substring(5, 7).toInt() - 1
    // Leading zeros are dropped, so "05" becomes "5"; an all-zero day stays "0" instead of empty.
    val day = iso.substring(8, 10).trimStart('0').ifEmpty { "0" }
    // A month outside 01..12 renders as "?" rather than throwing.
    val month = if (monthIdx in MONTH_ABBREVIATIONS.indices) MONTH_ABBREVIATIONS[monthIdx] else "?"
    return "$day $month $year"
}

fun fmtDayLabel(
    iso: String,
    today: String,
): String {
    // Both arguments must be date-only, since "T00:00" is appended to supply the time.
    val d = isoToEpochMinutes("${iso}T00:00")
    val t = isoToEpochMinutes("${today}T00:00")
    // Both sides are midnight, so the difference is a whole day count. A future date (negative) or
    // one three or more days back falls through to the full date.
    val diff = (t - d) / (24 * 60)
    return when (diff) {
        0L -> "Aujourd'hui"
        1L -> "Hier"
        2L -> "Avant-hier"
        else -> fmtDate(iso)
    }
}

/**
 * Converts an ISO datetime prefix into epoch-minutes. Missing hour and minute parts
 * default to zero.
 */
fun isoToEpochMinutes(iso: String): Long {
    val y = iso.substring(0, 4).toInt()
    val m = iso.substring(5, 7).toInt()
    val d = iso.substring(8, 10).toInt()
    // Time parts are read only when the string reaches them, so "yyyy-MM-dd" alone maps to
    // midnight.
    val hh = if (iso.length >= 13) iso.substring(11, 13).toInt() else 0
    val mm = if (iso.length >= 16) iso.substring(14, 16).toInt() else 0
    // Days from civil date, counted since 1970-01-01.
    val y2 = if (m <= 2) y - 1 else y
    val era = (if (y2 >= 0) y2 else y2 - 399) / 400
    val yoe = (y2 - era * 400).toLong()
    // Months are counted from March so the leap day falls last; (153 * m + 2) / 5 gives each
    // month's starting day offset.
    val doy = ((153 * (if (m > 2) m - 3 else m + 9) + 2) / 5 + d - 1).toLong()
    val doe = yoe * 365 + yoe / 4 - yoe / 100 + doy
    // 719468 is the day count from 0000-03-01 to 1970-01-01, turning the March-based era count
    // into epoch days.
    val days = era.toLong() * 146097 + doe - 719468
    return days * (24 * 60) + hh * 60 + mm
}

/** Day label of [iso] relative to the current UTC date. */
fun fmtDayLabel(iso: String): String {
    // Today's date is taken in UTC, not the device time zone.
    val (year, month, day) = civilFromDays((nowMillis() / 86400000L).toInt())
    return fmtDayLabel(
        iso,
        year.toString().padStart(4, '0') + "-" + month.toString().padStart(2, '0') + "-" +
            day.toString().padStart(2, '0'),
    )
}

/**
 * Maps the per-domain stats into the existing [BackupModule] card model. A domain is enabled when
 * at least one included table has local rows.
 */
fun List<BackupDomainStats>.toUiModules(): List<BackupModule> =
    map { stats ->
        BackupModule(
            id = stats.domain.id,
            name = stats.domain.name,
            icon = stats.domain.icon,
            enabled = stats.rowCount > 0,
            sizeKb = stats.sizeKb,
            rowCount = stats.rowCount,
        )
    }
