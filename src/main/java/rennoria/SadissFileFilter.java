/*
 * Filters a file chooser's list down to folders and to files whose name ends in a dot plus one of
 * the given extensions. Matching ignores case on the file name.
 */
package rennoria;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class SadissFileFilter extends FileFilter {
   private String[] extensions;
   private String description;

   SadissFileFilter( String[] extensions, String description) {
      this.extensions = extensions;
      this.description = description;
   }

   public boolean accept( File file) {
      // Directories always pass, so the user can still browse into folders.
      if (file.isDirectory()) {
         return true;
      }

      // Only the file name is lowercased, so extensions must be given in lowercase to ever match.
      String name = file.getName().toLowerCase();

      for ( int i=0; i < extensions.length; i++) {
         // Prepending the dot means "utf" matches "a.utf" but not "autf".
         if (name.endsWith( "." + extensions[i])) {
            return true;
         }
      }

      return false;
   }

   public String getDescription() {
      return description;
   }
}
