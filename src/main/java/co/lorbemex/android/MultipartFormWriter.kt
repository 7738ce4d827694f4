/*
 * Writes a multipart/form-data request body onto an HttpURLConnection. The constructor sets the
 * Content-Type with the boundary and opens the output stream. Each writePart call then appends one
 * file or text part, and finish writes the closing delimiter and closes the writer. After finish,
 * no more parts can be written.
 */
package co.lorbemex.android

import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection

/**
 * A class for writing a multipart form
 *
 * This class can write file and string parts in a single request
 */
internal class MultipartFormWriter(
        connection: HttpURLConnection,
        charset: String
) {

    /**
     * Built from the current time in milliseconds as "===<millis>===". Multipart requires that
     * this text not appear inside any part.
     */
    val boundary: String = "===" + System.currentTimeMillis() + "==="

    private val outputStream: OutputStream
    private val writer: PrintWriter

    init {
        connection.useCaches = false
        connection.doOutput = true
        connection.doInput = true
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")

        // For HttpURLConnection, getting the output stream connects, and request properties cannot
        // be set after that. This is why the header setup above comes first.
        outputStream = connection.outputStream
        // Auto-flush only acts on println, printf and format, not append, so each part flushes
        // explicitly.
        writer = PrintWriter(OutputStreamWriter(outputStream, charset), true)
    }

    /**
     * Call this method to notify that no more content needs to be written
     */
    fun finish() {
        // The closing delimiter is the boundary with "--" on both sides. close also closes the
        // connection's output stream.
        writer.append("--")
                .append(boundary)
                .append("--")
                .append(NEW_LINE)
                .close()
    }

    fun writePart(content: FileUpload) {
        if (content.hasFile) {
            val name = content.attachmentName
            val fileName = content.fileName
            val type = content.mimeType
            val file = content.file

            // The headers are flushed before the raw bytes, since the file bytes bypass the
            // writer; without the flush, buffered headers would land after the file content.
            writer.append("--").append(boundary)
                    .append(NEW_LINE)
                    .append("Content-Disposition: form-data; name=\"$name\"; filename=\"$fileName\"")
                    .append(NEW_LINE)
                    .append("Content-Type: $type")
                    .append(NEW_LINE)
                    .append("Content-Transfer-Encoding: binary")
                    .append(NEW_LINE)
                    .append(NEW_LINE)
                    .flush()

            // This relies on file being non-null whenever hasFile is true; otherwise !! throws
            // NullPointerException.
            file!!.inputStream().use {
                it.copyTo(outputStream, BUFFER_SIZE)
            }
            outputStream.flush()
            // The CRLF after the bytes ends the part before the next boundary line.
            writer.append(NEW_LINE).flush()
        } else {
            // Text parts use description as the field name and title as the field value.
            val name = content.description
            val value = content.title

            writer.append("--").append(boundary)
                    .append(NEW_LINE)
                    .append("Content-Disposition: form-data; name=\"$name\"")
                    .append(NEW_LINE)
                    .append(NEW_LINE)
                    .append(value)
                    .append(NEW_LINE)
                    .flush()
        }
    }

    private companion object {
        /**
         * Multipart header and boundary lines must end in CRLF.
         */
        const val NEW_LINE = "\r\n"
        const val BUFFER_SIZE = 4096
    }
}
