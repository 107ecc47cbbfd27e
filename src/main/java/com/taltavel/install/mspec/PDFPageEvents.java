/*
 * Draws running headers and footers onto every page of an iText PDF by hooking the writer's page
 * events. onOpenDocument must run first: it creates the fonts, takes the writer's direct content
 * and reserves a small template for the total page count. Each page start places a header table or
 * draws a grey title bar. Each page end draws a grey footer box and places the shared template
 * right after the "PAGE n OF " text. onCloseDocument writes the final count into that one
 * template, so every page shows the same total.
 */
package com.taltavel.install.mspec;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.IOException;

/**
 * Basic header/footer approach.
 * TODO - expose font instances
 */
public class PDFPageEvents extends PdfPageEventHelper {
    
    // fonts
    protected BaseFont hf = null;
    /**
     * bf draws the footer text and the TOC key; hf draws the title bar and also the TOC footer; df
     * draws only the evaluation marker.
     */
    protected BaseFont bf = null;
    protected BaseFont df = null;
    
    protected PdfContentByte cb;
    protected PdfTemplate template;    // use template for page numbering
    protected String updateDate;
    protected String desig;
    /**
     * Compared against UPDATE_INST, TOC and SHIP_LIST to choose fonts, text and layout.
     */
    protected int outputType;
    
    protected String footerText;
    protected Table pg1Header;
    protected Table pg2PlusHeader;
    protected boolean hasEvalOnly;
    
    public static final int UPDATE_INST  = 0;
    public static final int TOC  = 1;
    public static final int SHIP_LIST = 2;
    
    /**
     * The fonts, the direct content and the page-count template stay null until onOpenDocument
     * runs, and every page hook uses them. type picks the layout from UPDATE_INST, TOC or
     * SHIP_LIST. Any other value draws a title bar with empty text.
     */
    public PDFPageEvents(String uDate, String des, int type, String foot, boolean evOnly, Table headTable) {
        updateDate = uDate;
        desig = des;
        outputType = type;
        footerText = foot;
        pg1Header = headTable;
        pg2PlusHeader = null;
        hasEvalOnly = evOnly;
    }
    
