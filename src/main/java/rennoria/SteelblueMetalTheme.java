/*
 * Supplies a Metal color theme named "Steel Blue" by overriding DefaultMetalTheme's six palette
 * getters. Metal derives the colors it paints with from these getters. The colors are created once
 * per theme instance, and each getter simply returns its stored object.
 */
package rennoria;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

class SteelblueMetalTheme extends DefaultMetalTheme {
   /**
    * Primaries run from dark (54, 100, 139) to pale blue (176, 196, 222). The secondaries follow
    * the same dark-to-light order with grayer tones.
    */
   private final ColorUIResource primary1 = new ColorUIResource( 54, 100, 139);
   private final ColorUIResource primary2 = new ColorUIResource( 70, 130, 180);
   private final ColorUIResource primary3 = new ColorUIResource( 176, 196, 222);
   private final ColorUIResource secondary1 = new ColorUIResource( 90, 110, 130);
   private final ColorUIResource secondary2 = new ColorUIResource( 162, 181, 205);
   private final ColorUIResource secondary3 = new ColorUIResource( 220, 230, 240);

   public String getName() { return "Steel Blue"; }

   protected ColorUIResource getPrimary1() { return primary1; }
   protected ColorUIResource getPrimary2() { return primary2; }
   protected ColorUIResource getPrimary3() { return primary3; }
   protected ColorUIResource getSecondary1() { return secondary1; }
   protected ColorUIResource getSecondary2() { return secondary2; }
   protected ColorUIResource getSecondary3() { return secondary3; }
}
