package app.leakcanary

import com.quanerex.android.performance.tools.leakcanary.service.BugsnagUploadService
import leakcanary.AppWatcher
import leakcanary.d_2
import leakcanary.g_2
import leaks.HeapAnalysisMetadataWriter
import leaks.LeakMetadataWriter
import leaks.LeakTraceMetadataWriter

@Suppress("UNUSED")
object LeakCanaryConfig {
    val config: d_2 = d_2
    val appWatcher: AppWatcher = AppWatcher

    val uploadService: g_2 = BugsnagUploadService(
        HeapAnalysisMetadataWriter(),
        LeakMetadataWriter(),
        LeakTraceMetadataWriter(),
    )
}
