/*
 * An empty class with only a public no-argument constructor; it holds no state.
 */
package quavilix.core;

public class MachineState {
   public MachineState() {
   }
}
