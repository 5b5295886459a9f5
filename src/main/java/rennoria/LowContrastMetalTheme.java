/*
 * Supplies a Metal color theme named "Low Contrast" by overriding DefaultMetalTheme's six palette
 * getters. Metal builds its painting colors from them. Each getter returns a color fixed at
 * construction, so the same object comes back on every call.
 */
package rennoria;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

class LowContrastMetalTheme extends DefaultMetalTheme {
   /**
    * Every color is a neutral gray with equal red, green and blue. The six levels span only 130 to
    * 215, so neighboring shades differ by just 15 to 35 steps.
    */
   private final ColorUIResource primary1 = new ColorUIResource( 130, 130, 130);
   private final ColorUIResource primary2 = new ColorUIResource( 165, 165, 165);
   private final ColorUIResource primary3 = new ColorUIResource( 200, 200, 200);
   private final ColorUIResource secondary1 = new ColorUIResource( 150, 150, 150);
   private final ColorUIResource secondary2 = new ColorUIResource( 185, 185, 185);
   private final ColorUIResource secondary3 = new ColorUIResource( 215, 215, 215);

   public String getName() { return "Low Contrast"; }

   protected ColorUIResource getPrimary1() { return primary1; }
   protected ColorUIResource getPrimary2() { return primary2; }
   protected ColorUIResource getPrimary3() { return primary3; }
   protected ColorUIResource getSecondary1() { return secondary1; }
   protected ColorUIResource getSecondary2() { return secondary2; }
   protected ColorUIResource getSecondary3() { return secondary3; }
}
