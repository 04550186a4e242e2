/*
 * Part of the backend stand-in (see BackendServer.kt): a task run compiles the sent Java files with
 * the JDK's compiler and runs the class holding main in a separate JVM, in a temporary folder.
 */
package backend

import ru.lanrafen.android.domain.entity.tasks.TaskFile
import ru.lanrafen.android.domain.entity.tasks.TaskRunResult
import ru.lanrafen.android.domain.entity.tasks.compilation.TaskCompilationError
import ru.lanrafen.android.domain.entity.tasks.compilation.TaskCompilationResult
import ru.lanrafen.android.domain.entity.tasks.execution.TaskExecutionResult
import java.io.File
import java.nio.file.Files
import java.util.Base64
import java.util.concurrent.TimeUnit
import javax.tools.Diagnostic
import javax.tools.DiagnosticCollector
import javax.tools.JavaFileObject
import javax.tools.ToolProvider

internal object TaskRunner {
    private const val TIMEOUT_SECONDS = 10L

    /** Compiles the files and, when asked to EXECUTE and the compilation passed, runs them with input on stdin. */
    fun run(taskKey: String, files: List<TaskFile>, input: String, execute: Boolean): TaskRunResult {
        val dir = Files.createTempDirectory("task-run").toFile()
        try {
            val sources = files.filter { it.path.endsWith(".java") }.map { file ->
                File(dir, "src/" + file.path.trimStart('/')).apply { parentFile.mkdirs(); writeText(file.text()) }
            }
            val classes = File(dir, "classes").apply { mkdirs() }
            val compilation = compile(taskKey, sources, classes, File(dir, "src"))
            val execution = if (execute && compilation.compilationStatus) execute(taskKey, files, classes, input) else null
            return TaskRunResult(executionResult = execution, compilationResult = compilation)
        } finally {
            dir.deleteRecursively()
        }
    }

    private fun compile(taskKey: String, sources: List<File>, classes: File, root: File): TaskCompilationResult {
        val compiler = ToolProvider.getSystemJavaCompiler()
        val diagnostics = DiagnosticCollector<JavaFileObject>()
        val ok = sources.isNotEmpty() && compiler.getStandardFileManager(diagnostics, null, Charsets.UTF_8).use { files ->
            compiler.getTask(null, files, diagnostics, listOf("-d", classes.path, "-cp", classes.path), null,
                files.getJavaFileObjectsFromFiles(sources)).call()
        }
        val errors = diagnostics.diagnostics.filter { it.kind == Diagnostic.Kind.ERROR }.map {
            TaskCompilationError(0, it.code.orEmpty(), it.getMessage(null), it.source?.let { s -> File(s.toUri()).relativeTo(root).path }.orEmpty(),
                it.position, it.columnNumber, it.lineNumber, it.startPosition, it.endPosition)
        }
        return TaskCompilationResult().apply {
            type = "COMPILE"
            this.taskKey = taskKey
            status = if (ok) "SUCCESS" else "FAILED"
            compilationStatus = ok
            compilationOutput = if (sources.isEmpty()) "error: no source files"
            else errors.joinToString("\n") { "${it.fileName}:${it.errorLine}: ${it.compilerMessage}" }
            compilationErrors = errors
        }
    }

    private fun execute(taskKey: String, files: List<TaskFile>, classes: File, input: String): TaskExecutionResult {
        val out = File(classes.parentFile, "out.txt")
        val err = File(classes.parentFile, "err.txt")
        val java = File(System.getProperty("java.home"), "bin/java").path
        val started = System.currentTimeMillis()
        val process = ProcessBuilder(java, "-cp", classes.path, mainClass(files))
            .redirectOutput(out).redirectError(err).start()
        process.outputStream.use { it.write(input.toByteArray()) }
        val finished = process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        if (!finished) process.destroyForcibly().waitFor()
        return TaskExecutionResult(finished && process.exitValue() == 0, out.readText(), err.readText()).apply {
            type = "EXECUTE"
            this.taskKey = taskKey
            duration = (System.currentTimeMillis() - started).toInt()
            status = when {
                !finished -> "TIMEOUT"
                executionStatus -> "SUCCESS"
                else -> "FAILED"
            }
        }
    }

    /** A file's content arrives Base64-encoded. */
    private fun TaskFile.text() = String(Base64.getDecoder().decode(content))

    /** The class whose file declares main, with the file's package. */
    private fun mainClass(files: List<TaskFile>): String {
        val file = files.firstOrNull { Regex("static\\s+void\\s+main\\s*\\(").containsMatchIn(it.text()) }
            ?: return "Main"
        val pkg = Regex("^\\s*package\\s+([\\w.]+)\\s*;", RegexOption.MULTILINE).find(file.text())?.groupValues?.get(1)
        val name = file.path.substringAfterLast('/').removeSuffix(".java")
        return if (pkg == null) name else "$pkg.$name"
    }
}
