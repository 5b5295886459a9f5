package rennoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static rennoria.SadissTestHelper.edt;

import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class SadissKeyboardTest {
   SadissTextPane pane;

   // delivers the keys to the pane on the event thread, as typing does
   String type( String keys) throws Exception {
      return edt( () -> {
         if (pane == null) {
            pane = new SadissTextPane();
         }

         for ( char c : keys.toCharArray()) {
            KeyEvent ke = c == '\u0005' ? new KeyEvent( pane, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_E, 'e')
                                        : new KeyEvent( pane, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
            KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent( pane, ke);
         }

         return pane.getText();
      });
   }

   @Test
   void consonantThenVowelGivesThatOrder() throws Exception {
      assertEquals( "\u1230\u120B\u121D", type( "selam"));
   }

   @Test
   void vowelAloneGivesVowelRow() throws Exception {
      assertEquals( "\u12A5\u1294", type( "InE"));
   }

   @Test
   void otherKeysPassThrough() throws Exception {
      assertEquals( "\u1205" + "1 \u12A3", type( "h1 a"));
   }

   @Test
   void ctrlESwitchesToLatinAndBack() throws Exception {
      // \u0005 stands for Ctrl+E
      assertEquals( "selam\u1235", type( "\u0005selam\u0005s"));
   }
}
