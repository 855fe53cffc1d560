/*
 * Wraps a one-argument handler and a Task into a no-argument callback, so a click site can fire
 * the handler without holding the task itself.
 */
package org.dortador.project;

import com.valriza.db.Task;

import p4.a_2;
import p4.l_2;

import z3.z;

/**
 * Callback sans argument qui transmet la tache capturee au handler :
 * () -> handler.invoke(task), identique pour tous les kind.
 */
public final class TaskClickAction implements a_2 {
    public final int kind;
    public final l_2 handler;
    /**
     * Captured once in the constructor, so each invoke passes this same Task reference to the
     * handler.
     */
    public final Task task;

    public TaskClickAction(l_2 handler, Task task, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                // The handler's own return value is discarded in every branch.
                handler.invoke(task);
                break;
            case 1:
                handler.invoke(task);
                break;
            case 2:
                handler.invoke(task);
                break;
            case 3:
                handler.invoke(task);
                break;
            case 4:
                handler.invoke(task);
                break;
            default:
                handler.invoke(task);
                break;
        }
        return z.a;
    }
}
