package org.dortador.project.shared;

public final class R {
}
