/*
 * Returns one of many fixed values chosen by the index given at construction, so a single class
 * can back many zero-argument suppliers. Some branches build a new object on each call, some
 * return a shared static field, some return null, Boolean.FALSE or the z.a value, and one branch
 * always throws.
 */
package org.dortador.project.core;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontFamily;

import java.util.List;

import o8.e0;
import o8.o1_2;
import o8.v;

import org.dortador.project.server.ServerPageViews;
import org.dortador.project.server.ServerPlatformCount;
import org.dortador.project.server.ServerSessionKt;
import org.dortador.project.server.ServerSite;
import org.dortador.project.server.ServerSitePhoto;
import org.dortador.project.server.ServerSiteStats;
import org.dortador.project.server.ServerStats;
import org.dortador.project.ui.AppSettingsKt;
import org.dortador.project.ui.TeddColorsKt;
import org.dortador.project.ui.TeddFonts;
import org.dortador.project.ui.TeddTypeKt;
import org.dortador.project.ui.UiLocalsKt;
import org.dortador.project.ui.finance.AccountEditPanelKt;
import org.dortador.project.ui.finance.FinanceStateKt;
import org.dortador.project.ui.focus.FocusComponentsKt;
import org.dortador.project.ui.objectives.CategoryManagerDialogKt;
import org.dortador.project.ui.objectives.ObjectiveEditorKt;
import org.dortador.project.ui.projects.ProjectsCrudDialogsKt;
import org.dortador.project.ui.settings.SupabaseConnectorKt;
import org.dortador.project.ui.settings.SyncBindingsKt;

import p4.a_2;

import app.json.c0;
import app.json.f0;
import app.json.u;
import app.json.x;

import z3.z;

/**
 * Valeurs par defaut regroupees ; index choisit la valeur renvoyee :
 * serialiseurs, valeurs initiales de CompositionLocals et constantes.
 */
public final class CoreDefaultsProvider implements a_2 {
    /**
     * Fixed per instance, so a given instance yields the same kind of value on each call.
     */
    public final int index;

    public CoreDefaultsProvider(int index) {
        this.index = index;
    }

    @Override
    public Object invoke() {
        int i = index;
        z unit = z.a;
        switch (i) {
            case 0:
                // Reading CoreFinance.Companion here initializes CoreFinance on first access,
                // before the value below is built; the other branches that read a static field do
                // the same for their own class.
                CoreFinance.Companion companion = CoreFinance.Companion;
                // A new instance is created on every call, so two invokes of index 0 give two
                // distinct objects.
                return new e0(o1_2.a, v.a, 1);
            case 1:
                CoreParcours.Companion companion2 = CoreParcours.Companion;
                // Wraps the CoreParcoursEtape serializer in a new d_2 on every call; indexes 6, 9,
                // 10 and 11 follow the same pattern with other serializers.
                return new o8.d_2(CoreParcoursEtape.$serializer.INSTANCE, 0);
            case 2: {
                // Default value of the CompositionLocal: null.
                ProvidableCompositionLocal session = CoreSessionKt.LocalCoreSession;
                return null;
            }
            // Indexes 3 to 6 each read CoreSnapshot.Companion but build different values, one for
            // each serializer they capture.
            case 3:
                CoreSnapshot.Companion companion3 = CoreSnapshot.Companion;
                return new e0(o1_2.a, CoreCompetence.$serializer.INSTANCE, 1);
            case 4:
                CoreSnapshot.Companion companion4 = CoreSnapshot.Companion;
                return new e0(o1_2.a, CoreCarte.$serializer.INSTANCE, 1);
            case 5:
                CoreSnapshot.Companion companion5 = CoreSnapshot.Companion;
                return new e0(o1_2.a, CoreParcours.$serializer.INSTANCE, 1);
            case 6:
                CoreSnapshot.Companion companion6 = CoreSnapshot.Companion;
                return new o8.d_2(CoreCoherence.$serializer.INSTANCE, 0);
            case 7:
                // Indexes 2, 7, 23 and 24 all yield null, each after reading its own
                // CompositionLocal field.
                ProvidableCompositionLocal session2 = ServerSessionKt.LocalServerSession;
                return null;
            case 8:
                ServerSite.Companion companion7 = ServerSite.Companion;
                return new e0(o1_2.a, o1_2.a, 1);
            case 9:
                ServerSite.Companion companion8 = ServerSite.Companion;
                return new o8.d_2(ServerSitePhoto.$serializer.INSTANCE, 0);
            case 10:
                ServerSiteStats.Companion companion9 = ServerSiteStats.Companion;
                return new o8.d_2(ServerPageViews.$serializer.INSTANCE, 0);
            case 11:
                ServerStats.Companion companion10 = ServerStats.Companion;
                return new o8.d_2(ServerPlatformCount.$serializer.INSTANCE, 0);
            case 12:
                // The read of DEFAULT_BACKUP_FREQUENCY comes first, then this branch throws on
                // every call, so index 12 never returns a value.
                String frequency = AppSettingsKt.DEFAULT_BACKUP_FREQUENCY;
                // LocalAppSettings has no default; reading it without a provider throws.
                throw new java.lang.IllegalStateException("AppSettings non fourni — englober dans un CompositionLocalProvider(LocalAppSettings provides …).");
            case 13:
                // Returns the shared lightTeddColors object itself, so every call gives the same
                // reference.
                return TeddColorsKt.lightTeddColors;
            case 14: {
                // Default TeddFonts.
                ProvidableCompositionLocal localFonts = TeddTypeKt.LocalTeddFonts;
                FontFamily.Companion companion11;
                // Builds a fresh TeddFonts on each call, with FontFamily.Default in the first two
                // slots and the monospace family in the third.
                return new TeddFonts(
                        (companion11 = FontFamily.Companion).getDefault(),
                        companion11.getDefault(),
                        companion11.getMonospace()
                );
            }
            case 15: {
                ProvidableCompositionLocal local = UiLocalsKt.LocalUseFullScreenForm;
                // Indexes 15 and 17 both yield the boxed Boolean.FALSE.
                return Boolean.FALSE;
            }
            case 16:
                List choices = AccountEditPanelKt.ACCOUNT_TYPE_CHOICES;
                // Indexes 16 and 18 to 22 all return the z.a value; only the field reads before
                // them differ.
                return unit;
            case 17: {
                ProvidableCompositionLocal local = FinanceStateKt.LocalHideBalance;
                return Boolean.FALSE;
            }
            case 18: {
                return unit;
            }
            case 19: {
                Modifier modifier = FocusComponentsKt.zeroWidthModifier;
                return unit;
            }
            case 20:
                List colors = CategoryManagerDialogKt.colorPalette;
                return unit;
            case 21:
                List defaults = ObjectiveEditorKt.defaultMicroTasks;
                return unit;
            case 22:
                List palette = ProjectsCrudDialogsKt.projectColorPalette;
                return unit;
            case 23: {
                ProvidableCompositionLocal local = SupabaseConnectorKt.localSupabaseConnector;
                return null;
            }
            case 24: {
                ProvidableCompositionLocal local = SyncBindingsKt.localSyncBindings;
                return null;
            }
            case 25:
                // Autoboxed to an Integer holding 3 on each call.
                return 3;
            case 26:
                // Indexes 26 to 28 return the static b field of f0, x and u in turn, without
                // creating a new object.
                return f0.b;
            case 27:
                return x.b;
            case 28:
                return u.b;
            default:
                // Reached by any index above 28 or below 0.
                return c0.b;
        }
    }
}
