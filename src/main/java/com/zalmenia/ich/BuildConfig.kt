package com.zalmenia.ich

object BuildConfig {
    const val VERSION_CODE = 1 // the manifest's versionCode
}
