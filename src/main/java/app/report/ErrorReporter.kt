/*
 * Sends error report files from the report directory in one batch and deletes them once the server
 * confirms. sendReports keeps the valid reports among the matching files, sorts them and posts up
 * to 1000 to error_reports. writeLog sends one report built from a message.
 */
package app.report

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.p_2
import config.ReportConfig
import instrument.ReportApi
import matching.PatternMatcher
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.io.FilenameFilter

object ErrorReporter {

    @JvmStatic
    fun sendIfEnabled() {
        if (p_2.j()) {
            sendReports()
        }
    }

    @JvmStatic
    fun getReportFiles(): Array<File> {
        val reportDir = ReportApi.reportDirectory() ?: return emptyArray()
        return reportDir.listFiles(ReportFilenameFilter)
    }

    @JvmStatic
    fun writeLog(msg: String) {
        // Any exception from building or sending is swallowed, so callers never fail because of
        // logging.
        try {
            ErrorReport(msg).send()
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun sendReports() {
        if (ReportConfig.isDisabled()) {
            return
        }

        val reportFiles = getReportFiles()
        val errorReports = ArrayList<ErrorReport>()

        for (file in reportFiles) {
            val report = ErrorReport(file)
            if (report.isValid()) {
                errorReports.add(report)
            }
        }

        // Ordering comes from ErrorReport.compareTo, which decides which reports fall inside the
        // first 1000.
        errorReports.sortWith(ReportComparator)

        // At most 1000 reports are sent in one request
        val array = JSONArray()
        for (i in 0 until errorReports.size) {
            if (i < 1000) {
                array.put(errorReports[i])
            } else {
                break
            }
        }

        ReportApi.post("error_reports", array, object : GraphRequest.Callback {

            override fun onCompleted(response: GraphResponse) {
                try {
                    val error = response.error
                    // Files are deleted only when the response has no error and its JSON has
                    // success set to true. Otherwise they stay on disk for the next call.
                    if (error == null) {
                        val jsonObject = response.jsonObject
                        if (jsonObject != null && jsonObject.getBoolean("success")) {
                            for (report in errorReports) {
                                report.delete()
                            }
                        }
                    }
                } catch (e: JSONException) {
                }
            }
        })
    }

    private object ReportFilenameFilter : FilenameFilter {

        override fun accept(dir: File?, name: String): Boolean {
            // Accepts names like error_log_42.json, made of the prefix, one or more digits, then
            // the extension.
            val pattern = String.format("^%s[0-9]+.json$", "error_log_")
            return PatternMatcher(pattern).matches(name)
        }
    }

    private object ReportComparator : Comparator<ErrorReport> {

        override fun compare(a: ErrorReport, o2: ErrorReport): Int {
            return a.compareTo(o2)
        }
    }
}
