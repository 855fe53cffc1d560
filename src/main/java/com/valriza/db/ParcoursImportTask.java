/*
 * Serves two unrelated callbacks picked by constructor: kind 0 forwards nine captured values and a
 * prepared statement to MindMapNodeQueries.bindUpdate, and kind 1 runs as a transaction body that
 * writes a parcours plan. The import reads and writes only through importer.database and the
 * importer's upsert helpers. It builds every row id from a fixed prefix plus the parcours code and
 * item codes. It also appends to the two lists passed in by the caller, so those lists hold the
 * declared steps and milestone ids once the body returns.
 */
package com.valriza.db;

import app.cash.sqldelight.TransactionWithoutReturn;
import app.cash.sqldelight.db.SqlPreparedStatement;

import java.io.Serializable;
import java.util.ArrayList;

import a8.NoWhenBranchMatchedException;
import h7.StringUtils;
import org.dortador.project.db.ParentKind;
import org.dortador.project.parcours.DeclaredLeaf;
import org.dortador.project.parcours.DeclaredStep;
import org.dortador.project.parcours.ParcoursActionPlan;
import org.dortador.project.parcours.ParcoursImporter;
import org.dortador.project.parcours.ParcoursMicroPlan;
import org.dortador.project.parcours.ParcoursModulePlan;
import org.dortador.project.parcours.ParcoursObjectivePlan;
import org.dortador.project.parcours.ParcoursPlan;
import org.dortador.project.parcours.ParcoursProjectPlan;
import org.dortador.project.parcours.ParcoursStepPlan;
import org.dortador.project.parcours.ParcoursTaskPlan;
import p4.ResultEmitter;
import r4.CollectionsOverflowKt;
import z3.UnitResult;

/**
 * Kind 0 binds the captured values into the `MindMapNodeQueries` update statement;
 * the fields then only hold those bind values.
 * Kind 1 is the transaction body that imports a parcours plan: it creates or
 * restores the skill and its organization, then upserts every step with its
 * objectives, milestones, projects and tasks, collecting the declared steps and
 * the milestone ids.
 */
public final class ParcoursImportTask implements ResultEmitter {
    public final int kind;
    public final String skillId;
    public final String parcoursCode;
    public final Object importer;
    public final Object plan;
    /**
     * Serializable so one field can carry a String for kind 0 or the caller's ArrayList of
     * declared steps for kind 1; milestoneCodes works the same way.
     */
    public final Serializable steps;
    /**
     * A String bind value for kind 0, or for kind 1 a Long that may be null and is handed
     * unchanged to every objective upsert.
     */
    public final Object parentId;
    public final long targetHours;
    public final long now;
    public final Serializable milestoneCodes;

    /**
     * Taking only String and long values, this overload fixes kind 0; bindUpdate receives them in
     * this parameter order.
     */
    public ParcoursImportTask(String skillId, String parcoursCode, String importer, String plan, String steps, String parentId, long targetHours, long now, String milestoneCodes) {
        this.kind = 0;
        this.skillId = skillId;
        this.parcoursCode = parcoursCode;
        this.importer = importer;
        this.plan = plan;
        this.steps = steps;
        this.parentId = parentId;
        this.targetHours = targetHours;
        this.now = now;
        this.milestoneCodes = milestoneCodes;
    }

