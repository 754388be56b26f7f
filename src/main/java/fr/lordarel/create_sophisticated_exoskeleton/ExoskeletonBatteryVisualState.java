/*
 * Holds one static energy reading for display, starting full at the handler's maximum, and turns
 * it into a 0 to 1 progress fraction and a whole percentage.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

public final class ExoskeletonBatteryVisualState {
    private static double energy = ExoskeletonBatteryHandler.MAX_ENERGY;
    private static double maxEnergy = ExoskeletonBatteryHandler.MAX_ENERGY;

    private ExoskeletonBatteryVisualState() {
    }

    public static void set(double nextEnergy, double nextMaxEnergy) {
        // maxEnergy is kept at 1 or more so progress never divides by zero, and energy is clamped
        // into 0..maxEnergy; e.g. set(150, 100) stores 100, which reads as 100 percent.
        maxEnergy = Math.max(1, nextMaxEnergy);
        energy = Math.clamp(nextEnergy, 0, maxEnergy);
    }

    public static float progress() {
        return (float) Math.clamp(energy / maxEnergy, 0, 1);
    }

    public static int percent() {
        return Math.round(progress() * 100F);
    }
}
