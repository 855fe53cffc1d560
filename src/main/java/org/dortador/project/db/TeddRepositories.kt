package org.dortador.project.db

import com.valriza.db.TeddDatabase
import org.dortador.project.db.repo.AccountRepository
import org.dortador.project.db.repo.AssetRepository
import org.dortador.project.db.repo.CategoryRepository
import org.dortador.project.db.repo.CravingRepository
import org.dortador.project.db.repo.ExpenseListRepository
import org.dortador.project.db.repo.FinanceAccountRepository
import org.dortador.project.db.repo.FinanceCategoryRepository
import org.dortador.project.db.repo.FinanceTransactionRepository
import org.dortador.project.db.repo.FlashcardRepository
import org.dortador.project.db.repo.FocusSessionRepository
import org.dortador.project.db.repo.KeychainRepository
import org.dortador.project.db.repo.MilestoneRepository
import org.dortador.project.db.repo.MindMapRepository
import org.dortador.project.db.repo.NoteRepository
import org.dortador.project.db.repo.NotebookRepository
import org.dortador.project.db.repo.ObjectiveProgressHistoryRepository
import org.dortador.project.db.repo.ObjectiveReflectionRepository
import org.dortador.project.db.repo.ObjectiveRepository
import org.dortador.project.db.repo.OrganizationRepository
import org.dortador.project.db.repo.PomodoroCheckRepository
import org.dortador.project.db.repo.PomodoroItemRepository
import org.dortador.project.db.repo.PomodoroSessionRepository
import org.dortador.project.db.repo.PortfolioRepository
import org.dortador.project.db.repo.PreferencesRepository
import org.dortador.project.db.repo.ProjectRepository
import org.dortador.project.db.repo.ProjectStatusRepository
import org.dortador.project.db.repo.RecueilRepository
import org.dortador.project.db.repo.SkillRepository
import org.dortador.project.db.repo.TaskRepository
import org.dortador.project.db.repo.TimerStateRepository
import org.dortador.project.db.repo.UserProfileRepository
import org.dortador.project.parcours.ParcoursImporter
import org.dortador.project.parcours.ParcoursRepository

/**
 * Fournit les repositories de persistance sur une même base [TeddDatabase].
 */
class TeddRepositories(db: TeddDatabase) {

    /** Accès typé direct à la DB. */
    val db: TeddDatabase = db

    /** Accès aux comptes locaux (SQLDelight). */
    val accounts = AccountRepository(db)

    /** Accès aux notes (SQLDelight). */
    val notes = NoteRepository(db)

    /** Accès aux carnets de notes (SQLDelight). */
    val notebooks = NotebookRepository(db)

    /** Accès aux mindmaps (SQLDelight). */
    val mindMaps = MindMapRepository(db)

    /** Accès aux keychains (SQLDelight). */
    val keychains = KeychainRepository(db)

    /** Accès aux préférences persistées (SQLDelight). */
    val preferences = PreferencesRepository(db)

    /** Accès au Profil utilisateur (SQLDelight). */
    val userProfile = UserProfileRepository(db)

    /** Accès aux focus sessions (SQLDelight). */
    val focusSessions = FocusSessionRepository(db)

    /** Accès aux catégories (SQLDelight). */
    val categories = CategoryRepository(db)

    /** Accès aux objectifs (SQLDelight). */
    val objectives = ObjectiveRepository(db)

    /** Accès aux jalons (SQLDelight). */
    val milestones = MilestoneRepository(db)

    /** Accès à l'historique de progression des objectifs (SQLDelight). */
    val objectiveHistory = ObjectiveProgressHistoryRepository(db)

    /** Accès aux réflexions rattachées aux objectifs (SQLDelight). */
    val reflections = ObjectiveReflectionRepository(db)

    /** Accès aux envies (cravings) (SQLDelight). */
    val cravings = CravingRepository(db)

    /** Accès aux compétences (SQLDelight). */
    val skills = SkillRepository(db)

    /** Accès aux assets (SQLDelight). */
    val assets = AssetRepository(db)

    /** Accès aux flashcards (SQLDelight). */
    val flashcards = FlashcardRepository(db)

    /** Accès à l'état du minuteur (SQLDelight). */
    val timerState = TimerStateRepository(db)

    /** Service de progression, appuyé sur l'historique des objectifs. */
    val progress = ProgressService(db, objectiveHistory)

    /** Accès aux parcours (SQLDelight). */
    val parcours = ParcoursRepository(db)

    /** Service d'import des parcours. */
    val parcoursImporter = ParcoursImporter(db, progress)

    /** Accès au Recueil (SQLDelight). */
    val recueil = RecueilRepository(db)

    /** Accès au portefeuille (SQLDelight). */
    val portfolio = PortfolioRepository(db)

    /** Accès aux sessions de pomodoro (SQLDelight). */
    val pomodoroSessions = PomodoroSessionRepository(db)

    /** Accès aux items rattachés à une session (SQLDelight). */
    val pomodoroItems = PomodoroItemRepository(db)

    /** Accès aux cochages pomodoro (SQLDelight). */
    val pomodoroChecks = PomodoroCheckRepository(db)

    /** Service pomodoro (sessions, items et progression). */
    val pomodoro = PomodoroService(db, pomodoroSessions, pomodoroItems, progress)

    /** Accès aux organisations (SQLDelight). */
    val organizations = OrganizationRepository(db)

    /** Accès aux projets (SQLDelight). */
    val projects = ProjectRepository(db)

    /** Accès au référentiel des statuts de projet (SQLDelight). */
    val projectStatus = ProjectStatusRepository(db)

    /**
     * Access to tasks (SQLDelight). Like every member here, it wraps the same db given to the
     * constructor, so all repositories read and write one database. Kotlin runs these initializers
     * top to bottom. progress must stay below objectiveHistory, and parcoursImporter and pomodoro
     * below progress, since each takes an earlier member as an argument.
     */
    val tasks = TaskRepository(db)

    /** Accès aux comptes financiers (SQLDelight). */
    val financeAccounts = FinanceAccountRepository(db)

    /** Accès au référentiel des catégories de transactions. */
    val financeCategories = FinanceCategoryRepository(db)

    /** Accès aux transactions financières (SQLDelight). */
    val financeTxns = FinanceTransactionRepository(db)

    /**
     * Access to expense lists (SQLDelight), built on the same db as the other members.
     */
    val expenseLists = ExpenseListRepository(db)
}

/**
 * Each call runs createTeddDatabase again and wraps the result in a new TeddRepositories. Two
 * calls therefore give two separate database objects and two separate sets of repositories. Keep a
 * single instance when all parts of the app must work through the same repositories.
 */
fun createRepositories(factory: DatabaseDriverFactory): TeddRepositories =
    TeddRepositories(createTeddDatabase(factory))
