package app.export;

/**
 * The outcome of saving a PDF: code 0 with the file's path as message, else an error code and text.
 */
public class PdfResult {
    public final int code;
    public final String message;

    public PdfResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