    /**
     * Stores the caller's lists themselves, so entries added during the import are visible to the
     * caller afterwards.
     */
    public ParcoursImportTask(ParcoursImporter importer, String skillId, ParcoursPlan plan, long targetHours, long now, String parcoursCode, ArrayList<DeclaredStep> steps, Long parentId, ArrayList<String> milestoneCodes) {
        this.kind = 1;
        this.importer = importer;
        this.skillId = skillId;
        this.plan = plan;
        this.targetHours = targetHours;
        this.now = now;
        this.parcoursCode = parcoursCode;
        this.steps = steps;
        this.parentId = parentId;
        this.milestoneCodes = milestoneCodes;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Casts each Object or Serializable field back to String; only kind 0's
                // constructor stores Strings in them.
                return MindMapNodeQueries.bindUpdate(this.skillId, this.parcoursCode, (String) this.importer, (String) this.plan, (String) this.steps, (String) this.parentId, this.targetHours, this.now, (String) this.milestoneCodes, (SqlPreparedStatement) obj);
            default:
                ParcoursImporter importer = (ParcoursImporter) this.importer;
                ParcoursPlan plan = (ParcoursPlan) this.plan;
                ArrayList<DeclaredStep> steps = (ArrayList<DeclaredStep>) this.steps;
                Long parentId = (Long) this.parentId;
                ArrayList<String> milestoneCodes = (ArrayList<String>) this.milestoneCodes;
                TransactionWithoutReturn $this$transaction = (TransactionWithoutReturn) obj;
                int stepIndex = 0;
                // The lookup includes soft-deleted rows, so a previously deleted skill is restored
                // below rather than inserted a second time under the same id.
                Skill existingSkill = (Skill) importer.database.getSkillQueries().selectByIdAnyState(this.skillId).executeAsOneOrNull();
                if (existingSkill == null) {
                    // A new skill gets the trimmed competence name, a fixed color and icon, and
                    // the plan's target hours. Its position is the current size of selectAll's
                    // result, which places it after the rows that query returns, and both
                    // timestamps are now.
                    importer.database.getSkillQueries().insert(this.skillId, StringUtils.trim(plan.getCompetence()).toString(), "#22508A", "book", null, this.targetHours, null, 0L, 0L, importer.database.getSkillQueries().selectAll().executeAsList().size(), this.now, this.now);
                } else {
                    if (existingSkill.is_deleted() == 1) {
                        // The restore runs first; the update below still copies name, color and
                        // the other fields from the row read before it.
                        importer.database.getSkillQueries().restore(this.now, this.skillId);
                    }
                    // Only a skill still on the default target takes the plan's target.
                    if (existingSkill.getTarget_hours() == 1000 && this.targetHours != 1000) {
                        // Example: a stored target of 1000 with a plan target of 40 becomes 40; a
                        // stored 1200, or a plan target of 1000, leaves the row untouched.
                        importer.database.getSkillQueries().update(existingSkill.getName(), existingSkill.getColor(), existingSkill.getIcon(), existingSkill.getIntention(), this.targetHours, existingSkill.getTags(), existingSkill.getPinned(), existingSkill.getArchived(), existingSkill.getOrder_index(), this.now, this.skillId);
                    }
                }
                // Ids are derived from codes, so parcoursCode ABC gives org_ABC, and a second
                // import of the same parcours finds the same organization instead of creating
                // another.
                String orgId = "org_" + this.parcoursCode;
                Organization existingObj = (Organization) importer.database.getOrganizationQueries().selectByIdAnyState(orgId).executeAsOneOrNull();
                if (existingObj == null) {
                    importer.database.getOrganizationQueries().insert(orgId, StringUtils.trim(plan.getCompetence()).toString(), "Projets du parcours", "#22508A", "grid", importer.database.getOrganizationQueries().selectAll().executeAsList().size(), this.now, this.now);
                } else if (existingObj.is_deleted() == 1) {
                    importer.database.getOrganizationQueries().restore(this.now, orgId);
                }
                // Each step takes stepIndex2 as its order, so steps keep the plan's order starting
                // at 0; modules and projects share this one counter.
                for (Object obj2 : plan.getSteps()) {
                    int stepIndex2 = stepIndex++;
                    // The counter turns negative only after wrapping past Integer.MAX_VALUE
                    // entries; that case is raised as an index overflow instead of writing a
                    // negative order.
                    if (stepIndex2 < 0) {
                        CollectionsOverflowKt.throwIndexOverflow();
                        throw null;
                    }
                    ParcoursStepPlan planStep = (ParcoursStepPlan) obj2;
                    // For parcours ABC and step code M1 this gives pst_ABC_M1, built the same way
                    // for modules and projects.
                    String stepId = "pst_" + this.parcoursCode + '_' + planStep.getCode();
                    if (planStep instanceof ParcoursModulePlan) {
                        ParcoursModulePlan module = (ParcoursModulePlan) planStep;
                        // A module step has no level name, level description or project id, which
                        // is why those three arguments are null.
                        ParcoursImporter._access$upsertStep(importer, stepId, this.skillId, module.getCode(), "module", stepIndex2, module.getTitle(), module.getSummary(), module.getMinutes(), null, null, null, this.now);
                        // Collects the micros of every task of every objective in this module, in
                        // plan order, as one flat list for the declared step.
                        ArrayList<DeclaredLeaf> moduleLeaves = new ArrayList<>();
                        int objIndex = 0;
                        for (Object obj3 : module.getObjectives()) {
                            int objIndex2 = objIndex++;
                            if (objIndex2 < 0) {
                                CollectionsOverflowKt.throwIndexOverflow();
                                throw null;
                            }
                            ParcoursObjectivePlan objective = (ParcoursObjectivePlan) obj3;
                            // Objective ids use only the parcours code and the objective code, so
                            // two objectives with the same code in one parcours map to the same
                            // id.
                            String objId = "obj_" + this.parcoursCode + '_' + objective.getCode();
                            // Indices restart at 0 for each module's objectives, each objective's
                            // tasks and each task's micros, so order values are local to their
                            // parent.
                            ParcoursImporter._access$upsertObjective(importer, objId, this.skillId, stepId, objective, parentId, objIndex2, this.now);
                            int taskIndex = 0;
                            for (Object obj4 : objective.getTasks()) {
                                int taskIndex2 = taskIndex++;
                                if (taskIndex2 < 0) {
                                    CollectionsOverflowKt.throwIndexOverflow();
                                    throw null;
                                }
                                ParcoursTaskPlan task = (ParcoursTaskPlan) obj4;
                                String msId = "ms_" + this.parcoursCode + '_' + task.getCode();
                                ParcoursImporter._access$upsertMilestone(importer, msId, objId, task, taskIndex2, this.now);
                                // One id is appended after each milestone upsert, so the caller's
                                // list receives one entry per task across all modules: 3 tasks
                                // give 3 entries.
                                milestoneCodes.add(msId);
                                int microIndex = 0;
                                for (Object obj5 : task.getMicros()) {
                                    int microIndex2 = microIndex++;
                                    if (microIndex2 < 0) {
                                        CollectionsOverflowKt.throwIndexOverflow();
                                        throw null;
                                    }
                                    ParcoursMicroPlan micro = (ParcoursMicroPlan) obj5;
                                    // Task ids are numbered from 1 while the order index starts at 0.
                                    String tId = "t_" + this.parcoursCode + '_' + task.getCode() + '_' + microIndex;
                                    // With parcoursCode ABC and task code T1, the first micro gets
                                    // id t_ABC_T1_1 and order 0, the second t_ABC_T1_2 and order
                                    // 1.
                                    moduleLeaves.add(new DeclaredLeaf(tId, micro.getTitle(), micro.getMinutes(), micro.getKind()));
                                    // Micro tasks hang off the milestone rather than a project,
                                    // and pass null for the status id, deliverable and acceptance.
                                    ParcoursImporter._access$upsertTask(importer, tId, ParentKind.Milestone, msId, null, micro.getTitle(), null, micro.getMinutes(), micro.getKind(), null, null, microIndex2, this.now);
                                }
                            }
                        }
                        // Modules are declared with the flag false and no level name; projects
                        // below use true and their level name.
                        steps.add(new DeclaredStep(module.getCode(), module.getTitle(), false, null, moduleLeaves));
                        continue;
                    }
                    if (planStep instanceof ParcoursProjectPlan) {
                        ParcoursProjectPlan proj = (ParcoursProjectPlan) planStep;
                        String projId = "proj_" + this.parcoursCode + '_' + proj.getCode();
                        // The project row is written before its statuses and before the step,
                        // which receives projId as its last reference.
                        ParcoursImporter._access$upsertProject(importer, projId, orgId, this.skillId, proj, stepIndex2, this.now);
                        String defaultStatusId = ParcoursImporter._access$ensureStatuses(importer, projId, this.parcoursCode, proj.getCode(), this.now);
                        ParcoursImporter._access$upsertStep(importer, stepId, this.skillId, proj.getCode(), "projet", stepIndex2, proj.getTitle(), proj.getContext(), proj.getMinutes(), proj.getLevelName(), proj.getLevelDesc(), projId, this.now);
                        ArrayList<DeclaredLeaf> projLeaves = new ArrayList<>();
                        int actionIndex = 0;
                        for (Object obj6 : proj.getActions()) {
                            int actionIndex2 = actionIndex++;
                            if (actionIndex2 < 0) {
                                CollectionsOverflowKt.throwIndexOverflow();
                                throw null;
                            }
                            ParcoursActionPlan action = (ParcoursActionPlan) obj6;
                            // Action ids have no index suffix: parcours ABC with action code A1
                            // gives t_ABC_A1.
                            String tId = "t_" + this.parcoursCode + '_' + action.getCode();
                            projLeaves.add(new DeclaredLeaf(tId, action.getTitle(), action.getMinutes(), null));
                            ParcoursImporter._access$upsertTask(importer, tId, ParentKind.Project, projId, defaultStatusId, action.getTitle(), null, action.getMinutes(), null, action.getDeliverable(), action.getAcceptance(), actionIndex2, this.now);
                        }
                        steps.add(new DeclaredStep(proj.getCode(), proj.getTitle(), true, proj.getLevelName(), projLeaves));
                        continue;
                    }
                    // Any step type other than a module or a project throws
                    // NoWhenBranchMatchedException out of the transaction body.
                    throw new NoWhenBranchMatchedException();
                }
                // Results reach the caller only through the two appended lists.
                return UnitResult.INSTANCE;
        }
    }
}
