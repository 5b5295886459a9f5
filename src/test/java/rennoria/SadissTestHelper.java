/*
 * Starts the program once per JVM and gives tests menu clicks, component lookup, dialog answers
 * and polling waits, each check run on the event dispatch thread. start keeps the main frame in a
 * static field, so every test class in one JVM drives the same window and document desktop.
 * Actions that open modal dialogs must use the later variants, since a synchronous call would
 * block until the dialog closes.
 */
package rennoria;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

// Drives the started program from the tests; every wait ends after ten seconds
class SadissTestHelper {
   private static JFrame frame;

   static JFrame start() throws Exception {
      if (frame == null) {
         SadissJournal.main( new String[0]);
         // Ready only when the main frame is showing and the first document is selected on the
         // desktop.
         frame = waitFor( () -> {
            for ( Frame f : Frame.getFrames()) {
               if (f.isShowing() && f.getTitle().startsWith( "Sadiss 1.0") && SadissJournal.getDesktop().getSelectedFrame() != null) {
                  return (JFrame)f;
               }
            }

            return null;
         });
      }

      return frame;
   }

   static <T> T edt( Callable<T> callable) throws Exception {
      // Already on the event thread the callable runs directly; queueing it and waiting would wait
      // on this same thread.
      if (SwingUtilities.isEventDispatchThread()) {
         return callable.call();
      }

      FutureTask<T> task = new FutureTask<T>( callable);
      SwingUtilities.invokeLater( task);

      // get throws a TimeoutException after ten seconds and wraps anything the callable throws in
      // an ExecutionException.
      return task.get( 10, TimeUnit.SECONDS);
   }

   static <T> T waitFor( Callable<T> callable) throws Exception {
      // 200 rounds of 50 ms give the ten-second limit, plus the time each check takes.
      for ( int i=0; i < 200; i++) {
         T found = edt( callable);

         // null and Boolean.FALSE both mean not yet, so the same method waits for objects and for
         // conditions.
         if (found != null && !Boolean.FALSE.equals( found)) {
            return found;
         }

         Thread.sleep( 50);
      }

      throw new AssertionError( "timed out");
   }

   static SadissControl.SadissDocumentFrame selected() throws Exception {
      return edt( () -> (SadissControl.SadissDocumentFrame)SadissJournal.getDesktop().getSelectedFrame());
   }

   static SadissControl.SadissDocumentFrame newDocument( String text) throws Exception {
      click( "File", "New");

      return edt( () -> {
         SadissControl.SadissDocumentFrame sdf = (SadissControl.SadissDocumentFrame)SadissJournal.getDesktop().getSelectedFrame();
         // replaceSelection inserts the text at the caret of the new, selected document.
         sdf.getTextPane().replaceSelection( text);
         return sdf;
      });
   }

   static JMenuItem menuItem( String menu, String item) throws Exception {
      return edt( () -> {
         for ( int i=0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu m = frame.getJMenuBar().getMenu( i);

            // The inner loop runs only for the menu whose title matches.
            for ( int j=0; m.getText().equals( menu) && j < m.getItemCount(); j++) {
               // getItem is null for entries that are not menu items, such as separators; the
               // first item whose text starts with item wins.
               if (m.getItem( j) != null && m.getItem( j).getText().startsWith( item)) {
                  return m.getItem( j);
               }
            }
         }

         throw new AssertionError( "no menu item " + menu + " > " + item);
      });
   }

   static void click( String menu, String item) throws Exception {
      JMenuItem menuItem = menuItem( menu, item);
      edt( () -> { menuItem.doClick( 0); return null; });
   }

   // for an action that shows a modal dialog: the test answers it with answer() or a chooser
   static void clickLater( String menu, String item) throws Exception {
      JMenuItem menuItem = menuItem( menu, item);
      // Returns before the click runs, so a modal dialog it opens cannot block the test thread.
      SwingUtilities.invokeLater( () -> menuItem.doClick( 0));
   }

   static <T extends Component> T find( Container container, Class<T> type, String text) {
      for ( Component c : container.getComponents()) {
         // With text given, only buttons of exactly that text match; the search is depth-first in
         // component order.
         if (type.isInstance( c) && (text == null || (c instanceof AbstractButton && text.equals( ((AbstractButton)c).getText())))) {
            return type.cast( c);
         }

         if (c instanceof Container) {
            T found = find( (Container)c, type, text);

            if (found != null) {
               return found;
            }
         }
      }

      return null;
   }

   static <T extends Component> T findInWindows( Class<T> type, String text) throws Exception {
      return waitFor( () -> {
         for ( Window w : Window.getWindows()) {
            // The main frame is skipped, so only dialogs and other secondary windows are searched.
            T found = w.isShowing() && w != frame ? find( w, type, text) : null;

            if (found != null) {
               return found;
            }
         }

         return null;
      });
   }

   // clicks a button of a dialog; the click may open a modal dialog in turn
   static void answer( String button) throws Exception {
      AbstractButton found = findInWindows( AbstractButton.class, button);
      SwingUtilities.invokeLater( () -> found.doClick( 0));
   }

   static boolean dialogShowing() throws Exception {
      return edt( () -> {
         for ( Window w : Window.getWindows()) {
            // Any showing window other than the main frame counts as a dialog.
            if (w.isShowing() && w != frame) {
               return true;
            }
         }

         return false;
      });
   }
}
