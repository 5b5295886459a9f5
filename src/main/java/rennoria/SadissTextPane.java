/*
 * A styled text pane with fixed tab stops, a SadissKeyboard key listener, antialiased text and
 * printing. The constructor sets the tabs and a fixed preferred size. print scales the whole pane
 * to the page width and returns page-high slices, so a print job can call it with rising page
 * indexes until it gets NO_SUCH_PAGE.
 */
package rennoria;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

class SadissTextPane extends JTextPane implements Printable {

    SadissTextPane() {

        TabStop tb[] = new TabStop[28];
        // Creates 28 stops at multiples of 27, from 27 up to 756.
        for (int i = 1; i <= 28; i++) {
            tb[i - 1] = new TabStop(i * 27, 0, 0);
        }

        TabSet ts = new TabSet(tb);
        SimpleAttributeSet attributeSet = new SimpleAttributeSet();
        StyleConstants.setTabSet(attributeSet, ts);
        // The tabs are merged into the paragraph at offset 0 only, rather than replacing its
        // attributes.
        getStyledDocument().setParagraphAttributes(0, 1, attributeSet, false);
        SadissKeyboard skeyboard = new SadissKeyboard(this, this.getStyledDocument());
        this.addKeyListener(skeyboard);
        this.setPreferredSize(new Dimension(2000,10000));
    }

    /**
     * Returning false keeps the pane at its preferred width inside a scroll pane instead of
     * shrinking it to the viewport.
     */
    @Override
    public boolean getScrollableTracksViewportWidth() {
    
        return false;
        
    }

    @Override
    public void paintComponent (Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        super.paintComponent(g2);
    }    
    
    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex)
            throws PrinterException {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.black);
        double width = getSize().width;
        double height = getSize().height;
        double pageHeight = pf.getImageableHeight();
        double pageWidth = pf.getImageableWidth();
        double scale = pageWidth / width;
        // For example, a width of 2000 and a page width of 500 give a scale of 0.25, so a height
        // of 10000 becomes 2500. With a page height of 700, ceil(3.57) gives 4 pages.
        int totalNumPages = (int) Math.ceil(scale * height / pageHeight);
        // Make sure not print empty pages
        if (pageIndex >= totalNumPages) {
            return NO_SUCH_PAGE;
        } else {
            g2.translate(pf.getImageableX(), pf.getImageableY());
            // The shift is applied before scaling, so it is measured in page units: page 1 shows
            // the scaled slice from 700 to 1400.
            g2.translate(0f, -pageIndex * pageHeight);
            g2.scale(scale, scale);
            this.paint(g2);
            return PAGE_EXISTS;
        }
    }
    
}
