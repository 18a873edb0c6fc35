// Stand-in for the b2 PDF writer (not served by any registry here): a small writer of real PDF
// files with the standard Type1 fonts, text and lines.
package b2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of width × height points, drawn from the bottom-left corner. render() returns the whole
 * file as ISO-8859-1 characters, one per byte.
 */
public class PdfDocument {
    private final int width;
    private final int height;
    private final List<StringBuilder> pages = new ArrayList<>();
    /** Base font name to its resource name, F1, F2 and so on, in the order first used. */
    private final Map<String, String> fonts = new LinkedHashMap<>();
    private String subtype = "Type1";
    private String fontResource;

    public PdfDocument(int width, int height) {
        this.width = width;
        this.height = height;
        newPage();
    }

    public void setFont(String subtype, String baseFont) {
        this.subtype = subtype;
        fontResource = fonts.computeIfAbsent(baseFont, k -> "F" + (fonts.size() + 1));
    }

    public void drawText(int x, int y, int size, String text) {
        if (fontResource == null) {
            setFont("Type1", "Helvetica");
        }
        page().append("BT /").append(fontResource).append(' ').append(size).append(" Tf ")
                .append(x).append(' ').append(y).append(" Td (").append(escape(text)).append(") Tj ET\n");
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        page().append(x1).append(' ').append(y1).append(" m ")
                .append(x2).append(' ').append(y2).append(" l S\n");
    }

    public void newPage() {
        pages.add(new StringBuilder());
    }

    public String render() {
        List<String> objects = new ArrayList<>();
        int fontStart = 3;
        int pageStart = fontStart + fonts.size();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(pageStart + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        StringBuilder fontRefs = new StringBuilder();
        int n = fontStart;
        for (Map.Entry<String, String> font : fonts.entrySet()) {
            objects.add("<< /Type /Font /Subtype /" + subtype + " /BaseFont /" + font.getKey()
                    + " /Encoding /WinAnsiEncoding >>");
            fontRefs.append('/').append(font.getValue()).append(' ').append(n++).append(" 0 R ");
        }
        for (int i = 0; i < pages.size(); i++) {
            String content = pages.get(i).toString();
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height
                    + "] /Resources << /Font << " + fontRefs + ">> >> /Contents "
                    + (pageStart + 2 * i + 1) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "endstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString();
    }

    private StringBuilder page() {
        return pages.get(pages.size() - 1);
    }

    /** Escapes the string delimiters; characters outside ISO-8859-1 become '?'. */
    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c > 255 ? '?' : c);
        }
        return sb.toString();
    }
}
