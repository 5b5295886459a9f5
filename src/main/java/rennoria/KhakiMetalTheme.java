/*
 * Supplies a Metal color theme named "Khaki" by overriding the six primary and secondary palette
 * getters of DefaultMetalTheme. Metal derives its painting colors from them. Each getter hands
 * back one color created with the theme instance, so repeated calls return the same object.
 */
package rennoria;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

class KhakiMetalTheme extends DefaultMetalTheme {
   /**
    * Each set goes from dark to light, for example primary red 139 to 189 to 240. The secondary
    * shades are less saturated than the primaries.
    */
   private final ColorUIResource primary1 = new ColorUIResource( 139, 134, 78);
   private final ColorUIResource primary2 = new ColorUIResource( 189, 183, 107);
   private final ColorUIResource primary3 = new ColorUIResource( 240, 230, 140);
   private final ColorUIResource secondary1 = new ColorUIResource( 128, 124, 90);
   private final ColorUIResource secondary2 = new ColorUIResource( 205, 198, 140);
   private final ColorUIResource secondary3 = new ColorUIResource( 245, 240, 200);

   public String getName() { return "Khaki"; }

   protected ColorUIResource getPrimary1() { return primary1; }
   protected ColorUIResource getPrimary2() { return primary2; }
   protected ColorUIResource getPrimary3() { return primary3; }
   protected ColorUIResource getSecondary1() { return secondary1; }
   protected ColorUIResource getSecondary2() { return secondary2; }
   protected ColorUIResource getSecondary3() { return secondary3; }
}
