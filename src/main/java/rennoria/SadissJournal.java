/*
 * Starts the program and keeps its shared state in static fields: the default font, the localized
 * resource bundle, the desktop that holds document windows, and a registry of windows by title.
 * main builds the main window on the event thread. The bundle loads when the class initializes,
 * and the desktop stays null until main's task has run.
 */
package rennoria;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class SadissJournal {
   private static Font defaultFont = new Font( "Ethiopia Jiret", Font.PLAIN, 16);
   private static ResourceBundle resourceBundle = ResourceBundle.getBundle( "rennoria.Sadiss");
   private static JDesktopPane desktop;
   /**
    * Keyed by window title; storing a frame under an existing title replaces the earlier one.
    */
   private static Hashtable internalFrameHashtable = new Hashtable();

   /**
    * Returns the shared font, which other windows such as the help window use for their text.
    */
   public static Font getDefaultFont() {
      return defaultFont;
   }

   public static ResourceBundle getResourceBundle() {
      return resourceBundle;
   }

   public static JDesktopPane getDesktop() {
      return desktop;
   }

   public static void insertInternalFrame( String title, JInternalFrame frame) {
      internalFrameHashtable.put( title, frame);
   }

   public static void main( String[] args) {
      // Swing components are built on the event dispatch thread, as Swing requires.
      SwingUtilities.invokeLater(
         new Runnable() {
            public void run() {
               JFrame frame = new JFrame( "Sadiss 1.0");
               frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE);
               // The desktop is assigned before SadissControl is created, so getDesktop no longer
               // returns null from this point on.
               desktop = new JDesktopPane();
               SadissControl sadissControl = new SadissControl( frame);
               frame.setJMenuBar( sadissControl.getSadissMenuBar());
               frame.getContentPane().add( sadissControl.getToolBar(), BorderLayout.NORTH);
               frame.getContentPane().add( desktop, BorderLayout.CENTER);

               // Opens one empty document under the default name and adds it at position 0 of the
               // desktop.
               JInternalFrame internalFrame = sadissControl.createDocumentFrame( "untitle1.utf");
               desktop.add( internalFrame, 0);
               frame.setSize( 1000, 700);
               // Passing null centers the window on the screen.
               frame.setLocationRelativeTo( null);
               frame.setVisible( true);

               try {
                  // Selecting the first document makes it the active window. If the selection is
                  // vetoed, the error is printed and the window still opens.
                  internalFrame.setSelected( true);
               }

               catch( Exception ex) {
                  System.out.println( ex);
               }
            }
         }
      );
   }
}
