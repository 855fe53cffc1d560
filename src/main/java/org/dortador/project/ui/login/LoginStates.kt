package org.dortador.project.ui.login

/** Login or first-start signup. */
enum class LoginFlow { Login, Signup }

/** How an existing account unlocks: password form or biometric scan. */
enum class LoginMode { Password, Biometric }

/** Progress of a biometric scan on the phone. */
enum class LoginScanState { Idle, Scanning, Success, Failed }

/** Progress of the watch lock screen's scan. */
enum class WatchScanState { Idle, Scanning, Success }
