/*
 * Turns keystrokes into Ethiopic characters by computing code points from two parallel tables. The
 * keyboard remembers the last consonant's row and the caret position after it. A vowel typed right
 * after a consonant replaces that consonant with the row's matching order. A vowel typed anywhere
 * else uses a separate row of its own.
 */
package rennoria;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

// Ethiopic phonetic keyboard: a consonant key types its row's sixth order (sadis),
// a vowel key after it turns it into that vowel's order, Ctrl+E switches to Latin typing
class SadissKeyboard extends KeyAdapter {
   /**
    * Position i in this string pairs with rows[i]. Both hold 29 entries, so each consonant key
    * maps to exactly one row base.
    */
   private static final String consonants = "hlHmrsxqbvtcnNkKwzZydjgTCPSfp";
   private static final int[] rows = {
      0x1200, 0x1208, 0x1210, 0x1218, 0x1228, 0x1230, 0x1238, 0x1240, 0x1260, 0x1268,
      0x1270, 0x1278, 0x1290, 0x1298, 0x12A8, 0x12B8, 0x12C8, 0x12D8, 0x12E0, 0x12E8,
      0x12F0, 0x1300, 0x1308, 0x1320, 0x1328, 0x1330, 0x1338, 0x1348, 0x1350
   };
   /**
    * A vowel's index is added to a row base, so "e" selects offset 0 and "o" offset 6.
    */
   private static final String vowels = "euiaEIo";
   private static final int vowelRow = 0x12A0;
   /**
    * Static, so a Ctrl+E toggle applies to every document's keyboard at once.
    */
   private static boolean ethiopic = true;
   private SadissTextPane textPane;
   private StyledDocument doc;
   /**
    * Holds -1 unless the previous typed key was a consonant; rowPosition is the caret position
    * just after that consonant.
    */
   private int row = -1;
   private int rowPosition = -1;

   SadissKeyboard( SadissTextPane textPane, StyledDocument doc) {
      this.textPane = textPane;
      this.doc = doc;
   }

   public void keyPressed( KeyEvent ke) {
      if (ke.getKeyCode() == KeyEvent.VK_E && ke.isControlDown()) {
         ethiopic = !ethiopic;
         ke.consume();
      }
   }

   public void keyTyped( KeyEvent ke) {
      char c = ke.getKeyChar();
      int consonant = consonants.indexOf( c);
      int vowel = vowels.indexOf( c);
      int lastRow = row;
      // The row is cleared on every typed key, so a vowel can only combine with the key typed
      // immediately before it.
      row = -1;

      // Latin mode, Ctrl or Alt combinations, and keys in neither table are left to the text
      // pane's normal handling.
      if (!ethiopic || ke.isControlDown() || ke.isAltDown() || (consonant < 0 && vowel < 0)) {
         return;
      }

      // Consuming the event stops the pane from also inserting the Latin character.
      ke.consume();

      try {
         if (consonant >= 0) {
            // For example, "l" is index 1, so this inserts 0x1208 + 5 = 0x120D.
            textPane.replaceSelection( "" + (char)(rows[consonant] + 5));
            row = rows[consonant];
            rowPosition = textPane.getCaretPosition();
         } else if (lastRow >= 0 && rowPosition == textPane.getCaretPosition()) {
            // Continuing the example, typing "a" (index 3) removes 0x120D and inserts 0x1208 + 3 =
            // 0x120B.
            doc.remove( rowPosition - 1, 1);
            textPane.replaceSelection( "" + (char)(lastRow + vowel));
         } else {
            textPane.replaceSelection( "" + (char)(vowelRow + vowel));
         }
      }

      catch ( BadLocationException ex) {
         System.out.println( ex);
      }
   }
}
