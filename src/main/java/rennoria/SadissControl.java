/*
 * Builds the editor's shared actions, menu bar, toolbar and document windows, and ties them to a
 * desktop of internal frames held by SadissJournal. Each action object is created once as a field,
 * and both the menu items and the toolbar buttons are bound to those same objects, so the getters
 * only attach tooltips, icons and mnemonics. The constructor must fill the editor-kit action table
 * before it builds the toolbar, because the toolbar looks up cut, copy, paste and select-all there
 * and stores them in fields that the menu bar reads later. Every SadissDocumentFrame owns a text
 * pane and an UndoManager. Selecting a frame points the shared undoManager field at that frame's
 * manager, so Undo and Redo always act on the selected document. Closing goes through a closing
 * listener that may ask to save, and a vetoable listener that can refuse the close.
 */
package rennoria;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.Highlighter;
import javax.swing.text.Keymap;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class SadissControl {
   private SadissToolBar sadissToolBar;
   private SadissMenuBar sadissMenuBar;
   /**
    * Passed with desc to SadissFileFilter, both in the constructor and again in OpenAction, so
    * file dialogs offer only these extensions; desc repeats the same list in display form.
    */
   private final String[] extensions = {
      "utf",
      "txt",
      "java",
      "htm",
      "html",
      "tex"
   };
   private final String desc = "*.utf, *.txt, *.java, *.htm, *.html, *.tex";
   /**
    * Static cascade position for new document frames, shared by every instance. Each frame
    * advances it by inset and is placed modulo 500: frame n sits at 20*(n-1), so the 26th frame,
    * at 500, wraps back to 0,0.
    */
   private static int xDocPos = 0;
   private static int yDocPos = 0;
   private static int inset = 20;
   /**
    * Starts at 1 and NewAction increments it before use, so the first new document is named
    * untitle2.utf.
    */
   private static int internalFrameCount = 1;
   private Component owner;
   private StyledDocument doc;
   private SadissTextPane textPane = new SadissTextPane();
   private static boolean firstSave = true;
   private static String currentFileName = "";
   private static File currentFile;
   /**
    * Maps each editor-kit action name, such as cut-to-clipboard, to its Action object;
    * hashDefaultActions fills it, and the toolbar and each document frame's keymap look actions up
    * by those names.
    */
   private Hashtable actionHashtable = new Hashtable();
   /**
    * Resolved through ClassLoader.getSystemResource, so the icon files must sit under this folder
    * on the class path.
    */
   private String imagePath = "rennoria/icons/";
   /**
    * Replaced in OpenAction by the service got for the newly opened frame; every later chooser and
    * confirmation dialog uses whatever instance this field holds at that moment.
    */
   private SadissFileService sfs;
   /**
    * The manager that UndoAction and RedoAction act on. It starts empty and is swapped for the
    * selected document's own manager whenever a document frame becomes selected.
    */
   protected UndoManager undoManager = new UndoManager();
   /**
    * Static and shared by all frames and dialogs: new frames, the search field and the Unicode
    * field take it. The font and size combo boxes replace it. Field initializers run before the
    * constructor sets it, so the actions built at field time may see null here, which is why their
    * dialogs set the font again when shown.
    */
   private static Font font = null;
   private UndoAction undoAction = new UndoAction();
   private RedoAction redoAction = new RedoAction();
   private NewAction newAction = new NewAction();
   private SaveAction saveAction = new SaveAction();
   private SaveAsAction saveAsAction = new SaveAsAction();
   private OpenAction openAction = new OpenAction();
   private PrintAction printAction = new PrintAction();
   private SearchAction searchAction = new SearchAction();
   private CloseAction closeAction = new CloseAction();
   private ExitAction exitAction = new ExitAction();
   private HelpAction helpAction = new HelpAction();
   private ThemeAction themeAction = new ThemeAction();
   private UnicodeAction unicodeAction = new UnicodeAction();
   /**
    * These four stay null until the SadissToolBar constructor assigns them; SadissMenuBar binds
    * its Edit items to whatever they hold, so the toolbar has to exist before the menu bar is
    * built.
    */
   private Action copyAction;
   private Action cutAction;
   private Action pasteAction;
   private Action selectAllAction;

   /**
    * Leaves owner, the file service and the toolbar unset and the action table empty, so none of
    * the dialog or document code can run on an instance built this way.
    */
   SadissControl() {
   }

   SadissControl( Component owner) {
      this.owner = owner;
      // Must run before the toolbar is built, since SadissToolBar looks up the clipboard actions
      // by name in this table.
      hashDefaultActions();
      sfs = SadissFileService.getInstance( owner, new SadissFileFilter( extensions, desc));
      font = SadissJournal.getDefaultFont();
      // Building the toolbar here also assigns copyAction, cutAction, pasteAction and
      // selectAllAction, which getSadissMenuBar needs later.
      sadissToolBar = new SadissToolBar();
   }

   /**
    * Constructing the frame registers it with SadissJournal, shows it, enables the toolbar's
    * document buttons and adds its Window-menu entry; the caller still has to add it to the
    * desktop.
    */
   public SadissDocumentFrame createDocumentFrame( String title) {
      return new SadissDocumentFrame( title);
   }

   // the selected document, or null when none (or the help window) is selected
   SadissDocumentFrame getSelectedDocumentFrame() {
      JInternalFrame frame = SadissJournal.getDesktop().getSelectedFrame();

      return frame instanceof SadissDocumentFrame ? (SadissDocumentFrame)frame : null;
   }

   /**
    * Each getter re-puts its values on the one shared action and returns it. SHORT_DESCRIPTION
    * becomes the tooltip of every button bound to it, and the menu builder clears the icon on its
    * own items so only toolbar buttons show it.
    */
   public Action getUnicodeAction() {
      unicodeAction.putValue( Action.SHORT_DESCRIPTION, "Unicode");
      URL url = ClassLoader.getSystemResource( imagePath + "Unicode16.gif");
      unicodeAction.putValue( Action.SMALL_ICON, new ImageIcon(url));

      return unicodeAction;
   }

   /**
    * Theme has no icon because it appears only in the Theme menu, once per theme item.
    */
   public Action getThemeAction() {
      themeAction.putValue( Action.SHORT_DESCRIPTION, "Theme");

      return themeAction;
   }

   public Action getSearchAction() {
      searchAction.putValue( Action.SHORT_DESCRIPTION, "Search");
      URL url = ClassLoader.getSystemResource( imagePath + "Find16.gif");
      searchAction.putValue( Action.SMALL_ICON, new ImageIcon(url));

      return searchAction;
   }

   public Action getNewAction() {
      newAction.putValue( Action.SHORT_DESCRIPTION, "New");
      URL url = ClassLoader.getSystemResource( imagePath + "New16.gif");
      newAction.putValue( Action.SMALL_ICON, new ImageIcon(url));

      return newAction;
   }

   public Action getCloseAction() {
      closeAction.putValue( Action.SHORT_DESCRIPTION, "Close");

      return closeAction;
   }

   public Action getSaveAction() {
      saveAction.putValue( Action.SHORT_DESCRIPTION, "Save");
      URL url = ClassLoader.getSystemResource( imagePath + "Save16.gif");
      saveAction.putValue( Action.SMALL_ICON, new ImageIcon(url));

      return saveAction;
   }

   public Action getSaveAsAction() {
      saveAsAction.putValue( Action.SHORT_DESCRIPTION, "SaveAs");
      URL url = ClassLoader.getSystemResource( imagePath + "SaveAs16.gif");
      saveAsAction.putValue( Action.SMALL_ICON, new ImageIcon(url));

      return saveAsAction;
   }

   public Action getOpenAction() {
      openAction.putValue( Action.SHORT_DESCRIPTION, "Open");
      URL url = ClassLoader.getSystemResource( imagePath + "Open16.gif");
      openAction.putValue( Action.SMALL_ICON, new ImageIcon(url));

      return openAction;
   }

   public Action getPrintAction() {
      printAction.putValue( Action.SHORT_DESCRIPTION, "Print");
      URL url = ClassLoader.getSystemResource( imagePath + "Print16.gif");
      printAction.putValue( Action.SMALL_ICON, new ImageIcon(url));

      return printAction;
   }

   public Action getExitAction() {
      exitAction.putValue( Action.SHORT_DESCRIPTION, "Exit");
      exitAction.putValue( Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_X));

      return exitAction;
   }

   public Action getUndoAction() {
      undoAction.putValue( Action.SHORT_DESCRIPTION, "Undo");
      undoAction.putValue( Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_U));

      return undoAction;
   }

   public Action getRedoAction() {
      redoAction.putValue( Action.SHORT_DESCRIPTION, "Redo");
      redoAction.putValue( Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));

      return redoAction;
   }

   public Action getHelpAction() {
      helpAction.putValue( Action.SHORT_DESCRIPTION, "Help");
      URL url = ClassLoader.getSystemResource( imagePath + "Help16.gif");
      helpAction.putValue( Action.SMALL_ICON, new ImageIcon(url));

      return helpAction;
   }

   /**
    * Builds the SadissMenuBar once and then returns the same JMenuBar on every call; the document
    * frames depend on this, because they look up the Window menu through this method when adding
    * and removing their entries.
    */
   public JMenuBar getSadissMenuBar() {
      if (sadissMenuBar == null) {
         sadissMenuBar = new SadissMenuBar();
         sadissMenuBar.setEnabled(false);
      }

      return sadissMenuBar.makeMenuBar();
   }

   /**
    * Builds all menus in its constructor; the order of the menus added at the end fixes where the
    * document frames look for the Window menu.
    */
   class SadissMenuBar {
      JMenuBar menuBar;
      SadissPopupMenu popupMenu;

      public SadissPopupMenu getPopupMenu() {
         return popupMenu;
      }
 
      public JMenuBar makeMenuBar() {
         return( menuBar);
      }  

      /**
       * Passes only to the popup menu; the menu bar's own items stay enabled.
       */
      void setEnabled( boolean enabled) {
         popupMenu.setEnabled( enabled); 
      }

      // SadissMenuBar constructor
      SadissMenuBar() {
         ResourceBundle resourceBundle = SadissJournal.getResourceBundle();
         popupMenu = new SadissPopupMenu();
         menuBar = new JMenuBar();

         // The seven theme items share a single ThemeAction; each item's action command, 0 through
         // 6, is the index ThemeAction uses in its metalTheme array, so the item order here must
         // match the array order.
         SadissMenu themeMenu = new SadissMenu( "Theme");
         themeMenu.setText( resourceBundle.getString("theme"));
         themeMenu.setMnemonic('T');

         JMenuItem item = new SadissMenuItem( getThemeAction());
         item.setText( resourceBundle.getString("khakitheme"));
         // The menu item takes the action's icon on creation; clearing it keeps icons on the
         // toolbar only.
         item.setIcon( null);
         item.setMnemonic( 'S');
         item.setActionCommand("0");
         themeMenu.add( item);

         item = new SadissMenuItem( getThemeAction());
         item.setText( resourceBundle.getString("steelbluetheme"));
         item.setIcon( null);
         item.setMnemonic( 'B');
         item.setActionCommand("1");
         themeMenu.add( item);

         item = new SadissMenuItem( getThemeAction());
         item.setText( resourceBundle.getString("feldspartheme"));
         item.setIcon( null);
         item.setMnemonic( 'F');
         item.setActionCommand("2");
         themeMenu.add( item);


         item = new SadissMenuItem( getThemeAction());
         item.setText( resourceBundle.getString("lightcharcoaltheme"));
         item.setIcon( null);
         item.setMnemonic( 'D');
         item.setActionCommand("3");
         themeMenu.add( item);

         item = new SadissMenuItem( getThemeAction());
         item.setText( resourceBundle.getString("highcontrasttheme"));
         item.setIcon( null);
         item.setMnemonic( 'L');
         item.setActionCommand("4");
         themeMenu.add( item);

         item = new SadissMenuItem( getThemeAction());
         item.setText( resourceBundle.getString("lowcontrasttheme"));
         item.setIcon( null);
         item.setMnemonic('G');
         item.setActionCommand("5");
         themeMenu.add( item);

         item = new SadissMenuItem( getThemeAction());
         item.setText( resourceBundle.getString("defaultmetal"));
         item.setIcon( null);
         item.setMnemonic('D');
         item.setActionCommand("6");
         themeMenu.add( item);

         // Window Menu
         SadissMenu windowMenu = new SadissMenu( "Window");
         // Starts with no items; every document frame inserts its own entry at the top and removes
         // it again on close.
         windowMenu.setText( resourceBundle.getString("window"));
         windowMenu.setMnemonic('W');

         // Help Menu
         SadissMenu helpMenu = new SadissMenu( "Help");
         helpMenu.setText( resourceBundle.getString("help"));
         helpMenu.setMnemonic('H');
         item = new SadissMenuItem( getHelpAction());
         item.setText( resourceBundle.getString("help"));
         item.setIcon( null);
         helpMenu.add( item);
 
         // FileMenu
         SadissMenu fileMenu = new SadissMenu( "File");
         fileMenu.setText( resourceBundle.getString("file"));
         fileMenu.setMnemonic('F');
         item = new SadissMenuItem( getNewAction());
         item.setText( resourceBundle.getString("new"));
         item.setIcon( null);
         item.setMnemonic('N');
         fileMenu.add( item);

         // Open
         item = new SadissMenuItem( getOpenAction());
         item.setText( resourceBundle.getString("open"));
         item.setIcon( null);
         item.setMnemonic('O');
         fileMenu.add( item);

         // Close
         item = new SadissMenuItem( getCloseAction());
         item.setText( resourceBundle.getString("close"));
         item.setIcon( null);
         item.setMnemonic('C');
         fileMenu.add( item);

         fileMenu.addSeparator();

         // Save 
         item = new SadissMenuItem( getSaveAction());
         item.setText( resourceBundle.getString("save"));
         item.setMnemonic('S');
         item.setIcon( null);
         fileMenu.add( item);

         // Save As
         item = new SadissMenuItem( getSaveAsAction());
         item.setText( resourceBundle.getString("saveas"));
         item.setMnemonic('A');
         item.setIcon( null);
         fileMenu.add( item);

         // Line Separator
         fileMenu.addSeparator();

         // Print
         item = new SadissMenuItem( getPrintAction());
         item.setText( resourceBundle.getString("print"));
         item.setMnemonic('P');
         item.setIcon( null);
         fileMenu.add( item);

         // Line Separator
         fileMenu.addSeparator();

         // Exit
         item = new SadissMenuItem( getExitAction()); 
         item.setText( resourceBundle.getString("exit"));
         item.setMnemonic('X');
         item.setIcon( null);
         fileMenu.add( item);

         // Edit Menu
         SadissMenu editMenu = new SadissMenu("Edit");
         editMenu.setText( resourceBundle.getString("edit"));

         // Undo
         item = new SadissMenuItem( getUndoAction());
         item.setText( resourceBundle.getString("undo"));
         item.setMnemonic('U');
         item.setIcon( null);
         editMenu.add( item); 

         // Redo
         item = new SadissMenuItem( getRedoAction());
         item.setText( resourceBundle.getString("redo"));
         item.setIcon( null);
         item.setMnemonic('R');
         editMenu.add( item); 

         // Line separator
         editMenu.addSeparator();  

         // Copy
         item = new SadissMenuItem( copyAction);
         // Bound to the same editor-kit action as the toolbar's Copy button and the Ctrl+C
         // binding, so all three act on the focused text component.
         item.setText( resourceBundle.getString("copy"));
         item.setIcon( null);
         item.setMnemonic('C');
         editMenu.add( item); 

         // Cut 
         item = new SadissMenuItem( cutAction);
         item.setText( resourceBundle.getString("cut"));
         item.setIcon( null);
         item.setMnemonic('T');
         editMenu.add( item);

         // Paste 
         item = new SadissMenuItem( pasteAction);
         item.setText( resourceBundle.getString("paste"));
         item.setIcon( null);
         item.setMnemonic('P');
         editMenu.add( item);

         // Selectall
         item = new SadissMenuItem( selectAllAction);
         item.setText( resourceBundle.getString("selectall"));
         item.setIcon( null);
         item.setMnemonic('L');
         editMenu.add( item); 
  
         // Line separator
         editMenu.addSeparator();

         // Unicode
         item = new SadissMenuItem( getUnicodeAction());
         // The same UnicodeAction object as the toolbar button, so both open the code-point
         // dialog.
         item.setText( resourceBundle.getString("unicode"));
         item.setIcon( null);
         item.setMnemonic('U');
         editMenu.add( item);

         // Search
         item = new SadissMenuItem( getSearchAction());
         item.setText( resourceBundle.getString("search"));
         item.setIcon( null);
         item.setMnemonic('S');
         editMenu.add( item); 

         // Set Edit Menu Mnemonic
         editMenu.setMnemonic('E');

         // This order is relied on: the Window menu must stay second from last, because the
         // document frames find it with getMenuCount() - 2.
         menuBar.add( fileMenu);
         menuBar.add( editMenu);
         menuBar.add( themeMenu);
         menuBar.add( windowMenu);
         menuBar.add( helpMenu);
      }  // End of  SadissMenuBar 
   }  // End of inner class SadissMenuBar

   /**
    * Uses items[0] as the editor's initial text, so items must hold at least one entry, or an
    * empty array throws ArrayIndexOutOfBoundsException.
    */
   public JComboBox createComboBox( String[] items, int columns) {
      //Initialize a Combo box 
      JComboBox box = new JComboBox( items);

      box.setEditable(true);
      box.setMaximumRowCount(20);
      box.setEditor(new SadissComboBoxEditor( items[0], columns));

      return box; 
   }

   /**
    * A throwaway JTextPane supplies its editor-kit actions. These are text actions that act on
    * whichever text component has focus, not on this pane, which is why they can be shared by
    * every document.
    */
   public void hashDefaultActions() {
      JTextPane pane = new JTextPane();
      Action[] staticActions = pane.getActions();

      for ( int i=0; i < staticActions.length; i++) {
         String name = (String)staticActions[i].getValue( Action.NAME);
         // Keyed by each action's NAME; a later action with the same name replaces an earlier one.
         actionHashtable.put( name, staticActions[i]);
      }
   }

   /**
    * Changes the shared action object itself, so its NAME and tooltip change everywhere it is
    * bound, while the hashtable still finds it under its original editor-kit key.
    */
   public Action setActionProperty( Action action, String name, String icon) {
      URL url = ClassLoader.getSystemResource( imagePath + icon); 
      action.putValue( Action.SMALL_ICON, new ImageIcon(url));
      action.putValue( Action.NAME, name);
      action.putValue( Action.SHORT_DESCRIPTION, name);

      return action;
   }

   /**
    * Lists every font family installed on the local graphics environment, which feeds the font
    * combo box.
    */
   public String[] getFontList() {
      return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
   }

   /**
    * The constructor already creates the toolbar, so the null branch only matters for an instance
    * built with the no-argument constructor.
    */
   public JToolBar getToolBar() {
      if (sadissToolBar == null) {
         sadissToolBar = new SadissToolBar();
      }

      return sadissToolBar.makeToolBar();
   }

   public SadissToolBar getSadissToolBar() {
      if (sadissToolBar == null) {
         sadissToolBar = new SadissToolBar();
      }

      return sadissToolBar;
   }

   /**
    * Buttons come from toolbar.add(Action), so each stays bound to its action's enabled state,
    * name and icon.
    */
   class SadissToolBar {
      JToolBar toolbar = new JToolBar();
      JButton newButton;
      JButton openButton;
      JButton saveButton;
      JButton saveAsButton;
      JButton printButton;
      JButton searchButton;
      JButton copyButton;
      JButton cutButton;
      JButton pasteButton;
      JButton helpButton;
      JButton unicodeButton;
      JLabel kwkLabel = new JLabel( new ImageIcon( ClassLoader.getSystemResource( imagePath + "kwk.gif")));

      JButton getSaveButton() { return saveButton; } 
      JLabel getKWKLabel() { return kwkLabel; }

      /**
       * Only the buttons that need an open document are switched; New, Open, Unicode and Help stay
       * available. SadissDocumentFrame enables these buttons whenever a frame is created, and
       * nothing in this class turns them off again.
       */
      void setEnabled( boolean enabled) {
         saveButton.setEnabled( enabled);
         saveAsButton.setEnabled( enabled);
         printButton.setEnabled( enabled);
         searchButton.setEnabled( enabled);
         copyButton.setEnabled( enabled);
         cutButton.setEnabled( enabled);
         pasteButton.setEnabled( enabled);
      }

      /**
       * Each button refuses focus on mouse click, so keyboard focus stays in the document; the
       * clipboard text actions depend on that, because they act on the focused text component.
       */
      private SadissToolBar() {
         newButton = toolbar.add( getNewAction());
         newButton.setRequestFocusEnabled( false);

         openButton = toolbar.add( getOpenAction());
         openButton.setRequestFocusEnabled( false);

         saveButton = toolbar.add( getSaveAction());
         saveButton.setRequestFocusEnabled( false);
      
         saveAsButton = toolbar.add( getSaveAsAction());
         saveAsButton.setRequestFocusEnabled( false);

         printButton = toolbar.add( getPrintAction());
         printButton.setRequestFocusEnabled( false);
 
         toolbar.addSeparator();

         searchButton = toolbar.add( getSearchAction());
         searchButton.setRequestFocusEnabled( false);

         // Takes the editor-kit action by its key, then renames it and gives it an icon; the
         // result is also stored in the outer field so the Edit menu can reuse it.
         copyAction = setActionProperty((Action)actionHashtable.get( "copy-to-clipboard"), "Copy", "Copy16.gif");
         toolbar.addSeparator( new Dimension( 20, 10));
         copyButton = toolbar.add( copyAction);
         copyButton.setRequestFocusEnabled( false);
  
         cutAction = setActionProperty((Action)actionHashtable.get( "cut-to-clipboard"), "Cut", "Cut16.gif");
         cutButton = toolbar.add( cutAction);
         cutButton.setRequestFocusEnabled( false);

         pasteAction = setActionProperty((Action)actionHashtable.get( "paste-from-clipboard"), "Paste", "Paste16.gif");
         pasteButton = toolbar.add( pasteAction);
         pasteButton.setRequestFocusEnabled( false);

         toolbar.addSeparator();
         
         // Select-all gets no toolbar button; it is stored only for the Edit menu.
         selectAllAction = (Action)actionHashtable.get( "select-all");

         // The label's inner padding is half the Save button's insets, using integer division:
         // insets of 3, 14, 3, 14 give 1, 7, 1, 7.
         Insets insets = saveButton.getInsets();

         kwkLabel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder( EtchedBorder.RAISED), 
                             BorderFactory.createEmptyBorder( insets.top/2,insets.left/2, insets.bottom/2, insets.right/2)));

         kwkLabel.setRequestFocusEnabled( false);

         toolbar.add( kwkLabel);
         toolbar.addSeparator();

         JComboBox fontBox = createComboBox( getFontList(), 25);
         fontBox.setMinimumSize( new Dimension( 175, 20));
         fontBox.setMaximumSize( new Dimension( 175, 20));
         fontBox.setEditable( true);
         // The box is editable, so this name is shown even if that family is not installed. The
         // listener is added only after this call, so the initial selection changes no document.
         fontBox.setSelectedItem( "Ethiopia Jiret");
         fontBox.setRequestFocusEnabled( false);
         fontBox.addActionListener(
         
            new ActionListener() {
               // Keeps the current size from the caret's character attributes and builds a plain
               // font of the chosen family; with size 12 and Serif chosen, the pane gets Serif
               // plain 12. setFont applies to the whole pane, and the font is stored in the static
               // field so later frames and dialogs use it.
               public void actionPerformed( ActionEvent ae) {
                  JComboBox cb = (JComboBox)ae.getSource();
                  SadissDocumentFrame sdf = getSelectedDocumentFrame();

                  // Nothing is selected, or the help window is selected, so there is no pane to
                  // change.
                  if (sdf == null) {
                     return;
                  }

                  JTextPane pane = sdf.getTextPane();
 
                  int fontSize = StyleConstants.getFontSize( pane.getCharacterAttributes());
                  SadissControl.font = new Font((String)cb.getSelectedItem(), Font.PLAIN, fontSize);
                  pane.setFont( SadissControl.font);

                  try {
                     pane.requestFocus();
                  }

                  catch ( Exception ex) {
                     System.out.println( ex);
                  }
               }
            }
         );  
   
         toolbar.add( fontBox);
   
         JComboBox sizeBox = createComboBox( new String[] {"8", "9", "10","12","14","16","18","20","22",
                                                           "24","26","28","36","48","72"}, 3);
         // Index 5 is 16. As with the font box, the listener is added afterwards, so this default
         // changes no document.
         sizeBox.setSelectedIndex( 5);
         sizeBox.setMinimumSize( new Dimension( 50, 20));
         sizeBox.setMaximumSize( new Dimension( 50, 20));
         sizeBox.setEditable( true);
         sizeBox.setRequestFocusEnabled( false);
         sizeBox.addActionListener(
         
         new ActionListener() {
            // Keeps the family from the caret's attributes and applies the typed or chosen size:
            // Serif with 24 chosen gives Serif plain 24. The box is editable, so text that is not
            // an integer makes parseInt throw NumberFormatException before the font changes.
            public void actionPerformed( ActionEvent ae) {
                  JComboBox cb = (JComboBox)ae.getSource();
                  SadissDocumentFrame sdf = getSelectedDocumentFrame();

                  if (sdf == null) {
                     return;
                  }

                  JTextPane pane = sdf.getTextPane();
                  String oldFont = StyleConstants.getFontFamily( pane.getCharacterAttributes());
                  String selectedItem =  (String)cb.getSelectedItem();
                  int selectedItemValue = Integer.parseInt( selectedItem);
                  SadissControl.font = new Font( oldFont, Font.PLAIN, selectedItemValue); 
                  pane.setFont( SadissControl.font);

                  try {
                     pane.requestFocus();
                  }

                  catch ( Exception ex) {
                     System.out.println( ex);
                  }
               }
            }
         );  

         toolbar.add( sizeBox);

         toolbar.addSeparator( new Dimension( 20, 10));
         unicodeButton = toolbar.add( getUnicodeAction());
         unicodeButton.setRequestFocusEnabled( false);
         helpButton = toolbar.add( getHelpAction());
       }

      public JToolBar makeToolBar() {
         return( toolbar);
      }

   } //End of SadissToolBar

   /**
    * A closable document window with its own text pane and UndoManager. saveState is true while
    * the pane matches the file on disk, and cancelClose carries the closing listener's decision to
    * the vetoable listener.
    */
   class SadissDocumentFrame extends JInternalFrame {
      final int offset = 0;
      private SadissTextPane textPane = new SadissTextPane();
      private String fileName = "";
      private boolean saveState = false;
      /**
       * Holds this frame for the anonymous listeners below, where this refers to the listener
       * instead.
       */
      private SadissDocumentFrame sdf;
      private boolean cancelClose = false;
      private JMenuItem menuItem;
      /**
       * Shadows the outer undoManager field; the edit listener below records into this one, and
       * selecting the frame hands it to the outer field.
       */
      private UndoManager undoManager = new UndoManager();

      SadissTextPane getTextPane() { return textPane; }     
      void setFileName( String fileName) { this.fileName = fileName; }
      String getFileName() { return fileName; }
      void setSaveState( boolean saveState) { this.saveState = saveState; }
      boolean getSaveState() { return saveState; }

      public SadissDocumentFrame( String title) {
         // Resizable, closable, maximizable and iconifiable.
         super( title, true, true, true, true);
         // The close box then only fires internalFrameClosing; the closing listener decides
         // whether to close and calls the desktop manager's closeFrame itself.
         setDefaultCloseOperation( JInternalFrame.DO_NOTHING_ON_CLOSE);
         putClientProperty( "JInternalFrame.isPalette", Boolean.TRUE);
         setSize( 600, 500);
         sdf = this;
         fileName = title;
         textPane.setFont( SadissControl.font); 
         JScrollPane scrollPane = new JScrollPane( textPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
         // Binds Ctrl+X, Ctrl+C and Ctrl+V in the pane's keymap to the same shared clipboard
         // actions as the toolbar and the Edit menu.
         Keymap keymap = textPane.getKeymap();
         KeyStroke cutKey = KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK, false);
         keymap.addActionForKeyStroke( cutKey, (Action)actionHashtable.get("cut-to-clipboard")); 
         KeyStroke copyKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK, false);
         keymap.addActionForKeyStroke( copyKey, (Action)actionHashtable.get("copy-to-clipboard")); 
         KeyStroke pasteKey = KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK, false);
         keymap.addActionForKeyStroke( pasteKey, (Action)actionHashtable.get("paste-from-clipboard")); 
         StyledDocument doc = textPane.getStyledDocument();

         // Every edit goes into this frame's manager, then Undo and Redo refresh. They read the
         // outer field, which points at this manager once the frame has been selected.
         doc.addUndoableEditListener(
            new UndoableEditListener() {
               public void undoableEditHappened( UndoableEditEvent uee) {
                  undoManager.addEdit( uee.getEdit());
                  undoAction.updateUndoState();
                  redoAction.updateRedoState();
               }
            }
          );

         // Any insert, removal or attribute change marks the document unsaved; OpenAction
         // therefore sets saveState to true only after it has inserted the file text.
         doc.addDocumentListener(
            new DocumentListener() {
               public void insertUpdate( final DocumentEvent e) {
                  setSaveState( false);
               } 

               public void changedUpdate( DocumentEvent e) {
                  setSaveState( false);
               }

               public void removeUpdate( DocumentEvent e) {
                  setSaveState( false);
               }
            }
         );

         getContentPane().add( scrollPane);
         // Uses the shared cascade position and then advances it for the next frame.
         setLocation( xDocPos % 500, yDocPos % 500);
         xDocPos += inset;
         yDocPos += inset;

         // Handles the two property changes that need action: a close, which can be refused, and a
         // selection, which updates the window title and the undo target.
         addVetoableChangeListener(
            new VetoableChangeListener() {
               public void vetoableChange( PropertyChangeEvent pce) throws PropertyVetoException {
                  String name = pce.getPropertyName();

                  // When setClosed(true) runs, as it does from the Close and Exit actions, the
                  // closing listener below has already set cancelClose. Throwing the veto stops
                  // the close, and setClosed passes PropertyVetoException to the caller.
                  if (name.equals( "closed") && pce.getNewValue() == Boolean.TRUE) {
                     if (cancelClose) {
                        throw new PropertyVetoException( "Exit terminated", pce);
                     }

                     // Cleared so that one cancelled close does not block the next attempt.
                     cancelClose = false;
                     ((JFrame)owner).setTitle( "Sadiss 1.0");
                  }

                  else if (name.equals( "selected") && pce.getNewValue() == Boolean.TRUE) {
                     ((JFrame)owner).setTitle( "Sadiss 1.0  [" + sdf.getFileName() + "]");
                     // Undo and Redo act on the edits of the selected document
                     SadissControl.this.undoManager = undoManager;
                     // Refreshes both actions so their enabled state and names reflect the newly
                     // selected document's history.
                     undoAction.updateUndoState();
                     redoAction.updateRedoState();
                  }
               }
            }
         );

         addInternalFrameListener(
            new InternalFrameAdapter() {
               // An empty document closes without a question. An unsaved one asks Yes, No or
               // Cancel. A saved one closes at once.
               public void internalFrameClosing( InternalFrameEvent ife) {
                  int answer = 0;
                  cancelClose = false;

                  // An empty document has nothing to lose, so the window title is reset and the
                  // frame closes without asking.
                  if (textPane.getStyledDocument().getLength() == 0) {
                     ((JFrame)owner).setTitle( "Sadiss 1.0");
                     SadissJournal.getDesktop().getDesktopManager().closeFrame( sdf);
                     removeDocumentMenuItem();  
                     return; 
                  }

                  // YES saves through the toolbar's Save button, which works on the desktop's
                  // selected frame; that is why the Close and Exit actions select the frame before
                  // closing it.
                  if (getSaveState() == false) {  
                     answer = sfs.isYesNoCancel( sdf, "File is not saved. Do you want to save it?");

                     switch ( answer) {
                        case JOptionPane.YES_OPTION:
                           cancelClose = false;
                           sadissToolBar.getSaveButton().doClick();

                           // no file was chosen: keep the document open
                           if (getSaveState() == false) {
                              cancelClose = true;
                              return;
                           }
                       break;

                        case JOptionPane.NO_OPTION:
                           cancelClose = false;
                       break;

                        case JOptionPane.CANCEL_OPTION:
                           cancelClose = true;
                           return;
                        }
                   }

                  ((JFrame)owner).setTitle( "Sadiss 1.0");
                  // Both closing paths end here: reset the title, remove the frame from the
                  // desktop, and drop its Window-menu entry.
                  SadissJournal.getDesktop().getDesktopManager().closeFrame( sdf);
                  removeDocumentMenuItem();  
               }
            }
         );

         SadissJournal.insertInternalFrame( getTitle(), this);
         setVisible( true);
         // Any existing document is enough to enable Save, Print, Search and the clipboard
         // buttons.
         sadissToolBar.setEnabled( true);
         setDocumentMenuItem( getTitle());
      }

      /**
       * Save As calls this so the Window menu shows the new path.
       */
      void renameDocumentMenuItem( String title) {
         menuItem.setText( title);
      }

      /**
       * Finds the Window menu by its position, second from last, which holds only while
       * SadissMenuBar adds its menus in the same order.
       */
      void removeDocumentMenuItem() {
         JMenuBar menuBar = getSadissMenuBar();
         int windowMenuNo = menuBar.getMenuCount() - 2;
         JMenu window = menuBar.getMenu( windowMenuNo);
         window.remove( menuItem);
      }

      /**
       * Newest entries go to index 0, and choosing an entry selects its frame and moves the entry
       * back to the top, so the menu lists documents from most recently chosen.
       */
      void setDocumentMenuItem( String title) {
         menuItem = new JMenuItem( title);
         JMenuBar menuBar = getSadissMenuBar();
         final JMenu window = menuBar.getMenu(   menuBar.getMenuCount() - 2);
         window.add( menuItem, 0);

         menuItem.addActionListener(
            new ActionListener() {
               public void actionPerformed( ActionEvent ae) {
                  try {
                     sdf.setSelected( true);
                  }

                  catch ( Exception ex) {
                     System.out.println( ex);
                  }

                  // Removing the item and adding it again at index 0 moves it to the top of the
                  // menu.
                  window.remove( menuItem);
                  window.add( menuItem, 0);
                  ((JFrame)owner).setTitle( "Sadiss 1.0  [" + sdf.getFileName() + "]");
               }
            }
         );
      } 
   } //End of class SadissDocumentFrame

   /**
    * Creates an empty document with a generated name and makes it the selected frame.
    */
   class NewAction extends AbstractAction {
      NewAction() {
         super( "New...");
      }

      public void actionPerformed( ActionEvent e) {
         JDesktopPane desktop = SadissJournal.getDesktop();
         ++internalFrameCount;
         // With the counter at 1, the pre-increment gives untitle2.utf; the untitle prefix is what
         // tells SaveAction that the document has no file yet.
         String fileName = "untitle" + internalFrameCount + ".utf";
         SadissDocumentFrame internalFrame = createDocumentFrame( fileName);
         // Index 0 puts the new frame in front of the others on the desktop.
         desktop.add( internalFrame, 0);

         try {
            internalFrame.setSelected( true);
         } 
         
         catch( Exception ex) {
            System.out.println( ex);
         }

         ((JFrame)owner).setTitle( "Sadiss 1.0  [" + fileName + "]");
      }  
   }

   /**
    * Reads a chosen file into a new frame whose title and file name are the file's absolute path,
    * so a later Save writes back to that path without asking.
    */
   class OpenAction extends AbstractAction {
      public void actionPerformed( ActionEvent ae) {
         File file;   
         StringBuffer sb;
         // Null means the chooser was cancelled, so no frame is created.
         file = sfs.saveGetFile( "Open");
       
         if (file == null) {
            return; 
         }

         SadissDocumentFrame internalFrame = createDocumentFrame( file.getAbsolutePath());
         SadissFileFilter fileFilter = new SadissFileFilter( extensions, desc);
         // From now on the shared file service is the one got for this frame.
         sfs = SadissFileService.getInstance( internalFrame, fileFilter);

         try {
            if ( file != null) {
               sb = sfs.openSadissFile( file);
               JTextPane pane = internalFrame.getTextPane();
               StyledDocument sd = pane.getStyledDocument();
               AttributeSet as = pane.getCharacterAttributes();
               // Inserts the whole file at offset 0 with the pane's current character attributes,
               // which marks the document unsaved through its listener.
               sd.insertString( 0, sb.toString(), as);
               JDesktopPane desktop = SadissJournal.getDesktop();
               desktop.add( internalFrame, 0);
               // Set only after the insert, because the insert itself sets the state to false.
               internalFrame.setSaveState( true);

               try {
                  internalFrame.setSelected( true);
               } 
         
               catch( Exception es) {
                  System.out.println( es);
               }
            }
         }

         catch ( Exception ex) {
            System.out.println( "Sadiss Error\n" + ae);
         }
      }
   }

   /**
    * Writes the selected document: to its own path if it has one, otherwise to a file chosen
    * through a dialog.
    */
   class SaveAction extends AbstractAction {
      public void actionPerformed( ActionEvent ae) {
         SadissDocumentFrame internalFrame = getSelectedDocumentFrame();

         if (internalFrame == null) {
            return;
         }

         // Already matches the file, so there is nothing to write.
         if (internalFrame.getSaveState() == true) {
            return;
         }

         JTextPane pane = internalFrame.getTextPane();
         File file = new File( internalFrame.getFileName()); 

         // Names from NewAction, such as untitle3.utf, are not real paths, so the user is asked
         // for a file instead.
         if ( internalFrame.getFileName().startsWith( "untitle")) {
            file = sfs.saveGetFile( "Save");

            // Asks again for as long as the chosen file exists and the user refuses to overwrite
            // it; a cancelled chooser gives null and ends the loop.
            while( file != null && file.exists() && (sfs.isYesNo( internalFrame, "Overwrite existing file?") != true)) {
               file = sfs.saveGetFile( "Save");
            }  
         }       

         // With a null file nothing is written and saveState stays false; the closing listener
         // reads that as a cancelled save.
         if (file != null) {  
            String path = file.getAbsolutePath();
            sfs.saveSadissFile( file, pane.getStyledDocument());
            internalFrame.setTitle( path);
            internalFrame.setFileName( path);
            internalFrame.setSaveState( true);
            ((JFrame)owner).setTitle( "Sadiss 1.0  [" + internalFrame.getTitle() + "]");
         }

         try {
            internalFrame.setSelected( true);
         } 
         
         catch( Exception ex) {
            System.out.println( ex);
         }
      }
   }

   /**
    * Always asks for a file, whatever the save state, then retitles the frame and its Window-menu
    * entry with the new path.
    */
   class SaveAsAction extends AbstractAction {
      public void actionPerformed( ActionEvent ae) {
         File file;
         SadissDocumentFrame internalFrame = getSelectedDocumentFrame();

         if (internalFrame == null) {
            return;
         }

         JTextPane pane = internalFrame.getTextPane();
         file = sfs.saveGetFile( "Save As");

         // Keeps asking until the file is new, overwrite is allowed, or the chooser is cancelled.
         while( file != null && file.exists() && (sfs.isOverWriteAllowed( internalFrame) != true)) {
            file = sfs.saveGetFile( "Save");
         }

         if (file != null) {
            String path = file.getAbsolutePath();
            sfs.saveSadissFile( file, pane.getStyledDocument());
            internalFrame.setTitle( path);
            internalFrame.setFileName( path);
            internalFrame.setSaveState( true);
            internalFrame.renameDocumentMenuItem( path);
            ((JFrame)owner).setTitle( "Sadiss 1.0  [" + internalFrame.getTitle() + "]");
         }
      }
   }

   /**
    * Closes the desktop's selected frame through setClosed, so the closing and vetoable listeners
    * run.
    */
   class CloseAction extends AbstractAction {
      public void actionPerformed( ActionEvent e) {
         JDesktopPane desktop = SadissJournal.getDesktop();
         JInternalFrame internalFrame = desktop.getSelectedFrame();

         try {
            // Makes this frame the desktop's selection, so Save, if chosen in the closing
            // listener, finds it. With no frame selected, setClosed on null throws
            // NullPointerException and the catch prints it.
            desktop.setSelectedFrame( internalFrame);
            internalFrame.setClosed( true);
         } catch ( Exception ex) {
            System.out.println( ex);
         }
      }
   }

   /**
    * Closes every frame in turn and exits only when the desktop is left empty.
    */
   class ExitAction extends AbstractAction {
      ExitAction() {
         super( "Exit");
      }

      public void actionPerformed( ActionEvent e) {
         JDesktopPane desktop = SadissJournal.getDesktop();
         JInternalFrame[] allFrames = desktop.getAllFrames();

         try {
            // A veto on any frame throws out of the loop, so the frames after it stay open and the
            // check below is never reached.
            for ( int i=0; i < allFrames.length; i++) {
               desktop.setSelectedFrame( allFrames[i]);
               allFrames[i].setClosed( true);
            }

            // Read again after the closes, because only an empty desktop allows the exit.
            allFrames = desktop.getAllFrames();

            if (allFrames.length == 0) {
               System.exit( 0);
            }
         }

         catch ( Exception ex) {
            System.out.println( ex);
         }
      }
   }

   /**
    * Prints the selected document through the platform print dialog.
    */
   class PrintAction extends AbstractAction {
      public void actionPerformed( ActionEvent ae) {
         HashPrintRequestAttributeSet prts = new HashPrintRequestAttributeSet();
         PrinterJob prJob = PrinterJob.getPrinterJob();
         SadissDocumentFrame sdf = getSelectedDocumentFrame();

         if (sdf == null) {
            return;
         }

         // The pane itself is handed over as the Printable, so SadissTextPane renders the pages.
         prJob.setPrintable( sdf.getTextPane());       

         // Prints only when the user confirms the dialog, using the attributes chosen in it.
         if (prJob.printDialog( prts) == true) {
            try {
               prJob.print( prts);
            }

            catch( Exception ex) {
               System.out.println(ex);
            }
         }
      }
   }

   /**
    * Undoes the last edit of whichever manager the outer undoManager field holds, which is the
    * selected document's manager.
    */
   class UndoAction extends AbstractAction {
      UndoAction() {
         super( "Undo");
         setEnabled( false);
      }

      public void actionPerformed( ActionEvent e) {
         try {
            undoManager.undo();
         } 
         
         catch ( CannotUndoException exception) {
            System.out.println( "Undo failed : " + exception);
            exception.printStackTrace();
         }

         updateUndoState();
         redoAction.updateRedoState();
      }
  
      /**
       * With something to undo, NAME becomes the manager's presentation name, such as Undo
       * addition; menu items bound to this action show that text in place of their resource text,
       * and go back to Undo when nothing is left.
       */
      void updateUndoState() {
         if (undoManager.canUndo()) {
            setEnabled( true);
            putValue( Action.NAME, undoManager.getUndoPresentationName());
         } else {
            setEnabled( false);
            putValue( Action.NAME, "Undo");
         }
      }
   }

   /**
    * Redoes through the same shared undoManager field as UndoAction and refreshes both actions
    * afterwards.
    */
   class RedoAction extends AbstractAction {
      RedoAction() {
         super( "Redo");
         setEnabled( false);
      }

      public void actionPerformed( ActionEvent e) {
         try {
            undoManager.redo();
         } 
         
         catch ( CannotUndoException exception) {
            System.out.println( "Redo failed : " + exception);
            exception.printStackTrace();
         }

         updateRedoState();
         undoAction.updateUndoState();
      }
  
      /**
       * Like updateUndoState, the NAME follows the next edit that can be redone, and goes back to
       * Redo when there is none.
       */
      void updateRedoState() {
         if (undoManager.canRedo()) {
            setEnabled( true);
            putValue( Action.NAME, undoManager.getRedoPresentationName());
         } else {
            setEnabled( false);
            putValue( Action.NAME, "Redo");
         }
      }
   }

   /**
    * Finds text in the selected document from a modeless dialog. Matches are highlighted in red,
    * and each match moves the start of the next search to just past it.
    */
   class SearchAction extends AbstractAction {
      /**
       * One field shared by every dialog this action opens, so the last pattern is still there
       * when the dialog is shown again.
       */
      SadissTextPane textField = new SadissTextPane();
      private Element elm = null;
      /**
       * A document Position, so the continue point moves with later edits to the text.
       */
      private Position posDoc;
      /**
       * True means the next search starts at the beginning; Search sets it to false after running,
       * and New and Cancel set it back to true.
       */
      private boolean freshSearch = true;
      private Highlighter highlight;
      private DefaultHighlighter.DefaultHighlightPainter highlightPainter;

      /**
       * The font may still be null at construction; showSadissSearchDialog sets it again.
       */
      SearchAction() {
         textField.setFont( SadissControl.font);
      }

      public void executeSearch( String pattern) {
         SadissDocumentFrame sadissDoc = getSelectedDocumentFrame();

         if (sadissDoc == null) {
            return;
         }

         JTextPane pane = sadissDoc.getTextPane();
         StyledDocument doc = pane.getStyledDocument();

         try {       
            ElementIterator ei = new ElementIterator( doc);          
            elm = ei.first();

            // On a fresh search the continue point is set to the element's start; otherwise the
            // Position saved after the last match is kept.
            if (freshSearch) {
               posDoc = doc.createPosition( elm.getStartOffset());
            }

            if (elm != null) { 
               System.out.println( "... getStartOffset --> " + elm.getStartOffset());
               System.out.println( "... getEndOffset   --> " + elm.getEndOffset());
               int sOffset = elm.getStartOffset();
               int eOffset = elm.getEndOffset();
               String str = doc.getText( sOffset, eOffset);
               // continue from the end of the previous match
               sOffset = posDoc.getOffset() + sOffset;
               SadissStringMatch ssm = new SadissStringMatch( str.substring( sOffset, eOffset), pattern);
               int position = ssm.SadissSearch();
               elm = ei.next();

               // A negative result from SadissSearch counts as no match.
               if (position >= 0) {
                  pane.requestFocus();
                  // The match index is relative to the searched text, so the continue offset is
                  // added: a match at index 3 with the continue point at 10 is at document offset
                  // 13.
                  position = posDoc.getOffset() + position; 
                  highlight = pane.getHighlighter();
                  highlightPainter = new DefaultHighlighter.DefaultHighlightPainter( Color.red);
                  // Highlights build up over repeated searches until Cancel removes them all.
                  highlight.addHighlight( position, position + pattern.length(), highlightPainter );
                  pane.setCaretPosition( position);
                  // The next search continues just past this match: with the match at 13 and a
                  // pattern of 4 characters, it starts at 17.
                  posDoc = doc.createPosition( position + pattern.length());
               }

               else {
                  JOptionPane.showMessageDialog( owner, "Search String Not Found!");
               }  
            }      
         }

         catch( Exception ex) {
            System.out.println( "executeSearch: " + ex);
         }
      }
 
      /**
       * Builds a new modeless dialog on every call, so the document can still be edited while it
       * is open.
       */
      public void showSadissSearchDialog() {
         JDialog searchDialog = new JDialog( (JFrame)owner, "Search", false);
         searchDialog.setSize( 350, 150);

         JLabel label = new JLabel( "Search For");
         JButton searchButton = new JButton( "Search");
         JButton newButton = new JButton( "New");
         JButton cancelButton = new JButton( "Cancel");
         JPanel panel1 = new JPanel();
         panel1.setLayout( new GridLayout( 2,2));
         panel1.setBorder( new EmptyBorder( 13, 13, 13, 13));
         panel1.add( label);
         textField.setMinimumSize( new Dimension( 175, 20));
         textField.setFont( SadissControl.font);
         textField.setPreferredSize( new Dimension( 200, 20));
         textField.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.RAISED));
         panel1.add( textField);

         JPanel panel2 = new JPanel();
         panel2.setBorder( new EmptyBorder( 5, 5, 5, 5));
         panel2.add( searchButton);
         panel2.add( newButton);
         panel2.add( cancelButton);

         searchButton.addActionListener(
            new ActionListener() {
               public void actionPerformed( ActionEvent ae) {
                  String pattern = textField.getText();

                  // An empty pattern still goes through; only a null text stops the search.
                  if (pattern == null) {
                     return;
                  }

                  executeSearch( pattern);  
                  // After the first search, later clicks continue from the last match.
                  freshSearch = false;
               }
            }
         );

         newButton.addActionListener(
            new ActionListener() {
               public void actionPerformed( ActionEvent ae) {
                  String pattern = textField.getText();

                  if (pattern == null) {
                     return;
                  }

                  // New restarts from the beginning of the document and then lets the next Search
                  // continue.
                  freshSearch = true;
                  executeSearch( pattern);  
                  freshSearch = false;
               }
            }  
         );

         cancelButton.addActionListener(
            new ActionListener() {
               public void actionPerformed( ActionEvent ae) {
                  searchDialog.setVisible( false);
                  searchDialog.dispose();
                  // Resets so the next dialog starts from the top, and clears the highlights from
                  // the pane last searched.
                  freshSearch = true;

                  if (highlight != null) {
                     highlight.removeAllHighlights();
                  } 
               }
            }  
         );
      
         searchDialog.getContentPane().add( panel1, BorderLayout.NORTH);
         searchDialog.getContentPane().add( panel2, BorderLayout.SOUTH);

         searchDialog.setLocationRelativeTo( owner);
         searchDialog.setVisible( true);
      }

      public void actionPerformed( ActionEvent ae) {
         showSadissSearchDialog(); 
      }
   }

   /**
    * Opens a new help frame each time; getSelectedDocumentFrame returns null for it, so document
    * actions do nothing while it is selected.
    */
   class HelpAction extends AbstractAction {
      public void actionPerformed( ActionEvent e) {
         JDesktopPane desktop = SadissJournal.getDesktop();
         SadissHelp sadissHelp = new SadissHelp();
         // Index 0 puts the help frame in front of the other frames.
         desktop.add( sadissHelp, 0);

         try {
            sadissHelp.setSelected( true);
         } 
         
         catch( Exception ex) {
               System.out.println( ex);
         }
      }
   }

   /**
    * The array order must match the Theme menu items, whose action commands 0 to 6 index into it.
    */
   class ThemeAction extends AbstractAction {
      DefaultMetalTheme[] metalTheme = {new KhakiMetalTheme(),
                                        new SteelblueMetalTheme(),
                                        new FeldsparMetalTheme(),
                                        new LightCharcoalMetalTheme(),
                                        new HighContrastMetalTheme(),
                                        new LowContrastMetalTheme(),
                                        new DefaultMetalTheme()};  
 
      /**
       * The command string is the theme's index in metalTheme; 2 selects FeldsparMetalTheme.
       */
      public void actionPerformed( ActionEvent ae) {
         String index = ae.getActionCommand();
         MetalLookAndFeel.setCurrentTheme( metalTheme[Integer.parseInt( index)]);

         try {
           // Installing MetalLookAndFeel again reloads its defaults, which is what makes the newly
           // set theme take effect.
           UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
         } 
         
         catch( Exception ex) {
            ex.printStackTrace();
         }

         // Reapplies the UI to the main window and its components so they repaint in the new
         // theme.
         SwingUtilities.updateComponentTreeUI( owner);
      }
   }

   /**
    * Turns escapes typed as \U followed by hex digits into characters and inserts them at the
    * caret of the selected document.
    */
   class UnicodeAction extends AbstractAction {
      /**
       * One field shared by every dialog this action opens; its font is set again each time the
       * dialog is shown.
       */
      JTextPane textField = new JTextPane();

      UnicodeAction() {
         textField.setFont( SadissControl.font);
      }

      public void showUnicodeDialog() {
         final JDialog unicodeDialog = new JDialog( (JFrame)owner, "Unicode", false);
         unicodeDialog.setSize( 400, 250);

         JLabel label = new JLabel( "Unicode textfield for code points");
         JButton enterButton = new JButton( "Enter");
         JButton finishButton= new JButton( "Finish");
         JPanel panel1 = new JPanel();
         panel1.setLayout( new GridLayout( 2,2));
         panel1.setBorder( new EmptyBorder( 13, 13, 13, 13));
         panel1.add( label);
         textField.setMinimumSize( new Dimension( 175, 20));
         textField.setFont( SadissControl.font);
         textField.setPreferredSize( new Dimension( 288, 64));
         textField.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.RAISED));

         panel1.add( textField);

         JPanel panel2 = new JPanel();
         panel2.setBorder( new EmptyBorder( 5, 5, 5, 5));
         panel2.add( enterButton);
         panel2.add(finishButton);

         enterButton.addActionListener(
            new ActionListener() {
               public void actionPerformed( ActionEvent ae) {
                  StringBuffer uText = new StringBuffer( textField.getText());
                  char c, uChar;

                  for ( int i=0; i < uText.length(); i ++) {
                     if (Character.isLetter(c = uText.charAt( i)) && (c >= 'a' && c <= 'z')) {
                        uChar = Character.toUpperCase(c);
                        uText.replace( i, i+1, uChar + "");
                     }
                  }

                  SadissDocumentFrame sdf = getSelectedDocumentFrame();

                  if (sdf == null) {
                     return;
                  }

                  try {
                     int codePoint = 0;
                     String hexPoint = "";
                     String digits = "0123456789ABCDEF";
                     StringBuffer unicodeText = new StringBuffer();
                     // Text before the first \U, and any text not in an escape, adds nothing; an
                     // input with no \U inserts an empty string.
                     int unicodePos = uText.indexOf( "\\U", 0);

                     // each \U is followed by hex digits up to the next backslash
                     while (unicodePos >= 0) {
                         for ( int i=unicodePos + 2; i < uText.length() && uText.charAt( i) != '\\'; i++) {
                            hexPoint += uText.charAt( i);
                         }

                         // Each digit is weighted by a power of 16 from its place: for 41, 4*16 +
                         // 1*1 = 65, which is A.
                         int exponent = hexPoint.length() - 1;

                         for ( int i=0; exponent >= 0; exponent--, i++) {
                            codePoint += digits.indexOf( hexPoint.charAt( i)) * (int)Math.pow( 16, exponent);
                         }

                         // The cast keeps only the low 16 bits, so each escape yields exactly one
                         // char.
                         unicodeText.append( (char)codePoint);
                         unicodePos = uText.indexOf( "\\U", unicodePos + 2);  
                         hexPoint = ""; codePoint = 0;
                     }

                     // Inserted at the caret with no attributes, so the new text takes the
                     // document's default style.
                     sdf.getTextPane().getStyledDocument().insertString( sdf.getTextPane().getCaretPosition(), unicodeText.toString(), null);
                  }

                  catch ( Exception e) {
                     e.printStackTrace();
                  }
               }
            }   
         );

         // Finish only hides and disposes the dialog; the shared text field keeps its content for
         // the next time.
         finishButton.addActionListener(
            new ActionListener() {
               public void actionPerformed( ActionEvent ae) {
                  unicodeDialog.setVisible( false);
                  unicodeDialog.dispose();
               }
            }
         );
      
         unicodeDialog.getContentPane().add( panel1, BorderLayout.NORTH);
         unicodeDialog.getContentPane().add( panel2, BorderLayout.SOUTH);

         unicodeDialog.setLocationRelativeTo( owner);
         unicodeDialog.setVisible( true);
      }

      public void actionPerformed( ActionEvent ae) {
         showUnicodeDialog();
      } 
   }   
}
