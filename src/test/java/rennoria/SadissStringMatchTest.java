/*
 * Tests SadissStringMatch on its own, then the Edit > Search dialog against a running program.
 */
package rennoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static rennoria.SadissTestHelper.*;

import javax.swing.JTextPane;
import javax.swing.text.Highlighter;

import org.junit.jupiter.api.Test;

class SadissStringMatchTest {

   int search( String text, String pattern) {
      // Returns what SadissSearch gives: by the assertions, the index of the first occurrence, or
      // -1 when the pattern is absent.
      return new SadissStringMatch( text, pattern).SadissSearch();
   }

   @Test
   void findsRepeatedEndAndAbsentPatterns() {
      // In "ccbcaaac" the first a sits at index 4, after four other characters.
      assertEquals( 4, search( "ccbcaaac\n", "aaa"));
      assertEquals( 2, search( "abaaaaabbcb\n", "aaa"));
      assertEquals( 1, search( "cbccc\n", "bccc"));
      assertEquals( 0, search( "ab", "ab"));
      assertEquals( -1, search( "abcabc\n", "cab a"));
      // Indices count chars, so the pattern after two leading chars is found at 2.
      assertEquals( 2, search( "\u2019\u2019\u4E2D\u6587\n", "\u4E2D\u6587"));
   }

   @Test
   void searchDialogFindsEachOccurrenceInTurn() throws Exception {
      // Started here because the class has no @BeforeAll.
      start();
      JTextPane pane = newDocument( "\u1230\u120B\u121D selam \u1230\u120B\u121D").getTextPane();
      clickLater( "Edit", "Search");
      JTextPane field = findInWindows( SadissTextPane.class, null);
      edt( () -> { field.setText( "\u1230\u120B\u121D"); return null; });

      answer( "Search");
      assertEquals( 0, (int)edt( () -> pane.getCaretPosition()));
      Highlighter.Highlight[] marks = edt( () -> pane.getHighlighter().getHighlights());
      assertEquals( 1, marks.length);
      assertEquals( 3, marks[0].getEndOffset());

      answer( "Search");
      // The second match begins after three chars, a space, "selam" and a space: 3 + 1 + 5 + 1 =
      // 10.
      assertEquals( 10, (int)edt( () -> pane.getCaretPosition()));
      answer( "New");
      // New puts the caret back at 0, and the next Search reaches the second match at 10 again.
      assertEquals( 0, (int)edt( () -> pane.getCaretPosition()));
      answer( "Search");
      assertEquals( 10, (int)edt( () -> pane.getCaretPosition()));

      edt( () -> { field.setText( "absent"); return null; });
      answer( "Search");
      // OK dismisses the dialog shown for the failed search and Cancel closes the search dialog,
      // leaving no highlight.
      answer( "OK");
      answer( "Cancel");
      assertEquals( 0, edt( () -> pane.getHighlighter().getHighlights()).length);
   }
}