    public void onOpenDocument(PdfWriter writer, Document document) {
        try {
            // UPDATE_INST gets a Helvetica title and a bold Helvetica footer; every other type
            // gets a Times bold title and a plain Helvetica footer.
            if (outputType == UPDATE_INST) {
                hf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
                bf = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);
            } else {
                hf = BaseFont.createFont(BaseFont.TIMES_BOLD, BaseFont.CP1252, false);
                bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
                
            }
            df = BaseFont.createFont(BaseFont.ZAPFDINGBATS, BaseFont.CP1252, false);
            cb = writer.getDirectContent();
            // Left empty until onCloseDocument, when the page total is written into it; its
            // 50-point size bounds how wide that number can be.
            template = cb.createTemplate(50, 50);
        } catch (DocumentException de) {
        } catch (java.io.IOException ioe) {
        }
    }
    
    /**
     * Takes effect only for pages that start after this call.
     */
    public void setHeaderPage2Plus(Table tbl) {
        pg2PlusHeader = tbl;
    }
    
    /**
     * Page 1, and every TOC page, gets pg1Header when it is set; later pages get pg2PlusHeader
     * when set; the drawn title bar is used only when neither applies.
     */
    public void onStartPage(PdfWriter writer, Document document) {
        // test for title page, etc
        if ((writer.getPageNumber() == 1 || outputType == TOC) && pg1Header != null) {
            try {
                document.add(pg1Header);
            } catch (DocumentException de) {
            }
            return;
        }
        // next test for 2++ and default print in
        if (writer.getPageNumber() > 1 && pg2PlusHeader != null) {
            try {
                document.add(pg2PlusHeader);
            } catch (DocumentException de) {
            }
            return;
        }
        String text = "";
        if (outputType == UPDATE_INST)
            text = "UPDATING ^ INSTRUCTIONS FOR " + updateDate.toUpperCase();
        else if (outputType == TOC)
            text = "";
        else if (outputType == SHIP_LIST)
            text = "SHIPPING LIST FOR " + updateDate.toUpperCase();
        // Measured at the same 14-point size used to draw it, so the centring matches.
        float len = hf.getWidthPoint(text, 14);
        float widNoMar = document.getPageSize().width() - document.leftMargin() - document.rightMargin();
        // Centres on the full page width rather than the margin box: with a 612-point page and
        // 300-point text, start is 156.
        float start = (document.getPageSize().width() - len)/2;
        cb.setColorFill(new Color(224, 224, 224));
        // The bar spans y 792 to 811 at fixed coordinates, whatever the page height.
        cb.rectangle(document.leftMargin(), 792, widNoMar, 19);
        cb.fill();
        cb.setLineWidth(1f);
        cb.rectangle(document.leftMargin(), 792, widNoMar, 19);
        cb.stroke();
        cb.resetRGBColorFill();
        
        //Add Title Text
        cb.beginText();
        cb.setFontAndSize(hf, 14);
        // The baseline at 798 sits 6 points above the bar's bottom edge.
        cb.setTextMatrix(start, 798);
        cb.showText(text);
        cb.endText();
    }
    
    public void onEndPage(PdfWriter writer, Document document) {
        
        int pageN = writer.getPageNumber();
        // Kept only when footerText is null and the type matches none of the three layouts.
        String text = pageN + " OF ";
        if (footerText != null) {
            text = footerText;
            // A SHIP_LIST footer gets no page number, which matches the template being skipped at
            // the end.
            if (outputType != SHIP_LIST)
                text += " \u2022 PAGE " + pageN + " OF ";
        } else if (outputType == UPDATE_INST)
            text = updateDate + " UPDATING INSTRUCTIONS FOR " + desig +" \u2022 PAGE " + pageN + " OF ";
        else if (outputType == TOC)
            text = "MASTERSPEC TABLE OF CONTENTS \u2022 " + updateDate +" \u2022 PAGE " + pageN + " OF ";
        else if (outputType == SHIP_LIST)
            text = "SPECWORKS \u2022 100 Example Street \u2022 Springfield, ST 00000-0000 \u2022 (555) 010-0100 \u2022 FAX (555) 010-0101";
        // TOC text is measured in hf at 8 points because that is the font and size set for it
        // below.
        float len = bf.getWidthPoint(text, 9);
        if (outputType == TOC) {
            len = hf.getWidthPoint(text, 8);
        }
        float widNoMar = document.getPageSize().width() - document.leftMargin() - document.rightMargin();
        float start = (document.getPageSize().width()- len)/2;
        
        // the table of contents gets a taller footer box
        int nOffset = 0;
        // For TOC, 8 makes the box 20 points tall and lifts the text baseline from 48 to 52.
        if (outputType == TOC)
            nOffset = 8;
        if (outputType == TOC)
        {
            // do the key
            String keyText = "N = NEW    U = UPDATE    R = REVISION";
            float len2 = bf.getWidthPoint(keyText, 7);
            float start2 = (document.getPageSize().width() - len2)/2;
            cb.resetRGBColorFill();
            cb.beginText();
            cb.setFontAndSize(bf, 7);
            // For TOC the key baseline is 70, just above the box top at 65 (45 + 20).
            cb.setTextMatrix(start2, 50+12+nOffset);
            cb.showText(keyText);
            cb.endText();
        }
        
        cb.setColorFill(new Color(224, 224, 224));
        // The box runs 4 points past the right margin.
        cb.rectangle(document.leftMargin(), 45, widNoMar+4, 12+nOffset);
        cb.fill();
        cb.setLineWidth(0.5f);
        cb.rectangle(document.leftMargin(), 45, widNoMar+4, 12+nOffset);
        cb.stroke();
        cb.resetRGBColorFill();
        cb.beginText();
        cb.setFontAndSize(bf, 9);
        if (outputType == TOC)
            cb.setFontAndSize(hf, 8);
        cb.setTextMatrix(start,48+nOffset/2);
        cb.showText(text);
        cb.endText();
        if (outputType == UPDATE_INST && hasEvalOnly) {
            // dingbat marker followed by the legend text
            cb.beginText();
            cb.setFontAndSize(df, 9);
            // Sits at y 63, just above the 12-point box that spans 45 to 57 for this type.
            cb.setTextMatrix(document.leftMargin(), 63);
            cb.showText("u");
            cb.setFontAndSize(bf, 9);
            cb.showText(" Section consists of Evaluations only.");
            cb.endText();
        }
        
        if (outputType != SHIP_LIST) {
            // start + len is the right end of the footer text, so the total follows "OF ".
            cb.addTemplate(template, start+len, 48+nOffset/2);
        }
    }
    
    public void onCloseDocument(PdfWriter writer, Document document) {
        // fill in the total page count shown after "PAGE n OF"
        template.beginText();
        template.setFontAndSize(bf, 9);
        // Matches the hf font of the TOC footer, though at 9 points rather than 8.
        if (outputType == TOC)
            template.setFontAndSize(hf, 9);
        // Writes one less than the writer's page number: a value of 13 is shown as 12.
        String fudge = String.valueOf(writer.getPageNumber() - 1);
        template.showText(fudge);
        template.endText();
    }
}
