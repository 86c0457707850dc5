/*
 * Collects heap-watching objects in one singleton: the library's LeakCanary and AppWatcher
 * objects, plus a heap-analysis listener built from three metadata writers.
 */
package app.leakcanary

import com.quanerex.android.performance.tools.leakcanary.service.BugsnagUploadService
import leakcanary.AppWatcher
import leakcanary.LeakCanary
import leakcanary.OnHeapAnalyzedListener
import leaks.HeapAnalysisMetadataWriter
import leaks.LeakMetadataWriter
import leaks.LeakTraceMetadataWriter

@Suppress("UNUSED")
object LeakCanaryConfig {
    val config: LeakCanary = LeakCanary
    val appWatcher: AppWatcher = AppWatcher

    /**
     * The listener is built once, when the object is first accessed, and every later access
     * returns that same instance.
     */
    val uploadService: OnHeapAnalyzedListener = BugsnagUploadService(
        HeapAnalysisMetadataWriter(),
        LeakMetadataWriter(),
        LeakTraceMetadataWriter(),
    )
}
