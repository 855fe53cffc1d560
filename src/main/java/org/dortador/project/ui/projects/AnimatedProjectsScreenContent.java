/*
 * Bundles a ProjectsModel and TeddRepositories so that a three-argument invoke can pass them to
 * one of two ProjectsScreenKt functions, together with an AnimatedVisibilityScope, a Composer and
 * an Integer. The mode set at construction picks the target: 0 gives compactTaskHostScope, and any
 * other value gives expandedTaskHostScope.
 */
package org.dortador.project.ui.projects;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;

import org.dortador.project.db.TeddRepositories;

import p4.p_2;

public final class AnimatedProjectsScreenContent implements p_2 {
    /**
     * Set once in the constructor and only tested against 0, so every nonzero mode behaves the
     * same.
     */
    public final int mode;

    public final ProjectsModel model;
    public final TeddRepositories repositories;

    public AnimatedProjectsScreenContent(ProjectsModel model, TeddRepositories repositories, int mode) {
        this.mode = mode;
        this.model = model;
        this.repositories = repositories;
    }

        /**
         * The three arguments are cast in order. A wrong type, or a null third argument (which is
         * unboxed to int), throws before the target runs. The target's return value is passed back
         * unchanged.
         */
        @Override
        public final Object invoke(Object obj, Object obj2, Object obj3) {
            switch (this.mode) {
                case 0: {
                    AnimatedVisibilityScope animatedVisibilityScope = (AnimatedVisibilityScope) obj;
                    Composer composer = (Composer) obj2;
                    int intValue = (Integer) obj3;
                    return ProjectsScreenKt.compactTaskHostScope(this.model, this.repositories, animatedVisibilityScope, composer, intValue);
                }
                default: {
                    AnimatedVisibilityScope animatedVisibilityScope2 = (AnimatedVisibilityScope) obj;
                    Composer composer2 = (Composer) obj2;
                    int intValue2 = (Integer) obj3;
                    return ProjectsScreenKt.expandedTaskHostScope(this.model, this.repositories, animatedVisibilityScope2, composer2, intValue2);
                }
            }
        }
    }
