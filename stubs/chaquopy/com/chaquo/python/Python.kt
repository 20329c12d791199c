// Stand-in for Chaquopy's Python (Chaquopy is not served by any registry here): modules run in the machine's python3.
package com.chaquo.python

import com.chaquo.python.android.AndroidPlatform
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

class Python private constructor(
    /** The app's files folder: HOME of every python3 process, as Chaquopy sets it. */
    internal val home: File,
    /** The folder holding the module sources: PYTHONPATH of every python3 process. */
    internal val sourceDir: File
) {

    /** Checks that the module imports (one python3 run) and returns it. */
    fun getModule(name: String): PyObject {
        // Each call starts a new python3 process, so module globals do not survive between calls,
        // unlike Chaquopy, whose single embedded interpreter keeps imported modules.
        run(listOf(name))
        return PyObject.module(this, name)
    }

    /**
     * Runs the driver in python3 with [args] (module, then optionally function and JSON
     * arguments) and returns what it wrote to stdout: the function's result as JSON.
     */
    internal fun run(args: List<String>): String {
        val builder = ProcessBuilder(listOf("python3", "-c", DRIVER) + args)
        val env = builder.environment()
        env["HOME"] = home.path
        env["PYTHONPATH"] = sourceDir.path
        env["PYTHONIOENCODING"] = "utf-8"
        env["PYTHONDONTWRITEBYTECODE"] = "1" // keeps __pycache__ out of the source folder
        val process = try {
            builder.start()
        } catch (e: IOException) {
            throw PyException("OSError: cannot start python3: ${e.message}")
        }
        process.outputStream.close()
        var err = ""
        val errReader = thread { err = process.errorStream.bufferedReader(Charsets.UTF_8).readText() }
        val out = process.inputStream.bufferedReader(Charsets.UTF_8).readText()
        val code = process.waitFor()
        errReader.join()
        if (code != 0) {
            val last = err.trim().lines().lastOrNull { it.isNotBlank() }
            throw PyException(last ?: "python3 exited with code $code")
        }
        return out
    }

    companion object {
        // Imports the module; given a function name too, calls it with the JSON arguments and
        // writes its result as JSON. The module's own prints go to stderr.
        private val DRIVER = """
            import importlib, json, sys
            out, sys.stdout = sys.stdout, sys.stderr
            module = importlib.import_module(sys.argv[1])
            if len(sys.argv) > 2:
                out.write(json.dumps(getattr(module, sys.argv[2])(*json.loads(sys.argv[3]))))
        """.trimIndent()

        @Volatile
        private var instance: Python? = null

        /** Records the app's files folder and the module sources; a later start replaces them. */
        @JvmStatic
        fun start(platform: AndroidPlatform) {
            val src = System.getProperty("chaquopy.python.src") ?: "src/main/python"
            instance = Python(platform.context.filesDir.absoluteFile, File(src).absoluteFile)
        }

        @JvmStatic
        fun isStarted(): Boolean = instance != null

        @JvmStatic
        fun getInstance(): Python =
            instance ?: throw IllegalStateException("Python is not started")
    }
}
