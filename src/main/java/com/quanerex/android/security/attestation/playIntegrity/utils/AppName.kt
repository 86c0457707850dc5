package com.quanerex.android.security.attestation.playIntegrity.utils

/** The short app name a scoped key carries; UNK for a package it doesn't know. */
enum class AppName {
    ML, MP, MED, MEL, MEC, MLT, MPT, MEDT, MELT, MECT, MGH, MGHT, UNK
}
