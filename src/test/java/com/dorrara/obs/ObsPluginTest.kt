/*
 * Runs ObsHelper's uploads through the obs channel against a real S3Mock process and reads each
 * object back over HTTP from the same endpoint to compare bytes. It also checks logging setup and
 * the photo and video info calls. The store starts once for the class, and each test starts
 * MainActivity so it gets a freshly attached plugin; init configures the client with path-style
 * addressing, V2 auth and no retries.
 */
package com.dorrara.obs

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import cn.soltatec.ikm.activity.MainActivity
import io.flutter.plugin.common.BinaryMessenger
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.IOException
import java.net.URL
import kotlin.random.Random

/** Runs the OBS jobs against S3Mock, an S3-compatible object store started on loopback. */
@RunWith(RobolectricTestRunner::class)
class ObsPluginTest {
    companion object {
        /** The object store's address, a setting of the build. */
        private val endpoint = System.getProperty("obs.endpoint")
        /**
         * Kept so that the store can be stopped after every test has run.
         */
        private var store: Process? = null

        @BeforeClass
        @JvmStatic
        fun startObjectStore() {
            // The running JVM's java starts the jar the build names. The HTTP port is taken from
            // the endpoint so that client and reads hit it, and server.port=0 lets the other port
            // be any free one. The "media" bucket exists from the start, and all output goes to
            // target/s3mock.log.
            store = ProcessBuilder(
                System.getProperty("java.home") + "/bin/java", "-jar", System.getProperty("s3mock.jar"),
                "--server.address=127.0.0.1", "--server.port=0", "--com.adobe.testing.s3mock.httpPort=" + URL(endpoint).port,
                "--com.adobe.testing.s3mock.store.initialBuckets=media"
            ).redirectErrorStream(true).redirectOutput(File("target/s3mock.log")).start()
            // Polls the endpoint every 500 ms up to 120 times, about a minute, and returns on the
            // first successful open. If the store never answers, the method ends quietly and the
            // tests fail on their own.
            for (i in 1..120) {
                try {
                    return URL(endpoint).openStream().close()
                } catch (e: IOException) {
                    Thread.sleep(500)
                }
            }
        }

        @AfterClass
        @JvmStatic
        fun stopObjectStore() {
            // waitFor after destroy makes sure the process is gone before the run ends.
            store?.run { destroy(); waitFor() }
        }
    }

    private lateinit var messenger: BinaryMessenger
    /**
     * Created when the test class is constructed, so files can be written here without further
     * checks.
     */
    private val dir = File("target/obs").apply { mkdirs() }

    @Before
    fun startApp() {
        messenger = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.binaryMessenger
    }

    private fun obs(method: String, arguments: Map<String, Any?>? = null) = messenger.call("obs", method, arguments).value

    /**
     * Each configParams key maps to an ObsConfiguration setter by name: pathStyle goes to
     * setPathStyle, "V2" is matched by name to the enum constant of authType's parameter type, and
     * maxErrorRetry 0 makes a failing request fail at once.
     */
    private fun init() = obs(
        "obsInit", mapOf(
            "endPoint" to endpoint, "accessKey" to "ak", "secretKey" to "sk", "securityToken" to "token",
            "configParams" to mapOf("pathStyle" to true, "authType" to "V2", "maxErrorRetry" to 0)
        )
    )

    private fun file(name: String, size: Int) = File(dir, name).apply { writeBytes(Random.nextBytes(size)) }

    /**
     * Path-style read of endpoint/bucket/object, matching the pathStyle option given at init.
     */
    private fun stored(objectName: String) = URL("$endpoint/media/$objectName").readBytes()

    @Test
    fun uploadsAFileWithProgressAndReadsItBack() {
        assertEquals(true, init())
        val events = messenger.listen("obs_progress_listener")
        val file = file("plain.bin", 300_000)
        val url = obs("obsUploadFile", mapOf("bucketName" to "media", "objectName" to "plain.bin", "localFile" to file.path))
        assertTrue(url.toString().endsWith("plain.bin"))
        assertArrayEquals(file.readBytes(), stored("plain.bin"))
        // Progress events are posted to the main looper, so it must be idled before reading them;
        // the last event must report 100 percent for the object.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(mapOf("objectName" to "plain.bin", "progress" to 100), events.received.last())
    }

