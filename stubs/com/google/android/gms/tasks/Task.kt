// Stand-in for Google Play services' Task: work runs off the main thread, listeners on the main looper.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread

class Task<T>(work: () -> T) {
    private val main = Handler(Looper.getMainLooper())
    private var listeners: MutableList<(Task<T>) -> Unit>? = mutableListOf()
    var isSuccessful = false
    var result: T? = null

    init {
        thread {
            val outcome = runCatching(work)
            main.post {
                isSuccessful = outcome.isSuccess
                result = outcome.getOrNull()
                listeners!!.forEach { it(this) }
                listeners = null
            }
        }
    }

    fun addOnCompleteListener(listener: (Task<T>) -> Unit) = apply {
        main.post { listeners?.add(listener) ?: listener(this) }
    }
}
