/*
 * Traces how long screens take to load: creating an activity or fragment starts a "ViewLoad" span
 * named after its simple class name, and resuming or stopping a view ends it. Activities and
 * fragments share the one held span, so starting a new span first ends the one still held.
 * Creating an activity also registers this same object for that activity's fragment callbacks, and
 * that is the only path by which fragment spans start.
 */
package com.quanerex.android.opentelemetry.callback

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.config2.ConfigFlags
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.Tracer

/**
 * One span is held for both activities and fragments. Each start ends and replaces the held span.
 */
class OpenTelemetryFlushLifecycleCallbacks(
        private val tracer: Tracer = ConfigFlags.configTracer("ViewLoadInstrumentation"),
        private var span: Span? = null
) : FragmentManager.FragmentLifecycleCallbacks(), Application.ActivityLifecycleCallbacks {

    private fun endSpan() {
        // Does nothing when no span is held or the held span is no longer recording, such as after
        // an earlier end, so repeated resume and stop callbacks are harmless.
        if (span != null && span!!.isRecording) {
            span!!.end()
        }
    }

    private fun startViewSpan(viewName: String) {
        // The previous span is ended before it is replaced, so it is not dropped while still open.
        endSpan()
        span = tracer
                .spanBuilder("ViewLoad")
                .setAttribute("view.name", viewName)
                .startSpan()
    }

    override fun onFragmentCreated(
        fm: FragmentManager,
        f: Fragment,
        savedInstanceState: Bundle?,
    ) {
        super.onFragmentCreated(fm, f, savedInstanceState)
        val className = f.javaClass.simpleName
        startViewSpan(className)
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        endSpan()
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        super.onFragmentStopped(fm, f)
        endSpan()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        val className = activity.javaClass.simpleName
        startViewSpan(className)
        // A non-AppCompat activity makes the cast throw. The catch logs it, and that activity gets
        // its own span but no fragment spans.
        try {
            val appCompatActivity = activity as AppCompatActivity
            // Passing true also delivers callbacks for nested child fragments.
            appCompatActivity.supportFragmentManager.registerFragmentLifecycleCallbacks(this, true)
        } catch (e: Exception) {
            Log.i("OTELLifecycleCallbacks",
                    "The class $className is not supported to cast as AppCompatActivity")
        }
    }

    override fun onActivityResumed(activity: Activity) {
        endSpan()
    }

    override fun onActivityStopped(activity: Activity) {
        endSpan()
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
