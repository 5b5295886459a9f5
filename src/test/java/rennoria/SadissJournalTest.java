/*
 * Tests the main window as a whole: menus, toolbar, untitled documents, window switching, undo,
 * clipboard, font boxes, Unicode entry, printing, themes, help and exit. All tests share one
 * program started once through SadissTestHelper, so documents opened by earlier tests stay on the
 * desktop. The two ordered tests come first because they depend on the untitled numbering that
 * later New commands advance. The exit test runs main in a separate JVM, since Exit is expected to
 * end the process it runs in.
 */
package rennoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rennoria.SadissTestHelper.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder( MethodOrderer.OrderAnnotation.class)
class SadissJournalTest {
   static JFrame frame;

   @BeforeAll
   static void startProgram() throws Exception {
      frame = start();
   }

   // Exit test: this JVM starts the program, chooses File > Exit and must end with status 0
   public static void main( String[] args) throws Exception {
      start();
      click( "File", "New");
      // clickLater returns at once, leaving the sleep to wait for Exit to end the JVM.
      clickLater( "File", "Exit");
      Thread.sleep( 10000);
      // Reached only if the program is still running after ten seconds; status 3 then fails the
      // exit test, which expects 0.
      System.exit( 3);
   }

   @Test
   @Order( 1)
   void startShowsMenusToolbarAndFirstDocument() throws Exception {
      JMenuBar menuBar = frame.getJMenuBar();
      String[] menus = new String[menuBar.getMenuCount()];

      for ( int i=0; i < menus.length; i++) {
         menus[i] = menuBar.getMenu( i).getText();
      }

      assertEquals( Arrays.asList( "File", "Edit", "Theme", "Window", "Help"), Arrays.asList( menus));
      assertTrue( find( frame.getContentPane(), JToolBar.class, null).isShowing());
      // The first document opened at start is named untitle1.utf, and the main frame title shows
      // it in brackets after the program name.
      assertEquals( "untitle1.utf", selected().getTitle());
      assertEquals( "Sadiss 1.0  [untitle1.utf]", frame.getTitle());
   }

   @Test
   @Order( 2)
   void newOpensNextUntitledDocumentListedInWindowMenu() throws Exception {
      click( "File", "New");
      assertEquals( "untitle2.utf", selected().getTitle());
      assertTrue( selected().isShowing());
      // menuItem throws if no Window item starts with the new title, so this call is itself the
      // check.
      menuItem( "Window", "untitle2.utf");
   }

   @Test
   void windowMenuSelectsDocument() throws Exception {
      JInternalFrame first = newDocument( "");
      JInternalFrame second = newDocument( "");
      assertEquals( second, selected());
      // The Window menu lists documents by title, so clicking the first one's title selects it
      // again.
      click( "Window", first.getTitle());
      assertEquals( first, selected());
   }

   @Test
   void closeRemovesSelectedDocument() throws Exception {
      JInternalFrame sdf = newDocument( "");
      click( "File", "Close");
      assertFalse( edt( () -> Arrays.asList( SadissJournal.getDesktop().getAllFrames()).contains( sdf)));
   }

   @Test
   void exitClosesEveryDocumentAndEndsProgram() throws Exception {
      // Starts this class's main in a child JVM with the same Java and class path; inheritIO shows
      // its output here.
      Process process = new ProcessBuilder( System.getProperty( "java.home") + "/bin/java", "-cp", System.getProperty( "java.class.path"),
                                            "rennoria.SadissJournalTest").inheritIO().start();
      // waitFor returns false if the child has not ended within sixty seconds.
      assertTrue( process.waitFor( 60, TimeUnit.SECONDS));
      assertEquals( 0, process.exitValue());
   }

   @Test
   void undoAndRedoTypedText() throws Exception {
      SadissControl.SadissDocumentFrame other = newDocument( "abc");
      SadissControl.SadissDocumentFrame sdf = newDocument( "selam");
      // One Undo empties the document, so the inserted "selam" counts as a single undoable edit.
      click( "Edit", "Undo");
      assertEquals( "", edt( () -> sdf.getTextPane().getText()));
      // the other document's edit is not undone from this one
      click( "Edit", "Undo");
      assertEquals( "abc", edt( () -> other.getTextPane().getText()));
      click( "Edit", "Redo");
      assertEquals( "selam", edt( () -> sdf.getTextPane().getText()));
   }

   @Test
   void copyCutPasteAndSelectAll() throws Exception {
      JTextPane pane = newDocument( "ab").getTextPane();
      edt( () -> { pane.requestFocus(); return null; });
      // Focus changes arrive asynchronously, so the test polls until the pane owns focus before
      // using the Edit items.
      waitFor( () -> pane.isFocusOwner());
      click( "Edit", "Select All");
      assertEquals( "ab", edt( () -> pane.getSelectedText()));
      click( "Edit", "Copy");
      // Puts the caret after "ab" so Paste appends the copied text.
      edt( () -> { pane.setCaretPosition( 2); return null; });
      click( "Edit", "Paste");
      assertEquals( "abab", edt( () -> pane.getText()));
      click( "Edit", "Select All");
      click( "Edit", "Cut");
      assertEquals( "", edt( () -> pane.getText()));
      // Cut put the whole "abab" on the system clipboard, which the next Paste puts back into the
      // emptied pane.
      assertEquals( "abab", Toolkit.getDefaultToolkit().getSystemClipboard().getData( DataFlavor.stringFlavor));
      click( "Edit", "Paste");
      assertEquals( "abab", edt( () -> pane.getText()));
   }

