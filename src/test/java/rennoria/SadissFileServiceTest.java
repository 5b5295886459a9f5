/*
 * Tests opening, saving, save-as, closing and the file filter by driving the running program
 * through its menus and dialogs with SadissTestHelper. Each file dialog is opened with clickLater,
 * so its modal loop does not block the test thread, and is then answered by choose or answer on
 * the event thread. Files live in a JUnit temporary directory made afresh for each test.
 */
package rennoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rennoria.SadissTestHelper.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SadissFileServiceTest {
   /**
    * Three non-ASCII code points and an ASCII word, each line ending in a newline, so a round trip
    * shows whether the UTF-8 encoding is kept.
    */
   static final String TEXT = "\u1230\u120B\u121D\nselam\n";

   @TempDir
   Path dir;

   @BeforeAll
   static void startProgram() throws Exception {
      start();
   }

   static void choose( File file) throws Exception {
      // Waits up to ten seconds for a chooser to show in any window other than the main frame.
      JFileChooser chooser = findInWindows( JFileChooser.class, null);
      edt( () -> {
         // A null file stands for pressing Cancel in the chooser.
         if (file == null) {
            chooser.cancelSelection();
         } else {
            chooser.setSelectedFile( file);
            chooser.approveSelection();
         }
         return null;
      });
   }

   static String read( Path path) throws Exception {
      return new String( Files.readAllBytes( path), StandardCharsets.UTF_8);
   }

   @Test
   void openReadsUtf8FileIntoNewDocument() throws Exception {
      Path path = dir.resolve( "selam.utf");
      Files.write( path, TEXT.getBytes( StandardCharsets.UTF_8));
      clickLater( "File", "Open");
      choose( path.toFile());
      // The document's title becomes the full path of the opened file, so the wait ends only once
      // that document is selected.
      SadissControl.SadissDocumentFrame sdf = waitFor( () -> path.toString().equals( selected().getTitle()) ? selected() : null);
      assertEquals( TEXT, edt( () -> sdf.getTextPane().getText()));
      assertTrue( sdf.getSaveState());
   }

   @Test
   void saveAsksForFileThenWritesWithoutDialog() throws Exception {
      SadissControl.SadissDocumentFrame sdf = newDocument( TEXT);
      Path path = dir.resolve( "saved.utf");
      clickLater( "File", "Save");
      choose( path.toFile());
      waitFor( () -> path.toString().equals( sdf.getTitle()));
      assertEquals( TEXT, read( path));

      edt( () -> { sdf.getTextPane().replaceSelection( "ok"); return null; });
      // click waits for the action to finish, so had a chooser appeared here the call would time
      // out instead of returning.
      click( "File", "Save");
      assertFalse( dialogShowing());
      assertEquals( TEXT + "ok", read( path));
   }

   @Test
   void saveAsOntoExistingFileAsksToOverwrite() throws Exception {
      Path path = dir.resolve( "old.txt");
      Files.write( path, "old".getBytes( StandardCharsets.UTF_8));
      newDocument( TEXT);
      clickLater( "File", "Save As");
      choose( path.toFile());
      // No refuses overwriting; the chooser shows again and is cancelled, so the old file keeps
      // its content.
      answer( "No");
      choose( null);
      waitFor( () -> !dialogShowing());
      assertEquals( "old", read( path));
   }

   @Test
   void closeButtonOfEditedDocumentAsksToSave() throws Exception {
      SadissControl.SadissDocumentFrame sdf = newDocument( TEXT);
      // invokeLater because the close action shows a modal prompt, which answer then dismisses
      // from the test thread.
      javax.swing.SwingUtilities.invokeLater( () -> sdf.doDefaultCloseAction());
      answer( "Cancel");
      assertTrue( edt( () -> Arrays.asList( SadissJournal.getDesktop().getAllFrames()).contains( sdf)));
      // Yes, then no file chosen: the document stays
      javax.swing.SwingUtilities.invokeLater( () -> sdf.doDefaultCloseAction());
      answer( "Yes");
      choose( null);
      assertTrue( edt( () -> Arrays.asList( SadissJournal.getDesktop().getAllFrames()).contains( sdf)));
      javax.swing.SwingUtilities.invokeLater( () -> sdf.doDefaultCloseAction());
      answer( "No");
      assertFalse( edt( () -> Arrays.asList( SadissJournal.getDesktop().getAllFrames()).contains( sdf)));

      // after a cancelled close, File > Close still closes the emptied document
      SadissControl.SadissDocumentFrame other = newDocument( TEXT);
      javax.swing.SwingUtilities.invokeLater( () -> other.doDefaultCloseAction());
      answer( "Cancel");
      edt( () -> { other.getTextPane().setText( ""); return null; });
      // click is synchronous, so this line also checks that no prompt blocks closing the emptied
      // document.
      click( "File", "Close");
      assertTrue( other.isClosed());
   }

   @Test
   void filterAcceptsTextFilesAndDirectories() {
      SadissFileFilter filter = new SadissFileFilter( new String[] {"utf", "txt"}, "text");
      // The upper-case extension is accepted, so the extension match ignores case.
      assertTrue( filter.accept( new File( "a.UTF")));
      assertTrue( filter.accept( dir.toFile()));
      assertFalse( filter.accept( new File( "a.pdf")));
   }
}
