/*
 * Supplies a Metal look-and-feel color theme named "Feldspar" by overriding the six palette
 * getters of DefaultMetalTheme. DefaultMetalTheme derives the colors Metal paints with from these
 * getters. Each getter returns one fixed color object, so every call gives the same instance.
 */
package rennoria;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

class FeldsparMetalTheme extends DefaultMetalTheme {
   /**
    * Both sets run from dark to light: 1 is the darkest shade and 3 the lightest. The secondary
    * colors use the same order with a grayer tint.
    */
   private final ColorUIResource primary1 = new ColorUIResource( 139, 90, 70);
   private final ColorUIResource primary2 = new ColorUIResource( 209, 146, 117);
   private final ColorUIResource primary3 = new ColorUIResource( 235, 200, 180);
   private final ColorUIResource secondary1 = new ColorUIResource( 120, 90, 80);
   private final ColorUIResource secondary2 = new ColorUIResource( 200, 170, 155);
   private final ColorUIResource secondary3 = new ColorUIResource( 245, 225, 215);

   public String getName() { return "Feldspar"; }

   protected ColorUIResource getPrimary1() { return primary1; }
   protected ColorUIResource getPrimary2() { return primary2; }
   protected ColorUIResource getPrimary3() { return primary3; }
   protected ColorUIResource getSecondary1() { return secondary1; }
   protected ColorUIResource getSecondary2() { return secondary2; }
   protected ColorUIResource getSecondary3() { return secondary3; }
}