   @Test
   void fontAndSizeBoxesSetFontOfSelectedDocument() throws Exception {
      JTextPane pane = newDocument( "").getTextPane();
      JComboBox fontBox = find( frame.getContentPane(), JComboBox.class, null);
      // The size box is taken as the component right after the font box in their shared parent,
      // since a component's z-order index is its index in the container.
      JComboBox sizeBox = edt( () -> (JComboBox)fontBox.getParent().getComponent( fontBox.getParent().getComponentZOrder( fontBox) + 1));
      edt( () -> { fontBox.setSelectedItem( "Serif"); return null; });
      // the size is typed into the box's editor and entered
      JTextField sizeField = (JTextField)sizeBox.getEditor().getEditorComponent();
      // postActionEvent fires the field's action listeners as pressing Enter would.
      edt( () -> { sizeField.setText( "24"); sizeField.postActionEvent(); return null; });
      assertEquals( "Serif", pane.getFont().getFamily());
      assertEquals( 24, pane.getFont().getSize());
   }

   @Test
   void unicodeEnterInsertsCodePointsAtCaret() throws Exception {
      JTextPane pane = newDocument( "[]").getTextPane();
      // Caret 1 lies between the brackets, where the entered code points must appear.
      edt( () -> { pane.setCaretPosition( 1); return null; });
      clickLater( "Edit", "Unicode");
      JTextPane field = findInWindows( JTextPane.class, null);
      // The Java literal holds backslash-u escapes as plain characters, so the dialog receives the
      // escape text, not the code points.
      edt( () -> { field.setText( "\\u1200\\u1208"); return null; });
      answer( "Enter");
      answer( "Finish");
      assertEquals( "[\u1200\u1208]", edt( () -> pane.getText()));
   }

   @Test
   void printDrawsPagesOfSelectedDocument() throws Exception {
      SadissTextPane pane = newDocument( "selam").getTextPane();
      BufferedImage image = new BufferedImage( 700, 900, BufferedImage.TYPE_INT_ARGB);
      PageFormat pageFormat = new PageFormat();
      // The probe point lies five units inside the top-left corner of the printable area; ARGB
      // pixels start at 0, so any non-zero value shows that page 0 drew there.
      int x = (int)pageFormat.getImageableX() + 5;
      int y = (int)pageFormat.getImageableY() + 5;
      assertEquals( Printable.PAGE_EXISTS, (int)edt( () -> pane.print( image.createGraphics(), pageFormat, 0)));
      assertNotEquals( 0, image.getRGB( x, y));
      // Page index 100 lies far past the end of a one-word document, so print reports
      // NO_SUCH_PAGE.
      assertEquals( Printable.NO_SUCH_PAGE, (int)edt( () -> pane.print( image.createGraphics(), pageFormat, 100)));
   }

   @Test
   void themeMenuSetsEachTheme() throws Exception {
      // items and themes are parallel arrays: clicking items[i] must install themes[i] while
      // keeping the Metal look and feel.
      String[] items = {"Khaki", "Steel Blue", "Feldspar", "Light Charcoal", "High Contrast", "Low Contrast", "Default Metal"};
      Class[] themes = {KhakiMetalTheme.class, SteelblueMetalTheme.class, FeldsparMetalTheme.class, LightCharcoalMetalTheme.class,
                        HighContrastMetalTheme.class, LowContrastMetalTheme.class, DefaultMetalTheme.class};

      for ( int i=0; i < items.length; i++) {
         click( "Theme", items[i]);
         assertEquals( themes[i], MetalLookAndFeel.getCurrentTheme().getClass());
         assertTrue( UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
      }
   }

   @Test
   void helpOpensHelpWindow() throws Exception {
      click( "Help", "Help");
      JInternalFrame help = edt( () -> SadissJournal.getDesktop().getSelectedFrame());
      assertTrue( help instanceof SadissHelp);
      assertTrue( help.isShowing());
      String text = new String( ClassLoader.getSystemResourceAsStream( "rennoria/help.txt").readAllBytes(), StandardCharsets.UTF_8);
      assertEquals( text, edt( () -> find( help, JTextArea.class, null).getText()));
      // with the help window selected the document actions do nothing
      click( "File", "Save");
      click( "File", "Save As");
      click( "File", "Print");
      JComboBox fontBox = find( frame.getContentPane(), JComboBox.class, null);
      edt( () -> { fontBox.setSelectedItem( "Serif"); return null; });
      // Each dialog opened here is answered, so no modal window is left before the help frame is
      // closed.
      clickLater( "Edit", "Search");
      AbstractButton search = findInWindows( AbstractButton.class, "Search");
      edt( () -> { search.doClick( 0); return null; });
      answer( "Cancel");
      clickLater( "Edit", "Unicode");
      AbstractButton enter = findInWindows( AbstractButton.class, "Enter");
      edt( () -> { enter.doClick( 0); return null; });
      answer( "Finish");
      // Waits because answer clicks later on the event thread; the help frame is closed only once
      // all dialogs are gone.
      waitFor( () -> !dialogShowing());
      edt( () -> { help.doDefaultCloseAction(); return null; });
      assertFalse( help.isShowing());
   }
}
