/*
 * Handles file dialogs, confirmation prompts and UTF-8 reading and writing for documents. All of
 * these go through one lazily created shared instance. getInstance must be called first: it stores
 * the owner window and the file filter that the later dialogs use. The file chooser is kept
 * between calls.
 */
package rennoria;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.text.StyledDocument;

class SadissFileService {
   private static SadissFileService sadissFileService;
   private JFileChooser fileChooser = new JFileChooser();
   private Component owner;

   /**
    * Each call overwrites the owner and filter, so settings from the most recent caller apply to
    * everyone holding the instance.
    */
   static SadissFileService getInstance( Component owner, SadissFileFilter filter) {
      if (sadissFileService == null) {
         sadissFileService = new SadissFileService();
      }

      sadissFileService.owner = owner;
      sadissFileService.fileChooser.setFileFilter( filter);

      return sadissFileService;
   }

   File saveGetFile( String title) {
      fileChooser.setDialogTitle( title);

      // Returns null when the user cancels or closes the dialog, so callers must check before
      // using the result.
      if (fileChooser.showDialog( owner, title) == JFileChooser.APPROVE_OPTION) {
         return fileChooser.getSelectedFile();
      }

      return null;
   }

   boolean isOverWriteAllowed( Component owner) {
      return isYesNo( owner, "File exists. Do you want to overwrite it?");
   }

   boolean isYesNo( Component owner, String message) {
      // Returns true only for Yes, so closing the dialog counts as No.
      return JOptionPane.showConfirmDialog( owner, message, "Sadiss 1.0", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
   }

   int isYesNoCancel( Component owner, String message) {
      int answer = JOptionPane.showConfirmDialog( owner, message, "Sadiss 1.0", JOptionPane.YES_NO_CANCEL_OPTION);

      // closing the dialog keeps the document, as Cancel does
      return answer == JOptionPane.CLOSED_OPTION ? JOptionPane.CANCEL_OPTION : answer;
   }

   /**
    * Reads the whole file into memory as UTF-8. An IOException goes to the caller.
    */
   StringBuffer openSadissFile( File file) throws IOException {
      return new StringBuffer( new String( Files.readAllBytes( file.toPath()), StandardCharsets.UTF_8));
   }

   void saveSadissFile( File file, StyledDocument doc) {
      try {
         // Writes the entire document text as UTF-8, creating the file or replacing its old
         // contents.
         Files.write( file.toPath(), doc.getText( 0, doc.getLength()).getBytes( StandardCharsets.UTF_8));
      }

      catch ( Exception ex) {
         // Failures are shown in an error dialog and not rethrown, so callers get no signal that
         // saving failed.
         JOptionPane.showMessageDialog( owner, "Could not save " + file + "\n" + ex, "Sadiss 1.0", JOptionPane.ERROR_MESSAGE);
      }
   }
}
