/*
 * Supplies a Metal color theme named "Light Charcoal" through DefaultMetalTheme's six palette
 * getters. The Metal look and feel derives its component colors from them. All six colors are
 * fixed when the theme is constructed, and the getters only return them.
 */
package rennoria;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

class LightCharcoalMetalTheme extends DefaultMetalTheme {
   /**
    * The primaries climb from a dark blue-gray (54, 69, 79) to a light gray (175, 180, 184). The
    * secondaries run dark to light as well, ending near white at 222 to 226.
    */
   private final ColorUIResource primary1 = new ColorUIResource( 54, 69, 79);
   private final ColorUIResource primary2 = new ColorUIResource( 110, 118, 124);
   private final ColorUIResource primary3 = new ColorUIResource( 175, 180, 184);
   private final ColorUIResource secondary1 = new ColorUIResource( 90, 98, 104);
   private final ColorUIResource secondary2 = new ColorUIResource( 180, 184, 188);
   private final ColorUIResource secondary3 = new ColorUIResource( 222, 224, 226);

   public String getName() { return "Light Charcoal"; }

   protected ColorUIResource getPrimary1() { return primary1; }
   protected ColorUIResource getPrimary2() { return primary2; }
   protected ColorUIResource getPrimary3() { return primary3; }
   protected ColorUIResource getSecondary1() { return secondary1; }
   protected ColorUIResource getSecondary2() { return secondary2; }
   protected ColorUIResource getSecondary3() { return secondary3; }
}
