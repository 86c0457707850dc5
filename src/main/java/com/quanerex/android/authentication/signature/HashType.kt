package com.quanerex.android.authentication.signature

/** The digest algorithm a signature hash is taken with; [value] is its MessageDigest name. */
enum class HashType(val value: String) {
    SHA("SHA"),
    SHA_256("SHA-256")
}