    @Test
    fun uploadsInPartsWithACheckpoint() {
        init()
        // 11 MiB in 5 MiB parts makes three parts, the last of them 1 MiB, uploaded by two tasks.
        val file = file("parts.bin", 11 * 1024 * 1024)
        val url = obs(
            "obsUploadFileCheckPoint",
            mapOf("bucketName" to "media", "objectName" to "parts.bin", "localFile" to file.path, "partSize" to 5 * 1024 * 1024, "taskNum" to 2)
        )
        assertTrue(url.toString().endsWith("parts.bin"))
        assertArrayEquals(file.readBytes(), stored("parts.bin"))
    }

    @Test
    fun uploadsWhatItReadsFromAUrl() {
        init()
        val file = file("source.bin", 1000)
        obs("obsUploadFile", mapOf("bucketName" to "media", "objectName" to "source.bin", "localFile" to file.path))
        // The source URL is the store's own copy of source.bin, so the new object must match the
        // local file byte for byte.
        val url = obs("obsUploadUrl", mapOf("bucketName" to "media", "objectName" to "copy.bin", "url" to "$endpoint/media/source.bin"))
        assertTrue(url.toString().endsWith("copy.bin"))
        assertArrayEquals(file.readBytes(), stored("copy.bin"))
    }

    @Test
    fun failedUploadsAndUploadsAfterCloseAnswerNull() {
        init()
        // A missing local file and an unknown bucket both fail inside the worker and answer null.
        // After obsClose the client is gone, so the next upload also answers null, and a second
        // close answers false because no client is left.
        assertNull(obs("obsUploadFile", mapOf("bucketName" to "media", "objectName" to "x", "localFile" to "target/obs/missing")))
        val file = file("lost.bin", 10)
        assertNull(obs("obsUploadFile", mapOf("bucketName" to "no-such-bucket", "objectName" to "x", "localFile" to file.path)))
        assertEquals(true, obs("obsClose"))
        assertNull(obs("obsUploadFile", mapOf("bucketName" to "media", "objectName" to "x", "localFile" to file.path)))
        assertEquals(false, obs("obsClose"))
    }

    @Test
    fun loggingIsConfiguredAndSwitched() {
        val logs = File(dir, "logs")
        // Logging is configured and enabled before init, so the upload that follows must write at
        // least one file under logs.
        obs("obsLoggingConfig", mapOf("level" to 800, "fileRolloverCount" to 2, "fileSize" to 10000, "fileDir" to logs.path))
        assertEquals(true, obs("obsEnableLog", mapOf("enable" to true)))
        init()
        obs("obsUploadFile", mapOf("bucketName" to "media", "objectName" to "logged.bin", "localFile" to file("logged.bin", 10).path))
        assertTrue(logs.list()!!.isNotEmpty())
        // A non-boolean enable, "yes", is answered false.
        assertEquals(false, obs("obsEnableLog", mapOf("enable" to "yes")))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photoInfoGivesSizeMimeTypeAndFormat() {
        val photo = File(dir, "photo.png")
        // Native graphics mode lets compress write a real PNG; its 40x30 size must come back with
        // the MIME type and the file extension as format.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(mapOf("width" to 40, "height" to 30, "mimeType" to "image/png", "format" to "png"), obs("getPhotoInfo", mapOf("url" to photo.path)))
    }

    @Test
    fun videoInfoGivesDurationTimesAThousandMimeTypeAndFormat() {
        val path = File(dir, "clip.mp4").path
        // The shadow retriever is given a duration of 2500 and a MIME type for this path; the
        // answer's duration is 2500 × 1000 = 2,500,000 as a Long, and format comes from the
        // extension. A path with no registered metadata answers null.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, "2500")
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4")
        assertEquals(mapOf("duration" to 2_500_000L, "mimeType" to "video/mp4", "format" to "mp4"), obs("getVideoInfo", mapOf("url" to path)))
        assertNull(obs("getVideoInfo", mapOf("url" to File(dir, "notes.txt").path)))
    }
}
