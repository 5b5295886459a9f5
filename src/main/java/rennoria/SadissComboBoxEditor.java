/*
 * Lets a combo box edit its value as plain text through one JTextField, which is created once and
 * reused for every item. Values go in as their toString text and always come back as the field's
 * String. Action listeners attach to the field itself.
 */
package rennoria;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

class SadissComboBoxEditor implements ComboBoxEditor {
   private JTextField textField;

   /**
    * The field starts with the given item text and columns as its preferred width.
    */
   SadissComboBoxEditor( String item, int columns) {
      textField = new JTextField( item, columns);
   }

   public Component getEditorComponent() {
      return textField;
   }

   /**
    * A null item clears the field instead of showing the text "null".
    */
   public void setItem( Object item) {
      textField.setText( item == null ? "" : item.toString());
   }

   /**
    * Returns the typed text, not the object last passed to setItem.
    */
   public Object getItem() {
      return textField.getText();
   }

   public void selectAll() {
      textField.selectAll();
   }

   /**
    * The listeners fire on the field's own action event, such as Enter.
    */
   public void addActionListener( ActionListener listener) {
      textField.addActionListener( listener);
   }

   public void removeActionListener( ActionListener listener) {
      textField.removeActionListener( listener);
   }
}
