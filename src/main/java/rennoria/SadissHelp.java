/*
 * Opens a help window inside the desktop that shows the text resource help.txt in a read-only,
 * scrollable area using the program's default font.
 */
package rennoria;

import java.nio.charset.StandardCharsets;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class SadissHelp extends JInternalFrame {

   SadissHelp() {
      // Takes its title from the "help" bundle entry. The four true flags make the window
      // resizable, closable, maximizable and iconifiable.
      super( SadissJournal.getResourceBundle().getString( "help"), true, true, true, true);
      JTextArea textArea = new JTextArea();
      textArea.setEditable( false);
      textArea.setFont( SadissJournal.getDefaultFont());

      try {
         // If the resource is missing, the null stream throws. The exception is printed and the
         // area stays empty.
         textArea.setText( new String( ClassLoader.getSystemResourceAsStream( "rennoria/help.txt").readAllBytes(), StandardCharsets.UTF_8));
      }

      catch ( Exception ex) {
         System.out.println( ex);
      }

      // Moves the caret back to the start so the view opens at the top of the text.
      textArea.setCaretPosition( 0);
      getContentPane().add( new JScrollPane( textArea));
      setSize( 680, 480);
      setVisible( true);
   }
}
