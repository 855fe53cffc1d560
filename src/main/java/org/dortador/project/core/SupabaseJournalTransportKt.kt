package org.dortador.project.core
