/*
 * Arranges Robolectric shadow state and then checks three AppUtils helpers against it. The first
 * is the instant-app test with its per-context cache. The second lists the app's own processes as
 * s_2 records. The third is debug logging that only writes for a loggable tag. Each helper reads
 * what the shadows expose, so every test sets up the package manager, ActivityManager or ShadowLog
 * before it calls the helper.
 */
package app.util

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.util.Log
import com.google.firebase.sessions.s_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.IOException

/** Facts about the app and its processes, and debug logging. */
@RunWith(RobolectricTestRunner::class)
class AppFactsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun instantAppFlagIsCachedPerApplicationContext() {
        assertFalse(AppUtils.isInstantApp2(app))
        // The package becomes instant only after the first call, yet the same context still
        // answers false, so the first answer is kept for that context.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.privateFlags = ApplicationInfo.PRIVATE_FLAG_INSTANT
        assertFalse(AppUtils.isInstantApp2(app))

        // A wrapper that is its own application context counts as a different context, so it gets
        // a fresh lookup and sees the instant flag.
        val otherApplication = object : ContextWrapper(app) {
            override fun getApplicationContext() = this
        }
        assertTrue(AppUtils.isInstantApp2(otherApplication))
    }

    @Test
    fun listsTheProcessesOfTheApp() {
        val uid = app.applicationInfo.uid
        // The first two processes share the app's uid and the third does not, so only two come
        // back. Only the one named after the application's processName is the default process, and
        // pid and importance are copied as given.
        val processes = listOf(
            RunningAppProcessInfo(app.applicationInfo.processName, 11, null).apply { this.uid = uid; importance = 100 },
            RunningAppProcessInfo("${app.packageName}:sync", 12, null).apply { this.uid = uid; importance = 300 },
            RunningAppProcessInfo("other.app", 13, null).apply { this.uid = uid + 1 },
        )
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(processes)
        assertEquals(
            listOf(s_2(11, 100, app.applicationInfo.processName, true), s_2(12, 300, "${app.packageName}:sync", false)),
            AppUtils.listProcessesOfApp(app)
        )
    }

    @Test
    fun logsOnlyForALoggableTag() {
        ShadowLog.setLoggable("Loud", Log.DEBUG)
        val error = IOException("disk")
        // The format arguments fill the message, so "%d of %s" with 3 and "items" is logged as "3
        // of items".
        AppUtils.logIfLoggable("Loud", "%d of %s", 3, "items")
        // With a lone Throwable argument, the text stays unformatted as "failed: %s" and the
        // exception is attached as the log's throwable.
        AppUtils.logIfLoggable("Loud", "failed: %s", error)
        // Quiet was never made loggable at DEBUG, so nothing must be written for it.
        AppUtils.logIfLoggable("Quiet", "%d", 1)

        val logs = ShadowLog.getLogsForTag("Loud")
        assertEquals(listOf("3 of items", "failed: %s"), logs.map { it.msg })
        assertTrue(logs.all { it.type == Log.DEBUG })
        assertSame(error, logs[1].throwable)
        assertTrue(ShadowLog.getLogsForTag("Quiet").isEmpty())
    }
}
