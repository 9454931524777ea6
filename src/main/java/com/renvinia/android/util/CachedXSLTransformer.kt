/*
 * Lazily builds one XSLT Transformer from the stylesheet path a subclass supplies and reuses it to
 * turn XML strings into text. initTransformer compiles and caches the transformer on the IO
 * dispatcher, and initDeferred lets transformXML wait for a build already under way. transformXML
 * then runs transforms one at a time under a mutex, since a single Transformer instance is shared.
 * invalidateCachedXSL drops the cache so the next transform recompiles.
 */
package com.renvinia.android.util

import android.util.Log
import com.renvinia.android.AppConstants
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.StringWriter
import javax.xml.transform.ErrorListener
import javax.xml.transform.Source
import javax.xml.transform.Transformer
import javax.xml.transform.TransformerConfigurationException
import javax.xml.transform.TransformerException
import javax.xml.transform.TransformerFactory
import javax.xml.transform.URIResolver
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

abstract class CachedXSLTransformer(
    val prefs: Prefs,
    val appConstants: AppConstants,
    val filePathHelper: FilePathHelper
) {
    /**
     * Resolves hrefs met by the XSLT processor by appending them to the templates path, so
     * "base.xsl" reads templatesPath + "base.xsl" and base is ignored; returning null on any
     * failure lets the processor fall back to its own resolution.
     */
    class JSUriResolver(val filePathHelper: FilePathHelper) : URIResolver {
        override fun resolve(href: String, base: String?): Source? {
            try {
                val fullName = filePathHelper.getTemplatesPath() + href
                val fileInputStream: FileInputStream = FileInputStream(File(fullName))
                return StreamSource(fileInputStream)
            }
            catch (ex: Exception) {
                ex.printStackTrace()
            }
            return null
        }
    }

    /**
     * Path of the stylesheet file to compile, read again on each rebuild of the transformer.
     */
    abstract fun getXSLPathString(): String?

    abstract fun upgradeTemplates()

    /**
     * Cached compiled stylesheet; null means the next initTransformer call builds it, and volatile
     * makes a reset from invalidateCachedXSL visible to other threads.
     */
    @Volatile
    private var transformer: Transformer? = null

    /**
     * Non-null only while a build runs, so transformXML can wait for that build to end.
     */
    @Volatile
    private var initDeferred: CompletableDeferred<Unit>? = null

    /**
     * Serialises transformXML, because JAXP Transformer objects are not meant for concurrent use.
     */
    private val transformLock = Mutex()

    suspend fun initTransformer() {
        withContext(Dispatchers.IO) {
            // Only a null cache triggers a rebuild; otherwise the existing transformer is reused.
            if (transformer != null) {
                return@withContext
            }

            initDeferred = CompletableDeferred()

            val start = System.currentTimeMillis()

            val stylesheetPath = getXSLPathString()

            try {
                var fis: FileInputStream? = null

                try {
                    fis = FileInputStream(stylesheetPath)
                } catch (e: FileNotFoundException) {
                    Log.d(LOG, "Templates not found")
                    e.printStackTrace()
                }

                val stylesource = StreamSource(fis)
                val factory = TransformerFactory.newInstance()
                factory.setURIResolver(JSUriResolver(filePathHelper))

                // If compilation throws, transformer stays null and the exception is only printed.
                transformer = factory.newTransformer(stylesource)
                // Errors raised during later transforms are printed and not rethrown.
                transformer?.setErrorListener(object : ErrorListener {
                    override fun error(exception: TransformerException) {
                        exception.printStackTrace()
                    }

                    override fun fatalError(exception: TransformerException) {
                        exception.printStackTrace()
                    }

                    override fun warning(exception: TransformerException) {
                        exception.printStackTrace()
                    }
                })

            } catch (e: TransformerConfigurationException) {
                e.printStackTrace()
            }

            Log.d(LOG, "XSL Transformer created in " + (System.currentTimeMillis() - start) + "ms")

            // Waiters are released even when the build failed, then the signal is cleared.
            initDeferred?.complete(Unit)
            initDeferred = null
        }
    }

    fun invalidateCachedXSL() {
        // The next transformXML call recompiles the stylesheet from getXSLPathString.
        transformer = null
    }

    suspend fun transformXML(xmlString: String): String {
        // Waits for a build started elsewhere before taking the lock.
        initDeferred?.await()

        return transformLock.withLock {
        //ensure a transformer is in place
        initTransformer()

        //apply XSL
        val sxml = ByteArrayInputStream(xmlString.toByteArray(Charsets.UTF_8))
        val xml = StreamSource(sxml)
        val sw = StringWriter()
        val result = StreamResult(sw)

        val start = System.currentTimeMillis()

        try {
            // If transformer is null or the transform throws, the returned string holds whatever
            // was written so far, possibly nothing.
            transformer?.transform(xml, result)
        }
        catch (e: TransformerException) {
            e.printStackTrace()
        }

        Log.d(LOG, "XSL Transformed in " + (System.currentTimeMillis() - start) + "ms")
        sw.buffer.toString()
        }
    }

    companion object {
        private const val LOG = "CachedXSLTransformer"
    }
}
